/*
 * Shows the signed-in user's name and head image, and routes taps to the edit screen or to an auth
 * detail screen chosen by role. initView sends a user who is not logged in to the login page and
 * reads the stored user into mUser. initData writes that user's name and picture into the bound
 * views. onResume calls initData again, so the views are refilled on every return to this screen.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.text_user_name)
    TextView userNameTextView;
    @BindView(R.id.img_user_head)
    ImageView userHeadImageView;

    private User mUser;

    @Override
    public int setLayout() {
        return R.layout.activity_user_info;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "个人信息");
        if (!UserDao.isLogin()) {  // 未登录，转去登录界面
            NavHelper.toLoginPage(this);
            finish();
        }
        mUser = UserDao.get();
    }

    @Override
    public void initData() {
        // This needs mUser to be set by initView first, and the bound views to exist, or it throws
        // a NullPointerException.
        userNameTextView.setText(mUser.getName());
        ViewUtils.setUserHead(this, userHeadImageView, mUser.getUserImgBig());
    }

    @Override
    public void setListener() {

    }

    /**
     * Shows the stored name and head again on return from the edit screen, which changes them.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @OnClick(R.id.rl_user_head)
    void onUserHeadLayoutClick() {
        NavHelper.toUserInfoEditActivity(this);
    }

    /**
     * The role is read from config for each check. A role that is neither editor nor author opens
     * nothing, and a tap then has no effect.
     */
    @OnClick(R.id.rl_user_auth)
    void onUserAuthLayoutClick() {
        // role 2: editor, role 1: author
        if (ConfigUtil.getIntValue("config_role") == Constants.ROLE_EDITOR) {
            NavHelper.toEditorAuthDetailActivity(this);
        }
        // This is a separate if rather than else-if. Both screens would open only if the two role
        // constants were equal.
        if (ConfigUtil.getIntValue("config_role") == Constants.ROLE_AUTHOR) {
            NavHelper.toAuthorAuthDetailActivity(this);
        }
    }

}
