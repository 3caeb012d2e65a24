/*
 * Edits the user's signature. initView pre-fills the field from the "signature" extra. The
 * toolbar's right button trims the input, rejects it if empty and sends it with
 * Api.updateSelfSign. When BaseResponseHandler reports nothing to handle, returnData returns the
 * text under "signature" with RESULT_OK and closes the screen. The calling edit screen then shows
 * and stores the text. If the request errors or the handler takes the response, the screen stays
 * open.
 */
package com.zaltetec.zhiqianapp.ui.user;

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
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserSignInputActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;
    @BindView(R.id.edit_user_sign)
    EditText mEditUserSign;

    @Override
    public int setLayout() {
        return R.layout.activity_user_sign_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "用户签名");
        String userSign = getIntent().getStringExtra("signature");
        if (!TextUtils.isEmpty(userSign)) {
            mEditUserSign.setText(userSign);
            // The cursor is placed after the pre-filled signature so the user can keep typing from
            // the end.
            mEditUserSign.setSelection(userSign.length());
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {

    }

    /**
     * This override does nothing. The save button is handled by onToolbarRightBtnClick through the
     * generated binding.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * The caller reads the "signature" key in onActivityResult. Changing it here breaks that
     * handoff.
     */
    private void returnData(String userSign) {
        Intent intent = new Intent();
        intent.putExtra("signature", userSign);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This builds the generated binding, which fills the three fields and connects the save
        // button.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Leading and trailing spaces are removed, so input made only of spaces is rejected by the
        // check below.
        final String userSign = mEditUserSign.getText().toString().trim();
        if (TextUtils.isEmpty(userSign)) {
            ToastUtil.show("请填写用户签名");
        } else {
            updateSelfInfo(userSign);
        }
    }

    /**
     * userSign is final so the observer can return exactly the text that was sent to the server.
     */
    private void updateSelfInfo(final String userSign) {
        Api.updateSelfSign(userSign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<User>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A network or parsing error is shown as a toast, and no result is set.
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        // Success is signalled only by onHandle returning false. Any other return
                        // skips the toast and returnData.
                        if (!BaseResponseHandler.onHandle(UserSignInputActivity.this, gsonResults)) {
                            ToastUtil.show("更新成功");
                            returnData(userSign);
                        }
                    }
                });
    }

}
