/*
 * Binds BookChapterInputActivity's toolbar, right button and both text fields from the source view
 * and routes the right button's clicks to onToolbarRightBtnClick. unbind nulls those fields on the
 * activity, removes the click listener and clears the target; a second call throws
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

public class BookChapterInputActivity_ViewBinding<T extends BookChapterInputActivity>
        implements Unbinder {
    /**
     * Activity whose fields are filled; null after unbind.
     */
    protected T target;

    private View toolbarRightView;

    @UiThread
    public BookChapterInputActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The right button is both a field and a click source, so one lookup serves both, and
        // castView then checks that the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.toolbar_right, "field 'mToolbarRight' and method 'onToolbarRightBtnClick'");
        target.mToolbarRight = Utils.castView(view, R.id.toolbar_right, "field 'mToolbarRight'", ImageView.class);
        toolbarRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarRightBtnClick();
            }
        });
        // findRequiredViewAsType throws if the view is missing or of another class, so a layout
        // mismatch shows up at bind time.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", RelativeLayout.class);
        target.chapterNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_chapter_name, "field 'chapterNameEditText'", EditText.class);
        target.chapterContentEditText = Utils.findRequiredViewAsType(source, R.id.edit_chapter_content, "field 'chapterContentEditText'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The activity's view fields are cleared so it holds no views once unbound.
        target.mToolbarRight = null;
        target.mToolbar = null;
        target.chapterNameEditText = null;
        target.chapterContentEditText = null;

        // The saved view is still needed here to detach its listener, so it is cleared only
        // afterwards.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;

        this.target = null;
    }
}
