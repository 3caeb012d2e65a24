/*
 * A reusable one-field text entry screen: the caller supplies a title, a label for the field,
 * optional starting text and the key under which the answer comes back. The toolbar's right button
 * trims the input. Empty input gets the same prompt as the hint. Any other input goes back to the
 * caller as an OK result, and the screen closes.
 */
package com.zaltetec.zhiqianapp.ui.base;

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
import com.zaltetec.zhiqianapp.util.ToastUtil;

public class BaseTextInputActivity extends BaseActivity {
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;
    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.edit_text)
    EditText mEditText;
    private String title;
    /**
     * Name of the result extra; the caller reads the entered text back under this key.
     */
    private String extraKey;
    private String textName;
    private String text;

    @Override
    public int setLayout() {
        return R.layout.activity_text_input_common;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        extraKey = getIntent().getStringExtra("extraKey");
        textName = getIntent().getStringExtra("textName");
        text = getIntent().getStringExtra("text");
        setupToolbar(true, title);
        // If the textName extra is missing, String.format turns the null into the text "null", so
        // both the hint and the empty-input toast show that word.
        mEditText.setHint(String.format("请填写%s", textName));
        // Prefilled text puts the cursor after its last character, so editing continues at the
        // end; a missing or empty extra leaves the field blank.
        if (!TextUtils.isEmpty(text)){
            mEditText.setText(text);
            mEditText.setSelection(text.length());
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
     * Sets the OK result before finishing, so the caller receives the text in its result callback.
     */
    private void returnData(String text) {
        Intent intent = new Intent();
        intent.putExtra(extraKey, text);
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
        String input = mEditText.getText().toString().trim();
        // Trimming first means input made only of spaces counts as empty: nothing is returned and
        // the screen stays open.
        if (TextUtils.isEmpty(input)) {
            ToastUtil.show(String.format("请填写%s", textName));
        } else {
            returnData(input);
        }
    }
}
