/*
 * Connects UserSignInputActivity's toolbar, its right toolbar button and the sign edit box to
 * views found under a source view, and sends clicks on the right button to onToolbarRightBtnClick.
 * The constructor does every lookup at once. unbind reverses this by clearing the target's fields
 * and the click listener, and it can run only once.
 */
package com.zaltetec.zhiqianapp.ui.user;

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

public class UserSignInputActivity_ViewBinding<T extends UserSignInputActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so that unbind can detach the click listener from the same view that received it.
   */
  private View toolbarRightView;

  @UiThread
  public UserSignInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightBtnClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mEditUserSign = Utils.findRequiredViewAsType(source, R.id.edit_user_sign, "field 'mEditUserSign'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarRight = null;
    target.mToolbar = null;
    target.mEditUserSign = null;

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    // Cleared last, so a second unbind finds null and throws instead of touching released views.
    this.target = null;
  }
}
