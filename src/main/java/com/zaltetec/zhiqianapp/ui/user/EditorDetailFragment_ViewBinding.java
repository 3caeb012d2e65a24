/*
 * Binds EditorDetailFragment's seven annotated view fields from a view tree and clears them again.
 * ButterKnife.bind(this, rootView) in the fragment's initViews creates this class. The constructor
 * looks up each id in source, and findRequiredViewAsType throws if a view is missing or has
 * another type. unbind nulls every field, so the fragment's null check on the name view sees the
 * fragment as unbound again.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class EditorDetailFragment_ViewBinding<T extends EditorDetailFragment> implements Unbinder {
    protected T target;

    @UiThread
    public EditorDetailFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The message string names the field, and the library uses it in the exception when this
        // id is missing from source.
        target.userNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'userNameTextView'", TextView.class);
        target.userSignTextView = Utils.findRequiredViewAsType(source, R.id.text_user_sign, "field 'userSignTextView'", TextView.class);
        target.userContractCountTextView = Utils.findRequiredViewAsType(source, R.id.text_user_contract_count, "field 'userContractCountTextView'", TextView.class);
        target.userHeadImageView = Utils.findRequiredViewAsType(source, R.id.img_user_head, "field 'userHeadImageView'", ImageView.class);
        target.authAuthorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_author, "field 'authAuthorImageView'", ImageView.class);
        target.authEditorImageView = Utils.findRequiredViewAsType(source, R.id.img_auth_editor, "field 'authEditorImageView'", ImageView.class);
        target.bookContentView = Utils.findRequiredViewAsType(source, R.id.ll_books_content, "field 'bookContentView'", ViewGroup.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws instead of clearing the fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.userNameTextView = null;
        target.userSignTextView = null;
        target.userContractCountTextView = null;
        target.userHeadImageView = null;
        target.authAuthorImageView = null;
        target.authEditorImageView = null;
        target.bookContentView = null;

        // Dropping the reference marks this binding as used up and lets the fragment be released.
        this.target = null;
    }
}
