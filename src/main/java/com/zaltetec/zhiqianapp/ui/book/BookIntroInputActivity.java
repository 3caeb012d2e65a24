/*
 * Lets the user edit a book's synopsis text and returns it to the caller as an activity result.
 * The current text arrives in the "bookIntro" extra and pre-fills the editor. Tapping the
 * toolbar's right button trims the input. Non-empty text is returned under the same key with
 * RESULT_OK and the screen finishes; empty input only shows a toast.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.app.Activity;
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

public class BookIntroInputActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;

    @BindView(R.id.edit_book_intro)
    EditText mEditBookIntro;

    @Override
    public int setLayout() {
        return R.layout.activity_book_intro_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "故事梗概");
        // A null or empty extra leaves the editor blank. Otherwise the cursor is placed after the
        // last character, so typing continues the existing text.
        String bookIntro = getIntent().getStringExtra("bookIntro");
        if (!TextUtils.isEmpty(bookIntro)) {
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

    /**
     * Uses the same "bookIntro" key as the incoming extra, so the caller reads its input and this
     * screen's output under one name.
     */
    private void returnData(String bookIntro) {
        Intent intent = new Intent();
        intent.putExtra("bookIntro", bookIntro);
        setResult(Activity.RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding needs the content view already in place, because the binding throws on any id it
        // cannot find.
        ButterKnife.bind(this);
    }

    /**
     * Toolbar右边按钮点击监听
     */
    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Trimming makes spaces-only input count as empty: for example "   " becomes "", a toast
        // is shown, and no result is set.
        String bookIntro = mEditBookIntro.getText().toString().trim();
        if (TextUtils.isEmpty(bookIntro)) {
            ToastUtil.show("请填写故事梗概");
        } else {
            returnData(bookIntro);
        }
    }

}
