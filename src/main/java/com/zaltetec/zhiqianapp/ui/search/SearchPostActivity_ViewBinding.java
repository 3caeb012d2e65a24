/*
 * Binds SearchPostActivity's search box and drop-down menu to their views by id, and routes clicks
 * on the right toolbar item to onToolbarRightClick through a debounced listener. unbind reverses
 * this once: it nulls the activity's fields, detaches the listener and clears the target, and a
 * second call throws.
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

public class SearchPostActivity_ViewBinding<T extends SearchPostActivity> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public SearchPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEditTextView'", EditText.class);
    target.mDropDownMenu = Utils.findRequiredViewAsType(source, R.id.dropDownMenu, "field 'mDropDownMenu'", DropDownMenu.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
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
    // A null target marks an earlier unbind, so a repeated call fails here instead of on the
    // already-nulled toolbarRightView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEditTextView = null;
    target.mDropDownMenu = null;

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
