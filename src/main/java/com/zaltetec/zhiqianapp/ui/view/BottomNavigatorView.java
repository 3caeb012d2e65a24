/*
 * Builds five equal-width text items in a row, one per TITLES entry, and passes each click with
 * its index to the listener. The centre item is drawn larger in the primary colour and keeps that
 * look. select recolours only the other four items. All four start in the normal colour until
 * select is called.
 */
package com.zaltetec.zhiqianapp.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;

/**
 * Bottom bar of the main screen: 广场, 发现, the centre "+" button, 消息, 我的. A click reports the
 * item index; the centre button is never shown as selected.
 */
public class BottomNavigatorView extends LinearLayout {
    private static final String[] TITLES = {"广场", "发现", "+", "消息", "我的"};
    /**
     * Index of the "+" item in TITLES; select skips it.
     */
    private static final int CENTER_POSITION = 2;

    private OnBottomNavigatorViewItemClickListener mListener;

    public BottomNavigatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < TITLES.length; i++) {
            // Copied to a final local so each click listener keeps its own index.
            final int position = i;
            TextView itemView = new TextView(context);
            itemView.setGravity(Gravity.CENTER);
            itemView.setText(TITLES[i]);
            if (i == CENTER_POSITION) {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28);
                itemView.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                itemView.setTextColor(getResources().getColor(R.color.colorTabNormal));
            }
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks made before a listener is set are dropped.
                    if (mListener != null) {
                        mListener.onBottomNavigatorViewItemClick(position, v);
                    }
                }
            });
            // Width 0 with weight 1 gives each item an equal share of the row's width.
            addView(itemView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setOnBottomNavigatorViewItemClickListener(OnBottomNavigatorViewItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Only the item at position gets the selected colour. select(2), the centre index, or any
     * position outside 0 to 4 turns all four other items to the normal colour.
     */
    public void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            if (i != CENTER_POSITION) {
                ((TextView) getChildAt(i)).setTextColor(getResources().getColor(
                        i == position ? R.color.colorTabSelected : R.color.colorTabNormal));
            }
        }
    }

    public interface OnBottomNavigatorViewItemClickListener {
        void onBottomNavigatorViewItemClick(int position, View targetView);
    }
}
