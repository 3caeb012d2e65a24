/*
 * Lets the user edit a post's body text and hands it back to the caller as an activity result. A
 * caller may pass existing text under KEY_BOOK_CONTENT, which initView preloads into the editor.
 * Tapping the toolbar's right button trims the text and, if anything remains, returns it under the
 * same key with RESULT_OK and finishes.
 */
package com.zaltetec.zhiqianapp.ui.post;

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

/**
 * 帖子内容编辑页
 */

public class PostContentInputActivity extends BaseActivity {

    /**
     * Extra key used in both directions: for the prefilled text in the launching intent and for
     * the edited text in the result intent.
     */
    public static final String KEY_BOOK_CONTENT = "bookContent";

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;


    @BindView(R.id.edit_post_content)
    EditText postContentEditText;

    @Override
    public int setLayout() {
        return R.layout.activity_post_content_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "帖子内容");
        String bookContent = getIntent().getStringExtra(KEY_BOOK_CONTENT);
        if (!TextUtils.isEmpty(bookContent)) {
            postContentEditText.setText(bookContent);
            // Puts the cursor after the last character, e.g. prefilled text of 12 characters gives
            // selection 12, so typing continues at the end.
            postContentEditText.setSelection(bookContent.length());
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
     * 把数据返回上一页
     *
     * @param bookContent 帖子内容
     */
    private void returnData(String bookContent) {
        Intent data = new Intent();
        data.putExtra(KEY_BOOK_CONTENT, bookContent);
        // The result is set before finishing so the caller's result callback receives this intent.
        setResult(Activity.RESULT_OK, data);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Because of the trim, input of only spaces or newlines counts as empty: the toast is
        // shown and the page stays open.
        String bookContent = postContentEditText.getText().toString().trim();
        if (TextUtils.isEmpty(bookContent)) {
            ToastUtil.show("请填写帖子内容");
        } else {
            returnData(bookContent);
        }
    }

}
