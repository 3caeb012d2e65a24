/*
 * Home tab for the square: a two-tab strip over a two-page ViewPager, with each page a child
 * fragment. Which fragments fill the pages depends on the role stored under "config_role": author
 * gives two SquarePostTabFragment pages and editor gives two SquareBookTabFragment pages.
 * setTabContent rebuilds the pages for a role. It runs once in initViews and again whenever a
 * ChangeRoleEvent arrives over EventBus. Listeners keep the tab strip and the pager selection in
 * step in both directions, and the toolbar buttons open the notice list and search screens.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.event.ChangeRoleEvent;
import com.zaltetec.zhiqianapp.model.TabEntity;
import com.zaltetec.zhiqianapp.ui.base.BaseHomeTabFragment;
import com.zaltetec.zhiqianapp.ui.square.SquareBookTabFragment;
import com.zaltetec.zhiqianapp.ui.square.SquarePostTabFragment;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import qiu.niorgai.StatusBarCompat;

/**
 * 广场
 */
public class SquareMainTabFragment extends BaseHomeTabFragment {

    /**
     * Tab titles. Their count also fixes the adapter's page count at 2, whatever mFragments holds.
     */
    private String[] mTitles = {"推荐", "最新"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    /**
     * Pages handed to the adapter by position; setTabContent rebuilds this list.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private RadioGroup roleRadioGroup;

    private CommonTabLayout mTabLayout;
    private ViewPager squareViewPager;
    PopupWindow popupWindow;

    /**
     * Overwritten from config in initViews and onEvent. ROLE_AUTHOR is also the fallback when
     * nothing is stored.
     */
    private int currentRole = Constants.ROLE_AUTHOR;

    public static Fragment newInstance(int position){
        return new SquareMainTabFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_tab_square_main;
    }

    @Override
    protected void loadViews(){

        super.loadViews();

        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));

        mTabLayout = rootView.findViewById(R.id.ctl_square);
        squareViewPager = rootView.findViewById(R.id.pager_square);

    }

    @Override
    protected void initViews(){

        super.initViews();
        setupToolbar("广场");

        ButterKnife.bind(this, rootView);
        // Registers this fragment as an EventBus subscriber so that onEvent receives
        // ChangeRoleEvent posts.
        EventBus.getDefault().register(this);
        StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));

        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }

        mTabLayout.setTabData(mTabEntities);
        currentRole = ConfigUtil.getIntValue("config_role", Constants.ROLE_AUTHOR);
        setTabContent(currentRole);
        mFragments.add(SquarePostTabFragment.newInstance(1, true));
        mFragments.add(SquarePostTabFragment.newInstance(2, false));
        squareViewPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager()));
        // A limit of 2 keeps both pages' fragments alive while the other page is on screen.
        squareViewPager.setOffscreenPageLimit(2);  // default is 1

    }

    /**
     * Rebuilds the pager for the given role. Old child fragments are removed first because
     * FragmentPagerAdapter looks up existing fragments by pager position and reattaches them
     * instead of calling getItem. Without the removal, a role change would keep showing the
     * previous role's pages.
     */
    private void setTabContent(int role){

        LogUtil.d(TAG, "setTabContent");

        //Clear Fragment manager
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if( fragmentList != null && fragmentList.size() > 0){

            for( int i = 0; i < fragmentList.size(); i++){

                // Each removal is its own transaction committed with commitNow, so every old
                // fragment is gone before the new adapter is set.
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                // fragmentList is a copy taken before the loop, so it keeps its indices while the
                // manager's own list shrinks.
                transaction.remove(fragmentList.get(i)).commitNow();
            }
        }

        //Insert Data
        mFragments.clear();

        // A role that matches neither case leaves mFragments empty while getCount still reports 2.
        // Callers must therefore pass ROLE_AUTHOR or ROLE_EDITOR.
        switch (role){

            case Constants.ROLE_AUTHOR:

                mFragments.add(SquarePostTabFragment.newInstance(1, true));
                mFragments.add(SquarePostTabFragment.newInstance(2, false));
                break;
            case Constants.ROLE_EDITOR:

                mFragments.add(SquareBookTabFragment.newInstance(1, true));
                mFragments.add(SquareBookTabFragment.newInstance(2, false));
                break;

        }

        // Resets the tab strip to its first tab. Setting a fresh adapter also returns the pager to
        // page 0, so after an editor switch both show the first book page.
        mTabLayout.setCurrentTab(0);
        squareViewPager.setAdapter(new SquarePagerAdapter(getChildFragmentManager()));

        LogUtil.d(TAG, "mTabEntities count=" + mTabLayout.getTabCount());
    }

    @Override
    protected void setupListeners(){

        super.setupListeners();

        squareViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG, "onPageSelected=" + squareViewPager.getChildCount());
                // Only positions that the tab strip has are forwarded; both the strip and the
                // pager hold 2 entries here.
                if(position < mTabLayout.getTabCount()){
                    mTabLayout.setCurrentTab(position);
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
                // The true flag animates the page change. onPageSelected then sets the tab strip
                // to the same position.
                squareViewPager.setCurrentItem(position,true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The primary status bar color is reapplied each time this tab is shown again, as is also
        // done in loadViews and initViews.
        if (!hidden) {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        }

    }

    /**
     * Serves mFragments by position, with titles taken from mTitles. Because getCount comes from
     * mTitles, mFragments must hold at least as many entries.
     */
    private class SquarePagerAdapter extends FragmentPagerAdapter {

        public SquarePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {

            return mTitles.length;

        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {

            return mFragments.get(position);
        }
    }

    @OnClick(R.id.toolbar_title)
    void onTitleClick(){
    }

    @OnClick(R.id.toolbar_left)
    void onToolbarLeftBtnClick(){
        NavHelper.toSystemNoticeListActivity(getActivity());
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick(){
        NavHelper.toSearchMainActivity(getActivity());
    }

    /**
     * The role is read from config rather than from the event, so the new role must be saved
     * before ChangeRoleEvent is posted.
     */
    @Subscribe
    public void onEvent(ChangeRoleEvent event){

        //Refresh tablayout according to the role
        currentRole = ConfigUtil.getIntValue("config_role", Constants.ROLE_AUTHOR);
        setTabContent(currentRole);
    }
}
