/*
 * Binds the title screen's toolbar, its right button and the name editor into the activity. The
 * right button's debounced listener forwards taps to onToolbarRightBtnClick. That button is also
 * stored privately so unbind can detach its listener. unbind then clears the activity's three
 * fields and target, and a second call throws.
 */
package com.zaltetec.zhiqianapp.ui.book;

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

public class BookNameInputActivity_ViewBinding<T extends BookNameInputActivity> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public BookNameInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the mToolbarRight field and the click binding; castView then checks
    // that the view is an ImageView.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightBtnClick();
      }
    });
    // These views have no listener, so they are assigned directly and need no cleanup field.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mEditBookName = Utils.findRequiredViewAsType(source, R.id.edit_book_name, "field 'mEditBookName'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is null only after a completed unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarRight = null;
    target.mToolbar = null;
    target.mEditBookName = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
