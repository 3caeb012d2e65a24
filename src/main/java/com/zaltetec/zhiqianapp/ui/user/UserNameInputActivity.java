/*
 * Edits the nickname. initView pre-fills the field from the "nickName" extra. The toolbar's right
 * button trims the text, rejects an empty value and sends the name to the server. When
 * BaseResponseHandler reports nothing to handle, returnData puts the name back under "nickName"
 * with RESULT_OK and closes the screen. The calling screen then updates its view and local store.
 * A failed or handled response keeps the screen open.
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

public class UserNameInputActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    RelativeLayout mToolbar;
    @BindView(R.id.toolbar_right)
    ImageView mToolbarRight;
    @BindView(R.id.edit_user_name)
    EditText mEditUserName;

    @Override
    public int setLayout() {
        return R.layout.activity_user_name_input;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "用户昵称");
        String userName = getIntent().getStringExtra("nickName");
        if (!TextUtils.isEmpty(userName)) {
            mEditUserName.setText(userName);
            // The cursor is moved to the end of the pre-filled name, so typing continues after it.
            mEditUserName.setSelection(userName.length());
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
     * The "nickName" key must match the key the caller reads in onActivityResult. NavHelper.finish
     * closes the screen after the result is set.
     */
    private void returnData(String userName) {
        Intent intent = new Intent();
        intent.putExtra("nickName", userName);
        setResult(RESULT_OK, intent);
        NavHelper.finish(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This creates UserNameInputActivity_ViewBinding, which fills the @BindView fields and
        // wires onToolbarRightBtnClick.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightBtnClick() {
        // Trimming makes whitespace-only input count as empty. For example, "  Ann " is sent as
        // "Ann".
        final String userName = mEditUserName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtil.show("请填写用户昵称");
        } else {
            updateSelfName(userName);
        }
    }

    /**
     * userName is final so the observer below can return the exact value that was sent.
     */
    private void updateSelfName(final String userName) {
        Api.updateSelfName(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<User>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The throwable's message is shown as a toast, and the screen stays open
                        // so the user can retry.
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        // onHandle returning false is the only path to success. On any other
                        // return, no toast is shown and no result is set here.
                        if (!BaseResponseHandler.onHandle(UserNameInputActivity.this, gsonResults)) {
                            ToastUtil.show("更新成功");
                            returnData(userName);
                        }
                    }
                });
    }
}
