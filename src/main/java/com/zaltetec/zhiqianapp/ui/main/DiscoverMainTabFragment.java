/*
 * Shows the discover tab: a banner header, a row of three tabs for companies, welfare platforms
 * and hot items, and a paged list whose content follows the selected tab. The type field is the
 * one switch read by getObservable for the request, by getAdapter for row binding and by
 * onItemClick for the cast and navigation, so all three must agree on the item class for each
 * type. For the hot tab the stored config_role picks books for authors and posts for editors. Tab
 * clicks from the header tabs or from a pinned copy call changeContent, and the pinned copy shows
 * once getScrollY passes a threshold.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.flyco.banner.widget.Banner.base.BaseBanner;
import com.google.gson.reflect.TypeToken;
import com.lid.lib.LabelTextView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.BannerItem;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Company;
import com.zaltetec.zhiqianapp.model.Platform;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.ui.view.SimpleImageBanner;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.DensityUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.UrlRouter;
import com.zaltetec.zhiqianapp.util.ViewFindUtils;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DiscoverMainTabFragment extends BaseListFragment {
    /**
     * Tab views inside the list header, which scroll away with the list.
     */
    private View mWelfareView;
    private View mHotView;
    private View mCompanyView;
    private View tabView;

    /**
     * A second set of the same tabs in the fragment root, outside the list, used as a pinned bar;
     * they share the click handling of the header tabs.
     */
    private View mTopWelfareView;
    private View mTopHotView;
    private View mTopCompanyView;
    private View topTabView;


    /**
     * Content kinds for the list; type starts as companies, so the first request and the first
     * adapter are for companies.
     */
    private static final int TYPE_COMPANY = 100;
    private static final int TYPE_WELFARE = 101;
    private static final int TYPE_HOT = 102;
    private int type = TYPE_COMPANY;
    /**
     * Kept in a field so the banner click listener reads the list set by the last successful
     * banner response.
     */
    private List<BannerItem> mBannerItems = new ArrayList<>();

    public static Fragment newInstance(int position) {
        return new DiscoverMainTabFragment();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_main_tab_discover;
    }

    @Override
    public View getHeaderView() {
        // Inflated against mListView without being attached, so the list's layout params apply to
        // the header.
        return mInflater.inflate(R.layout.header_main_tab_discover, mListView, false);
    }

    @Override
    protected void initViews() {
        // Called before the lookups below, which read mHeaderView and rootView.
        super.initViews();

        setupToolbar(false, "发现");
        mCompanyView = ViewFindUtils.find(mHeaderView, R.id.ll_discover_company);
        mWelfareView = ViewFindUtils.find(mHeaderView, R.id.ll_discover_welfare);
        mHotView = ViewFindUtils.find(mHeaderView, R.id.ll_discover_hot);

        mTopCompanyView = ViewFindUtils.find(rootView, R.id.ll_discover_company_top);
        mTopWelfareView = ViewFindUtils.find(rootView, R.id.ll_discover_welfare_top);
        mTopHotView = ViewFindUtils.find(rootView, R.id.ll_discover_hot_top);

        topTabView = rootView.findViewById(R.id.ll_tabs_top);
        tabView = ViewFindUtils.find(mHeaderView, R.id.ll_tabs);

        // Both tab sets use this fragment as click listener; onClick maps the header id and the
        // top id of a tab to the same type.
        mCompanyView.setOnClickListener(this);
        mWelfareView.setOnClickListener(this);
        mHotView.setOnClickListener(this);

        mTopCompanyView.setOnClickListener(this);
        mTopWelfareView.setOnClickListener(this);
        mTopHotView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        LogUtil.d(TAG, "initData");
        // Banners are loaded once here, apart from the paged list; changeContent does not reload
        // them.
        getDiscoverBanners();
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        // Pixel threshold from DensityUtil.dip2px with 100; onScroll compares getScrollY against
        // it on each scroll callback.
        final int tabViewY = DensityUtil.dip2px(getActivity(), 100);
        DensityUtil.dip2px(getActivity(), 40);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // show the pinned tab bar once the header tabs scroll out of view
                if (getScrollY() >= tabViewY) {
                    topTabView.setVisibility(View.VISIBLE);
                } else {
                    topTabView.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Each clicked item is cast to the class that getAdapter bound for the current type;
        // getItem comes from the ListView's adapter, which accounts for header rows when mapping
        // the position.
        if (type == TYPE_COMPANY) {
            Company company = (Company) parent.getAdapter().getItem(position);
            NavHelper.toCompanyDetailActivity(getActivity(), company);
        } else if (type == TYPE_WELFARE) {
            Platform platform = (Platform) parent.getAdapter().getItem(position);
            NavHelper.toWelfareActivity(getActivity(), platform.getServices());
        } else if (type == TYPE_HOT) {
            // Role is read again at click time with default 0; a role other than author or editor
            // leaves a hot item click with no effect.
            int role = ConfigUtil.getIntValue("config_role", 0);
            if (role == Constants.ROLE_AUTHOR) {
                Book book = (Book) parent.getAdapter().getItem(position);
                NavHelper.toBookDetailActivity(getActivity(), book.getId());
            } else if (role == Constants.ROLE_EDITOR) {
                Post post = (Post) parent.getAdapter().getItem(position);
                NavHelper.toPostDetailActivity(getActivity(), post.getId());
            }
        }
    }

    /**
     * Estimates how far the list has scrolled, treating every row above as having the first
     * visible child's height. Example: first visible position 2, child height 150 px, child top
     * -40 gives 40 + 2 * 150 = 340. Returns 0 when the list has no children.
     */
    public int getScrollY() {
        int scrollY = 0;
        View c = mListView.getChildAt(0);
        if (c != null) {
            int firstVisiblePosition = mListView.getFirstVisiblePosition();
            int top = c.getTop();
            scrollY = -top + firstVisiblePosition * c.getHeight();
        }
        return scrollY;
    }

    @Override
    protected Observable<List<GsonResult<List>>> getObservable(int page) {
        Observable observable;
        if (type == TYPE_COMPANY) {
            observable = Api.getCompanies(page);
        } else if (type == TYPE_WELFARE) {
            observable = Api.getAllPlatform(page);
        } else if (type == TYPE_HOT) {
            int role = ConfigUtil.getIntValue("config_role", 0);
            if (role == Constants.ROLE_AUTHOR) {
                return Api.getNewestBooks(page);
            } else if (role == Constants.ROLE_EDITOR) {
                return Api.getNewPosts(page);
            }
            observable = Api.getCompanies(page);
        } else {
            observable = Api.getCompanies(page);
        }
        return observable;
    }

    @Override
    protected QuickAdapter getAdapter() {
        QuickAdapter adapter;
        if (type == TYPE_COMPANY) {
            adapter = new QuickAdapter<Company>(getActivity(), R.layout.item_company) {
                @Override
                protected void convert(BaseAdapterHelper helper, Company item) {
                    helper.setText(R.id.text_company_name, item.getName());
                    helper.setText(R.id.text_company_intro, item.getIntroduce());
                    ViewUtils.setCompanyLogo(getActivity(), helper.getView(R.id.img_company_logo), item.getLogo());
                    ViewUtils.setCompanyImage(getActivity(), helper.getView(R.id.img_company_cover), item.getImg());
                }
            };
        } else if (type == TYPE_WELFARE) {
            adapter = new QuickAdapter<Platform>(getActivity(), R.layout.item_company) {
                @Override
                protected void convert(BaseAdapterHelper helper, Platform item) {
                    helper.setText(R.id.text_company_name, item.getName());
                    helper.setText(R.id.text_company_intro, item.getIntro());
                    ViewUtils.setCompanyLogo(getActivity(), helper.getView(R.id.img_company_logo), item.getLogo());
                    ViewUtils.setCompanyImage(getActivity(), helper.getView(R.id.img_company_cover), item.getImg());
                }
            };
        } else if (type == TYPE_HOT) {
            int role = ConfigUtil.getIntValue("config_role", 0);
            if (role == Constants.ROLE_AUTHOR) {
                return new QuickAdapter<Book>(getActivity(), R.layout.item_list_book) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, Book item) {
                        helper.setText(R.id.text_book_name, item.getName());
                        helper.setText(R.id.text_book_collect, "" + item.getFavoriteCount());
                        helper.setText(R.id.text_book_like, "" + item.getFavoriteCount());
                        // The %d pattern needs an integer price; String.format throws
                        // IllegalFormatConversionException for any other argument type.
                        helper.setText(R.id.text_book_price, String.format("%d元 / 千字 ", item.getPrice()));
                        helper.setText(R.id.text_book_intro, item.getIntroduce());
                        helper.setText(R.id.text_book_author, String.format("作者: %s", item.getAuthor()));
                        LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                        postSortLabelTextView.setLabelText(String.format("%s", item.getSortName()));

                        ViewUtils.setBookCover(getActivity(), helper.getView(R.id.riv_book_cover), item.getBookImgBig());

                        // All three tag views are hidden first so that, when a row view is reused
                        // from another book, no earlier tags stay visible.
                        helper.setVisible(R.id.text_post_tag_1, false);
                        helper.setVisible(R.id.text_post_tag_2, false);
                        helper.setVisible(R.id.text_post_tag_3, false);
                        List<String> tags = item.getTags();
                        // At most the first three tags are shown, each in its own fixed view. A
                        // book with fewer tags fills fewer views and the rest stay hidden.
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
                    }
                };
            } else if (role == Constants.ROLE_EDITOR) {
                return new QuickAdapter<Post>(getActivity(), R.layout.item_list_post) {
                    @Override
                    protected void convert(BaseAdapterHelper helper, Post item) {
                        helper.setText(R.id.post_title, item.getTitle());
                        helper.setText(R.id.text_post_price, String.format("%d元 / 千字 ", item.getPrice()));
                        helper.setText(R.id.text_editor_info, String.format("%s | %s | %s", item.getNickName(), item.getPlatformName(), "主编"));
                        helper.setText(R.id.editor_signed_count, String.format("成功签约: %d单", item.getContractCount()));
                        LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                        postSortLabelTextView.setLabelText(String.format("%s", item.getSortName()));
                        ViewUtils.setUserHead(getActivity(), helper.getView(R.id.riv_user_head), item.getUserImgBig());

                        // Fills the same three tag views as the book rows, here through
                        // ViewUtils.setBookTags.
                        ViewUtils.setBookTags(item.getTags(), helper.getView(R.id.text_post_tag_1), helper.getView(R.id.text_post_tag_2), helper.getView(R.id.text_post_tag_3));
                        // A new listener is set on each bind, so a reused row opens the profile
                        // for the post it now shows, not an earlier one.
                        helper.getView(R.id.riv_user_head).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                NavHelper.toOtherUserActivity(getActivity(), item.getUserId());
                            }
                        });

                        // The sort label set above is set again with setText and then colored by
                        // item.getGroup through ViewUtils.setSortLabelColor.
                        LabelTextView postTaglabeltextView = helper.getView(R.id.text_post_sort);
                        postTaglabeltextView.setText(item.getSortName());
                        ViewUtils.setSortLabelColor(getActivity(), postTaglabeltextView, item.getGroup());
                    }
                };
            }
            // Reached only in the hot branch for a role that is neither author nor editor; rows
            // are bound as companies, as getObservable requests companies then.
            adapter = new QuickAdapter<Company>(getActivity(), R.layout.item_company) {
                @Override
                protected void convert(BaseAdapterHelper helper, Company item) {
                    helper.setText(R.id.text_company_name, item.getName());
                    helper.setText(R.id.text_company_intro, item.getIntroduce());
                    ViewUtils.setCompanyLogo(getActivity(), helper.getView(R.id.img_company_logo), item.getLogo());
                    ViewUtils.setCompanyImage(getActivity(), helper.getView(R.id.img_company_cover), item.getImg());
                }
            };
        } else {
            adapter = new QuickAdapter<Company>(getActivity(), R.layout.item_company) {
                @Override
                protected void convert(BaseAdapterHelper helper, Company item) {
                    helper.setText(R.id.text_company_name, item.getName());
                    helper.setText(R.id.text_company_intro, item.getIntroduce());
                    ViewUtils.setCompanyLogo(getActivity(), helper.getView(R.id.img_company_logo), item.getLogo());
                    ViewUtils.setCompanyImage(getActivity(), helper.getView(R.id.img_company_cover), item.getImg());
                }
            };
        }
        return adapter;
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<Company>() {
        }.getType();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.ll_discover_company:
            case R.id.ll_discover_company_top:
                changeContent(TYPE_COMPANY);
                break;
            case R.id.ll_discover_welfare:
            case R.id.ll_discover_welfare_top:
                changeContent(TYPE_WELFARE);
                break;
            case R.id.ll_discover_hot:
            case R.id.ll_discover_hot_top:
                changeContent(TYPE_HOT);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing when that tab is already selected, so a repeated tap neither rebuilds the
     * adapter nor starts a refresh. Otherwise type is updated before changeAdapter and the
     * refresh, so whatever they call next reads the new tab.
     */
    void changeContent(int type) {
        if (this.type != type) {
            this.type = type;
            changeAdapter();
            changeListView();
        }
    }

    void changeListView() {
        // Puts the swipe layout into its refreshing state after the adapter has been swapped.
        mSwipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Requests banners on the io scheduler and handles the result on the main thread, where onNext
     * touches views. Errors are only logged and the banner is left as it was.
     */
    private void getDiscoverBanners() {
        Api.getDiscoverBanners()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<List<BannerItem>>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<List<BannerItem>>> gsonResults) {
                        // Only when BaseResponseHandler.onHandle returns false is the first
                        // result's data used; the banner is found in mHeaderView, given the items
                        // and started scrolling.
                        if (!BaseResponseHandler.onHandle(getActivity(), gsonResults)) {
                            mBannerItems = gsonResults.get(0).getData();
                            SimpleImageBanner sib = ViewFindUtils.find(mHeaderView, R.id.banner);
                            sib.setSource(mBannerItems)
                                    .startScroll();

                            sib.setOnItemClickL(new BaseBanner.OnItemClickL() {
                                @Override
                                public void onItemClick(int position) {
                                    // position indexes mBannerItems, the same list passed to
                                    // setSource, and that item's URL goes to UrlRouter.route.
                                    UrlRouter.route(getActivity(), mBannerItems.get(position).getUrl());
                                }
                            });
                        }
                    }
                });
    }
}
