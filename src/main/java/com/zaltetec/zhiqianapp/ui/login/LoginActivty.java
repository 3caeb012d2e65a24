/*
 * Phone-number and SMS-code login. Both buttons share onClick, which validates an 11-digit number,
 * and for login a 6-digit code. After that, each request's callback starts the next step on the
 * main thread: login, then chat login, then getSelfInfo, then toNext. The loading dialog opened in
 * login stays up through the chain and is closed by whichever step ends it. Sending a code
 * disables its button until the 60 s countdown ends or the request fails.
 */
package com.zaltetec.zhiqianapp.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.App;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.HuanXinAccount;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.model.result.LoginResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.ui.main.SetRoleActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 手机号 + 验证码登录. Order: user_mobileLogin (token saved) -> huanxin_registHuanXin -> EMClient.login
 * -> user_loginUser (user saved), then role selection or the main screen. A chat login failure does
 * not stop the app login.
 */
public class LoginActivty extends BaseActivity {

    private EditText mPhoneEdit;
    private EditText mCodeEdit;
    private TextView mGetCodeText;
    /**
     * Created only after a code is sent; onDestroy cancels it.
     */
    private CountDownTimer mCountDownTimer;

    @Override
    public int setLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(false, "登录");
        mPhoneEdit = findViewById(R.id.edit_login_phone);
        mCodeEdit = findViewById(R.id.edit_login_code);
        mGetCodeText = findViewById(R.id.text_login_get_code);
    }

    @Override
    public void initData() {
        // A saved user with a non-empty token skips the form and goes straight on.
        if (UserDao.isLogin() && !TextUtils.isEmpty(ConfigUtil.getStringValue("token", ""))) {
            toNext();
        }
    }

    @Override
    public void setListener() {
        mGetCodeText.setOnClickListener(this);
        findViewById(R.id.text_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone checks run before the button is told apart, so getting a code also needs a
        // valid number.
        String phone = mPhoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请输入手机号");
            return;
        }
        // matches() tests the whole string, so exactly 11 digits pass; 10 digits, spaces or a
        // leading + fail.
        if (!phone.matches("\\d{11}")) {
            ToastUtil.show("请输入正确的手机号");
            return;
        }
        if (v.getId() == R.id.text_login_get_code) {
            getLoginCode(phone);
            return;
        }
        String code = mCodeEdit.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        if (!code.matches("\\d{6}")) {
            ToastUtil.show("请输入正确的验证码");
            return;
        }
        login(phone, code);
    }

    private void getLoginCode(String phone) {
        // Disabled to block repeat requests; it is enabled again on failure or when the countdown
        // finishes.
        mGetCodeText.setEnabled(false);
        Api.getLoginCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        mGetCodeText.setEnabled(true);
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("获取验证码失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        // A true result from onHandle ends the request as failed, so the button is
                        // freed and no countdown starts.
                        if (BaseResponseHandler.onHandle(LoginActivty.this, gsonResults)) {
                            mGetCodeText.setEnabled(true);
                            return;
                        }
                        ToastUtil.show("验证码已发送");
                        startCountDown();
                    }
                });
    }

    private void startCountDown() {
        // 60 s with a tick each second. The shown seconds are floored, so 59400 ms left shows 59.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mGetCodeText.setText(String.format("%d秒后重新获取", millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                mGetCodeText.setText("获取验证码");
                mGetCodeText.setEnabled(true);
            }
        }.start();
    }

    private void login(String phone, String code) {
        // The loading dialog is not closed on success here; a later step closes it.
        showLoading();
        Api.loginByPhone(phone, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<LoginResult>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("登录失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<LoginResult>> gsonResults) {
                        if (BaseResponseHandler.onHandle(LoginActivty.this, gsonResults)) {
                            dismissLoading();
                            return;
                        }
                        // The token is stored before the next requests of the chain are made.
                        ConfigUtil.saveValue("token", gsonResults.get(0).getData().getToken());
                        loginChat();
                    }
                });
    }

    private void loginChat() {
        Api.getHuanXinAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<HuanXinAccount>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failing to get the chat account does not stop the app login; it goes on
                        // to the user info.
                        LogUtil.d(TAG, "getHuanXinAccount " + e.getLocalizedMessage());
                        getSelfInfo();
                    }

                    @Override
                    public void onNext(List<GsonResult<HuanXinAccount>> gsonResults) {
                        if (BaseResponseHandler.onHandle(LoginActivty.this, gsonResults)) {
                            getSelfInfo();
                            return;
                        }
                        HuanXinAccount account = gsonResults.get(0).getData();
                        EMClient.getInstance().login(account.getUserName(), account.getPassword(), new EMCallBack() {
                            @Override
                            public void onSuccess() {
                                // The SDK callback is moved to the UI thread because getSelfInfo
                                // subscribes and later touches views and starts activities.
                                runOnUiThread(() -> getSelfInfo());
                            }

                            @Override
                            public void onError(int code, String message) {
                                LogUtil.d(TAG, "EMClient login " + code + " " + message);
                                // A failed chat login follows the same path as success, so the app
                                // login still finishes.
                                runOnUiThread(() -> getSelfInfo());
                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });
                    }
                });
    }

    private void getSelfInfo() {
        Api.getSelfInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<User>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the token saved earlier stays stored, but no user is saved.
                        dismissLoading();
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("登录失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        dismissLoading();
                        if (!BaseResponseHandler.onHandle(LoginActivty.this, gsonResults)) {
                            // The user is saved and loaded into App before toNext.
                            UserDao.saveOrUpdate(gsonResults.get(0).getData());
                            App.getInstance().loadUser();
                            toNext();
                        }
                    }
                });
    }

    /**
     * A role not chosen yet ("config_role" 0) goes through SetRoleActivity, which then opens the
     * main screen itself.
     */
    private void toNext() {
        if (ConfigUtil.getIntValue("config_role") == 0) {
            startActivity(new Intent(this, SetRoleActivity.class));
        } else {
            NavHelper.toMainActivity(this);
        }
        // finish() so Back from the next screen does not return to login.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelled so onTick and onFinish do not touch the views after this activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }
}
