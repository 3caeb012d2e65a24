/*
 * Wires PostContentInputActivity's views and toolbar click handler from an inflated view tree, and
 * undoes that wiring in unbind. The constructor looks up each required view by id and writes it
 * into the activity's fields. unbind nulls those fields, detaches the click listener and clears
 * target, so it can succeed only once.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class PostContentInputActivity_ViewBinding<T extends PostContentInputActivity> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public PostContentInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mToolbarRight field and the click handler; the view is also kept
    // so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
    toolbarRightView = view;
    // The debouncing listener drops taps that arrive in quick succession before calling
    // onToolbarRightBtnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightBtnClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.postContentEditText = Utils.findRequiredViewAsType(source, R.id.edit_post_content, "field 'postContentEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarRight = null;
    target.mToolbar = null;
    target.postContentEditText = null;

    // Removing the listener drops its reference to target along with the field references cleared
    // above.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
