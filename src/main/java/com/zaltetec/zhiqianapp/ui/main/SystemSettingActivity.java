/*
 * Settings screen that shows the current role and a version label, with tap targets for logout,
 * role selection, about, help and update check. initData reads the stored role into currentRole
 * and renders it. The role picker is started for a result, and onActivityResult compares the
 * returned role with currentRole. Only when they differ does it update the label and post a
 * ChangeRoleEvent. Logout clears the local user, logs out of the Hyphenate chat client when a
 * session exists, and goes to the login page.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.event.ChangeRoleEvent;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class SystemSettingActivity extends BaseActivity {
    /**
     * Request code that links the role picker's result to onActivityResult. Results for any other
     * request code are ignored there.
     */
    private static final int REQUEST_SELECT_ROLE = 100;
    @BindView(R.id.text_setting_role)
    TextView roleTextView;
    @BindView(R.id.text_setting_current_version)
    TextView currentVersionTextView;
    /**
     * Role cached when the screen loads and compared with the picker's result, so choosing the
     * same role again posts no event.
     */
    private int currentRole;

    @Override
    public int setLayout() {
        return R.layout.acticity_system_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "设置");
    }

    @Override
    public void initData() {
        currentRole = ConfigUtil.getIntValue("config_role");
        setRoleTextView(currentRole);
        currentVersionTextView.setText(String.format("当前版本: %s", "1.0.12"));
    }

    /**
     * The two checks are independent, so a role that matches neither constant leaves the label's
     * existing text unchanged.
     */
    private void setRoleTextView(int role) {
        if (role == Constants.ROLE_AUTHOR) {
            roleTextView.setText("作者版");
        }
        if (role == Constants.ROLE_EDITOR) {
            roleTextView.setText("编辑版");
        }
    }

    @Override
    public void setListener() {

    }

    @Override
    public void onClick(View v) {

    }

    @OnClick(R.id.ll_logout)
    void onLoginOutClick() {
        // Local user data is cleared first. The chat logout runs asynchronously with empty
        // callbacks, so the toast and the move to the login page do not wait for it to finish.
        UserDao.logout();
        if (EMClient.getInstance().isLoggedInBefore()) {
            EMClient.getInstance().logout(true, new EMCallBack() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(int i, String s) {

                }

                @Override
                public void onProgress(int i, String s) {

                }
            });
        }
        ToastUtil.show("退出登录");
        NavHelper.toLoginPage(this);
        NavHelper.finish(this);
    }

    @OnClick(R.id.ll_role)
    void onSelectRoleClick() {
        // Passes the current user from UserDao to the picker. Its answer comes back in
        // onActivityResult under REQUEST_SELECT_ROLE.
        NavHelper.toSelectRoleActivityForResult(this, REQUEST_SELECT_ROLE, UserDao.get());
    }

    @OnClick(R.id.rl_system_about)
    void onAboutLayoutClick() {
        NavHelper.toAboutActivity(this);
    }

    @OnClick(R.id.rl_system_help)
    void onHelpLayoutClick() {
        NavHelper.toHelpActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_ROLE) {
            // Falls back to 0 when the result intent has no role extra.
            int resultRole = data.getIntExtra("role", 0);
            if (currentRole != resultRole) {
                changeRole(resultRole);
            }
        }
    }

    /**
     * Updates the cached role and the label, then posts ChangeRoleEvent on the default EventBus
     * for any subscribers. This method does not write the role back through ConfigUtil.
     */
    private void changeRole(int resultRole) {
        currentRole = resultRole;
        setRoleTextView(resultRole);
        EventBus.getDefault().post(new ChangeRoleEvent());
    }

    @OnClick(R.id.rl_version)
    void onCheckVerisonLayoutClick() {
        // checkUpdateVersion is not defined in this class and comes from a superclass.
        checkUpdateVersion();
    }
}
