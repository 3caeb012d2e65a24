/*
 * Binds SystemSettingActivity's annotated fields and click handlers to the views under a given
 * root, and undoes that binding in unbind. The constructor looks up both TextViews and the five
 * clickable layouts, each of which must exist. It gives each clickable layout a debounced listener
 * that calls the matching activity method. Each clickable view is kept in a field so that unbind
 * can remove its listener. unbind then nulls the activity's fields and its own target, and a
 * second call throws.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class SystemSettingActivity_ViewBinding<T extends SystemSettingActivity> implements Unbinder {
  /**
   * Activity that receives the bindings. It is set to null by unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  private View logoutView;

  private View roleView;

  private View aboutView;

  private View helpView;

  private View versionView;

  @UiThread
  public SystemSettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field, so a failed lookup reports which binding was
    // missing.
    target.roleTextView = Utils.findRequiredViewAsType(source, R.id.text_setting_role, "field 'roleTextView'", TextView.class);
    target.currentVersionTextView = Utils.findRequiredViewAsType(source, R.id.text_setting_current_version, "field 'currentVersionTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onLoginOutClick'");
    logoutView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap on logout runs onLoginOutClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginOutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_role, "method 'onSelectRoleClick'");
    roleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectRoleClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system_about, "method 'onAboutLayoutClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAboutLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_system_help, "method 'onHelpLayoutClick'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_version, "method 'onCheckVerisonLayoutClick'");
    versionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckVerisonLayoutClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, because target is nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.roleTextView = null;
    target.currentVersionTextView = null;

    // Each listener is removed before the reference is dropped, so the view no longer holds an
    // inner class that captures target.
    logoutView.setOnClickListener(null);
    logoutView = null;
    roleView.setOnClickListener(null);
    roleView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    helpView.setOnClickListener(null);
    helpView = null;
    versionView.setOnClickListener(null);
    versionView = null;

    this.target = null;
  }
}
