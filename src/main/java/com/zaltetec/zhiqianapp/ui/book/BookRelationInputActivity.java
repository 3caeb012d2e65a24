/*
 * Lets the user pick a character relationship image for a book, upload it, and hand the local path
 * back to the caller. The starting picture is the book's middle relation image if it has one,
 * otherwise the path passed in as "bookRelation". A pick from BasePhotoActivity's dialog arrives
 * in takeSuccess and is kept in currentImgPath. The toolbar right button then uploads it against
 * the book id and, on success, returns the path as the activity result and finishes.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.jph.takephoto.app.TakePhoto;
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
 * 编辑作品关系图页面
 * Include:
 * 1、更新作品关系图
 */
public class BookRelationInputActivity extends BasePhotoActivity implements TakePhoto.TakeResultListener {

    @BindView(R.id.img_photo)
    ImageView mImgPhoto;
    @BindView(R.id.rl_photo)
    RelativeLayout mRlPhoto;

    /**
     * Local path of the last picked image; it stays null until takeSuccess runs, and while it is
     * empty the upload is refused.
     */
    private String currentImgPath;
    /**
     * Path received in the "bookRelation" extra, used only for the initial preview.
     */
    private String bookRelationPath;
    private Book mBook;

    @Override
    public int setLayout() {
        return R.layout.actitivty_book_relation_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "人物关系图");
        // Passes a 1:1 aspect and a 400 by 400 output size to the base photo settings.
        setImgAspect(1, 1);
        setImgOutput(400, 400);
        bookRelationPath = getIntent().getStringExtra("bookRelation");
        mBook = getIntent().getParcelableExtra("book");
        // The book's own image wins; the passed path is shown only when the book is missing or has
        // no middle relation image.
        if (mBook != null && !TextUtils.isEmpty(mBook.getRelationImgMiddle())) {
            ViewUtils.setBookCover(this, mImgPhoto, mBook.getRelationImgMiddle());
        } else if (!TextUtils.isEmpty(bookRelationPath)) {
            ViewUtils.setBookCover(this, mImgPhoto, bookRelationPath);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public String getImgName() {
        // Timestamped so each pick gets a new name; for example, a clock of 12345 ms gives
        // bookRelation_12345.jpg.
        return String.format("bookRelation_%d.jpg", System.currentTimeMillis());
    }

    private void returnData(String bookPhotoPath) {
        Intent intent = new Intent();
        // Uses the same key as the incoming extra, so the caller can pass the returned path back
        // in next time.
        intent.putExtra("bookRelation", bookPhotoPath);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Without a book there is no id to upload to, so the tap is ignored.
        if (TextUtils.isEmpty(currentImgPath)) {
            ToastUtil.show("请选择图片");
        } else if (mBook != null) {
            updateRelationImg(mBook, currentImgPath);
        }
    }

    @Override
    public void takeSuccess(String imagePath) {
        // The preview updates at once, but nothing is uploaded until the toolbar button is tapped.
        currentImgPath = imagePath;
        ViewUtils.setBookCover(this, mImgPhoto, imagePath);
    }

    @OnClick(R.id.rl_photo)
    public void onClick() {
        showTakeHeadPicOptionDialog();
    }

    private void updateRelationImg(Book book, String relationImgPath) {
        showLoading();
        File photo = new File(relationImgPath);
        // The upload runs on the io scheduler behind a loading indicator; on failure the activity
        // stays open with a 图片上传失败 toast.
        Api.updateBookRelationImg(book.getId(), photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<GsonResult<Boolean>>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        dismissLoading();
                        ToastUtil.show("图片上传失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<GsonResult<Boolean>>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        if (!BaseResponseHandler.onHandle(BookRelationInputActivity.this, gsonResults)) {
                            ToastUtil.show("图片上传成功");
                            // currentImgPath equals relationImgPath here, because the only caller
                            // passes that field.
                            returnData(currentImgPath);
                        }
                    }
                });
    }
}
