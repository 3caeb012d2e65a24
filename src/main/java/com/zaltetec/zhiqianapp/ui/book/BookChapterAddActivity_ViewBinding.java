/*
 * Looks up BookChapterAddActivity's toolbar, its toolbar_right button and its synopsis field by id
 * in the given root, and stores them in the activity's fields. Clicks on toolbar_right go to
 * onToolbarRightBtnClick. unbind clears the fields and the listener.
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

public class BookChapterAddActivity_ViewBinding<T extends BookChapterAddActivity> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public BookChapterAddActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The same view serves as both a field and a click source, so one required lookup feeds both.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
    toolbarRightView = view;
    // Debouncing ignores repeat taps until the current click has been handled, so a synopsis is
    // returned once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightBtnClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.mEditBookIntro = Utils.findRequiredViewAsType(source, R.id.edit_book_intro, "field 'mEditBookIntro'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mToolbarRight = null;
    target.mToolbar = null;
    target.mEditBookIntro = null;

    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
