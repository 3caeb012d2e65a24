/*
 * Shows the signed-in user's profile tab: name, avatar and two badges from the locally stored
 * user, a work icon chosen by the configured role, and a verification label whose text, colour and
 * clickability come from a per-role status request. initViews builds the screen once, and onResume
 * repeats the user render and the status request so both reflect changes made on other screens.
 * The status responses write the label and the authEnable flag, which onAuthTextClick reads to
 * decide whether to open the role's detail screen. Other clicks only navigate through NavHelper,
 * and the pending requests are held in one CompositeSubscription that is dropped with the view.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.AuthInfo;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseHomeTabFragment;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.List;

import qiu.niorgai.StatusBarCompat;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MeMainTabFragment extends BaseHomeTabFragment {

    public static Fragment newInstance(int position) {
        return new MeMainTabFragment();
    }

    ImageView rivGuideHead;
    TextView textUserName;
    @BindView(R.id.text_auth)
    TextView authTextView;
    @BindView(R.id.img_user_work)
    ImageView workImageView;
    @BindView(R.id.img_auth_author)
    ImageView authAuthorImageView;
    @BindView(R.id.img_auth_editor)
    ImageView authEditorImageView;

    /**
     * False until a status response with a value other than 1 arrives, and it stays false for
     * roles that make no request, so the label click then does nothing.
     */
    private boolean authEnable;

    /**
     * The status requests still running; released with the views they write to.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    protected int setLayout() {
        return R.layout.fragment_main_tab_me;
    }

    @Override
    protected void initViews() {
        // Both lookups, and the ButterKnife bind below, must run before renderUserView, which
        // writes to these fields and to the bound badge views.
        rivGuideHead = rootView.findViewById(R.id.riv_guide_head);
        textUserName = rootView.findViewById(R.id.text_user_name);
        StatusBarCompat.translucentStatusBar(getActivity(), true);
        ButterKnife.bind(this, rootView);
        super.initViews();
        renderUserView();
        // Role icon and status request follow the render so the user fields are shown first; a
        // role that is neither author nor editor leaves the layout's icon and label as they are.
        setRoleViews();
        getAuthInfo();
    }

    private void setRoleViews() {
        // The role is read from config on each call, so a changed role takes effect the next time
        // the views are built.
        int role = ConfigUtil.getIntValue("config_role");
        if (role == Constants.ROLE_AUTHOR) {
            workImageView.setImageResource(R.drawable.ic_user_book);
        } else if (role == Constants.ROLE_EDITOR) {
            workImageView.setImageResource(R.drawable.ic_user_post);
        }
    }

    private void renderUserView() {
        // When no user is logged in nothing is written, and the views keep whatever they already
        // show.
        if (UserDao.isLogin()) {
            User user = UserDao.get();
            textUserName.setText(user.getName());
            ViewUtils.setUserHead(getActivity(), rivGuideHead, user.getUserImgSmall());
            // Type 3 or higher shows the badge and anything lower hides it, e.g. 2 gives GONE;
            // both branches set visibility, so a badge shown earlier is hidden again if the stored
            // type drops.
            if (user.getAuthorType() >= 3) {
                authAuthorImageView.setVisibility(View.VISIBLE);
            } else {
                authAuthorImageView.setVisibility(View.GONE);
            }

            if (user.getEditorType() >= 3) {
                authEditorImageView.setVisibility(View.VISIBLE);
            } else {
                authEditorImageView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Switching to this tab makes the status bar translucent over the header; leaving it
        // restores the primary colour for the other tabs.
        if (!hidden) {
            StatusBarCompat.translucentStatusBar(getActivity(), true);
        } else {
            StatusBarCompat.setStatusBarColor(getActivity(), getResources().getColor(R.color.colorPrimary));
        }
    }

    @OnClick(R.id.toolbar_left)
    void onSystemSettingClick() {
        NavHelper.toSystemSettingActivity(getActivity());
    }

    @OnClick(R.id.ll_my_works)
    void onMyWorksBtnClick() {
        NavHelper.toAuthorBooksActivity(getActivity());
    }

    @OnClick(R.id.ll_my_contracts)
    void onMyContractsBtnClick() {
        NavHelper.toContractListActivity(getActivity());
    }

    @OnClick(R.id.rl_user_head)
    void onUserHeadClick() {
        NavHelper.toUserInfoActivity(getActivity());
    }

    @OnClick(R.id.text_scan)
    void onScanTextClick() {
        NavHelper.toScanActivity(getActivity());
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        NavHelper.toScanActivity(getActivity());
    }

    @OnClick(R.id.text_auth)
    void onAuthTextClick() {
        // Ignored until a status response has enabled the label; the role then picks the editor or
        // author detail screen, and any other role opens nothing.
        if (authEnable) {

            if (ConfigUtil.getIntValue("config_role") == Constants.ROLE_EDITOR) {
                NavHelper.toEditorAuthDetailActivity(getActivity());
            }
            if (ConfigUtil.getIntValue("config_role") == Constants.ROLE_AUTHOR) {
                NavHelper.toAuthorAuthDetailActivity(getActivity());
            }
        }
    }

    @OnClick(R.id.text_my_like)
    void onMyLikeLayoutClick(){
        NavHelper.toMyLikeActivity(getActivity());
    }

    @OnClick(R.id.text_my_collect)
    void onMyCollectLayoutClick(){
        NavHelper.toMyCollectActivity(getActivity());
    }

    @OnClick(R.id.text_my_comment)
    void onMyCommentLayoutClick(){
        NavHelper.toMyCommentActivity(getActivity());
    }

    private void getAuthInfo() {
        // Picks the editor or author status endpoint by role; no request is made for any other
        // role.
        int role = ConfigUtil.getIntValue("config_role");
        if (role == Constants.ROLE_EDITOR) {
            getEditorAuthInfo();
        } else if (role == Constants.ROLE_AUTHOR) {
            getAuthorAuthInfo();
        }
    }

    private void getEditorAuthInfo(){
        // The request runs on the io scheduler and its callbacks on the main thread, because
        // onNext changes views; adding it to subscriptions lets onDestroyView cancel it.
        subscriptions.add(Api.getEditorAuthInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<AuthInfo>>>() {
                    @Override
                    public void onCompleted() {
                        // Closes the loading indicator once the stream ends after a normal
                        // response.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<AuthInfo>> gsonResults) {
                        // When the shared handler returns true it has taken the response, and the
                        // label and flag keep their previous state.
                        if (BaseResponseHandler.onHandle(getActivity(), gsonResults)) {
                            return;
                        }
                        AuthInfo authInfo = gsonResults.get(0).getData();
                        // Status value 1 gives the red label and disables clicks; any other value
                        // gives the dark label and enables them.
                        if (authInfo.getStatusValue() == 1) {
                            authTextView.setText("认证中...");
                            authTextView.setTextColor(getResources().getColor(R.color.red));
                            authEnable = false;
                        } else {
                            authTextView.setText("认证");
                            authTextView.setTextColor(getResources().getColor(R.color.black_333333));
                            authEnable = true;
                        }
                    }
                }));
    }

    private void getAuthorAuthInfo(){
        // Same flow as the editor request, sent to the author endpoint, with identical label
        // handling.
        subscriptions.add(Api.getAuthorAuthInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<AuthInfo>>>() {
                    @Override
                    public void onCompleted() {
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<AuthInfo>> gsonResults) {
                        if (BaseResponseHandler.onHandle(getActivity(), gsonResults)) {
                            return;
                        }
                        AuthInfo authInfo = gsonResults.get(0).getData();
                        if (authInfo.getStatusValue() == 1) {
                            authTextView.setText("认证中...");
                            authTextView.setTextColor(getResources().getColor(R.color.red));
                            authEnable = false;
                        } else {
                            authTextView.setText("认证");
                            authTextView.setTextColor(getResources().getColor(R.color.black_333333));
                            authEnable = true;
                        }
                    }
                }));
    }
    /**
     * Shows the stored user and re-requests the status each time the fragment resumes, so a change
     * made on the detail or edit screens shows on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        renderUserView();
        getAuthInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear unsubscribes the pending requests but, unlike unsubscribe, leaves the composite
        // usable, so requests added after the view is rebuilt are still tracked.
        subscriptions.clear();
    }
}
