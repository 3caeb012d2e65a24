/*
 * Lets the signed-in user change their head picture, nickname and signature. The head row opens
 * the photo option dialog from BasePhotoActivity. A chosen picture comes back through takeSuccess,
 * which shows it at once and uploads it. On success the user returned by the server is saved
 * through UserDao. The name and signature rows start input screens for a result, and
 * onActivityResult matches the request code, puts the returned text in the view and updates the
 * stored user. mUser is read once in initView and is used to fill these screens.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BasePhotoActivity;
import com.zaltetec.zhiqianapp.util.GsonUtils;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.io.File;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserInfoEditActivity extends BasePhotoActivity implements TakePhoto.TakeResultListener {

    /**
     * The request codes tell onActivityResult which input screen answered, so the two values must
     * stay different.
     */
    private static final int REQUEST_USERNAME = 100;
    private static final int REQUEST_USERSIGN = 101;

    @BindView(R.id.img_user_head)
    ImageView userHeadImageView;
    @BindView(R.id.text_user_name)
    TextView userNameTextView;
    @BindView(R.id.text_user_phone)
    TextView userPhoneTextView;
    @BindView(R.id.text_user_sign)
    TextView userSignTextView;     // 用户签名

    private User mUser;

    @Override
    public int setLayout() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "修改信息");
        if (!UserDao.isLogin()) {       // 未登录，转去登录界面
            NavHelper.toLoginPage(this);
            finish();
        }
        mUser = UserDao.get();
    }

    @Override
    public void initData() {
        userNameTextView.setText(mUser.getName());
        userPhoneTextView.setText(mUser.getMobile());
        userSignTextView.setText(mUser.getSignature());
        ViewUtils.setUserHead(this, userHeadImageView, mUser.getUserImgBig());
    }

    @Override
    public void setListener() {

    }

    @OnClick(R.id.rl_user_head)
    public void onClick() {
        showTakeHeadPicOptionDialog();
    }

    /**
     * The upload is subscribed on the IO scheduler and observed on the main thread. That lets the
     * callbacks below show toasts and touch the store.
     */
    void uploadUserHeadImage(String userHeadPath) {
        File photo = new File(userHeadPath);
        Api.uploadUserHeadImage(photo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<List<GsonResult>>() {
                    @Override
                    public void call(List<GsonResult> o) {
                        LogUtil.d(TAG, "doOnNext");

                    }
                })
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A thrown error, such as a network failure, shows the same failure toast
                        // as a non-zero result code.
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("头像上传失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        // A null or empty list ends here silently: there is no toast and nothing
                        // is saved.
                        if (gsonResults == null || gsonResults.size() == 0) {
                            return;
                        }
                        // Only the first result counts. Code 0 shows the success toast and keeps
                        // the updated user the server returns; any other code shows the failure.
                        GsonResult gsonResult = gsonResults.get(0);
                        if (gsonResult.getCode() == 0) {
                            ToastUtil.show("头像上传成功");
                            // The raw GsonResult's data is turned back into JSON and then parsed
                            // as a User. This converts whatever object Gson produced into the User
                            // model before it is saved.
                            UserDao.saveOrUpdate(GsonUtils.json2Bean(new Gson().toJson(gsonResult.getData()), User.class));
                        } else {
                            ToastUtil.show("头像上传失败");
                        }
                    }
                });

    }

    @Override
    public void takeSuccess(String imagePath) {
        // The picture is shown before the upload finishes. If the upload fails, the image view
        // still shows the new picture while the stored user keeps the old one.
        ViewUtils.setUserHead(this, userHeadImageView, imagePath);
        uploadUserHeadImage(imagePath);
    }

    @Override
    public String getImgName() {
        // The millisecond timestamp gives each capture its own file name.
        return String.format("userHead_%d.jpg", System.currentTimeMillis());
    }

    @OnClick(R.id.rl_user_name)
    void onUserNameLayoutClick() {
        // The current name is passed as the input screen's starting text. The answer returns to
        // onActivityResult with REQUEST_USERNAME.
        NavHelper.toUserNameInputActivity(this, REQUEST_USERNAME, mUser.getName());
    }

    @OnClick(R.id.rl_user_sign)
    void onUserSignLayoutClick() {
        NavHelper.toUserSignInputActivity(this, REQUEST_USERSIGN, mUser.getSignature());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen returns a result other than RESULT_OK and changes nothing. The extra
        // keys must match the ones the input screens put into the result.
        if (resultCode == RESULT_OK && requestCode == REQUEST_USERNAME) {
            String userName = data.getStringExtra("nickName");
            userNameTextView.setText(userName);
            // The input screen has already saved the name on the server. Here only the view and
            // the local store are updated.
            UserDao.updateUserName(mUser, userName);
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_USERSIGN) {
            String userSign = data.getStringExtra("signature");
            userSignTextView.setText(userSign);
            UserDao.updateUserSign(mUser, userSign);
        }
    }
}
