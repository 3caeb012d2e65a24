/*
 * Binds the activity's views and click handlers in ButterKnife style. The constructor finds each
 * required view in source, assigns it to the target's fields, and attaches click listeners that
 * forward to the target's three handlers. unbind undoes all of this: it nulls the fields, removes
 * the listeners, and drops the target.
 */
package com.zaltetec.zhiqianapp.ui.user.editor.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class EditorAuthDetailActivity_ViewBinding<T extends EditorAuthDetailActivity> implements Unbinder {
  protected T target;

  /**
   * This view and the two below are kept only so that unbind can remove their click listeners.
   */
  private View authEditorTypeView;

  private View authSendView;

  private View imgLayoutView;

  @UiThread
  public EditorAuthDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.img_photo, "field 'mImgPhoto'", ImageView.class);
    target.authNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_name, "field 'authNameEditText'", EditText.class);
    target.authRemarkEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_remark, "field 'authRemarkEditText'", EditText.class);
    // This id serves as both a field and a click target, so it is looked up once with
    // findRequiredView and then cast for the field.
    view = Utils.findRequiredView(source, R.id.text_auth_editor_type, "field 'authEditorTypeTextView' and method 'onAuthEditorTypeClick'");
    target.authEditorTypeTextView = Utils.castView(view, R.id.text_auth_editor_type, "field 'authEditorTypeTextView'", TextView.class);
    authEditorTypeView = view;
    // The debouncing listener filters rapid repeat taps, so a quick double tap does not run a
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthEditorTypeClick();
      }
    });
    target.authCompanyEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_company, "field 'authCompanyEditText'", EditText.class);
    target.authPlatformEditText = Utils.findRequiredViewAsType(source, R.id.edit_auth_platform, "field 'authPlatformEditText'", EditText.class);
    // The send row is only a click target, so it is found without any field assignment.
    view = Utils.findRequiredView(source, R.id.ll_auth_send, "method 'onAuthSend'");
    authSendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthSend();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_img, "method 'onClick'");
    imgLayoutView = view;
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
    // target is set to null at the end of unbind, so a second call fails here instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgPhoto = null;
    target.authNameEditText = null;
    target.authRemarkEditText = null;
    target.authEditorTypeTextView = null;
    target.authCompanyEditText = null;
    target.authPlatformEditText = null;

    authEditorTypeView.setOnClickListener(null);
    authEditorTypeView = null;
    authSendView.setOnClickListener(null);
    authSendView = null;
    imgLayoutView.setOnClickListener(null);
    imgLayoutView = null;

    this.target = null;
  }
}
