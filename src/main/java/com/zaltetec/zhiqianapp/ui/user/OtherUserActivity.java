/*
 * Shows another user's profile as two tabs, "作者" and "编辑", each backed by a ViewPager page that
 * holds an author or an editor detail fragment. initView reads the "userId" extra, builds the tabs
 * and pages, then sends a watch request and a profile request. The profile reply sets the toolbar
 * title and hands the User to both fragments. setListener keeps tab and page in step: a page swipe
 * selects the matching tab, and a tab tap scrolls the pager. The collect button sends a collect or
 * uncollect request chosen by its current label and flips the button on success, and the chat
 * button opens a chat with the same user.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.TabEntity;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OtherUserActivity extends BaseActivity {

    @BindView(R.id.tab_user)
    CommonTabLayout mTabLayout;
    @BindView(R.id.pager_user)
    ViewPager userViewPager;
    @BindView(R.id.img_collect)
    ImageView collectImageView;
    @BindView(R.id.text_collect)
    TextView collectTextView;
    /**
     * Index 0 is the author page and index 1 the editor page; the tabs, the page titles and
     * mFragments all use this order.
     */
    private String[] mTitles = {"作者", "编辑"};
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private AuthorDetailFragment mAuthorDetailFragment;
    private EditorDetailFragment mEditorDetailFragment;
    private int currentPage = 1;
    public static final int PAGE_AUTHER = 1;
    public static final int PAGE_EDITOR = 2;
    /**
     * Set once from the launching Intent; it is 0 when the "userId" extra is absent, and every
     * request below is then sent for id 0.
     */
    private int mUserId;

    @Override
    public int setLayout() {
        return R.layout.activity_user_other;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // The title starts empty and is replaced with the user's name when the profile reply
        // arrives.
        setupToolbar(true, "");
        mUserId = getIntent().getIntExtra("userId",0);
        for (int i = 0; i < mTitles.length; i++) {
            mTabEntities.add(new TabEntity(mTitles[i]));
        }
        mTabLayout.setTabData(mTabEntities);

        // Both fragments are created and the fields assigned before getUserInfo starts, so its
        // reply finds the fields already set.
        mAuthorDetailFragment = AuthorDetailFragment.newInstance();
        mEditorDetailFragment = EditorDetailFragment.newInstance();
        mFragments.add(mAuthorDetailFragment);
        mFragments.add(mEditorDetailFragment);
        userViewPager.setAdapter(new UserPagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 1 keeps the other page alive, so both fragments stay
        // attached while the user switches tabs.
        userViewPager.setOffscreenPageLimit(1);

        // The watch reply is ignored; only an error is logged, and nothing on screen depends on
        // the result.
        watchUser(mUserId);

        getUserInfo(mUserId);
    }

    @Override
    public void initData() {
    }

    @Override
    public void setListener() {
        userViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtil.d(TAG,"onPageSelected="+userViewPager.getChildCount());
                // Guards setCurrentTab against a page index for which the tab layout has no tab.
                if (position < mTabLayout.getTabCount()) {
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
                LogUtil.d(TAG,"onTabSelect");
                // Tab and page indices are the same, so the tab position is used directly as the
                // pager item.
                userViewPager.setCurrentItem(position, true);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    private void getUserInfo(int userId) {
        Api.getUserById(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<User>>>() {

                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the shared handler; the toolbar keeps its empty title and
                        // the fragments receive no User.
                        BaseResponseHandler.onError(e);
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(OtherUserActivity.this, gsonResults)) {
                            // Once onHandle returns false, the first element's data is taken as
                            // the user, so a successful reply must hold at least one result.
                            User user = gsonResults.get(0).getData();
                            setupToolbar(true, user.getName());
                            // Both fragments get the same User. They are the instances the pager
                            // shows (see UserPagerAdapter.instantiateItem).
                            mAuthorDetailFragment.setUser(user);
                            mEditorDetailFragment.setUser(user);
                        }
                    }
                });
    }

    private void watchUser(int userId){
        Api.watchUser(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG,e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                    }
                });
    }

    /**
     * On success the button switches to its collected look with the "取消收藏" label, which makes the
     * next tap send an uncollect.
     */
    private void collectUser(final int userId){
        Api.collectUser(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG,e.getLocalizedMessage());
                        // On failure the button keeps its "收藏" label, so tapping again retries the
                        // collect.
                        ToastUtil.show("收藏失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        if (!BaseResponseHandler.onHandle(OtherUserActivity.this, gsonResults)) {
                            ToastUtil.show("收藏成功");
                            collectImageView.setSelected(true);
                            collectTextView.setText("取消收藏");
                        }
                    }
                });
    }

    /**
     * Mirrors collectUser: success restores the "收藏" label and the unselected icon, so the next
     * tap collects again.
     */
    private void unCollectUser(final int userId){
        Api.unCollectUser(userId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG,"onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG,e.getLocalizedMessage());
                        ToastUtil.show("取消收藏失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        if (!BaseResponseHandler.onHandle(OtherUserActivity.this, gsonResults)) {
                            ToastUtil.show("取消收藏成功");
                            collectImageView.setSelected(false);
                            collectTextView.setText("收藏");
                        }
                    }
                });
    }

    @OnClick(R.id.ll_action_collect)
    void onActionCollectLayoutClick(){
        // trim() drops surrounding whitespace before the exact comparison; any label other than
        // "收藏" leads to an uncollect.
        String text = collectTextView.getText().toString().trim();
        if("收藏".equals(text)){
            collectUser(mUserId);
        }else{
            unCollectUser(mUserId);
        }
    }

    @OnClick(R.id.ll_action_chat)
    void onActionChatLayoutClick(){
        // Opens the chat screen for the same user id this profile was loaded with.
        NavHelper.toChatActivity(this,mUserId);
    }





    /**
     * Serves the pre-built fragments from mFragments instead of creating new ones, and points the
     * fragment fields at the pages on screen, so setUser calls reach them.
     */
    private class UserPagerAdapter extends FragmentStatePagerAdapter {
        public UserPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Fixed at two, matching the two entries in mFragments and mTitles, which getItem and
            // getPageTitle index by position.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentStatePagerAdapter calls getItem only when it has no fragment for the
            // position yet, so this pre-built instance is used on first display.
            return mFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the activity is recreated the pager shows the restored fragments, not the
            // ones built in initView, so the fields are pointed at what the pager shows.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            // Position 0 is the author page; with a count of two, any other position is the editor
            // page.
            if (position == 0) {
                mAuthorDetailFragment = (AuthorDetailFragment) fragment;
            } else {
                mEditorDetailFragment = (EditorDetailFragment) fragment;
            }
            return fragment;
        }
    }

}
