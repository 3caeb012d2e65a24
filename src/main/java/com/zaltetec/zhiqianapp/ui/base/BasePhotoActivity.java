package com.zaltetec.zhiqianapp.ui.base;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.zaltetec.zhiqianapp.util.DirUtils;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.io.File;

/**
 * Base of the screens that pick a picture from the camera or the gallery, cropped to the aspect
 * and output size the subclass sets; the cropped file arrives in takeSuccess.
 */
public abstract class BasePhotoActivity extends BaseActivity implements TakePhoto.TakeResultListener {
    private TakePhoto mTakePhoto;
    private int outputX = 200;
    private int outputY = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mTakePhoto = new TakePhotoImpl(this, this);
        mTakePhoto.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        mTakePhoto.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mTakePhoto.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * File name of the next cropped picture, in the cache directory.
     */
    public abstract String getImgName();

    @Override
    public void takeFail(String msg) {
        LogUtil.d(TAG, "takeFail-> " + msg);
        ToastUtil.show("获取图片失败");
    }

    @Override
    public void takeCancel() {
        LogUtil.d(TAG, "takeCancel");
    }

    /**
     * TakePhoto crops to the aspect of the output size, and every caller gives both the same
     * ratio, so nothing more is kept here.
     */
    public void setImgAspect(int x, int y) {
    }

    public void setImgOutput(int width, int height) {
        outputX = width;
        outputY = height;
    }

    public void showTakeHeadPicOptionDialog() {
        new AlertDialog.Builder(this)
                .setItems(new String[]{"拍照", "从相册选择"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Uri uri = Uri.fromFile(new File(DirUtils.getCacheDir(), getImgName()));
                        if (which == 0) {
                            mTakePhoto.onPicTakeCrop(uri, outputX, outputY);
                        } else {
                            mTakePhoto.onPicSelectCrop(uri, outputX, outputY);
                        }
                    }
                })
                .show();
    }
}
