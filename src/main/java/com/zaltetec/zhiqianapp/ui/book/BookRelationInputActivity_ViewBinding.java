/*
 * Binds BookRelationInputActivity's photo views and its two click targets from a root view, and
 * clears them again in unbind. The photo layout is both a field and a click target, so one view is
 * cast into mRlPhoto and also kept in photoLayoutView for listener removal.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookRelationInputActivity_ViewBinding<T extends BookRelationInputActivity> implements Unbinder {
  protected T target;

  private View photoLayoutView;

  private View toolbarRightView;

  @UiThread
  public BookRelationInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mImgPhoto'", ImageView.class);
    View view;
    // A missing rl_photo id throws, with the field and method names in the message.
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'mRlPhoto' and method 'onClick'");
    target.mRlPhoto = Utils.castView(view, R.id.rl_photo, "field 'mRlPhoto'", RelativeLayout.class);
    photoLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightBtnClick'");
    toolbarRightView = view;
    // The debounced listener forwards taps to onToolbarRightBtnClick and drops rapid repeats.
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
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPhoto = null;
    target.mRlPhoto = null;

    photoLayoutView.setOnClickListener(null);
    photoLayoutView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
