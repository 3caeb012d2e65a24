/*
 * Binds AuthorAuthBookInputActivity's toolbar, its right toolbar button and the book name and link
 * edit boxes to views under a source view. Clicks on the right button go to
 * onToolbarRightBtnClick, which validates the entered book and returns it. Each lookup throws if
 * the view is missing or has the wrong type. unbind undoes every binding and works only once.
 */
package com.zaltetec.zhiqianapp.ui.user.author.auth;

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

public class AuthorAuthBookInputActivity_ViewBinding<T extends AuthorAuthBookInputActivity> implements Unbinder {
  protected T target;

  private View toolbarRightView;

  @UiThread
  public AuthorAuthBookInputActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
    target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
    toolbarRightView = view;
    // The debouncing listener ignores clicks that follow the first one too quickly, so a fast
    // double tap calls the handler once and returns the book once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightBtnClick();
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
    target.bookNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_book_name, "field 'bookNameEditText'", EditText.class);
    target.bookUrlEditText = Utils.findRequiredViewAsType(source, R.id.edit_book_url, "field 'bookUrlEditText'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mToolbarRight = null;
    target.mToolbar = null;
    target.bookNameEditText = null;
    target.bookUrlEditText = null;

    // The listener is detached before the reference is dropped, so the view no longer calls into
    // the cleared target.
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
