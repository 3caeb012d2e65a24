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

/**
 * ButterKnife binding for MeMainTabFragment. It assigns the four annotated fields and wires ten
 * click handlers. rivGuideHead and textUserName are not bound here.
 */
public class MeMainTabFragment_ViewBinding<T extends MeMainTabFragment> implements Unbinder {
  protected T target;

  /**
   * Each clickable view is kept so unbind can detach its listener.
   */
  private View view2131558852;

  private View view2131559024;

  private View view2131558848;

  private View view2131558850;

  private View view2131558691;

  private View view2131558851;

  private View view2131558426;

  private View view2131558853;

  private View view2131558854;

  private View view2131558855;

  @UiThread
  public MeMainTabFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from source, so every id here must exist in
    // the inflated layout. text_auth is used both as the authTextView field and as the
    // onAuthTextClick target.
    view = Utils.findRequiredView(source, R.id.text_auth, "field 'authTextView' and method 'onAuthTextClick'");
    target.authTextView = Utils.castView(view, R.id.text_auth, "field 'authTextView'", TextView.class);
    view2131558852 = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens one screen, not
    // two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAuthTextClick();
      }
    });
    target.workImageView = Utils.findRequiredViewAsType(source, R.id.img_user_work, "field 'workImageView'", ImageView.class);
    target.authAuthorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_author, "field 'authAuthorImageView'", ImageView.class);
    target.authEditorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_editor, "field 'authEditorImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_left, "method 'onSystemSettingClick'");
    view2131559024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSystemSettingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_works, "method 'onMyWorksBtnClick'");
    view2131558848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyWorksBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_contracts, "method 'onMyContractsBtnClick'");
    view2131558850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyContractsBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_head, "method 'onUserHeadClick'");
    view2131558691 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserHeadClick();
      }
    });
    // text_scan and toolbar_right both open the scan screen, through separate handler methods.
    view = Utils.findRequiredView(source, R.id.text_scan, "method 'onScanTextClick'");
    view2131558851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onScanTextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightClick'");
    view2131558426 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onToolbarRightClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_my_like, "method 'onMyLikeLayoutClick'");
    view2131558853 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyLikeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_my_collect, "method 'onMyCollectLayoutClick'");
    view2131558854 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCollectLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_my_comment, "method 'onMyCommentLayoutClick'");
    view2131558855 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMyCommentLayoutClick();
      }
    });
  }

  /**
   * Throws on a second call. It nulls the fields and listeners so the fragment and its handlers
   * stop referencing the destroyed view tree.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.authTextView = null;
    target.workImageView = null;
    target.authAuthorImageView = null;
    target.authEditorImageView = null;

    view2131558852.setOnClickListener(null);
    view2131558852 = null;
    view2131559024.setOnClickListener(null);
    view2131559024 = null;
    view2131558848.setOnClickListener(null);
    view2131558848 = null;
    view2131558850.setOnClickListener(null);
    view2131558850 = null;
    view2131558691.setOnClickListener(null);
    view2131558691 = null;
    view2131558851.setOnClickListener(null);
    view2131558851 = null;
    view2131558426.setOnClickListener(null);
    view2131558426 = null;
    view2131558853.setOnClickListener(null);
    view2131558853 = null;
    view2131558854.setOnClickListener(null);
    view2131558854 = null;
    view2131558855.setOnClickListener(null);
    view2131558855 = null;

    this.target = null;
  }
}
