/*
 * Scans a QR code with the camera, sends its text to Api.webLoginByQrCode and closes once the
 * reply arrives. initData asks for the camera permission and closes the screen if it is refused.
 * setListener registers this activity as the scanner's result handler, and onResume and onPause
 * start and stop the camera with the screen. handleResult shows a loading indicator, runs the
 * request on the io scheduler and handles the reply on the main thread. Both onError and onNext
 * dismiss the indicator and finish the activity.
 */
package com.zaltetec.zhiqianapp.ui.scan;

import android.Manifest;
import android.os.Bundle;

import com.google.zxing.Result;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.List;

import me.dm7.barcodescanner.zxing.ZXingScannerView;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 扫码登录: the scanned QR text is the web session code sent to user_qrcodeLogin.
 */
public class ScanActivity extends BaseActivity implements ZXingScannerView.ResultHandler {

    /**
     * Camera preview that decodes codes; it reports them to handleResult only after setListener
     * has run.
     */
    private ZXingScannerView mScannerView;

    @Override
    public int setLayout() {
        return R.layout.activity_scan;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "扫一扫");
        mScannerView = findViewById(R.id.scanner_view);
    }

    @Override
    public void initData() {
        // The permission dialog pauses this screen; onResume starts the camera again once granted.
        RxPermissions.getInstance(this).request(Manifest.permission.CAMERA).subscribe(new Observer<Boolean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed permission request is only logged, and the screen stays open.
                LogUtil.d(TAG, e.getLocalizedMessage());
            }

            @Override
            public void onNext(Boolean granted) {
                // Only a refusal is acted on, because the scanner cannot work without the camera.
                if (!granted) {
                    ToastUtil.show("没有相机权限，无法扫码");
                    finish();
                }
            }
        });
    }

    @Override
    public void setListener() {
        mScannerView.setResultHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        // The indicator stays up until onError or onNext dismisses it.
        showLoading();
        // subscribeOn(io) keeps the network call off the main thread, and observeOn(mainThread)
        // lets the callbacks show toasts and finish the activity.
        Api.webLoginByQrCode(result.getText())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        dismissLoading();
                        ToastUtil.show("扫码登录失败");
                        finish();
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        dismissLoading();
                        // A false return from onHandle is taken as success and shows the success
                        // toast; a true return shows no toast here.
                        if (!BaseResponseHandler.onHandle(ScanActivity.this, gsonResults)) {
                            ToastUtil.show("扫码登录成功");
                        }
                        finish();
                    }
                });
    }
}
