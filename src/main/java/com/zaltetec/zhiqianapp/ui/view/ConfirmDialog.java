/*
 * Two-button confirmation dialog. Callers set its texts and listeners through setters before
 * showing it. The values reach the views only in onCreate, which Dialog runs once when the dialog
 * is first shown. Setter calls made after that first show do not change what is displayed. Both
 * buttons call their listener, if one is set, and then dismiss the dialog. show(true) additionally
 * closes the dialog after half a second.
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

public class ConfirmDialog extends Dialog {
    private TextView tv_message;
    private String confirm;
    private String cancel;
    private String title;
    private String message;
    private TextView tv_cancel;
    private TextView tv_ok;
    private TextView tv_title;
    /**
     * Fallback text used only when no string message has been set; it stays 0 unless
     * setMessage(int) is called.
     */
    private int messageResId;


    public ConfirmDialog(Context context) {
        super(context);
    }

    public ConfirmDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated with a null root, so the inflater does not apply its root layout
        // params; the view is placed in the window directly.
        View contentView = getLayoutInflater().inflate(R.layout.alert_confirm, null,false);
        getWindow().setContentView(contentView);
        // A default ColorDrawable is transparent, so it replaces the theme's window background and
        // lets the layout's own background show.
        getWindow().setBackgroundDrawable(new ColorDrawable());
        tv_ok = contentView.findViewById(R.id.tv_ok);
        tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_message = contentView.findViewById(R.id.alert_list);
        tv_title = contentView.findViewById(R.id.alert_title);
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        //设置动画  
        window.setWindowAnimations(R.style.Guide_MessageDialogAnim);

        // A non-empty string message takes priority over the resource id.
        if(TextUtils.isEmpty(message)){
            tv_message.setText(messageResId);
        }else {
            tv_message.setText(message);
        }
        // The buttons show whatever was set; if setConfirm or setCancel was never called, the
        // button text is empty.
        tv_ok.setText(confirm);
        tv_cancel.setText(cancel);

        // With no title set, the title view keeps the text from the layout.
        if(!TextUtils.isEmpty(title)) {
            tv_title.setText(title);
        }

        // set the confirm button
        tv_ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The listener runs before dismissal, and the dialog is dismissed in both
                // branches, so a listener cannot keep it open.
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm(ConfirmDialog.this);
                    ConfirmDialog.this.dismiss();
                } else {
                    ConfirmDialog.this.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (onCancelListener != null) {
                    onCancelListener.onCancel(ConfirmDialog.this);
                    ConfirmDialog.this.dismiss();
                } else {
                    ConfirmDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * With autoDismiss, a 500 ms timer with a single tick closes the dialog if it is still
     * showing. setCancelable(true) also lets the back key close it sooner.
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

    public void setMessage(int messageResId) {
        this.messageResId = messageResId;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    /**
     * This setTitle(String) overload is chosen for String arguments. It only stores the text for
     * onCreate and does not set the window title.
     */
    public void setTitle(String title) {
        this.title = title;
    }
    public void setConfirm(String confirm){
        this.confirm = confirm;
    }

    public void setOnConfirmListener(OnConfirmListener onConfirmListener) {
        this.onConfirmListener = onConfirmListener;
    }

    /**
     * The nested OnCancelListener hides DialogInterface.OnCancelListener, so this overloads
     * Dialog's setter. The listener fires only from the cancel button, not when the back key
     * cancels the dialog.
     */
    public void setOnCancelListener(OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
    }

    private OnConfirmListener onConfirmListener;
    private OnCancelListener onCancelListener;

    public interface OnConfirmListener {
        public void onConfirm(ConfirmDialog dialog);
    }

    public interface OnCancelListener {
        public void onCancel(ConfirmDialog dialog);
    }

}
