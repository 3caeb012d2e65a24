/*
 * Attaches BookCreateActivity's name field to its view under a layout root and routes taps on the
 * leave and next buttons to onCreateLeaveClick and onCreateNextClick through debouncing listeners.
 * Neither button has a field on the target, so each view is kept here only so unbind can remove
 * its listener. unbind then clears everything and throws if run a second time.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookCreateActivity_ViewBinding<T extends BookCreateActivity> implements Unbinder {
  protected T target;

  private View createLeaveView;

  private View createNextView;

  @UiThread
  public BookCreateActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails at bind time if the id is absent or the view is not an
    // EditText, rather than leaving the field null.
    target.mEditBookName = Utils.findRequiredViewAsType(source, R.id.edit_book_name, "field 'mEditBookName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ll_create_leave, "method 'onCreateLeaveClick'");
    createLeaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateLeaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_create_next, "method 'onCreateNextClick'");
    createNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateNextClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEditBookName = null;

    createLeaveView.setOnClickListener(null);
    createLeaveView = null;

    createNextView.setOnClickListener(null);
    createNextView = null;

    this.target = null;
  }
}
