/*
 * Connects two views of a BookDetailActivity's hierarchy to its methods: the invite view calls
 * onActionInviteLayoutClick and the chat view calls toChat. It keeps references to both views so
 * unbind can remove their listeners.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookDetailActivity_ViewBinding<T extends BookDetailActivity> implements Unbinder {
  protected T target;

  private View inviteContractView;

  private View chatView;

  @UiThread
  public BookDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ll_action_invite_contract, "method 'onActionInviteLayoutClick'");
    inviteContractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionInviteLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_action_chat, "method 'toChat'");
    chatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toChat();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    inviteContractView.setOnClickListener(null);
    inviteContractView = null;
    chatView.setOnClickListener(null);
    chatView = null;

    this.target = null;
  }
}
