// Stand-in for the TakePhoto library (com.jph.takephoto): the gallery (ACTION_GET_CONTENT image/*)
// and camera (ACTION_IMAGE_CAPTURE) intents stand for the devices; the picked picture is centre-
// cropped to the output aspect, scaled down to fit and written as JPEG to the output file.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_PICK_PICTURE_FROM_GALLERY_CROP = 1002;
    private static final int RC_PICK_PICTURE_FROM_CAPTURE_CROP = 1003;
    private static final String KEY_OUT_URI = "takephoto_out_uri";
    private static final String KEY_WIDTH = "takephoto_width";
    private static final String KEY_HEIGHT = "takephoto_height";

    private final Activity mActivity;
    private final TakeResultListener mListener;
    private Uri mOutPutUri;
    private int mWidth;
    private int mHeight;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        mActivity = activity;
        mListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mOutPutUri = savedInstanceState.getParcelable(KEY_OUT_URI);
            mWidth = savedInstanceState.getInt(KEY_WIDTH);
            mHeight = savedInstanceState.getInt(KEY_HEIGHT);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(KEY_OUT_URI, mOutPutUri);
        outState.putInt(KEY_WIDTH, mWidth);
        outState.putInt(KEY_HEIGHT, mHeight);
    }

    @Override
    public void onPicSelectCrop(Uri outPutUri, int width, int height) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(intent, RC_PICK_PICTURE_FROM_GALLERY_CROP, outPutUri, width, height);
    }

    @Override
    public void onPicTakeCrop(Uri outPutUri, int width, int height) {
        new File(outPutUri.getPath()).getParentFile().mkdirs();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, RC_PICK_PICTURE_FROM_CAPTURE_CROP, outPutUri, width, height);
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, int width, int height) {
        mOutPutUri = outPutUri;
        mWidth = width;
        mHeight = height;
        try {
            mActivity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            mListener.takeFail("没有找到可用的应用");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_PICTURE_FROM_GALLERY_CROP && requestCode != RC_PICK_PICTURE_FROM_CAPTURE_CROP) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            mListener.takeCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK || mOutPutUri == null) {
            mListener.takeFail("获取图片失败");
            return;
        }
        Uri source = requestCode == RC_PICK_PICTURE_FROM_GALLERY_CROP && data != null ? data.getData() : mOutPutUri;
        try {
            Bitmap picture = source == null ? null : decode(source);
            if (picture == null && data != null && data.getExtras() != null) {
                // A camera that ignores EXTRA_OUTPUT returns only a thumbnail.
                picture = (Bitmap) data.getExtras().get("data");
            }
            if (picture == null) {
                mListener.takeFail("获取图片失败");
                return;
            }
            File out = new File(mOutPutUri.getPath());
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                crop(picture).compress(Bitmap.CompressFormat.JPEG, 90, os);
            }
            mListener.takeSuccess(out.getPath());
        } catch (IOException | RuntimeException e) {
            mListener.takeFail(e.getMessage());
        }
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream is = mActivity.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        while (options.outWidth / (options.inSampleSize * 2) >= mWidth && options.outHeight / (options.inSampleSize * 2) >= mHeight) {
            options.inSampleSize *= 2;
        }
        try (InputStream is = mActivity.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(is, null, options);
        }
    }

    /** Centre-crops to the width:height aspect and scales down to at most width x height. */
    private Bitmap crop(Bitmap src) {
        // The crop area is always the centre of the picture here, whereas the TakePhoto library
        // lets the user pick the area on a crop screen.
        int w = src.getWidth();
        int h = src.getHeight();
        if (mWidth <= 0 || mHeight <= 0) {
            return src;
        }
        int cropW = Math.min(w, h * mWidth / mHeight);
        int cropH = Math.min(h, w * mHeight / mWidth);
        Bitmap cropped = Bitmap.createBitmap(src, (w - cropW) / 2, (h - cropH) / 2, Math.max(1, cropW), Math.max(1, cropH));
        if (cropW <= mWidth) {
            return cropped;
        }
        return Bitmap.createScaledBitmap(cropped, mWidth, mHeight, true);
    }
}
