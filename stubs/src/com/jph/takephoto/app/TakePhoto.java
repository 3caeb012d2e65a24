// Stand-in for the TakePhoto library (com.jph.takephoto): picks a picture from the gallery or the
// camera and hands back a copy cropped to the requested size.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public interface TakePhoto {
    /** Picks an image from the gallery and saves it, cropped to at most width x height, to outPutUri (a file Uri). */
    void onPicSelectCrop(Uri outPutUri, int width, int height);

    /** Takes a picture with the camera and saves it, cropped to at most width x height, to outPutUri (a file Uri). */
    void onPicTakeCrop(Uri outPutUri, int width, int height);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(String imagePath);

        void takeFail(String msg);

        void takeCancel();
    }
}
