// Stand-in for the Android-PickerView library (com.bigkoo.pickerview): a bottom dialog with a
// title, one or two linked option columns (single-choice lists) and a confirm button that reports
// the chosen indexes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {
    private final Dialog mDialog;
    private final TextView mTitleView;
    private final ListView mOptions1View;
    private final ListView mOptions2View;
    private List<T> mOptions1Items = new ArrayList<>();
    private List<? extends List<?>> mOptions2Items;
    private OnOptionsSelectListener mListener;

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    public OptionsPickerView(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout columns = new LinearLayout(context);
        mOptions1View = newColumn(context, columns);
        mOptions2View = newColumn(context, columns);
        mOptions2View.setVisibility(ListView.GONE);
        mOptions1View.setOnItemClickListener((parent, view, position, id) -> showOptions2(position));

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setOnClickListener(v -> {
            if (mListener != null) {
                int options2 = mOptions2View.getVisibility() == ListView.VISIBLE ? mOptions2View.getCheckedItemPosition() : 0;
                // The third index is always 0, because this stub has only two columns, whereas the
                // library can show a third option wheel and report its choice.
                mListener.onOptionsSelect(mOptions1View.getCheckedItemPosition(), Math.max(options2, 0), 0);
            }
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(mTitleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        root.addView(bar);

        root.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (220 * density)));

        mDialog = new Dialog(context);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(root);
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private static ListView newColumn(Context context, LinearLayout columns) {
        ListView column = new ListView(context);
        column.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        columns.addView(column, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return column;
    }

    private static void fill(ListView column, List<?> items) {
        column.setAdapter(new ArrayAdapter<>(column.getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<Object>(items)));
        if (!items.isEmpty()) {
            column.setItemChecked(0, true);
        }
    }

    private void showOptions2(int options1) {
        if (mOptions2Items != null && options1 >= 0 && options1 < mOptions2Items.size()) {
            fill(mOptions2View, mOptions2Items.get(options1));
        }
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, true);
    }

    /** options2Items.get(i) holds the second-column options shown when option i is chosen. */
    public void setPicker(List<T> options1Items, List<? extends List<?>> options2Items, boolean linkage) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        fill(mOptions1View, options1Items);
        mOptions2View.setVisibility(options2Items == null ? ListView.GONE : ListView.VISIBLE);
        // The linkage flag is never read: the second column always switches to the list for the
        // first column's choice, whereas the library uses the flag to tell linked columns from
        // independent ones.
        showOptions2(0);
    }

    public List<T> getOptions1Items() {
        return mOptions1Items;
    }

    public void setTitle(String title) {
        mTitleView.setText(title);
    }

    public void setTitleFromHtml(String html) {
        mTitleView.setText(Html.fromHtml(html));
    }

    /** The lists do not wrap around, so only the non-cyclic setting is honoured. */
    public void setCyclic(boolean cyclic) {
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void show() {
        mDialog.show();
    }

    public void dismiss() {
        mDialog.dismiss();
    }

    public boolean isShowing() {
        return mDialog.isShowing();
    }
}
