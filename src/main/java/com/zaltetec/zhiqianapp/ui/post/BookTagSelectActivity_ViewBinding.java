/*
 * Connects BookTagSelectActivity to its layout. The constructor assigns the selected-tag flow and
 * the section container, both of which must exist. It also sends debounced clicks on the toolbar's
 * right button to onToolbarRightBtnClick. unbind clears that listener and the activity's fields,
 * then nulls target so a second unbind throws.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class BookTagSelectActivity_ViewBinding<T extends BookTagSelectActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so that unbind can remove the listener attached to it.
   */
  private View toolbarRightView;

  @UiThread
  public BookTagSelectActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.selectedTagFlowLayout = Utils.findRequiredViewAsType(source, R.id.flow_tags, "field 'selectedTagFlowLayout'", TagFlowLayout.class);
    // This container is where the activity appends one inflated section per BookSort.
    target.viewContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'viewContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightBtnClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightBtnClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedTagFlowLayout = null;
    target.viewContainer = null;

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
