/*
 * Attaches BookCoverInputActivity's photo and photo-frame fields to views under a layout root. It
 * routes taps on the photo frame to onClick and on the toolbar's right button to
 * onToolbarRightBtnClick, through debouncing listeners that drop rapid repeat taps. unbind
 * detaches both listeners and clears the fields; calling it twice throws.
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

public class BookCoverInputActivity_ViewBinding<T extends BookCoverInputActivity> implements Unbinder {
  protected T target;

  private View rlPhotoView;

  private View toolbarRightView;

  @UiThread
  public BookCoverInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mImgPhoto'", ImageView.class);
    // The frame is both a field and a click target, so one lookup supplies the cast field and the
    // stored view that unbind later clears.
    view = Utils.findRequiredView(source, R.id.rl_photo, "field 'mRlPhoto' and method 'onClick'");
    target.mRlPhoto = Utils.castView(view, R.id.rl_photo, "field 'mRlPhoto'", RelativeLayout.class);
    rlPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // toolbar_right has no field on the target; the view is kept only so unbind can remove its
    // listener.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPhoto = null;
    target.mRlPhoto = null;

    rlPhotoView.setOnClickListener(null);
    rlPhotoView = null;

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
