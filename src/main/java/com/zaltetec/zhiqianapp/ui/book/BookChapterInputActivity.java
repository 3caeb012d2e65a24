/*
 * Lets the user enter a chapter name and content for a book, sends them to the server, and hands
 * the chapter back to the caller on success. initView reads the book id and an optional chapter
 * from the intent and fills the fields only when both are present. The toolbar's right button
 * validates the trimmed text, builds or updates mBookChapter and calls addBookChapter, whose
 * success path sets RESULT_OK with the chapter under "bookChapter" and closes the screen. The
 * views are bound by ButterKnife in onCreate.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.BookChapter;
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
 * 作品章节输入界面
 */

public class BookChapterInputActivity extends BaseActivity {

    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;

    @BindView(R.id.edit_chapter_name)
    EditText chapterNameEditText;
    @BindView(R.id.edit_chapter_content)
    EditText chapterContentEditText;

    /**
     * Trimmed text from the latest save attempt; used only to build or update mBookChapter.
     */
    private String chapterName;
    private String chapterContent;
    /**
     * Chapter being edited, from the "bookChapter" extra, or null for a new one; filled before the
     * upload and returned to the caller.
     */
    private BookChapter mBookChapter;
    /**
     * Book the chapter belongs to; 0 when the "bookId" extra is absent.
     */
    private int mBookId;

    @Override
    public int setLayout() {
        return R.layout.activity_book_chapter_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mBookChapter = getIntent().getParcelableExtra("bookChapter");
        mBookId = getIntent().getIntExtra("bookId", 0);
        setupToolbar(true, "添加章节");

        // Prefilling needs both a chapter and a book id; the edit list passes a book id with a
        // null chapter, so that path opens with blank fields.
        if (mBookChapter == null || mBookId == 0) {
            return;
        }

        if (!TextUtils.isEmpty(mBookChapter.getName())) {
            chapterNameEditText.setText(mBookChapter.getName());
            // Puts the cursor after the prefilled text.
            chapterNameEditText.setSelection(mBookChapter.getName().length());
        }

        if (!TextUtils.isEmpty(mBookChapter.getContent())) {
            chapterContentEditText.setText(mBookChapter.getContent());
            chapterContentEditText.setSelection(mBookChapter.getContent().length());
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

    /**
     * 返回之前界面，携带数据
     */
    private void returnData(BookChapter bookChapter) {
        Intent intent = new Intent();
        intent.putExtra("bookChapter", bookChapter);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the @OnClick handler to this activity's views
        // after super.onCreate.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        chapterName = chapterNameEditText.getText().toString().trim();
        chapterContent = chapterContentEditText.getText().toString().trim();

        // The name is checked first, so with both fields empty only the name prompt appears;
        // nothing is sent until both are non-empty after trimming.
        if (TextUtils.isEmpty(chapterName)) {
            ToastUtil.show(String.format("请填写章节名称"));
        } else if (TextUtils.isEmpty(chapterContent)) {
            ToastUtil.show(String.format("请填写章节内容"));
        } else {
            // A new chapter is created on the first save and updated in place afterwards, so a
            // retry after a failed upload reuses the same object.
            if (mBookChapter == null) {
                mBookChapter = new BookChapter(chapterName, chapterContent);
            } else {
                mBookChapter.setName(chapterName);
                mBookChapter.setContent(chapterContent);
            }
            addBookChapter(mBookId, mBookChapter);
        }
    }

    private void addBookChapter(int bookId, BookChapter bookChapter) {
        // Only the book id, name and content are sent; the chapter's own id is not. The call runs
        // on the io scheduler and reports on the main thread.
        Api.addBookChapter(bookId, bookChapter.getName(), bookChapter.getContent())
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
                        ToastUtil.show("操作失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        LogUtil.d(TAG, "createBook onNext");
                        // returnData runs only when onHandle returns false; otherwise the screen
                        // stays open with the typed text kept for another try.
                        if (!BaseResponseHandler.onHandle(BookChapterInputActivity.this, gsonResults)) {
                            ToastUtil.show("添加成功");
                            returnData(mBookChapter);
                        }
                    }
                });
    }
}
