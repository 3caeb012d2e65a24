/*
 * Shows a paged list of books for the user id from UserDao.get(), fetched page by page through
 * Api.getAuthorBooks. Each row shows the book's name, a button that toggles whether the book is
 * listed, and a delete control. Both the toggle and the delete send a request and change the row
 * only from the response. Tapping a row opens the edit screen for that book, and an OK result from
 * it sets the list refreshing. The toolbar's right button opens the create screen.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import butterknife.OnClick;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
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

public class AuthorBookListActivity extends BaseListActivity {

    /**
     * Request code for the edit screen; onActivityResult acts only on results that carry it.
     */
    private static final int REQUEST_EDIT_BOOK = 100;

    @Override
    public int setLayout() {
        return R.layout.activity_author_book_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "我的作品");
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected List getTestData() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List>>> getObservable(int page) {
        // UserDao.get() is read on every call, so each page request uses the id it holds at that
        // moment.
        return Api.getAuthorBooks(UserDao.get().getId(), page);
    }

    @Override
    protected QuickAdapter getAdapter() {
        // The adapter is built only on the first call; later calls return the same instance, so
        // rows already added to it are kept.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Book>(this, R.layout.item_list_book_3) {

                @Override
                protected void convert(BaseAdapterHelper helper, Book item) {
                    helper.setText(R.id.text_book_name, item.getName());
                    Button openButton = helper.getView(R.id.toggle_book_open);
                    // The button's selected state mirrors isOpen, and the click handler reads it
                    // back to decide which state to request.
                    if (item.isOpen()) {
                        openButton.setSelected(true);
                        openButton.setText("已上架");
                    } else {
                        openButton.setSelected(false);
                        openButton.setText("未上架");
                    }
                    // A listener is set each time convert runs, so each bound row gets one that
                    // captures its current item and button.
                    openButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Requests the opposite of what the button shows: a selected (listed)
                            // button asks to unlist, an unselected one asks to list.
                            setBookOpen(openButton, item, !openButton.isSelected());
                        }
                    });
                    helper.setOnClickListener(R.id.text_item_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            deleteBook(item);
                        }
                    });
                }
            };
        }
        return mAdapter;
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass keeps the List<Book> type argument, which erasure would
        // otherwise lose at runtime.
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item from the ListView's own adapter, so the position matches the rows as the
        // list counts them, header rows included.
        Book book = (Book) parent.getAdapter().getItem(position);
        NavHelper.toBookEditActivityForResult(this, REQUEST_EDIT_BOOK, book);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        NavHelper.toBookCreateActivity(this);
    }

    /**
     * Sends the requested state and changes the row only after the server answers; the button is
     * not touched before the request.
     */
    private void setBookOpen(Button button, Book book, boolean isOpen) {
        Api.setBookOpen(book.getId(), isOpen)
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
                        // On a failed request the button is set to !isOpen, the state it had
                        // before the tap.
                        if (isOpen)
                            button.setSelected(false);
                        else
                            button.setSelected(true);
                        if (e instanceof JsonParseException) {
                        }
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        LogUtil.d(TAG, "createBook onNext");
                        boolean result = BaseResponseHandler.onHandle(AuthorBookListActivity.this, gsonResults);
                        // A true result from onHandle restores the button the same way an error
                        // does. On false, the book takes isOpen, and notifyDataSetChanged rebinds
                        // the rows so the label and selection follow it.
                        if (result) {
                            button.setSelected(!isOpen);
                        } else {
                            book.setOpen(isOpen);
                            if (isOpen) ToastUtil.show("上架成功");
                            else ToastUtil.show("下架成功");
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    /**
     * Removes the row only after the server answers; on error the row stays and a failure toast
     * shows.
     */
    private void deleteBook(@NonNull Book book) {
        Api.deleteBook(book.getId())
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
                        boolean result = BaseResponseHandler.onHandle(AuthorBookListActivity.this, gsonResults);
                        // As in setBookOpen, the false result from onHandle is the branch that
                        // removes the book from the adapter.
                        if (!result) {
                            ToastUtil.show("删除成功");
                            mAdapter.remove(book);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK, such as leaving the edit screen with back, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_EDIT_BOOK:
                    // The list is set refreshing instead of patching the edited row in place.
                    setRefreshing(true);
                    break;
            }
        }
    }
}
