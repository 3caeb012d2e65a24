package com.zaltetec.zhiqianapp.util;

import android.util.Log;

import com.zaltetec.zhiqianapp.BuildConfig;

/**
 * Logs only in debug builds. A null message is logged as "null".
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void loge(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
