/*
 * Binds AuthorAuthDetailActivity's book container, both photo previews and the three edit boxes,
 * then attaches click handlers. The add-book text goes to onAuthAddBookLayoutClick, the send row
 * to onAuthSend, the book photo row to onTakeBookImageClick and the identity photo row to onClick.
 * Each lookup throws if its view is absent or has the wrong type. unbind clears the six fields,
 * then detaches the four listeners, then the target, so a second call throws.
 */
package com.zaltetec.zhiqianapp.ui.user.author.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class AuthorAuthDetailActivity_ViewBinding<T extends AuthorAuthDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The four clickable views are kept only so that unbind can remove their listeners; none of them
   * is written into the activity.
   */
  private View textBookAddView;

  private View llAuthSendView;

  private View rlBookImgView;

  private View rlIdentityImgView;

  @UiThread
  public AuthorAuthDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view in turn, and each view is saved to its own field before the
    // variable moves on to the next.
    View view;
    target.authBooksView = Utils.findRequiredViewAsType(source, R.id.ll_auth_books, "field 'authBooksView'", ViewGroup.class);
    target.identityImageView = Utils.findRequiredViewAsType(source, R.id.img_identity_photo, "field 'identityImageView'", ImageView.class);
    target.bookImageView = Utils.findRequiredViewAsType(source, R.id.img_book_photo, "field 'bookImageView'", ImageView.class);
    target.authNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_name, "field 'authNameEditText'", EditText.class);
    target.authRemarkEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_remark, "field 'authRemarkEditText'", EditText.class);
    target.authPseudonymEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_pseudonym, "field 'authPseudonymEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.text_book_add, "method 'onAuthAddBookLayoutClick'");
    textBookAddView = view;
    // A debounced listener ignores clicks that follow the first one too quickly, so a fast double
    // tap on a row, including send, calls its handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthAddBookLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_auth_send, "method 'onAuthSend'");
    llAuthSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_book_img, "method 'onTakeBookImageClick'");
    rlBookImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTakeBookImageClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_identity_img, "method 'onClick'");
    rlIdentityImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authBooksView = null;
    target.identityImageView = null;
    target.bookImageView = null;
    target.authNameEditText = null;
    target.authRemarkEditText = null;
    target.authPseudonymEditText = null;

    textBookAddView.setOnClickListener(null);
    textBookAddView = null;
    llAuthSendView.setOnClickListener(null);
    llAuthSendView = null;
    rlBookImgView.setOnClickListener(null);
    rlBookImgView = null;
    rlIdentityImgView.setOnClickListener(null);
    rlIdentityImgView = null;

    // Cleared last, after the listeners are detached, so a second unbind throws instead of
    // touching released views.
    this.target = null;
  }
}
