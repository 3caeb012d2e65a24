package com.zaltetec.zhiqianapp.ui.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

public class TextViewForChat extends TextView {

    private onPressListener onPressListener;

    public TextViewForChat(Context context) {
        this(context, null);
    }

    public TextViewForChat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewForChat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Always returns true, so this view takes the whole gesture and keeps getting MOVE and UP
     * after DOWN. The listener must be set before the first touch, because DOWN and UP call it
     * directly. A cancelled gesture ends the press as UP does.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onPressListener.onActionDown();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                onPressListener.onActionUp();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving above the view is currently ignored
                if (event.getY() < 0) {
                }
                break;
        }
        return true;
    }

    public void setOnPressListener(TextViewForChat.onPressListener onPressListener) {
        this.onPressListener = onPressListener;
    }

    /**
     * Notified when a press starts and when it is released.
     */
    public interface onPressListener {
        void onActionDown();

        void onActionUp();
    }
}
