/*
 * Gives MyTabsActivity the title and the book and post list fragments for comments; each fragment
 * getter calls newInstance on its fragment class.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.v4.app.Fragment;

/**
 * 我的评论: books and posts.
 */
public class MyCommentActivity extends MyTabsActivity {

    @Override
    protected String getTitleText() {
        return "我的评论";
    }

    @Override
    protected Fragment getBookFragment() {
        return MyCommentBookListFragment.newInstance();
    }

    @Override
    protected Fragment getPostFragment() {
        return MyCommentPostListFragment.newInstance();
    }
}
