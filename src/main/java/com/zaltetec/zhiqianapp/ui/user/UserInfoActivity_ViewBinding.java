/*
 * Connects the user-info layout to UserInfoActivity. The constructor fills the name text and head
 * image fields, and attaches debounced click listeners to the head row and the auth row, which
 * call onUserHeadLayoutClick and onUserAuthLayoutClick. unbind nulls the fields, detaches the
 * listeners and clears the target, and refuses to run twice.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class UserInfoActivity_ViewBinding<T extends UserInfoActivity> implements Unbinder {
    protected T target;

    /**
     * These keep the clickable rows so that unbind can remove their listeners. The rows are not
     * exposed to the activity.
     */
    private View userHeadView;
    private View userAuthView;

    @UiThread
    public UserInfoActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
        target.userHeadImageView = Utils
                .findRequiredViewAsType(source, R.id.img_user_head, "field 'userHeadImageView'", ImageView.class);
        // The local view is reused for both rows. Each row is stored in its own field before view
        // is reassigned.
        View view = Utils.findRequiredView(source, R.id.rl_user_head, "method 'onUserHeadLayoutClick'");
        userHeadView = view;
        // A double tap on the row opens the edit screen once, because the debouncing listener
        // drops repeat clicks until its posted re-enable step runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserHeadLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_auth, "method 'onUserAuthLayoutClick'");
        userAuthView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserAuthLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target left by an earlier unbind makes a second call throw instead of touching
        // cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userNameTextView = null;
        target.userHeadImageView = null;

        // Detaching the listeners drops the anonymous classes that capture the target.
        userHeadView.setOnClickListener(null);
        userHeadView = null;
        userAuthView.setOnClickListener(null);
        userAuthView = null;

        this.target = null;
    }
}
