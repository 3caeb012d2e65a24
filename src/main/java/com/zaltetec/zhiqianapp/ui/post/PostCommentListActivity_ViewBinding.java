/*
 * Connects PostCommentListActivity to its views: the comment input and the send TextView. The send
 * view is both stored in a field and given a debounced listener that calls onSendComment. unbind
 * nulls both fields, clears the listener and nulls target, so a repeated call throws.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class PostCommentListActivity_ViewBinding<T extends PostCommentListActivity> implements Unbinder {
  protected T target;

  /**
   * A separate reference to the send view for unbind, because unbind nulls the activity's field
   * before it clears the listener.
   */
  private View sendCommentView;

  @UiThread
  public PostCommentListActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.commentContentEditText = Utils.findRequiredViewAsType(source, R.id.edit_comment_send, "field 'commentContentEditText'", EditText.class);
    // One lookup serves both the field and the click handler. castView then checks that this same
    // view is a TextView before assigning it.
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
    // Throws on a second unbind, because target was nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.commentContentEditText = null;
    target.sendCommentTextView = null;

    sendCommentView.setOnClickListener(null);
    sendCommentView = null;

    this.target = null;
  }
}
