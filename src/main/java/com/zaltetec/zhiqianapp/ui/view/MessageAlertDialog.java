/*
 * Single-button alert dialog. Its title and button text have defaults, and its message is set
 * before showing. As with ConfirmDialog, all values are applied to the views in onCreate on the
 * first show. The button calls the optional listener and then dismisses the dialog. show(true)
 * closes the dialog after 500 ms.
 */
package com.zaltetec.zhiqianapp.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;

public class MessageAlertDialog extends Dialog {
    private TextView tv_message;
    private TextView tv_ok;
    private String ok_text = "确认";
    private String alert_title_text = "提示";
    private TextView alert_title;
    private String message;

    public MessageAlertDialog(Context context) {
        super(context);
    }

    public MessageAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View contentView = getLayoutInflater().inflate(R.layout.alert_message, null,false);
        getWindow().setContentView(contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable());
        alert_title = contentView.findViewById(R.id.alert_title);
        // An empty or null title hides the title row; setText still runs but has no visible
        // effect.
        if(TextUtils.isEmpty(alert_title_text)){
            alert_title.setVisibility(View.GONE);
        }
        alert_title.setText(alert_title_text);
        tv_ok = contentView.findViewById(R.id.tv_ok);
        tv_ok.setText(ok_text);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener is optional, and dismissal happens after it in either case.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
                MessageAlertDialog.this.dismiss();
            }
        });
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置动画
        window.setWindowAnimations(R.style.Guide_MessageDialogAnim);
        tv_message = contentView.findViewById(R.id.alert_list);
        // If setMessage was never called, message is null and the text view shows nothing.
        tv_message.setText(message);
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Same half-second auto-dismiss as ConfirmDialog.show(true); the timer's onFinish checks
     * isShowing, so an earlier dismissal is harmless.
     */
    public void show(boolean autoDismiss) {
        super.show();

        if(autoDismiss) {
            setCancelable(true);
            new CountDownTimer(500, 500) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                public void onFinish() {
                    if (isShowing()) {
                        dismiss();
                    }
                }
            }.start();
        }
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * This overload stores the text for onCreate instead of setting the window title; passing null
     * or "" hides the title.
     */
    public void setTitle(String title) {
        this.alert_title_text = title;
    }
    public void setOkText(String confirm){
        this.ok_text = confirm;
    }


    private OnConfirmListener onConfirmListener;

    public interface OnConfirmListener {
        public void onConfirm();
    }

    public OnConfirmListener getOnConfirmListener() {
        return onConfirmListener;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }
}
