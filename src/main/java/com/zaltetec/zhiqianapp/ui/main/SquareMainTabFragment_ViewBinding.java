package com.zaltetec.zhiqianapp.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

/**
 * Connects the three toolbar views to the fragment's click handlers. No fields are bound, so
 * unbind() only detaches the listeners.
 */
public class SquareMainTabFragment_ViewBinding<T extends SquareMainTabFragment> implements Unbinder {
  protected T target;

  private View view2131558427;

  private View view2131559024;

  private View view2131558426;

  @UiThread
  public SquareMainTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the fragment's view lacks any of these toolbar ids.
    view = Utils.findRequiredView(source, R.id.toolbar_title, "method 'onTitleClick'");
    view2131558427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onToolbarLeftBtnClick'");
    view2131559024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarLeftBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightBtnClick'");
    view2131558426 = view;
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
    // unbind() may run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Removing the listeners stops the toolbar views from holding a reference to the fragment.
    view2131558427.setOnClickListener(null);
    view2131558427 = null;
    view2131559024.setOnClickListener(null);
    view2131559024 = null;
    view2131558426.setOnClickListener(null);
    view2131558426 = null;

    this.target = null;
  }
}
