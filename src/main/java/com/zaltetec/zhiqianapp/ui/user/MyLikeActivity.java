/*
 * Gives MyTabsActivity the title and the book and post list fragments for likes; each fragment
 * getter calls newInstance on its fragment class.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.v4.app.Fragment;

/**
 * 我的点赞: books and posts.
 */
public class MyLikeActivity extends MyTabsActivity {

    @Override
    protected String getTitleText() {
        return "我的点赞";
    }

    @Override
    protected Fragment getBookFragment() {
        return MyLikeBookListFragment.newInstance();
    }

    @Override
    protected Fragment getPostFragment() {
        return MyLikePostListFragment.newInstance();
    }
}
