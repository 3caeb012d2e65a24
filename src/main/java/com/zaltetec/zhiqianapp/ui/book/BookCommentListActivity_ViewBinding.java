/*
 * Wires BookCommentListActivity's comment input and send button to views under a layout root and
 * routes taps on the send button to onSendComment through a listener that drops rapid repeat taps.
 * unbind reverses this, so it must run once, after the constructor.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookCommentListActivity_ViewBinding<T extends BookCommentListActivity> implements Unbinder {
  protected T target;

  private View sendCommentView;

  @UiThread
  public BookCommentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commentContentEditText = Utils.findRequiredViewAsType(source, R.id.edit_comment_send, "field 'commentContentEditText'", EditText.class);
    // The send view is both a field and a click target, so one lookup supplies the cast field and
    // the view kept in sendCommentView for unbind.
    view = Utils.findRequiredView(source, R.id.text_comment_send, "field 'sendCommentTextView' and method 'onSendComment'");
    target.sendCommentTextView = Utils.castView(view, R.id.text_comment_send, "field 'sendCommentTextView'", TextView.class);
    sendCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSendComment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here because the first one clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentContentEditText = null;
    target.sendCommentTextView = null;

    sendCommentView.setOnClickListener(null);
    sendCommentView = null;

    this.target = null;
  }
}
