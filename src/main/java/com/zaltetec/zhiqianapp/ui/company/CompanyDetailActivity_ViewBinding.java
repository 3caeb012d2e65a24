package com.zaltetec.zhiqianapp.ui.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

/**
 * Binds the activity's annotated view fields to views found in the given source view and clears
 * them again on unbind. Each lookup is required: the string argument names the field in the error
 * ButterKnife raises when the id is missing or has the wrong type. unbind may run only once, since
 * the target reference also marks whether the binding is live.
 */
public class CompanyDetailActivity_ViewBinding<T extends CompanyDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CompanyDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.companyCoverImageView = Utils.findRequiredViewAsType(source, R.id.img_company_cover, "field 'companyCoverImageView'", ImageView.class);
    target.companyLogoImageView = Utils.findRequiredViewAsType(source, R.id.img_company_logo, "field 'companyLogoImageView'", ImageView.class);
    target.companyNameTextView = Utils.findRequiredViewAsType(source, R.id.text_company_name, "field 'companyNameTextView'", TextView.class);
    target.companyUrlTextView = Utils.findRequiredViewAsType(source, R.id.text_company_url, "field 'companyUrlTextView'", TextView.class);
    target.companyIntroTextView = Utils.findRequiredViewAsType(source, R.id.text_company_intro, "field 'companyIntroTextView'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'containerView'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.companyCoverImageView = null;
    target.companyLogoImageView = null;
    target.companyNameTextView = null;
    target.companyUrlTextView = null;
    target.companyIntroTextView = null;
    target.containerView = null;

    // Dropping the target lets the activity be collected and marks the binding as cleared.
    this.target = null;
  }
}
