package com.zaltetec.zhiqianapp.ui.base;

import android.os.Bundle;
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Activity twin of BaseListFragment: a paged, pull-to-refresh list. Page N is fetched through
 * getObservable, shown in mAdapter, and page 1 is cached as JSON under cacheKey if one is set.
 */
public abstract class BaseListActivity<T> extends BaseActivity implements OnRefreshListener, OnLoadMoreListener, AdapterView.OnItemClickListener {
    protected SwipeToLoadLayout mSwipeToLoadLayout;
    protected ListView mListView;
    protected View mHeaderView;
    protected View mFooterView;
    protected QuickAdapter<T> mAdapter;

    /**
     * Shared by refresh and load-more; its callbacks run on the main thread.
     */
    protected Observer<List<GsonResult<List<T>>>> getDataObserver;

    /**
     * Last page that loaded with data. Refresh resets it to 1, a non-empty load-more raises it.
     */
    private int page = 1;
    private String cacheKey;
    private boolean autoRefresh = true;

    @Override
    public int setLayout() {
        return R.layout.base_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mSwipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
        mListView = findViewById(R.id.swipe_target);
        mAdapter = getAdapter();
        mHeaderView = getHeaderView();
        if (mHeaderView != null)
            mListView.addHeaderView(mHeaderView);
        mFooterView = getFooterView();
        if (mFooterView != null)
            mListView.addFooterView(mFooterView);
        mListView.setAdapter(mAdapter);

        // onNext runs before onCompleted, so onGetDataSuccess still sees isRefreshing or
        // isLoadingMore and decides whether to clear the list or advance the page.
        getDataObserver = new Observer<List<GsonResult<List<T>>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
                if (mSwipeToLoadLayout.isRefreshing()) {
                    mSwipeToLoadLayout.setRefreshing(false);
                }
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
                if (testData != null && testData.size() > 0) {
                    t.get(0).getData().addAll(testData);
                }
                onGetDataSuccess(t.get(0).getData());
            }
        };
    }

    @Override
    public void initData() {

    }

    /**
     * Besides the listeners, starts the first load once the layout is attached: the cached page if
     * there is one, else a refresh unless setAutoRefresh(false) was called.
     */
    @Override
    public void setListener() {
        mSwipeToLoadLayout.setOnRefreshListener(this);
        mSwipeToLoadLayout.setOnLoadMoreListener(this);
        mListView.setOnItemClickListener(this);
        mSwipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                if (!setUpCache() && autoRefresh) {
                    LogUtil.d(TAG, "setRefreshing(true)");
                    setRefreshing(true);
                }
            }
        });
    }

    protected List<T> getTestData() {
        return null;
    }

    protected void onGetDataFailed(String errorMessage) {
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    /**
     * Unlike the fragment, this also ends both spinners: the search screens use their own observer,
     * and a layout left refreshing would ignore the next setRefreshing(true).
     */
    protected void onGetDataSuccess(List<T> t) {
        // On a refresh, the new first page replaces the old rows, even when it is empty, as in
        // BaseListFragment. An empty page adds nothing, and page is not advanced.
        if (mSwipeToLoadLayout.isRefreshing()) {
            mAdapter.clear();
        }
        if (t != null && t.size() > 0) {
            // page is still 1 while the first load-more's page 2 arrives; only page 1 is cached.
            if (page == 1 && !mSwipeToLoadLayout.isLoadingMore() && !TextUtils.isEmpty(getCacheKey()))
                App.getInstance().getCache().put(getCacheKey(), new Gson().toJson(t));
            if (mSwipeToLoadLayout.isLoadingMore()) {
                page++;
            }
            mAdapter.addAll(t);
        }
        mSwipeToLoadLayout.setRefreshing(false);
        mSwipeToLoadLayout.setLoadingMore(false);
    }

    public String getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    /**
     * Returns true only when a non-empty cached string exists for the key; it is parsed with
     * getDataType and added to the adapter.
     */
    private boolean setUpCache() {
        if (TextUtils.isEmpty(cacheKey)) {
            return false;
        }
        String cache = App.getInstance().getCache().getAsString(cacheKey);
        if (TextUtils.isEmpty(cache)) {
            return false;
        }
        mAdapter.addAll(GsonUtils.json2Bean(cache, getDataType()));
        return true;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadData(page);
    }

    @Override
    public void onLoadMore() {
        // page itself advances only in onGetDataSuccess, once data arrives.
        loadData(page + 1);
    }

    protected void loadData(int page) {
        getObservable(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getDataObserver);
    }

    public void setAutoRefresh(boolean autoRefresh) {
        this.autoRefresh = autoRefresh;
    }

    public void setCanRefresh(boolean canRefresh) {
        mSwipeToLoadLayout.setRefreshEnabled(canRefresh);
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mSwipeToLoadLayout.setLoadMoreEnabled(canLoadMore);
    }

    public void setRefreshing(boolean refreshing) {
        mSwipeToLoadLayout.setRefreshing(refreshing);
    }

    protected View getFooterView() {
        return null;
    }

    protected abstract View getHeaderView();

    protected abstract Observable<List<GsonResult<List<T>>>> getObservable(int page);

    protected abstract QuickAdapter<T> getAdapter();

    protected abstract Type getDataType();
}
