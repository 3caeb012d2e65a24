/*
 * Wires AuthorBookListActivity's toolbar_right view, found by id in the given root, so that clicks
 * call onToolbarRightClick; no view fields are assigned, and unbind removes the listener.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class AuthorBookListActivity_ViewBinding<T extends AuthorBookListActivity> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public AuthorBookListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookup: a layout without toolbar_right fails here with an error naming the method.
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
    // Throws on a second call, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
