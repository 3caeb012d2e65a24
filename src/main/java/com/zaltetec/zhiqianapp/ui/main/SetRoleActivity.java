/*
 * Role picker in which neither role starts selected. Both check marks are hidden at creation, so
 * every tap on a role row performs a switch. The signed-in user comes from UserDao. When a user is
 * present and its type flag for the chosen role is 1, a server request is sent on an io thread.
 * Whatever the server does, the role is saved locally under "config_role" and returned to the
 * caller in the "role" extra, and the activity finishes and opens the main screen.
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
import com.zaltetec.zhiqianapp.db.UserDao;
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

public class SetRoleActivity extends BaseActivity
{

    @BindView(R.id.img_role_author_select)
    ImageView authorSelectedImageView;

    @BindView(R.id.img_role_editor_select)
    ImageView editorSelectedImageView;

    private User mUser;

    @Override
    public int setLayout()
    {
        return R.layout.activity_set_role;
    }

    @Override
    public void initView(Bundle savedInstanceState)
    {

        // Hiding both images here means the layout's own visibility for them is never shown.
        setupToolbar(false, "选择角色");
        authorSelectedImageView.setVisibility(View.GONE);
        editorSelectedImageView.setVisibility(View.GONE);

        // This may be null. The click handlers then skip the server request but still switch the
        // role locally.
        mUser = UserDao.get();

    }

    @Override
    public void initData()
    {

    }

    @Override
    public void setListener()
    {

    }

    /**
     * Result handling runs on the main thread. A network error is logged and toasted, and a true
     * return from onHandle is only logged.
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
                        if( BaseResponseHandler.onHandle(SetRoleActivity.this, gsonResults)){
                            LogUtil.d(TAG, "setUserToAuthor failed");
                        }
                    }
                });
    }

    /**
     * Unlike setUserToAuthor, onError here logs the error without showing a toast.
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
                        if( BaseResponseHandler.onHandle(SetRoleActivity.this, gsonResults)){
                            LogUtil.d(TAG, "setUserToEditor failed");
                        }
                    }
                });
    }


    @OnClick(R.id.ll_role_editor)
    void onEditorRoleLayoutClick(){

        // No request is made when there is no stored user or when the editor type is anything
        // other than 1.
        if(mUser != null){
            if( mUser.getEditorType() == 1){
                setUserToEditor();
            }
        }

        ToastUtil.show("当前角色切换为编辑");
        // The local role is written before any server reply arrives, so it does not depend on
        // setUserToEditor succeeding.
        ConfigUtil.saveValue("config_role", Constants.ROLE_EDITOR);
        editorSelectedImageView.setVisibility(View.VISIBLE);
        authorSelectedImageView.setVisibility(View.GONE);

        Intent intent = new Intent();
        intent.putExtra("role", Constants.ROLE_EDITOR);
        // setResult comes before finish so that the caller receives the "role" extra.
        setResult(RESULT_OK, intent);
        finish();

        NavHelper.toMainActivity(SetRoleActivity.this);
    }

    @OnClick(R.id.ll_role_author)
    void onAuthorRoleLayoutClick(){

        // Same rule as the editor handler: only a stored user whose getAuthorType() is 1 triggers
        // setUserToAuthor.
        if(mUser != null){
            if( mUser.getAuthorType() == 1){
                setUserToAuthor();
            }
        }

        ToastUtil.show("当前角色切换为作者");
        ConfigUtil.saveValue("config_role", Constants.ROLE_AUTHOR);
        editorSelectedImageView.setVisibility(View.GONE);
        authorSelectedImageView.setVisibility(View.VISIBLE);

        Intent intent = new Intent();
        intent.putExtra("role", Constants.ROLE_AUTHOR);
        setResult(RESULT_OK, intent);
        finish();

        NavHelper.toMainActivity(SetRoleActivity.this);
    }




}
