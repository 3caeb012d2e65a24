/*
 * Connects the profile edit layout to UserInfoEditActivity. The constructor fills four view
 * fields: head image, name, phone and signature. It attaches debounced listeners to the head, name
 * and signature rows. The head row calls onClick, which opens the photo dialog, and the other rows
 * call their input handlers. unbind clears the fields, detaches all three listeners and nulls the
 * target. Once the target is null, any further unbind throws.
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

public class UserInfoEditActivity_ViewBinding<T extends UserInfoEditActivity> implements Unbinder {
    protected T target;

    /**
     * These three views are held only so unbind can remove their click listeners, which capture
     * the target.
     */
    private View userHeadView;
    private View userNameView;
    private View userSignView;

    @UiThread
    public UserInfoEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType both finds and casts the view. A missing id or a wrong widget
        // type fails here, while the activity is being bound.
        target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'userHeadImageView'", ImageView.class);
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
        target.userPhoneTextView = Utils.findRequiredViewAsType(source, R.id.text_user_phone, "field 'userPhoneTextView'", TextView.class);
        target.userSignTextView = Utils.findRequiredViewAsType(source, R.id.text_user_sign, "field 'userSignTextView'", TextView.class);
        // The head row is bound to the activity's generically named onClick method. The string
        // only labels it in error messages.
        View view = Utils.findRequiredView(source, R.id.rl_user_head, "method 'onClick'");
        userHeadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_name, "method 'onUserNameLayoutClick'");
        userNameView = view;
        // Debouncing means a double tap starts the name input screen once rather than twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserNameLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_user_sign, "method 'onUserSignLayoutClick'");
        userSignView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserSignLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // The null target left by the first unbind makes any repeat call fail fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userHeadImageView = null;
        target.userNameTextView = null;
        target.userPhoneTextView = null;
        target.userSignTextView = null;

        // Clearing each listener drops the captured target before the row reference is released.
        userHeadView.setOnClickListener(null);
        userHeadView = null;
        userNameView.setOnClickListener(null);
        userNameView = null;
        userSignView.setOnClickListener(null);
        userSignView = null;

        this.target = null;
    }
}
