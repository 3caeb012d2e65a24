/*
 * Wires BookPreviewActivity's views and click handlers from a root view, and undoes that wiring in
 * unbind. The constructor looks up each required id in source, stores three views into the
 * activity's fields and keeps the three clickable views so their listeners can be removed later.
 * unbind may run once; a second call throws because target is already null.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookPreviewActivity_ViewBinding<T extends BookPreviewActivity> implements Unbinder {
  protected T target;

  /**
   * This is the same view as inviteContractTextView, kept here so unbind can clear its listener.
   */
  private View inviteContractView;

  private View commentLayoutView;

  private View likeLayoutView;

  @UiThread
  public BookPreviewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView throws an exception naming the field and method when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.text_contract_invite, "field 'inviteContractTextView' and method 'onActionInviteLayoutClick'");
    target.inviteContractTextView = Utils.castView(view, R.id.text_contract_invite, "field 'inviteContractTextView'", TextView.class);
    inviteContractView = view;
    // The debouncing listener drops rapid repeat taps before forwarding the click to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onActionInviteLayoutClick();
      }
    });
    target.likeImageView = Utils.findRequiredViewAsType(source, R.id.img_like, "field 'likeImageView'", ImageView.class);
    target.likeTextView = Utils.findRequiredViewAsType(source, R.id.text_like, "field 'likeTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_action_comment, "method 'onCommentLayoutClick'");
    commentLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCommentLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_action_like, "method 'onLikeLayoutClick'");
    likeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLikeLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.inviteContractTextView = null;
    target.likeImageView = null;
    target.likeTextView = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // classes.
    inviteContractView.setOnClickListener(null);
    inviteContractView = null;
    commentLayoutView.setOnClickListener(null);
    commentLayoutView = null;
    likeLayoutView.setOnClickListener(null);
    likeLayoutView = null;

    this.target = null;
  }
}
