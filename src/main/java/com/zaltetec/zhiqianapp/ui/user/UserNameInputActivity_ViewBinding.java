/*
 * Connects the nickname input layout to UserNameInputActivity. The toolbar's right button is found
 * once and used both as the mToolbarRight field and as the target of a debounced click listener
 * that calls onToolbarRightBtnClick. The toolbar and text field are bound as plain fields. unbind
 * nulls the fields, detaches the listener and rejects a second call.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class UserNameInputActivity_ViewBinding<T extends UserNameInputActivity> implements Unbinder {
    protected T target;

    private View toolbarRightView;

    @UiThread
    public UserNameInputActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // The single lookup serves both the field and the click handler. castView then checks that
        // the view is an ImageView.
        View view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
        target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarRightBtnClick();
            }
        });
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
        target.mEditUserName = Utils.findRequiredViewAsType(source, R.id.edit_user_name, "field 'mEditUserName'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so the call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarRight = null;
        target.mToolbar = null;
        target.mEditUserName = null;

        // Only the toolbar button has a listener, so it is the only view detached here.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;

        this.target = null;
    }
}
