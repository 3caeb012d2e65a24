package com.zaltetec.zhiqianapp.ui.company;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Platform;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Shows a platform's header (name, site address, introduction, logo, cover) and up to three of its
 * recommended posts, keyed by the platform id from the "webSiteId" intent extra. initView stores
 * that id, and initData starts two independent requests with it: one fetches the platform and
 * fills the header, the other fetches recommended posts and appends rows to the container. Both
 * run on an io thread and deliver on the main thread. The welfare button needs the loaded
 * platform, while the posts button needs only the id, so it works before any response arrives.
 */
public class PlatformDetailActivity extends BaseActivity {

    @BindView(R.id.img_platform_cover)
    ImageView platformCoverImageView;

    @BindView(R.id.img_platform_logo)
    ImageView platformLogoImageView;

    @BindView(R.id.text_platform_name)
    TextView platformNameTextView;

    @BindView(R.id.text_platform_url)
    TextView platformUrlTextView;

    @BindView(R.id.text_platform_intro)
    TextView platformIntroTextView;

    @BindView(R.id.ll_container)
    ViewGroup containerView;

    /**
     * Id from the intent; 0 when the extra is absent, which getPlatform treats as nothing to load.
     */
    private int platformId;
    /**
     * Set only when the platform request returns code 0; it stays null until then, so the welfare
     * click does nothing while loading or after a failed fetch.
     */
    private Platform mPlatform;

    @Override
    public int setLayout() {
        return R.layout.activity_platform_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        StatusBarCompat.translucentStatusBar(this, true);
        platformId = getIntent().getIntExtra("webSiteId", 0);
    }

    @Override
    public void initData() {
        setupToolbar(true, "");

        // The two requests are independent and may answer in either order; only the posts request
        // dismisses the loading indicator.
        getPlatform(platformId);
        getPlatformRecommendPosts();
    }

    @Override
    public void setListener() {

    }

    private void getPlatform(final int platformId) {
        if (platformId == 0) {
            return;
        }

        Api.getPlatformById(platformId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Platform>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures of the header request are only logged; the header keeps its
                        // layout defaults.
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Platform>> gsonResults) {
                        // A null or empty batch leaves the header untouched.
                        if (gsonResults == null || gsonResults.size() == 0) {
                            return;
                        }

                        GsonResult<Platform> gsonResult = gsonResults.get(0);

                        // Only code 0 counts as success; any other code is dropped without a
                        // message to the user.
                        if (gsonResult.getCode() == 0) {
                            mPlatform = gsonResult.getData();
                            renderPlatformView(mPlatform);
                        }
                    }
                });
    }

    private void renderPlatformView(Platform platform) {
        if (platform != null) {
            platformNameTextView.setText(platform.getName());
            platformUrlTextView.setText(platform.getWebSitUrl());
            platformIntroTextView.setText(platform.getIntro());
            ViewUtils.setCompanyLogo(this, platformLogoImageView, platform.getLogo());
            ViewUtils.setCompanyImage(this, platformCoverImageView, platform.getImg());
        }
    }

    @OnClick(R.id.text_platform_welfare)
    void onPlatformWelfreClick() {
        // Guards taps that come before the platform request has succeeded.
        if (mPlatform != null) {
            NavHelper.toWelfareActivity(this, mPlatform.getServices());
        }
    }

    @OnClick(R.id.text_platform_post)
    void onPlatformPostClick() {
        // Uses the id from the intent, so this works even when the header fetch failed.
        NavHelper.toPlatformPostListActivity(this, platformId);
    }

    private void getPlatformRecommendPosts() {
        Api.getPlatformRecommendPosts(platformId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<List<Post>>>>() {

                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseResponseHandler.onError(e);
                    }

                    @Override
                    public void onNext(List<GsonResult<List<Post>>> gsonResults) {
                        // The shared handler decides whether this batch is unusable; when it
                        // returns true no rows are added.
                        if (BaseResponseHandler.onHandle(PlatformDetailActivity.this, gsonResults)) {
                            return;
                        }

                        List<Post> postList = gsonResults.get(0).getData();
                        renderPostViews(postList);
                    }
                });
    }

    private void renderPostViews(List<Post> postList) {
        // Caps the rows at three: with 5 posts only the first 3 are shown, with 2 both are shown,
        // and an empty list adds nothing.
        int count = Math.min(postList.size(), 3);

        for (int i = 0; i < count; ++i) {
            final Post post = postList.get(i);

            View postView = getLayoutInflater().inflate(R.layout.item_list_post_3, containerView, false);
            TextView postTitleTextView = postView.findViewById(R.id.text_post_title);
            TextView editorInfoTextView = postView.findViewById(R.id.text_editor_info);
            TextView postPriceTextView = postView.findViewById(R.id.text_book_price);
            ImageView editorHeadImageView = postView.findViewById(R.id.img_editor_head);

            postTitleTextView.setText(post.getTitle());
            // %d needs an integral price; a price of 50 renders as "50元/千字".
            postPriceTextView.setText(String.format("%d元/千字", post.getPrice()));
            // Nickname, platform name and editor type are joined by "|" with no spaces around it.
            editorInfoTextView.setText(String.format("%s|%s|%s", post.getNickName(), post.getPlatformName(), post.getEditorTypeName()));
            ViewUtils.setUserHead(this, editorHeadImageView, post.getUserImgMiddle());

            // Appended after the container's existing children, so the rows follow whatever the
            // layout already holds there.
            containerView.addView(postView, containerView.getChildCount());
            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // post is final per iteration, so each row opens its own post id.
                    NavHelper.toPostDetailActivity(PlatformDetailActivity.this, post.getId());
                }
            });
        }
    }
}
