/*
 * Lets the user enter a post's title and returns it to the caller as an activity result. Existing
 * text passed under KEY_BOOK_TITLE is preloaded into the editor. The toolbar's right button trims
 * the input and, if it is not empty, sends it back under the same key with RESULT_OK and finishes.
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
 * 帖子标题填写页
 */

public class PostTitleInputActivity extends BaseActivity {

    /**
     * Extra key shared by the launching intent, for the prefilled title, and the result intent,
     * for the edited title.
     */
    public static final String KEY_BOOK_TITLE = "bookTitle";

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;


    @BindView(R.id.edit_post_title)
    EditText postTitleEditText;

    @Override
    public int setLayout() {
        return R.layout.activity_post_title_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "帖子名称");
        String bookTitle = getIntent().getStringExtra(KEY_BOOK_TITLE);
        if (!TextUtils.isEmpty(bookTitle)) {
            postTitleEditText.setText(bookTitle);
            // Places the cursor after the last character, e.g. a 5-character title gives selection
            // 5.
            postTitleEditText.setSelection(bookTitle.length());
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
     * @param bookTitle 帖子标题
     */
    private void returnData(String bookTitle) {
        Intent data = new Intent();
        data.putExtra(KEY_BOOK_TITLE, bookTitle);
        // RESULT_OK is set before finishing so the caller receives this intent in its result
        // callback.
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
        // After trimming, whitespace-only input is treated as empty: a toast asks for a title and
        // the page stays open.
        String bookTitle = postTitleEditText.getText().toString().trim();
        if (TextUtils.isEmpty(bookTitle)) {
            ToastUtil.show("请填写帖子名称");
        } else {
            returnData(bookTitle);
        }
    }

}
