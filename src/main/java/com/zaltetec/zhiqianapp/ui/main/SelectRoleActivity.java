/*
 * Lets the user switch between the author and editor roles. The current role is read from
 * ConfigUtil under "config_role" and shown by which of two check-mark images is visible. The click
 * handlers then treat that visibility as the record of the current role. Tapping the role that is
 * already checked just closes the screen. Tapping the other one may send a server request, then
 * saves the role locally, returns it in the "role" result extra, finishes, and opens the main
 * screen. The server call runs on an io thread and reports on the main thread, but the local
 * switch does not wait for it.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SelectRoleActivity extends BaseActivity {

    @BindView(R.id.img_role_author_select)
    ImageView authorSelectedImageView;

    @BindView(R.id.img_role_editor_select)
    ImageView editorSelectedImageView;

    /**
     * Parcelable user passed in the "user" extra. The click handlers read its type flags without a
     * null check, so callers must supply it.
     */
    private User mUser;

    @Override
    public int setLayout() {
        return R.layout.activity_select_role;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        mUser = getIntent().getParcelableExtra("user");

    }

    @Override
    public void initData() {
        // No default is passed here. A stored value that matches neither role constant leaves both
        // images at whatever visibility the layout gives them.
        int role =  ConfigUtil.getIntValue("config_role");
        if( role == Constants.ROLE_AUTHOR){
            authorSelectedImageView.setVisibility(View.VISIBLE);
            editorSelectedImageView.setVisibility(View.GONE);
        }
        else if( role == Constants.ROLE_EDITOR){
            authorSelectedImageView.setVisibility(View.GONE);
            editorSelectedImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setListener() {

    }

    /**
     * Asks the server to make the user an author, with results delivered on the main thread. A
     * network error is logged and shown as a toast, while a response for which onHandle returns
     * true is only logged.
     */
    private void setUserToAuthor(){

        Api.setUserToAuthor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("设置失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        LogUtil.d(TAG, "setUserToAuthor onNext");
                        if( BaseResponseHandler.onHandle(SelectRoleActivity.this, gsonResults)){
                            LogUtil.d(TAG, "setUserToAuthor failed");
                        }
                    }
                });
    }

    /**
     * Same flow as setUserToAuthor but for the editor role, except that an error here is only
     * logged, with no toast.
     */
    private void setUserToEditor(){

        Api.setUserToEditor()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        LogUtil.d(TAG, "setUserToEditor onNext");
                        if( BaseResponseHandler.onHandle(SelectRoleActivity.this, gsonResults)){
                            LogUtil.d(TAG, "setUserToEditor failed");
                        }
                    }
                });
    }


    @OnClick(R.id.ll_role_editor)
    void onEditorRoleLayoutClick(){
        // A visible editor check mark means editor is already the current role, so nothing changes
        // and the screen simply closes.
        if( editorSelectedImageView.getVisibility() == View.VISIBLE){
            finish();
        }
        else {

            // The server is told only when getEditorType() is 1. For any other value the role
            // still changes locally below.
            if( mUser.getEditorType() == 1){
                setUserToEditor();
            }

            ToastUtil.show("当前角色切换为编辑");
            // This is saved before and independently of the server reply, so the local role
            // changes even if setUserToEditor later fails.
            ConfigUtil.saveValue("config_role", Constants.ROLE_EDITOR);
            editorSelectedImageView.setVisibility(View.VISIBLE);
            authorSelectedImageView.setVisibility(View.GONE);

            Intent intent = new Intent();
            intent.putExtra("role", Constants.ROLE_EDITOR);
            // The caller reads the new role from the "role" extra.
            setResult(RESULT_OK, intent);
            // The result is set before finish so that it reaches the caller. The main screen is
            // then started from this finishing activity.
            finish();
            NavHelper.toMainActivity(SelectRoleActivity.this);
        }


    }

    @OnClick(R.id.ll_role_author)
    void onAuthorRoleLayoutClick(){
       // Mirror of onEditorRoleLayoutClick for the author role: a visible author check mark means
       // there is nothing to switch.
       if( authorSelectedImageView.getVisibility() == View.VISIBLE){
           finish();
       }
       else {

           // Only a getAuthorType() of 1 triggers the server request; the local switch below
           // happens either way.
           if( mUser.getAuthorType() == 1){
                setUserToAuthor();
            }

           ToastUtil.show("当前角色切换为作者");
           ConfigUtil.saveValue("config_role", Constants.ROLE_AUTHOR);
           editorSelectedImageView.setVisibility(View.GONE);
           authorSelectedImageView.setVisibility(View.VISIBLE);

           Intent intent = new Intent();
           intent.putExtra("role", Constants.ROLE_AUTHOR);
           setResult(RESULT_OK, intent);
           finish();
           NavHelper.toMainActivity(SelectRoleActivity.this);
       }

    }

}
