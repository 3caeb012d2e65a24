/*
 * Connects a MeMainTabFragment to its inflated layout: the constructor looks up each required view
 * by id, stores four of them into the fragment's fields and attaches debouncing click listeners
 * that call the fragment's handler methods. It keeps its own reference to every clicked view so
 * unbind can detach each listener, then null the fragment fields and its own target. The view tree
 * must already be inflated when the constructor runs, and unbind may run only once.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class MeMainTabFragment_ViewBinding<T extends MeMainTabFragment> implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null here marks the bindings as already
   * cleared.
   */
  protected T target;

  /**
   * Each of these view fields holds a clicked view only so unbind can remove its listener.
   */
  private View authView;

  private View toolbarLeftView;

  private View myWorksView;

  private View myContractsView;

  private View userHeadView;

  private View scanView;

  private View toolbarRightView;

  private View myLikeView;

  private View myCollectView;

  private View myCommentView;

  @UiThread
  public MeMainTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description when the id is missing from source, so a
    // layout lacking any of these views fails at binding time rather than later.
    view = Utils.findRequiredView(source, R.id.text_auth, "field 'authTextView' and method 'onAuthTextClick'");
    // text_auth serves as both the authTextView field and the onAuthTextClick target, so the same
    // view is cast, stored and given a listener.
    target.authTextView = Utils.castView(view, R.id.text_auth, "field 'authTextView'", TextView.class);
    authView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before it re-enables itself, so a
    // quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthTextClick();
      }
    });
    // These three are fields only, with no click handler, so no view reference is kept for them.
    target.workImageView = Utils.findRequiredViewAsType(source, R.id.img_user_work, "field 'workImageView'", ImageView.class);
    target.authAuthorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_author, "field 'authAuthorImageView'", ImageView.class);
    target.authEditorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_editor, "field 'authEditorImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onSystemSettingClick'");
    toolbarLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSystemSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_works, "method 'onMyWorksBtnClick'");
    myWorksView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWorksBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_contracts, "method 'onMyContractsBtnClick'");
    myContractsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyContractsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_head, "method 'onUserHeadClick'");
    userHeadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserHeadClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_scan, "method 'onScanTextClick'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanTextClick();
      }
    });
    // toolbar_right gets its own handler, which, like onScanTextClick, opens the scan screen.
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightClick'");
    toolbarRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_my_like, "method 'onMyLikeLayoutClick'");
    myLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLikeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_my_collect, "method 'onMyCollectLayoutClick'");
    myCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCollectLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_my_comment, "method 'onMyCommentLayoutClick'");
    myCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCommentLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only the four fields this class set are nulled; rivGuideHead and textUserName, found in
    // initViews, keep their references.
    target.authTextView = null;
    target.workImageView = null;
    target.authAuthorImageView = null;
    target.authEditorImageView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the fragment.
    authView.setOnClickListener(null);
    authView = null;
    toolbarLeftView.setOnClickListener(null);
    toolbarLeftView = null;
    myWorksView.setOnClickListener(null);
    myWorksView = null;
    myContractsView.setOnClickListener(null);
    myContractsView = null;
    userHeadView.setOnClickListener(null);
    userHeadView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    toolbarRightView.setOnClickListener(null);
    toolbarRightView = null;
    myLikeView.setOnClickListener(null);
    myLikeView = null;
    myCollectView.setOnClickListener(null);
    myCollectView = null;
    myCommentView.setOnClickListener(null);
    myCommentView = null;

    // Cleared last, which makes any later unbind throw.
    this.target = null;
  }
}
