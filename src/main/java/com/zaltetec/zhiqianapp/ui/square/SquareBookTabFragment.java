/*
 * Shows one paged list of books, chosen by a feed type, in a square tab, with an optional image
 * banner above it. newInstance packs the type and banner flag into the arguments, and onCreate
 * unpacks them before any view exists. The overrides then give BaseListFragment its row binder,
 * the Gson list type, the header view and the request for each page. When the banner is on,
 * initViews starts a separate banner request that fills the header. onDestroyView cancels that
 * request.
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
import com.zaltetec.zhiqianapp.model.Book;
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

public class SquareBookTabFragment extends BaseListFragment<Book> {

    /**
     * Stays 0 unless an argument sets it, and 0 falls through to the newest-books request in
     * getObservable.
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
     * The only place the arguments are filled; onCreate reads the bundle without a null check, so
     * the fragment must be built here.
     */
    public static Fragment newInstance(int type, boolean showBanner) {
        SquareBookTabFragment f = new SquareBookTabFragment();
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
        // Read in onCreate, before initViews and getHeaderView check showBanner, so both see the
        // value that was passed in.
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
        // With the banner off, no header is inflated and bannerSubscription stays null.
        if (showBanner) {
            getSquareBanners();
        }
    }

    @Override
    protected List<Book> getTestData() {
        return new ArrayList<>();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition counts any header row as a position, so a tap on the first book with
        // the banner shown maps to position 1, not 0.
        Book book = (Book) parent.getItemAtPosition(position);

        NavHelper.toBookDetailActivity(getActivity(), book.getId());
    }


    @Override
    protected QuickAdapter<Book> getAdapter() {
        return new QuickAdapter<Book>(getActivity(), R.layout.item_list_book) {
            @Override
            protected void convert(BaseAdapterHelper helper, Book item) {
                helper.setText(R.id.text_book_name, item.getName());
                helper.setText(R.id.text_book_collect, "" + item.getFavoriteCount());
                helper.setText(R.id.text_book_like, "" + item.getFavoriteCount());
                // Example: a price of 5 renders as "5元 / 千字 ".
                helper.setText(R.id.text_book_price, String.format("%d元 / 千字 ", item.getPrice()));
                helper.setText(R.id.text_book_intro, item.getIntroduce());
                helper.setText(R.id.text_book_author, String.format("作者: %s", item.getAuthor()));
                LabelTextView sortLabelTextView = helper.getView(R.id.text_post_sort);
                sortLabelTextView.setLabelText(String.format("%s", item.getSortName()));
                ViewUtils.setBookCover(getActivity(), helper.getView(R.id.riv_book_cover), item.getBookImgBig());
                // Rows are recycled, so all three tag views are hidden first and only the ones the
                // loop fills become visible again.
                helper.setVisible(R.id.text_post_tag_1, false);
                helper.setVisible(R.id.text_post_tag_2, false);
                helper.setVisible(R.id.text_post_tag_3, false);

                List<String> tags = item.getTags();
                // Shows at most three tags in order; with two tags, tag 1 and tag 2 are shown and
                // tag 3 stays hidden.
                for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                    if (i == 0) {
                        helper.setText(R.id.text_post_tag_1, tags.get(i));
                        helper.setVisible(R.id.text_post_tag_1, true);
                    }
                    if (i == 1) {
                        helper.setText(R.id.text_post_tag_2, tags.get(i));
                        helper.setVisible(R.id.text_post_tag_2, true);
                    }
                    if (i == 2) {
                        helper.setText(R.id.text_post_tag_3, tags.get(i));
                        helper.setVisible(R.id.text_post_tag_3, true);
                    }
                }

                LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                postSortLabelTextView.setText(item.getSortName());
                ViewUtils.setSortLabelColor(getActivity(), postSortLabelTextView, item.getGroup());

            }
        };
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the full List<Book> type, which erasure would
        // drop from a plain class literal.
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        View headerView = null;
        if (showBanner) {
            // Passing mListView with attachToRoot false gives the header layout params from the
            // list without adding it, leaving the insertion to the base list.
            headerView = mInflater.inflate(R.layout.header_bannner, mListView, false);
        }
        return headerView;
    }

    @Override
    protected Observable<List<GsonResult<List<Book>>>> getObservable(int currentPage) {
        // Only TYPE_RECOMMEND gets the recommend request; every other value, including 0, requests
        // the newest books for that page.
        return type == TYPE_NEW ? Api.getNewestBooks(currentPage) : type == TYPE_RECOMMEND ? Api.getRecommendBooks(currentPage) : type == TYPE_HOT ? Api.getNewestBooks(currentPage) : Api.getNewestBooks(currentPage);
    }

    private void getSquareBanners() {
        // Fetches on the io scheduler and delivers on the main thread, because onNext changes the
        // banner view.
        bannerSubscription = Api.getSquareBanners().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<List<BannerItem>>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                // A failure is only logged; the header then stays empty.
                LogUtil.d(TAG, e.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<List<BannerItem>>> response) {
                // Fills the banner only when onHandle returns false, and then reads just the first
                // GsonResult in the list.
                if (!BaseResponseHandler.onHandle(getActivity(), response)) {
                    mBannerItems = response.get(0).getData();
                    // Expects mHeaderView to hold the inflated banner header, which exists only
                    // when showBanner is true.
                    SimpleImageBanner sib = ViewFindUtils.find(mHeaderView, R.id.banner);
                    sib.setSource(mBannerItems).startScroll();
                    sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
                        @Override
                        public void onItemClick(int position) {
                            // Reads mBannerItems when the tap happens, so the position indexes the
                            // list most recently passed to setSource.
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
        // The null check covers tabs without a banner, where getSquareBanners never ran.
        if (bannerSubscription != null) {
            bannerSubscription.unsubscribe();
        }
    }

}
