/*
 * Connects SearchMainActivity to its layout. The constructor looks up the search box and three
 * container views by id and stores them in the activity's fields. It then attaches click listeners
 * to the user, book and post search labels and to the right toolbar item, each calling the
 * matching handler on the activity. The views that carry listeners are kept in private fields so
 * that unbind can detach them later, and unbind undoes the whole binding once.
 */
package com.zaltetec.zhiqianapp.ui.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class SearchMainActivity_ViewBinding<T extends SearchMainActivity> implements Unbinder {
  protected T target;

  /**
   * These views are kept only so that unbind can remove the listeners attached to them.
   */
  private View searchUserView;

  private View searchBookView;

  private View searchPostView;

  private View toolbarRightView;

  @UiThread
  public SearchMainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field if the id is missing from
    // source or the view has the wrong class, so a layout change shows up at bind time.
    target.searchEditTextView = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'searchEditTextView'", EditText.class);
    target.searchResultView = Utils.findRequiredViewAsType(source, R.id.scroll_search_main, "field 'searchResultView'", ViewGroup.class);
    target.contentView = Utils.findRequiredViewAsType(source, R.id.ll_search_content, "field 'contentView'", ViewGroup.class);
    target.hotContentView = Utils.findRequiredViewAsType(source, R.id.ll_search_hot, "field 'hotContentView'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.text_search_user, "method 'onSearchUserBtnClick'");
    searchUserView = view;
    // The debouncing listener keeps a quick double tap from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchUserBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_search_book, "method 'onSearchBookBtnClick'");
    searchBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchBookBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_search_post, "method 'onSearchPostBtnClick'");
    searchPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchPostBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local lets the null check reject a second unbind with a clear message,
    // instead of a NullPointerException on the views that were already cleared.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.searchEditTextView = null;
    target.searchResultView = null;
    target.contentView = null;
    target.hotContentView = null;

    // Removing each listener drops its reference to the activity, so these views no longer keep
    // the activity reachable after unbinding.
    searchUserView.setOnClickListener(null);
    searchUserView = null;
    searchBookView.setOnClickListener(null);
    searchBookView = null;
    searchPostView.setOnClickListener(null);
    searchPostView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;

    this.target = null;
  }
}
