/*
 * Shows the chapters of one book, passed in the intent under "book", as a single unpaged list and
 * lets the user delete a chapter or open the input screen to add one. BaseListActivity drives
 * loading through getObservable, and each row built in getAdapter has a delete control that calls
 * deleteBookChapter, which removes the row once the server confirms. The add button opens the
 * input screen with REQUEST_BOOK_CHAPTER, and onActivityResult reacts to that code with RESULT_OK
 * by refreshing the list from the server. mBook must be set in initView before any load or click,
 * since getObservable and the add button both read its id.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.BookChapter;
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
 * 作品章节编辑列表
 */

public class BookChapterEditListActivity extends BaseListActivity {

    /**
     * Request code handed to the chapter input screen; onActivityResult refreshes only for this
     * code together with RESULT_OK.
     */
    private static final int REQUEST_BOOK_CHAPTER = 100;
    /**
     * Book whose chapters are listed, read from the "book" parcelable extra; getObservable and the
     * add button dereference it, so the activity must be started with that extra.
     */
    private Book mBook;

    @Override
    public int setLayout() {
        return R.layout.activity_book_chapter_edit_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "作品章节");
        // All chapters come from one request that ignores the page number, so loading more pages
        // is switched off.
        setCanLoadMore(false);
        mBook = getIntent().getParcelableExtra("book");
    }

    @Override
    protected Observable<List<GsonResult<List>>> getObservable(int page) {
        // The page argument is ignored: every load fetches the whole chapter list of mBook by its
        // id.
        return Api.getBookChapters(mBook.getId());
    }

    @Override
    protected QuickAdapter getAdapter() {
        // Created once and then reused; the base list, the add button and the helper methods below
        // all go through getAdapter(), so they share this one instance.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<BookChapter>(this, R.layout.item_book_chapter) {

                @Override
                protected void convert(BaseAdapterHelper helper, final BookChapter item) {
                    // The chapter number comes from the row position, not from the chapter data:
                    // position 0 shows 第1章 and position 2 shows 第3章, so later chapters renumber
                    // after a delete.
                    helper.setText(R.id.text_chapter, String.format("第%d章 %s", helper.getPosition() + 1, item.getName()));

                    // The item is captured as final, so the click deletes the chapter that was
                    // bound to this row when it was drawn.
                    helper.setOnClickListener(R.id.text_item_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteBookChapter(item);
                        }
                    });
                }
            };
        }
        return mAdapter;
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * Tapping a row does nothing; removal happens only through the row's delete control.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        // The right toolbar button only closes the screen; deletes are sent to the server as they
        // happen, so nothing is saved here.
        finish();
    }

    @OnClick(R.id.ll_chapter_add)
    void onBtnChapterAddClick() {
        // Counts adapter rows: with 10 or fewer the input screen opens, with 11 or more only the
        // toast is shown.
        if (getAdapter().getCount() > 10) {
            ToastUtil.show("至多添加5个章节哦！");
        } else {
            // Null is passed as the chapter, so the input screen starts with empty fields and
            // creates a new chapter.
            NavHelper.toBookChapterInputActivity(this, REQUEST_BOOK_CHAPTER, mBook.getId(), null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns leave the list as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_BOOK_CHAPTER:
                    // Reloaded rather than appended, so a new chapter carries the id the server
                    // gave it (a delete needs it).
                    setRefreshing(true);
                    break;
            }
        }
    }

    /**
     * 添加章节View
     */
    private void addChapterView(BookChapter bookChapter) {
        // A chapter with a nonzero id that the adapter already contains is skipped; a chapter with
        // id 0 skips the contains check and is always added.
        if (bookChapter.getChapterId() != 0 && getAdapter().contains(bookChapter)) {
            return;
        } else {
            getAdapter().add(bookChapter);
        }
    }

    /**
     * 获取作品章节
     */
    private void getBookChapters(int bookId, boolean isOpen) {
        // Fetches chapters outside the base list's refresh: the request runs on the io scheduler,
        // results arrive on the main thread, and onNext appends to the adapter without clearing it
        // first.
        Api.getBookChapters(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<List<BookChapter>>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("获取数据失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<List<BookChapter>>> gsonResults) {
                        LogUtil.d(TAG, "getBookChapters onNext");
                        // The data is used only when BaseResponseHandler.onHandle returns false;
                        // on true nothing is added.
                        if (!BaseResponseHandler.onHandle(BookChapterEditListActivity.this, gsonResults)) {
                            // Only the first element of the result list is read, so the response
                            // must contain at least one result.
                            List<BookChapter> chapterList = gsonResults.get(0).getData();
                            getAdapter().addAll(chapterList);
                        }
                    }
                });
    }

    /**
     * 删除作品章节
     */
    private void deleteBookChapter(@NonNull final BookChapter bookChapter) {
        // Deletes on the server by chapter id; the row is removed locally only after a successful
        // reply, so a failed request leaves it in the list.
        Api.deleteBookChapter(bookChapter.getChapterId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("操作失败");

                        if (e instanceof JsonParseException) {
                        }
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        LogUtil.d(TAG, "deleteBook onNext");
                        if (!BaseResponseHandler.onHandle(BookChapterEditListActivity.this, gsonResults)) {
                            ToastUtil.show("删除成功");
                            // mAdapter is non-null here because the delete control exists only on
                            // rows drawn by the adapter that getAdapter created.
                            mAdapter.remove(bookChapter);
                        }
                    }
                });
    }
}
