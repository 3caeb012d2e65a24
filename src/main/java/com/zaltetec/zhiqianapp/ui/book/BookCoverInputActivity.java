/*
 * Lets the user pick a new cover picture for a book and upload it, then hands the cover path back
 * to the caller. initView shows the current cover from the intent. Tapping the photo area opens
 * the picture dialog from BasePhotoActivity, whose takeSuccess callback stores the chosen path in
 * currentImgPath and previews it. The toolbar's right button then uploads that file for mBook on
 * an IO thread and handles the reply on the main thread. RESULT_OK is set with the path, and the
 * screen closed, only after a successful reply.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BasePhotoActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.io.File;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作品封面修改页
 */

public class BookCoverInputActivity extends BasePhotoActivity {

    @BindView(R.id.img_photo)
    ImageView mImgPhoto;
    @BindView(R.id.rl_photo)
    RelativeLayout mRlPhoto;

    /**
     * Cover path passed in by the caller; when non-empty it is shown in preference to the book's
     * own middle-size image.
     */
    private String bookCoverPath;
    /**
     * Set only by takeSuccess; it stays null until a picture is picked, which is what gates the
     * upload.
     */
    private String currentImgPath;
    private Book mBook;

    @Override
    public int setLayout() {
        return R.layout.actitivty_book_cover_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "作品封面");
        setImgAspect(5, 7);
        // The 200 by 280 output keeps the 5:7 aspect, since 200/5 = 280/7 = 40.
        setImgOutput(200,280);
        bookCoverPath = getIntent().getStringExtra("bookCover");
        mBook = getIntent().getParcelableExtra("book");
        if (!TextUtils.isEmpty(bookCoverPath)) {
            ViewUtils.setBookCover(this, mImgPhoto, bookCoverPath);
        } else if (mBook != null && !TextUtils.isEmpty(mBook.getBookImgMiddle())) {
            ViewUtils.setBookCover(this, mImgPhoto, mBook.getBookImgMiddle());
        }

    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }



    @Override
    public void takeSuccess(String imagePath) {
        currentImgPath = imagePath;
        ViewUtils.setBookCover(this, mImgPhoto, imagePath);
    }

    @OnClick(R.id.rl_photo)
    public void onClick() {
        showTakeHeadPicOptionDialog();
    }

    @Override
    public String getImgName() {
        // The millisecond timestamp gives each pick its own name, e.g. a time of 123 gives
        // bookCover_123.jpg.
        return String.format("bookCover_%d.jpg", System.currentTimeMillis());
    }

    private void returnData(String cover) {
        Intent intent = new Intent();
        intent.putExtra("bookCover", cover);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Saving without a newly picked picture only prompts the user; nothing is sent. Without a
        // book there is no id to upload to, so the tap is ignored.
        if (TextUtils.isEmpty(currentImgPath)) {
            ToastUtil.show("请选择图片");
        } else if (mBook != null) {
            updateBookCoverImg(mBook, currentImgPath);
        }
    }

    private void updateBookCoverImg(Book book, final String coverPath) {
        showLoading();
        File photo = new File(coverPath);
        Api.updateBookCoverImg(book.getId(), photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<GsonResult<Boolean>>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                        // In RxJava a stream ends with either onCompleted or onError, not both, so
                        // dismissing the loading indicator in each clears it on every outcome.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        dismissLoading();
                        ToastUtil.show("图片上传失败");

                    }

                    @Override
                    public void onNext(List<GsonResult<GsonResult<Boolean>>> results) {
                        LogUtil.d(TAG, "onNext");
                        // A false return from BaseResponseHandler.onHandle is taken as success;
                        // only then is the local coverPath, not a server value, handed back
                        // through returnData.
                        if (!BaseResponseHandler.onHandle(BookCoverInputActivity.this, results)) {
                            ToastUtil.show("图片上传成功");
                            returnData(coverPath);
                        }
                    }
                });
    }
}
