/*
 * Butter Knife binding for SplashActivity. The constructor finds text_version_name in the source
 * view and assigns it to versionNameTextView. unbind clears that field and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.zaltetec.zhiqianapp.ui.splash;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.versionNameTextView = Utils.findRequiredViewAsType(source, R.id.text_version_name, "field 'versionNameTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.versionNameTextView = null;

    this.target = null;
  }
}
