/*
 * Lets the user edit a book's story outline and sends it back to the caller as an activity result.
 * The caller's text arrives in the "bookOutline" extra and pre-fills the editor. The toolbar's
 * right button trims the input. Text that is not empty is returned under that key with RESULT_OK
 * and the screen finishes; otherwise a toast is shown and the screen stays.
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

public class BookOutlineInputActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;

    @BindView(R.id.edit_book_outline)
    EditText mEditBookOutline;

    @Override
    public int setLayout() {
        return R.layout.activity_book_outline_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "故事大纲");
        // A null or empty extra leaves the editor empty. Otherwise the cursor goes after the last
        // character of the existing outline.
        String bookOutline = getIntent().getStringExtra("bookOutline");
        if (!TextUtils.isEmpty(bookOutline)) {
            mEditBookOutline.setText(bookOutline);
            mEditBookOutline.setSelection(bookOutline.length());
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
     * Uses the same "bookOutline" key as the incoming extra, so the caller reads and writes under
     * one name.
     */
    private void returnData(String bookOutline) {
        Intent intent = new Intent();
        intent.putExtra("bookOutline", bookOutline);
        setResult(Activity.RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bind call relies on the layout already being set, since each bound view is required
        // and a missing id throws.
        ButterKnife.bind(this);
    }

    /**
     * Toolbar右边按钮点击监听
     */
    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Trim runs before the emptiness check, so an outline of only spaces or newlines counts as
        // empty and produces the toast instead of a result.
        String bookOutline = mEditBookOutline.getText().toString().trim();
        if (TextUtils.isEmpty(bookOutline)) {
            ToastUtil.show("请填写故事大纲");
        } else {
            returnData(bookOutline);
        }

    }

}
