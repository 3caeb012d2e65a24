/*
 * Edits a book's synopsis. The field is prefilled from the bookIntro extra. When the toolbar's
 * right button is tapped, the trimmed text goes back under the same bookIntro key as an OK result,
 * and the screen closes.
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
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ToastUtil;

public class BookChapterAddActivity extends BaseActivity {
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.edit_book_intro)
    EditText mEditBookIntro;

    @Override
    public int setLayout() {
        return R.layout.activity_book_chapter_add;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "故事梗概");
        String bookIntro = getIntent().getStringExtra("bookIntro");
        // The cursor goes after the prefilled text, so editing continues at its end; an empty or
        // missing extra leaves the field blank.
        if (!TextUtils.isEmpty(bookIntro)){
            mEditBookIntro.setText(bookIntro);
            mEditBookIntro.setSelection(bookIntro.length());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View view) {

    }

    private void returnData(String bookIntro) {
        Intent intent = new Intent();
        // This is the same key the text came in under, so the caller can use one extra name for
        // both directions.
        intent.putExtra("bookIntro", bookIntro);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding fills the @BindView fields and wires the @OnClick handler by looking up views in
        // the activity's layout.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        String bookIntro = mEditBookIntro.getText().toString().trim();
        // Input of only whitespace trims to empty and gets a prompt; nothing is returned and the
        // screen stays open.
        if (TextUtils.isEmpty(bookIntro)) {
            ToastUtil.show("请填写故事梗概");
        } else {
            returnData(bookIntro);
        }
    }
}
