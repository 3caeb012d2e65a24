/*
 * Hosts four contract lists (sent, received, refused and successful) in a ViewPager driven by a
 * tab bar. Titles, tab entities and fragments are kept in parallel lists, so index i means the
 * same page in all three. Paging selects the matching tab and marks that page's fragment for
 * refresh. Tapping a tab scrolls the pager, which then runs the same page-change path.
 */
package com.zaltetec.zhiqianapp.ui.contract;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.model.TabEntity;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.LogUtil;

import java.util.ArrayList;

public class ContractManageActivity extends BaseActivity {
    /**
     * Its length sets both the tab count and the pager's page count.
     */
    private String[] mTitles = {"发出", "收到", "拒绝", "成功"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * One fragment per page, in the same order as mTitles; the pager adapter reads from this list,
     * so it must be filled before the adapter is set.
     */
    private ArrayList<BaseListFragment> mFragments = new ArrayList<>();

    private CommonTabLayout mTabLayout;
    private ViewPager contractViewPager;


    @Override
    public int setLayout() {
        return R.layout.activity_contract_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "签约管理");
        mTabLayout = findViewById(R.id.ctl_contract);
        contractViewPager = findViewById(R.id.pager_contract);
    }

    @Override
    public void initData() {
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mTabLayout.setTabData(mTabEntities);
        // The order matches mTitles: send, received, refused, success.
        mFragments.add(ContractListFragment.newInstance(ContractListFragment.TYPE_SEND));
        mFragments.add(ContractListFragment.newInstance(ContractListFragment.TYPE_RECEIVED));
        mFragments.add(ContractListFragment.newInstance(ContractListFragment.TYPE_REFUSED));
        mFragments.add(ContractListFragment.newInstance(ContractListFragment.TYPE_SUCCESS));

        contractViewPager.setAdapter(new ContractPagerAdapter(getSupportFragmentManager()));
        // Keeps up to two pages on each side alive; with four pages, standing on page 1 or 2 keeps
        // all of them, while from page 0 page 3 may be released.
        contractViewPager.setOffscreenPageLimit(2);
    }

    @Override
    public void setListener() {
        contractViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "onPageSelected=" + contractViewPager.getChildCount());
                // Checks that the page index lies within the tab count before using it as a tab
                // index and a list index.
                if (position < mTabLayout.getTabCount()) {
                    mTabLayout.setCurrentTab(position);
                    // Each page change marks the now visible list for refresh, not only the first
                    // visit to it.
                    mFragments.get(position).setRefresh(true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                LogUtil.d(TAG, "onTabSelect");
                // Smooth-scrolls the pager, and the resulting onPageSelected then selects the tab
                // and marks the page's list for refresh.
                contractViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private class ContractPagerAdapter extends FragmentPagerAdapter {

        public ContractPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count comes from mTitles, so mFragments must hold the same number of entries.
            return mTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public BaseListFragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated the pager shows the restored fragments, not the
            // ones built in initData, so mFragments is pointed at what the pager shows.
            BaseListFragment fragment = (BaseListFragment) super.instantiateItem(container, position);
            mFragments.set(position, fragment);
            return fragment;
        }
    }
}
