/*
 * Connects ContractDetailActivity's annotated fields and click methods to the views of its layout,
 * and undoes that connection on unbind. The constructor finds each view by id in the given root
 * and stores it in the activity's field. For the three action views it also keeps the view here
 * and attaches a listener that calls the matching activity method. unbind clears the same fields
 * and listeners and then drops the target, so it can succeed only once.
 */
package com.zaltetec.zhiqianapp.ui.contract;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class ContractDetailActivity_ViewBinding<T extends ContractDetailActivity> implements Unbinder {
  /**
   * Activity being bound; it is null after unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View contractAgreeView;

  private View contractRefuseView;

  private View contractQuitView;

  @UiThread
  public ContractDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another class, and the
    // quoted description names the field in that error.
    target.contractPriceTextView = Utils.findRequiredViewAsType(source, R.id.text_contract_price, "field 'contractPriceTextView'", TextView.class);
    target.contractWelfareTextView = Utils.findRequiredViewAsType(source, R.id.text_contract_welfare, "field 'contractWelfareTextView'", TextView.class);
    target.contractInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_contract_info, "field 'contractInfoTextView'", TextView.class);
    target.bookNameTextView = Utils.findRequiredViewAsType(source, R.id.text_book_name, "field 'bookNameTextView'", TextView.class);
    target.bookAuthorTextView = Utils.findRequiredViewAsType(source, R.id.text_book_author, "field 'bookAuthorTextView'", TextView.class);
    target.bookTag1TextView = Utils.findRequiredViewAsType(source, R.id.text_book_tag_1, "field 'bookTag1TextView'", TextView.class);
    target.bookTag2TextView = Utils.findRequiredViewAsType(source, R.id.text_book_tag_2, "field 'bookTag2TextView'", TextView.class);
    target.bookTag3TextView = Utils.findRequiredViewAsType(source, R.id.text_book_tag_3, "field 'bookTag3TextView'", TextView.class);
    target.bookCoverImageView = Utils.findRequiredViewAsType(source, R.id.img_book_cover, "field 'bookCoverImageView'", ImageView.class);
    target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
    target.userSignTextView = Utils.findRequiredViewAsType(source, R.id.text_user_sign, "field 'userSignTextView'", TextView.class);
    target.userInfoTextView = Utils.findRequiredViewAsType(source, R.id.text_user_info, "field 'userInfoTextView'", TextView.class);
    target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'userHeadImageView'", ImageView.class);
    target.authAuthorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_author, "field 'authAuthorImageView'", ImageView.class);
    target.authEditorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_editor, "field 'authEditorImageView'", ImageView.class);
    target.actionBarView = Utils.findRequiredView(source, R.id.ll_action_bar, "field 'actionBarView'");
    // DebouncingOnClickListener drops further clicks that arrive in quick succession, so a fast
    // double tap on accept or refuse starts one request.
    view = Utils.findRequiredView(source, R.id.ll_action_contract_agree, "method 'onContractAgreeLayoutClick'");
    contractAgreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContractAgreeLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_action_contract_refuse, "method 'onContractRefuseLayoutClick'");
    contractRefuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContractRefuseLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_action_contract_quit, "method 'onContractQuitLayoutClick'");
    contractQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContractQuitLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here because the first call cleared target at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field set in the constructor, so the activity keeps no references to the
    // released views.
    target.contractPriceTextView = null;
    target.contractWelfareTextView = null;
    target.contractInfoTextView = null;
    target.bookNameTextView = null;
    target.bookAuthorTextView = null;
    target.bookTag1TextView = null;
    target.bookTag2TextView = null;
    target.bookTag3TextView = null;
    target.bookCoverImageView = null;
    target.userNameTextView = null;
    target.userSignTextView = null;
    target.userInfoTextView = null;
    target.userHeadImageView = null;
    target.authAuthorImageView = null;
    target.authEditorImageView = null;
    target.actionBarView = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    contractAgreeView.setOnClickListener(null);
    contractAgreeView = null;
    contractRefuseView.setOnClickListener(null);
    contractRefuseView = null;
    contractQuitView.setOnClickListener(null);
    contractQuitView = null;

    this.target = null;
  }
}
