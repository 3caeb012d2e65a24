/*
 * Gives every screen a shared start-up sequence plus common helpers. It fills the included toolbar
 * and hides the soft keyboard. It keeps one loading dialog per activity, created on first use. It
 * also checks the server for a newer app version and, on confirmation, opens the download URL in
 * another app through a ConfirmDialog. Subclasses can rely on ButterKnife fields being bound
 * inside initView, and on initView and initData having run before setListener.
 */
package com.zaltetec.zhiqianapp.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaltetec.zhiqianapp.BuildConfig;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.UpdateInfo;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.view.ConfirmDialog;
import com.zaltetec.zhiqianapp.ui.view.MessageAlertDialog;
import com.zaltetec.zhiqianapp.util.LogUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Base of every screen: sets the layout, binds the views, then runs initView, initData and
 * setListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Not static, so each subclass logs under its own simple class name.
     */
    protected String TAG = getClass().getSimpleName();
    protected LayoutInflater mLayoutInflater;
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        // Must follow setContentView, since ButterKnife looks the annotated views up in the layout
        // that was just set.
        ButterKnife.bind(this);
        mLayoutInflater = LayoutInflater.from(this);
        // savedInstanceState is handed on so a subclass can restore its state while building its
        // views.
        initView(savedInstanceState);
        initData();
        setListener();
    }

    public abstract int setLayout();

    public abstract void initView(Bundle savedInstanceState);

    public abstract void initData();

    public abstract void setListener();

    /**
     * Left empty so subclasses override only what they need. The activity receives clicks only
     * from views a subclass registers it on.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Fills the included toolbar: the title, and a back arrow that closes this screen.
     */
    public void setupToolbar(boolean showBack, String title) {
        ((TextView) findViewById(R.id.toolbar_title)).setText(title);
        // The layout must include views with ids toolbar_title and toolbar_left for this method to
        // work.
        View backView = findViewById(R.id.toolbar_left);
        if (showBack) {
            backView.setVisibility(View.VISIBLE);
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            backView.setVisibility(View.GONE);
        }
    }

    /**
     * Reuses the same dialog after the first call. A second call while it is showing does nothing,
     * so overlapping loads show one dialog.
     */
    public void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
            // Only taps outside the dialog are blocked; cancelability is left at its default, so
            // the back key can still close it.
            mLoadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.show();
        }
    }

    /**
     * Does nothing when showLoading was never called or the dialog is already hidden.
     */
    public void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void hideSoftInputView(View view) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any view attached to this window will do.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public MessageAlertDialog getMessageDialog() {
        // Builds a new dialog on every call; nothing here keeps or reuses it.
        return new MessageAlertDialog(this);
    }

    /**
     * Asks the server for the newest version. Only a newer version code than this build shows a
     * dialog; being current or a failed request says nothing.
     */
    public void checkUpdateVersion() {
        // The request runs on an IO thread and its results arrive on the main thread, where a
        // dialog may be shown.
        Api.checkUpdateVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<UpdateInfo>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "checkUpdateVersion onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, "checkUpdateVersion onError-> " + e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<UpdateInfo>> results) {
                        // Only the first result in the list is read. A null or empty list, or a
                        // non-zero code, ends here without a dialog.
                        if (results == null || results.isEmpty() || results.get(0).getCode() != 0) {
                            return;
                        }
                        UpdateInfo updateInfo = results.get(0).getData();
                        // For example, a server versionCode of 12 against a build VERSION_CODE of
                        // 11 shows the dialog, while 11 or lower does not. isFinishing stops a
                        // dialog from opening on a screen that is closing, since the answer may
                        // arrive after the user has left.
                        if (updateInfo != null && updateInfo.getVersionCode() > BuildConfig.VERSION_CODE
                                && !isFinishing()) {
                            showUpdateDialog(updateInfo);
                        }
                    }
                });
    }

    private void showUpdateDialog(final UpdateInfo updateInfo) {
        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setTitle("发现新版本");
        // ConfirmDialog reads an empty message as a resource id, so it always gets some text.
        dialog.setMessage(TextUtils.isEmpty(updateInfo.getUpdateInf()) ? "有新版本可以下载" : updateInfo.getUpdateInf());
        dialog.setConfirm("立即更新");
        dialog.setCancel("以后再说");
        dialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(ConfirmDialog dialog) {
                // Hands the download URL to whichever app handles ACTION_VIEW for it; the screen
                // stays open behind it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.getDownloadUrl())));
            }
        });
        dialog.show();
    }
}
