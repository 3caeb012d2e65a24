/*
 * Collects an author verification request (real name, pen name, optional remark, an identity
 * photo, a book photo and any number of books) and uploads it with Api.authAuthor. Each photo row
 * sets imageType and its crop settings before it opens the inherited photo option dialog.
 * getImgName and takeSuccess then read imageType to name the file and to store its path in the
 * matching field. Books come back from the book input screen and are appended to authBooks and to
 * authBooksView. onAuthSend validates everything and sends it.
 */
package com.zaltetec.zhiqianapp.ui.user.author.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.AuthBook;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BasePhotoActivity;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthorAuthDetailActivity extends BasePhotoActivity {

    /**
     * Request code for the book input screen; onActivityResult acts only on results that carry it
     * together with RESULT_OK.
     */
    private static final int REQUEST_AUTH_BOOK_ADD = 105;

    @BindView(R.id.ll_auth_books)
    ViewGroup authBooksView;
    @BindView(R.id.img_identity_photo)
    ImageView identityImageView;
    @BindView(R.id.img_book_photo)
    ImageView bookImageView;
    @BindView(R.id.edit_auth_name)
    EditText authNameEditText;
    @BindView(R.id.edit_auth_remark)
    EditText authRemarkEditText;
    @BindView(R.id.edit_auth_pseudonym)
    EditText authPseudonymEditText;

    private String authRemark = "";
    private String authIdentityImgPath;
    private String authBookImgPath;

    /**
     * Tells which photo the next picked image belongs to. It stays 0 until a photo row is tapped,
     * and at 0 getImgName uses the otherImg prefix while takeSuccess stores nothing.
     */
    private int imageType;
    private static final int IMAGE_TYPE_IDENTITY = 1;
    private static final int IMAGE_TYPE_BOOK = 2;
    private String authRealName;
    private String authPseudonym;

    @Override
    public int setLayout() {
        return R.layout.activity_auth_author_edit;
    }

    @Override
    public String getImgName() {
        // For example, with IMAGE_TYPE_BOOK the name is authAuthorBookImg_ followed by the current
        // milliseconds and .jpg, so later picks get new file names.
        return imageType == IMAGE_TYPE_IDENTITY ? String.format("authAuthorIdentityImg_%d.jpg", System.currentTimeMillis()) :
                imageType == IMAGE_TYPE_BOOK ? String.format("authAuthorBookImg_%d.jpg", System.currentTimeMillis()) :
                        String.format("otherImg_%d.jpg", System.currentTimeMillis());
    }

    @Override
    public void takeSuccess(String path) {
        // imageType holds a single value, so at most one branch runs and only the photo last asked
        // for is replaced.
        if (imageType == IMAGE_TYPE_IDENTITY) {
            authIdentityImgPath = path;
            ViewUtils.setBookCover(this, identityImageView, path);
        }
        if (imageType == IMAGE_TYPE_BOOK) {
            authBookImgPath = path;
            ViewUtils.setBookCover(this, bookImageView, path);
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "作者认证");
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @OnClick(R.id.text_book_add)
    void onAuthAddBookLayoutClick() {
        // A new book starts from an empty name and URL, and the entered book comes back through
        // onActivityResult.
        NavHelper.toAuthorAuthBookActivity(AuthorAuthDetailActivity.this, REQUEST_AUTH_BOOK_ADD, "", "");
    }

    /**
     * Grows by one for each confirmed book, in the same order as the rows added to authBooksView,
     * and is sent whole with the request.
     */
    private List<AuthBook> authBooks = new ArrayList<>();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AUTH_BOOK_ADD && resultCode == RESULT_OK) {
            String bookName = data.getStringExtra("bookName");
            String bookUrl = data.getStringExtra("bookUrl");
            authBooks.add(new AuthBook(bookName, bookUrl));
            View authAddBookView = getLayoutInflater().inflate(R.layout.item_scroll_auth_book, null);
            TextView authBookNameTextView = authAddBookView.findViewById(R.id.text_book_name);
            TextView bookUrlTextView = authAddBookView.findViewById(R.id.text_book_url);

            authBookNameTextView.setText(String.format("书名：%s", bookName));
            bookUrlTextView.setText(String.format("链接：%s", bookUrl));
            authBooksView.addView(authAddBookView);
        }
    }

    @OnClick(R.id.ll_auth_send)
    void onAuthSend() {
        authRealName = authNameEditText.getText().toString().trim();
        authRemark = authRemarkEditText.getText().toString().trim();
        authPseudonym = authPseudonymEditText.getText().toString().trim();
        // Checking stops at the first missing item, in this order: name, pen name, identity photo,
        // then book photo. The remark and the book list may be empty.
        if (TextUtils.isEmpty(authRealName)) {
            ToastUtil.show("请填写姓名");
        } else if (TextUtils.isEmpty(authPseudonym)) {
            ToastUtil.show("请填写笔名");
        } else if (TextUtils.isEmpty(authIdentityImgPath)) {
            ToastUtil.show("请选取身份认证图片");
        } else if (TextUtils.isEmpty(authBookImgPath)) {
            ToastUtil.show("请选取作品认证图片");
        } else {
            // The upload runs on the IO scheduler and its callbacks run on the main thread, so
            // they can touch the UI. An error shows a failure toast.
            Api.authAuthor(authRealName, authPseudonym, authRemark, new File(authIdentityImgPath), new File(authBookImgPath), authBooks)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<GsonResult<Post>>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtil.show("提交认证失败，请稍后重试");
                        }

                        @Override
                        public void onNext(List<GsonResult<Post>> gsonResults) {
                            // Only a non-empty list whose first result has code 0 closes the
                            // screen and shows the success toast; any other outcome leaves the
                            // form as it is.
                            if (gsonResults != null && gsonResults.size() != 0) {
                                GsonResult<Post> result = gsonResults.get(0);
                                if (result.getCode() == 0) {
                                    AuthorAuthDetailActivity.this.finish();
                                    ToastUtil.show("提交认证成功，请等待结果");
                                }
                            }
                        }
                    });
        }
    }

    @OnClick(R.id.rl_book_img)
    public void onTakeBookImageClick() {
        imageType = IMAGE_TYPE_BOOK;
        // A 5:7 crop with a 200x280 output keeps the same ratio, since 200/280 = 5/7.
        setImgAspect(5, 7);
        setImgOutput(200, 280);
        showTakeHeadPicOptionDialog();

    }

    @OnClick(R.id.rl_identity_img)
    public void onClick() {
        // A 3:2 crop with a 240x160 output, again the same ratio. imageType is set before the
        // dialog opens because the later naming and result callbacks read it.
        setImgAspect(3, 2);
        setImgOutput(240, 160);
        imageType = IMAGE_TYPE_IDENTITY;
        showTakeHeadPicOptionDialog();
    }
}
