/*
 * Shows one paged list of editor posts, chosen by a feed type, in a square tab, with an optional
 * image banner above it. The arguments set in newInstance are read in onCreate. BaseListFragment
 * then takes this class's row binder, Gson list type, header view and per-page request. A banner
 * request, started in initViews only when the banner flag is set, fills the header. onDestroyView
 * cancels it.
 */
package com.zaltetec.zhiqianapp.ui.square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.reflect.TypeToken;
import com.lid.lib.LabelTextView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.BannerItem;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.ui.view.SimpleImageBanner;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.UrlRouter;
import com.zaltetec.zhiqianapp.util.ViewFindUtils;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SquarePostTabFragment extends BaseListFragment<Post> {

    /**
     * Defaults to 0, which getObservable treats like any other unmatched value and answers with
     * the new-posts request.
     */
    private int type = 0;
    private boolean showBanner = false;
    public static final int TYPE_RECOMMEND = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_HOT = 3;

    private List<BannerItem> mBannerItems = new ArrayList<>();

    /**
     * The banner request started in initViews; it is released with the views it fills.
     */
    private Subscription bannerSubscription;

    /**
     * onCreate reads the arguments without a null check, so this factory is the required way to
     * create the fragment.
     */
    public static Fragment newInstance(int type, boolean showBanner) {
        SquarePostTabFragment f = new SquarePostTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putBoolean("showBanner", showBanner);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Set before the views exist, so getHeaderView and initViews agree on whether a banner is
        // shown.
        type = bundle.getInt("type");
        showBanner = bundle.getBoolean("showBanner");
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_tab_square;
    }

    protected void loadViews() {
        super.loadViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (showBanner) {
            getSquareBanners();
        }
    }

    @Override
    protected List<Post> getTestData() {
        return new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition includes the header offset, so with the banner shown the first post
        // sits at position 1.
        Post post = (Post) parent.getItemAtPosition(position);

        NavHelper.toPostDetailActivity(getActivity(), post.getId());
    }


    @Override
    protected QuickAdapter<Post> getAdapter() {
        return new QuickAdapter<Post>(getActivity(), R.layout.item_list_post) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Post item) {
                helper.setText(R.id.post_title, item.getTitle());
                helper.setText(R.id.text_post_price, String.format("%d元 / 千字 ", item.getPrice()));
                // Example: nickname A on platform B renders as "A | B | 主编".
                helper.setText(R.id.text_editor_info, String.format("%s | %s | %s", item.getNickName(), item.getPlatformName(), "主编"));
                helper.setText(R.id.editor_signed_count, String.format("成功签约: %d单", item.getContractCount()));
                LabelTextView sortLabelTextView = helper.getView(R.id.text_post_sort);
                sortLabelTextView.setLabelText(String.format("%s", item.getSortName()));
                ViewUtils.setUserHead(getActivity(), helper.getView(R.id.riv_user_head), item.getUserImgBig());
                List<String> tags = item.getTags();
                // Hands all three tag views to ViewUtils at every bind, because recycled rows may
                // still hold the previous post's tags.
                ViewUtils.setBookTags(tags, helper.getView(R.id.text_post_tag_1), helper.getView(R.id.text_post_tag_2), helper.getView(R.id.text_post_tag_3));
                helper.getView(R.id.riv_user_head).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NavHelper.toOtherUserActivity(getActivity(), item.getUserId());
                    }
                });
                LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                postSortLabelTextView.setText(item.getSortName());
                ViewUtils.setSortLabelColor(getActivity(), postSortLabelTextView, item.getGroup());
            }
        };
    }

    @Override
    protected Type getDataType() {
        // The TypeToken subclass keeps the full List<Post> type, which Gson needs to parse each
        // page.
        return new TypeToken<List<Post>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        View headerView = null;
        if (showBanner) {
            // The header is inflated against mListView for its layout params but not attached; it
            // returns null when the banner is off.
            headerView = mInflater.inflate(R.layout.header_bannner, mListView, false);
        }
        return headerView;
    }

    @Override
    protected Observable<List<GsonResult<List<Post>>>> getObservable(int currentPage) {
        // Only TYPE_RECOMMEND is routed to the recommend request; all other values request new
        // posts for currentPage.
        return type == TYPE_NEW ? Api.getNewPosts(currentPage) : type == TYPE_RECOMMEND ? Api.getRecommendPosts(currentPage) : type == TYPE_HOT ? Api.getNewPosts(currentPage) : Api.getNewPosts(currentPage);
    }

    private void getSquareBanners() {
        // Subscribed on io and observed on the main thread, because the callback updates the
        // banner view.
        bannerSubscription = Api.getSquareBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<List<BannerItem>>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<List<BannerItem>>> response) {
                // Fills the banner only when onHandle returns false, and uses just the first
                // result's data.
                if (!BaseResponseHandler.onHandle(getActivity(), response)) {
                    mBannerItems = response.get(0).getData();
                    SimpleImageBanner sib = ViewFindUtils.find(mHeaderView, R.id.banner);
                    sib.setSource(mBannerItems).startScroll();
                    sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
                        @Override
                        public void onItemClick(int position) {
                            // Looks up mBannerItems at tap time, so the index follows the list
                            // last given to the banner.
                            UrlRouter.route(getActivity(), mBannerItems.get(position).getUrl());
                        }
                    });

                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // bannerSubscription is null for tabs that never requested a banner.
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
    }

}
