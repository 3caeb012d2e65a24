/*
 * Connects PostDetailActivity's invite and chat layouts to their click handlers and removes those
 * listeners in unbind. No fields of the activity are written here; the two views are kept only so
 * unbind can detach their listeners. unbind throws if the bindings were already cleared.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class PostDetailActivity_ViewBinding<T extends PostDetailActivity> implements Unbinder {
  protected T target;

  private View inviteContractView;

  private View chatView;

  @UiThread
  public PostDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the layout lacks this id, so the header layout must contain
    // both ll_action_invite_contract and ll_action_chat.
    view = Utils.findRequiredView(source, R.id.ll_action_invite_contract, "method 'onActionInviteLayoutClick'");
    inviteContractView = view;
    // The debouncing listener drops taps in quick succession before calling the activity's
    // handler.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Clearing the listeners releases their references to target before target itself is dropped.
    inviteContractView.setOnClickListener(null);
    inviteContractView = null;
    chatView.setOnClickListener(null);
    chatView = null;

    this.target = null;
  }
}
