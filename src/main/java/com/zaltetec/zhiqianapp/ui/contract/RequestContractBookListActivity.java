/*
 * Lists the logged-in user's books, page by page, through BaseListActivity's hooks (data source,
 * row adapter, Gson type, no header). Tapping a book sends a contract request for it to the user
 * in the "userId" extra; while it runs a loading dialog shows, and on success the screen closes.
 */
package com.zaltetec.zhiqianapp.ui.contract;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 申请签约: the author picks one of their own books and sends the contract request to the editor of
 * the "userId" extra.
 */
public class RequestContractBookListActivity extends BaseListActivity<Book> {

    /**
     * Target user for the request; 0 when the extra is missing.
     */
    private int mUserId;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "选择作品");
        mUserId = getIntent().getIntExtra("userId", 0);
    }

    @Override
    protected Observable<List<GsonResult<List<Book>>>> getObservable(int page) {
        // Always the logged-in user's own books, not those of mUserId.
        return Api.getAuthorBooks(UserDao.get().getId(), page);
    }

    @Override
    protected QuickAdapter<Book> getAdapter() {
        // The adapter is built once and kept in mAdapter, so repeated calls return the same one.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Book>(this, android.R.layout.simple_list_item_1) {
                @Override
                protected void convert(BaseAdapterHelper helper, Book item) {
                    helper.setText(android.R.id.text1, item.getName());
                }
            };
        }
        return mAdapter;
    }

    @Override
    protected Type getDataType() {
        // An anonymous TypeToken subclass keeps the generic List<Book> type for Gson, which a
        // class literal would erase.
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the list's own adapter, so the position the list reports maps
        // straight to it.
        Book book = (Book) parent.getAdapter().getItem(position);
        showLoading();
        // The request runs on the io scheduler and its callbacks on the main thread, where the
        // toast and finish() must happen.
        Api.inviteContract(mUserId, book.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        dismissLoading();
                        ToastUtil.show("申请失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        dismissLoading();
                        // Only a false result from BaseResponseHandler.onHandle counts as success.
                        if (!BaseResponseHandler.onHandle(RequestContractBookListActivity.this, gsonResults)) {
                            ToastUtil.show("申请成功");
                            finish();
                        }
                    }
                });
    }
}
