/*
 * Base list adapter that owns its item list and leaves filling each row to a subclass. getView
 * gets a reused or new row holder from BaseAdapterHelper, passes it with the item to convert, and
 * returns the row. The mutators change the list and then call notifyDataSetChanged so the list
 * redraws.
 */
package com.zaltetec.zhiqianapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter whose rows are inflated from one layout and filled by convert. Every change to the
 * data refreshes the list.
 */
public abstract class QuickAdapter<T> extends BaseAdapter {
    private final Context context;
    private final int layoutResId;
    /**
     * The adapter keeps its own list. addAll copies the given elements into it rather than keeping
     * the caller's list.
     */
    private final List<T> data = new ArrayList<>();

    public QuickAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseAdapterHelper helper = BaseAdapterHelper.get(context, convertView, parent, layoutResId, position);
        convert(helper, getItem(position));
        return helper.getView();
    }

    /**
     * Runs on every bind, including for recycled rows, so it must set every view it touches, not
     * only the views whose values changed.
     */
    protected abstract void convert(BaseAdapterHelper helper, T item);

    public void add(T item) {
        data.add(item);
        notifyDataSetChanged();
    }

    public void add(int index, T item) {
        data.add(index, item);
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void remove(T item) {
        // Removes only the first element that is equal to item by equals. If nothing matches, the
        // list is left as it was, but the list is still refreshed.
        data.remove(item);
        notifyDataSetChanged();
    }

    public boolean contains(T item) {
        return data.contains(item);
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
