/*
 * Two-tab screen over a ViewPager. Subclasses supply the toolbar title and the two fragments, and
 * this class wires them together. initView sets the title and finds the tab strip and pager.
 * initData fills the strip from mTitles and gives the pager an adapter over the fragments, and
 * setListener keeps the strip and pager in step in both directions. initData and setListener both
 * use the views found in initView, so they must run after it.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.model.TabEntity;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;

import java.util.ArrayList;

/**
 * Two tabs, 作品 and 帖子, over a book list fragment and a post list fragment. Shared by my likes,
 * my collections and my comments.
 */
public abstract class MyTabsActivity extends BaseActivity {

    /**
     * Titles in pager order: index 0 goes with getBookFragment and 1 with getPostFragment, so this
     * array and the fragments array must stay the same length.
     */
    private String[] mTitles = {"作品", "帖子"};
    private CommonTabLayout mTabLayout;
    private ViewPager mViewPager;

    protected abstract String getTitleText();

    protected abstract Fragment getBookFragment();

    protected abstract Fragment getPostFragment();

    @Override
    public int setLayout() {
        return R.layout.activity_my_tabs;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, getTitleText());
        mTabLayout = findViewById(R.id.ctl_my);
        mViewPager = findViewById(R.id.pager_my);
    }

    @Override
    public void initData() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (String title : mTitles) {
            tabEntities.add(new TabEntity(title));
        }
        mTabLayout.setTabData(tabEntities);
        // Both fragments are built once per initData call, so getItem returns the same instance
        // for a position instead of creating a new one.
        final Fragment[] fragments = {getBookFragment(), getPostFragment()};
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
    }

    @Override
    public void setListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A swipe moves the tab indicator; a tab tap moves the pager with a smooth scroll.
                mTabLayout.setCurrentTab(position);
            }
        });
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position, true);
            }

            // Tapping the tab that is already selected does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }
}
