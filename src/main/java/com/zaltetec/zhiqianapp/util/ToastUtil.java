/*
 * Shows short centered messages through one shared Toast using a custom layout. init must be
 * called with the Application before any show call, since both show methods do nothing until the
 * toast and its text view exist.
 */
package com.zaltetec.zhiqianapp.util;

import android.app.Application;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.App;

public class ToastUtil {
    private static Toast toast;
    private static TextView tv_message;
    private static boolean isShow;

    public static void init(Application application){
        View toastView = LayoutInflater.from(application).inflate(R.layout.alert_toast, null, false);
        tv_message = toastView.findViewById(R.id.alert_list);
        toast = new Toast(application);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
    }

    public static void show(@NonNull String msg){
        // A message arriving while the toast view is still on screen is dropped, not queued or
        // replacing the current one.
        if(toast == null || tv_message == null || toast.getView().isShown()){
            return;
        }

        // Leading and trailing whitespace is trimmed before display.
        tv_message.setText(msg.trim());
        toast.show();
    }
    public static void show(int strResId){
        if(toast == null || tv_message == null || toast.getView().isShown()){
            return;
        }

        tv_message.setText(App.getInstance().getResources().getText(strResId));
        toast.show();
    }
}
