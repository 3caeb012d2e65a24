/*
 * Shows a list as plain text rows for a drop-down menu, building each row in code rather than from
 * a layout. setCheckItem stores one checked position and refreshes the list, and getView gives
 * that row the selected colour while the others get the normal one.
 */
package com.zaltetec.zhiqianapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltetec.zhiqianapp.R;

import java.util.List;

/**
 * Rows of a drop-down filter menu. Each row shows String.valueOf(item); the checked row is
 * highlighted. A check position of -1 means none.
 */
public class ListDropDownAdapter<T> extends BaseAdapter {
    private final Context context;
    private final List<T> list;
    private int checkItemPosition = -1;

    public ListDropDownAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * A position that matches no row, such as -1, leaves every row in the normal colour.
     */
    public void setCheckItem(int position) {
        checkItemPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        // Padding and text size are set only when a new TextView is made. A recycled view keeps
        // the values it already has.
        if (textView == null) {
            textView = new TextView(context);
            // Converts 12dp to pixels. On a display with density 2.0 this gives 24 px.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }
        textView.setText(String.valueOf(list.get(position)));
        // The colour is set again on every bind, so a recycled row that was checked turns normal
        // when it shows another position.
        textView.setTextColor(context.getResources().getColor(
                position == checkItemPosition ? R.color.colorTabSelected : R.color.colorTabNormal));
        return textView;
    }
}
