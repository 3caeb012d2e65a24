/*
 * Connects SelectRoleActivity to its layout. The constructor looks up the two check-mark images
 * into the activity's fields and attaches click listeners to the two role rows, which call the
 * matching handler methods. The row views are kept so that unbind can detach those listeners.
 * unbind then clears the fields and the target, and a second call throws IllegalStateException.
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

public class SelectRoleActivity_ViewBinding<T extends SelectRoleActivity> implements Unbinder {
  protected T target;

  private View editorRoleView;

  private View authorRoleView;

  @UiThread
  public SelectRoleActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not an
    // ImageView, so the layout must contain both images.
    target.authorSelectedImageView = Utils.findRequiredViewAsType(source, R.id.img_role_author_select, "field 'authorSelectedImageView'", ImageView.class);
    target.editorSelectedImageView = Utils.findRequiredViewAsType(source, R.id.img_role_editor_select, "field 'editorSelectedImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_role_editor, "method 'onEditorRoleLayoutClick'");
    editorRoleView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap does not run the handler twice.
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
