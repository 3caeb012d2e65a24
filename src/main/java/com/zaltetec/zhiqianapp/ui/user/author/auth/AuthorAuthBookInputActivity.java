/*
 * Lets the user enter a book's name and link and hands them back to the calling screen as the
 * activity result. initView prefills both fields from the bookName and bookUrl intent extras when
 * those are non-empty. A tap on the toolbar's right button trims and checks both inputs.
 * returnData then sets RESULT_OK with the same two extra keys and closes the screen.
 */
package com.zaltetec.zhiqianapp.ui.user.author.auth;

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
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ToastUtil;

public class AuthorAuthBookInputActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;

    @BindView(R.id.edit_book_url)
    EditText bookUrlEditText;
    @BindView(R.id.edit_book_name)
    EditText bookNameEditText;

    /**
     * These hold the values from the starting intent and are used only for prefilling; the
     * returned values are read from the edit boxes.
     */
    private String bookUrl;
    private String bookName;

    @Override
    public int setLayout() {
        return R.layout.activity_auth_author_book_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        bookName = getIntent().getStringExtra("bookName");
        bookUrl = getIntent().getStringExtra("bookUrl");
        setupToolbar(true, "作品信息");
        if (!TextUtils.isEmpty(bookName)) {
            bookNameEditText.setText(bookName);
            // Puts the cursor after the prefilled text so that typing appends to it.
            bookNameEditText.setSelection(bookName.length());
        }
        if (!TextUtils.isEmpty(bookUrl)) {
            bookUrlEditText.setText(bookUrl);
            bookUrlEditText.setSelection(bookUrl.length());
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
     * The extra keys must match the ones the caller reads back, as
     * AuthorAuthDetailActivity.onActivityResult does with bookName and bookUrl.
     */
    private void returnData(String bookName, String bookUrl) {
        Intent intent = new Intent();
        intent.putExtra("bookName", bookName);
        intent.putExtra("bookUrl", bookUrl);
        setResult(RESULT_OK, intent);
        NavHelper.finish(AuthorAuthBookInputActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        final String bookName = bookNameEditText.getText().toString().trim();
        final String bookUrl = bookUrlEditText.getText().toString().trim();
        // The checks run after trim, so a name made only of spaces counts as empty. The name is
        // checked before the link, and each failure shows a toast and returns without setting a
        // result.
        if (TextUtils.isEmpty(bookName)) {
            ToastUtil.show(String.format("请填写作品名称"));
            return;
        }
        if (TextUtils.isEmpty(bookUrl)) {
            ToastUtil.show(String.format("请填写作品链接"));
            return;
        }
        returnData(bookName,bookUrl);
    }
}
