/*
 * Collects a book name and asks the server to create a book with it, with two exits: one only
 * closes the screen, the other goes on to the book editor. Both click handlers trim the entered
 * name and prompt if it is empty. Otherwise they call createBook, which runs the request on an IO
 * thread and reacts on the main thread. A name passed in the intent prefills the field.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 新建作品
 */

public class BookCreateActivity extends BaseActivity {

    @BindView(R.id.edit_book_name)
    EditText mEditBookName;
    RelativeLayout mToolbar;

    @Override
    public int setLayout() {
        return R.layout.activity_book_create;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "创建作品");
        String bookName = getIntent().getStringExtra("bookName");
        if (!TextUtils.isEmpty(bookName)) {
            mEditBookName.setText(bookName);
            // Placing the cursor after the last character lets the user keep typing onto the
            // prefilled name, e.g. a 4-character name puts it at index 4.
            mEditBookName.setSelection(bookName.length());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    private void returnData(String bName) {
        Intent intent = new Intent();
        intent.putExtra("bookName", bName);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ll_create_leave)
    void onCreateLeaveClick() {
        // Trimming makes a name of only spaces count as empty, so it is never sent.
        String bookName = mEditBookName.getText().toString().trim();
        if (TextUtils.isEmpty(bookName)) {
            ToastUtil.show("请填写作品名称");
        }else{
            createBook(bookName, false);
        }
    }

    @OnClick(R.id.ll_create_next)
    void onCreateNextClick() {
        String bookName = mEditBookName.getText().toString().trim();
        if (TextUtils.isEmpty(bookName)) {
            ToastUtil.show("请填写作品名称");
        }else{
            createBook(bookName, true);
        }
    }

    /**
     * toNext chooses what follows success: true opens the book editor with the created book,
     * false only closes this screen.
     */
    private void createBook(String bookName, final boolean toNext) {
        Api.createBook(bookName)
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
						ToastUtil.show("创建失败");
					}

					@Override
					public void onNext(List<GsonResult> results) {
						LogUtil.d(TAG, "createBook onNext");
						// A false return from BaseResponseHandler.onHandle is taken as success.
						if (!BaseResponseHandler.onHandle(BookCreateActivity.this, results)) {
							ToastUtil.show("创建成功");
							if (toNext) {
								// Assumes at least one result, the first holding the created Book
								// as its data; an empty list would throw here.
								NavHelper.toBookEditActivity(BookCreateActivity.this, (Book) results.get(0).getData());
								NavHelper.finish(BookCreateActivity.this);
							} else {
								NavHelper.finish(BookCreateActivity.this);
							}
						}
					}
				});
    }
}
