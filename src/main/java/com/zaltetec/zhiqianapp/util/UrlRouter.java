/*
 * Routes a URL from an Activity: addresses starting with the zhiqian: scheme go to the system as a
 * view intent, any other non-empty URL opens through NavHelper.toADActivity. A null context or
 * empty URL is only logged.
 */
package com.zaltetec.zhiqianapp.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zaltetec.zhiqianapp.app.NavHelper;

/**
 * Url路由转换实现
 */
public class UrlRouter {

    private static final String TAG = "UrlRouter";

    public static void route(Activity context, String url) {
        if (context == null) {
            LogUtil.d(TAG, "context is null");
        } else if (TextUtils.isEmpty(url)) {
            LogUtil.d(TAG, "url is empty");
        } else if (url.startsWith("zhiqian:")) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } else {
            NavHelper.toADActivity(context, url);
        }
    }
}
