package com.zaltetec.zhiqianapp.ui.base;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.App;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.util.GsonUtils;
import com.zaltetec.zhiqianapp.util.LogUtil;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base for a paged, pull-to-refresh list. Page N is fetched through getObservable, shown in
 * mAdapter, and page 1 is cached as JSON under cacheKey if one is set.
 */
public abstract class BaseListFragment<T> extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    protected ListView mListView;
    protected View mHeaderView;
    protected QuickAdapter<T> mAdapter;

    /**
     * Last page that loaded with data. Refresh resets it to 1, and a non-empty load-more raises it
     * by one.
     */
    private int page = 1;
    private String cacheKey;

    /**
     * One observer is shared by refresh and load-more. Its callbacks run on the main thread
     * because of observeOn in loadData.
     */
    private Observer<List<GsonResult<List<T>>>> getDataObserver;
    private Subscription getDataSubscription;

    @Override
    protected int setLayout() {
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mSwipeToLoadLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        mListView = rootView.findViewById(R.id.swipe_target);
        mAdapter = getAdapter();
        mHeaderView = getHeaderView();
        if (mHeaderView != null)
            mListView.addHeaderView(mHeaderView);
        mListView.setAdapter(mAdapter);

        // onNext, and so onGetDataSuccess, runs before onCompleted. This lets onGetDataSuccess
        // still see isRefreshing or isLoadingMore and decide whether to clear the list or advance
        // the page.
        getDataObserver = new Observer<List<GsonResult<List<T>>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
                if (mSwipeToLoadLayout.isRefreshing()) {
                    LogUtil.d(TAG, "刷新中");
                    mSwipeToLoadLayout.setRefreshing(false);
                }
                // Ends both spinners whether or not the response had data.
                mSwipeToLoadLayout.setLoadingMore(false);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.d(TAG, "onError-> " + e.getLocalizedMessage());
                onGetDataFailed(e.getLocalizedMessage());
                BaseResponseHandler.onError(e);
            }

            @Override
            public void onNext(List<GsonResult<List<T>>> t) {
                LogUtil.d(TAG, "onNext");
                List<T> testData = getTestData();
                // Extra items from getTestData are appended to the server page before it is
                // shown and cached.
                if (testData != null && testData.size() > 0) {
                    t.get(0).getData().addAll(testData);
                }
                onGetDataSuccess(t.get(0).getData());
            }
        };
    }

    protected List<T> getTestData() {
        return null;
    }

    protected void onGetDataFailed(String errorMessage) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }
    protected void onGetDataSuccess(List<T> t) {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());

        // On a refresh, the new first page replaces the old rows, even when it is empty.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mAdapter.clear();
        }
        // An empty page adds nothing. page is not advanced, so the next load-more asks for the
        // same page again.
        if (t == null || t.size() == 0) {
            LogUtil.d(TAG, "onGetDataSuccess data=null");
            return;
        }

        // Only page 1 is cached, which makes the cache a snapshot of the first screen. page is
        // still 1 while the first load-more's page 2 arrives, so a load-more is never cached.
        // Without a key nothing is written.
        if (page == 1 && !mSwipeToLoadLayout.isLoadingMore() && !TextUtils.isEmpty(getCacheKey()))
            App.getInstance().getCache().put(getCacheKey(), new Gson().toJson(t));

        // On a load-more the page is appended to the rows.
        // Example: page is 1, load-more requests 2, and data arrives, so page becomes 2. The next
        // load-more then requests 3.
        if (mSwipeToLoadLayout.isLoadingMore()) {
            page++;
        }
        mAdapter.addAll(t);
        LogUtil.d(TAG, "onGetDataSuccess data=success");
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    @Override
    protected void initData() {
        super.initData();
        LogUtil.d(TAG, "initData");
        //尝试读取缓存数据
        if (!setUpCache()) {
            LogUtil.d(TAG, "setRefreshing(true)");
            // Posted so the refresh starts once the layout is attached. Turning refreshing on this
            // way is expected to fire onRefresh.
            mSwipeToLoadLayout.post(() -> mSwipeToLoadLayout.setRefreshing(true));
        }
    }

    /**
     * Returns true only when a non-empty cached string exists for the key. That string is parsed
     * with getDataType and added to the adapter.
     */
    protected boolean setUpCache() {
        boolean hasCache = false;
        String cacheKey = getCacheKey();
        if (!TextUtils.isEmpty(cacheKey)) { //设置了缓存key就去读缓存的数据
            String cache = App.getInstance().getCache().getAsString(cacheKey);
            if (!TextUtils.isEmpty(cache)) {
                setCacheData(GsonUtils.json2Bean(cache, getDataType()));
                hasCache = true;
            }
        }
        return hasCache;
    }

    @Override
    public void setupListeners() {
        super.setupListeners();
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
    }


    @Override
    public void onRefresh() {
        LogUtil.d(TAG, "THREAD-" + Thread.currentThread().getName());
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        // Asks for the next page but does not advance page. That happens only in onGetDataSuccess
        // after data arrives.
        loadData(page + 1);
    }

    /**
     * Appends to whatever the adapter already holds. This path does not clear it.
     */
    protected final void setCacheData(List<T> data) {
        mAdapter.addAll(data);
    }

    protected void loadData(int page) {
        getDataSubscription = getObservable(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDataObserver);
    }

    /**
     * Rebinds the list to whatever getAdapter returns now. Rows are not copied across.
     */
    public final void changeAdapter() {
        mAdapter = getAdapter();
        mListView.setAdapter(mAdapter);
    }

    public void setRefresh(boolean refresh) {
        mSwipeToLoadLayout.setRefreshing(refresh);
    }

    @Override
    public void onDestroyView() {
        // A page still in flight must not reach the rows of a view that is gone.
        if (getDataSubscription != null) {
            getDataSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    protected abstract View getHeaderView();

    protected abstract Observable<List<GsonResult<List<T>>>> getObservable(int page);

    protected abstract QuickAdapter<T> getAdapter();

    protected abstract Type getDataType();

    @Override
    public abstract void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
