/*
 * Wires the message tab's two header areas: the constructor finds each required view by id and
 * attaches a debouncing listener that calls onWatchMeLayoutClick or onCollectMeLayoutClick. It
 * keeps both views so unbind can remove their listeners. Binding fails at construction if either
 * id is missing, and a second unbind throws IllegalStateException because target is already null.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class MessageMainTabFragment_ViewBinding<T extends MessageMainTabFragment> implements Unbinder {
  protected T target;

  private View watchMeView;

  private View collectMeView;

  @UiThread
  public MessageMainTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_action_watch_me, "method 'onWatchMeLayoutClick'");
    watchMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onWatchMeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_action_collect_me, "method 'onCollectMeLayoutClick'");
    collectMeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCollectMeLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners come off before the references are dropped, so neither view keeps calling into the
    // fragment.
    watchMeView.setOnClickListener(null);
    watchMeView = null;
    collectMeView.setOnClickListener(null);
    collectMeView = null;

    this.target = null;
  }
}
