/*
 * Gives MyTabsActivity the title and the book and post list fragments for collections; each
 * fragment getter calls newInstance on its fragment class.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.v4.app.Fragment;

/**
 * 我的收藏: books and posts.
 */
public class MyCollectActivity extends MyTabsActivity {

    @Override
    protected String getTitleText() {
        return "我的收藏";
    }

    @Override
    protected Fragment getBookFragment() {
        return MyCollectBookListFragment.newInstance();
    }

    @Override
    protected Fragment getPostFragment() {
        return MyCollectPostListFragment.newInstance();
    }
}
