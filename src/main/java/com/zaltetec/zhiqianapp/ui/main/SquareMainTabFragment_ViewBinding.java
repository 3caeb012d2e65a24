/*
 * Connects SquareMainTabFragment's three toolbar views to its click handlers. The title, left
 * button and right button each get a debouncing listener that calls onTitleClick,
 * onToolbarLeftBtnClick or onToolbarRightBtnClick. The views are kept so that unbind can detach
 * the listeners. unbind also drops the target, and calling it a second time throws
 * IllegalStateException.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class SquareMainTabFragment_ViewBinding<T extends SquareMainTabFragment> implements Unbinder {
  protected T target;

  private View toolbarTitleView;

  private View toolbarLeftView;

  private View toolbarRightView;

  @UiThread
  public SquareMainTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, so the fragment's root view must
    // contain toolbar_title, toolbar_left and toolbar_right.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "method 'onTitleClick'");
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onToolbarLeftBtnClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarLeftBtnClick();
      }
    });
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
    // No target fields are cleared below because this fragment binds only click methods, not view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
