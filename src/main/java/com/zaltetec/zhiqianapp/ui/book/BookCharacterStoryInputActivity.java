/*
 * Edits a character's short biography: text passed under "bookCharacterStory" prefills the field,
 * and the toolbar's right button returns the trimmed text to the caller with RESULT_OK under the
 * same key. Empty input keeps the screen open with a prompt; nothing is sent to the server here,
 * only returned to the caller.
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

/**
 * 输入作品角色故事
 */

public class BookCharacterStoryInputActivity extends BaseActivity {

    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.edit_book_character_story)
    EditText mEditBookCharacterStory;

    @Override
    public int setLayout() {
        return R.layout.activity_book_character_story_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "人物小传");

        // A missing or empty extra leaves the field blank.
        String bookCharacterStory = getIntent().getStringExtra("bookCharacterStory");
        if (!TextUtils.isEmpty(bookCharacterStory)) {
            mEditBookCharacterStory.setText(bookCharacterStory);
            // Places the cursor after the prefilled text.
            mEditBookCharacterStory.setSelection(bookCharacterStory.length());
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
    private void returnData(String bookCharacterStory) {
        Intent intent = new Intent();
        // The result key matches the incoming extra's key, so the caller can read the value and
        // pass it back in next time.
        intent.putExtra("bookCharacterStory", bookCharacterStory);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and attaches the click handler after super.onCreate.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Trimmed first, so whitespace-only text counts as empty and is rejected.
        String bookCharacterStory = mEditBookCharacterStory.getText().toString().trim();

        if (TextUtils.isEmpty(bookCharacterStory)) {
            ToastUtil.show("请填写人物小传");
        } else {
            returnData(bookCharacterStory);
        }
    }
}
