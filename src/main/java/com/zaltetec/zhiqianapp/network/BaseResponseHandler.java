/*
 * Shared checks for the List<GsonResult> envelope that the service interfaces return, plus
 * reporting for failed calls. onHandle returns true when the caller should stop, after a toast or
 * a jump to the login page; false means code 0 and the payload is usable. onError logs the
 * throwable and toasts for two failure kinds.
 */
package com.zaltetec.zhiqianapp.network;

import android.app.Activity;

import com.google.gson.JsonSyntaxException;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.Interceptor.LoginInterceptor;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.net.ConnectException;
import java.util.List;

public class BaseResponseHandler {
    private static final String TAG = "BaseResponseHandler";

    /**
     * 默认所有网络请求,使用同一个返回对象,List
     * @param data
     * @return
     */
    public static boolean onHandle(Activity context, List<? extends GsonResult> data) {
        // A null or empty list counts as a server failure, so the get(0) below never runs on it.
        if (data == null || data.size() == 0) {
            ToastUtil.show("服务端异常,请稍后重试");
            return true;
        }
        // Only the first element's code decides the outcome; any further elements are ignored.
        GsonResult result = data.get(0);
        // 后台异常时,不允许继续后续操作
        if (result.getCode() == -1) {
            ToastUtil.show("服务端异常,请稍后重试");
            return true;
        }
        if(result.getCode() == -1){
            ToastUtil.show("服务端异常,请稍后重试");
            return true;
        }
        // 未登录,进入登陆页面
        if (result.getCode() == LoginInterceptor.CODE_NOT_LOGIN) {
            // Needs the Activity to start navigation, which is why onHandle takes a context.
            NavHelper.toLoginPage(context);
            return true;
        }
        // 非成功码时提示服务端返回的信息
        if (result.getCode() != 0) {
            ToastUtil.show(result.getMessage());
            return true;
        }
        return false;
    }

    public static void onError(Throwable exception) {
        // Throwables that are neither ConnectException nor JsonSyntaxException are only logged,
        // with no toast.
        LogUtil.d(TAG, exception.getLocalizedMessage());
        if (exception instanceof ConnectException) {
            ToastUtil.show("网络链接异常，请检查网络");
        }
        if (exception instanceof JsonSyntaxException) {
            ToastUtil.show("服务端数据异常，请稍后重试");
        }
    }
}
