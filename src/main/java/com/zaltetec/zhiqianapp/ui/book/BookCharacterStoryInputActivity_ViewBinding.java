/*
 * Binds BookCharacterStoryInputActivity's toolbar, right button and story field from the source
 * view, and routes the right button's clicks to onToolbarRightBtnClick. unbind nulls those fields
 * on the activity, removes the listener and clears the target; calling it a second time throws
 * IllegalStateException.
 */
package com.zaltetec.zhiqianapp.ui.book;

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

public class BookCharacterStoryInputActivity_ViewBinding<T extends BookCharacterStoryInputActivity>
        implements Unbinder {
    /**
     * Activity whose fields are filled; set to null by unbind.
     */
    protected T target;

    private View toolbarRightView;

    @UiThread
    public BookCharacterStoryInputActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click handler; castView then checks that the
        // view is an ImageView.
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
        target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
        toolbarRightView = view;
        // DebouncingOnClickListener ignores clicks that come too close together, so a quick double
        // tap submits once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarRightBtnClick();
            }
        });
        // findRequiredViewAsType throws if the view is missing or not of the given class.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
        target.mEditBookCharacterStory = Utils.findRequiredViewAsType(source, R.id.edit_book_character_story, "field 'mEditBookCharacterStory'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mToolbarRight = null;
        target.mToolbar = null;
        target.mEditBookCharacterStory = null;

        // The listener is detached through the saved view before that reference is cleared.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;

        this.target = null;
    }
}
