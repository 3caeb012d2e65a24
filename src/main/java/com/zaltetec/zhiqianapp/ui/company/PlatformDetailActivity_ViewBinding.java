package com.zaltetec.zhiqianapp.ui.company;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

/**
 * Binds the activity's view fields and wires its two click handlers to the welfare and post views
 * found in the source. Clicks pass through ButterKnife's DebouncingOnClickListener, which ignores
 * further clicks until the main thread re-enables it after the current one, so a rapid double tap
 * opens one screen. The two clickable views are kept in fields so unbind can detach their
 * listeners before clearing every reference.
 */
public class PlatformDetailActivity_ViewBinding<T extends PlatformDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the listener installed on it; postView serves the same purpose.
   */
  private View welfareView;
  private View postView;

  @UiThread
  public PlatformDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.platformCoverImageView = Utils.findRequiredViewAsType(source, R.id.img_platform_cover, "field 'platformCoverImageView'", ImageView.class);
    target.platformLogoImageView = Utils.findRequiredViewAsType(source, R.id.img_platform_logo, "field 'platformLogoImageView'", ImageView.class);
    target.platformNameTextView = Utils.findRequiredViewAsType(source, R.id.text_platform_name, "field 'platformNameTextView'", TextView.class);
    target.platformUrlTextView = Utils.findRequiredViewAsType(source, R.id.text_platform_url, "field 'platformUrlTextView'", TextView.class);
    target.platformIntroTextView = Utils.findRequiredViewAsType(source, R.id.text_platform_intro, "field 'platformIntroTextView'", TextView.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'containerView'", ViewGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.text_platform_welfare, "method 'onPlatformWelfreClick'");
    welfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlatformWelfreClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_platform_post, "method 'onPlatformPostClick'");
    postView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlatformPostClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.platformCoverImageView = null;
    target.platformLogoImageView = null;
    target.platformNameTextView = null;
    target.platformUrlTextView = null;
    target.platformIntroTextView = null;
    target.containerView = null;

    // Removing the listeners stops later clicks from reaching an activity whose bound fields are
    // now null.
    welfareView.setOnClickListener(null);
    welfareView = null;
    postView.setOnClickListener(null);
    postView = null;

    this.target = null;
  }
}
