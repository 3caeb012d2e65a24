/*
 * Generated binding that finds the search field and drop-down menu in a source view, assigns them
 * to a SearchBookActivity, and routes clicks on the toolbar-right view to onToolbarRightClick.
 * unbind reverses all of it, and it may run only once.
 */
package com.zaltetec.zhiqianapp.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;
import com.yyydjk.library.DropDownMenu;

public class SearchBookActivity_ViewBinding<T extends SearchBookActivity> implements Unbinder {
    protected T target;

    private View toolbarRightView;

    @UiThread
    public SearchBookActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEditTextView'", EditText.class);
        target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
        toolbarRightView = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightClick'");
        // A debouncing listener, so rapid repeated taps do not each call finish.
        toolbarRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarRightClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.searchEditTextView = null;
        target.mDropDownMenu = null;

        // The listener is removed before the view reference is dropped, so the view no longer
        // holds the anonymous listener that captured the activity.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;

        this.target = null;
    }
}
