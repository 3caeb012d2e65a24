/*
 * Wires SetRoleActivity to its layout. The two check-mark images are assigned to the activity's
 * fields, and each role row gets a debouncing click listener that forwards to
 * onEditorRoleLayoutClick or onAuthorRoleLayoutClick. The row views are held so that unbind can
 * remove those listeners before it nulls the fields and the target. Calling unbind again
 * afterwards throws IllegalStateException.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class SetRoleActivity_ViewBinding<T extends SetRoleActivity> implements Unbinder {
  protected T target;

  private View editorRoleView;

  private View authorRoleView;

  @UiThread
  public SetRoleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // These lookups throw if activity_set_role lacks either id or if the view found is not an
    // ImageView.
    target.authorSelectedImageView = Utils.findRequiredViewAsType(source, R.id.img_role_author_select, "field 'authorSelectedImageView'", ImageView.class);
    target.editorSelectedImageView = Utils.findRequiredViewAsType(source, R.id.img_role_editor_select, "field 'editorSelectedImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_role_editor, "method 'onEditorRoleLayoutClick'");
    editorRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditorRoleLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_role_author, "method 'onAuthorRoleLayoutClick'");
    authorRoleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthorRoleLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The null target doubles as the "already unbound" flag, because it is set only in the
    // constructor and cleared at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authorSelectedImageView = null;
    target.editorSelectedImageView = null;

    editorRoleView.setOnClickListener(null);
    editorRoleView = null;
    authorRoleView.setOnClickListener(null);
    authorRoleView = null;

    this.target = null;
  }
}
