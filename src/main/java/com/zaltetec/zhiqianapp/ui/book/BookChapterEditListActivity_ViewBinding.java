/*
 * Connects BookChapterEditListActivity's click handlers to its layout: the constructor looks up
 * the toolbar's right button and the add-chapter row in the source view and routes their clicks to
 * onToolbarRightClick and onBtnChapterAddClick. unbind detaches both listeners and drops every
 * reference; it may run once, and a second call throws IllegalStateException.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookChapterEditListActivity_ViewBinding<T extends BookChapterEditListActivity>
        implements Unbinder {
    /**
     * Activity that receives the clicks; unbind sets it to null, which marks the bindings as
     * released.
     */
    protected T target;

    private View toolbarRightView;

    private View chapterAddView;

    @UiThread
    public BookChapterEditListActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, so a missing view fails at bind
        // time instead of on click.
        view = Utils.findRequiredView(source, R.id.toolbar_right, "method 'onToolbarRightClick'");
        toolbarRightView = view;
        // DebouncingOnClickListener drops clicks that follow each other too closely, so a rapid
        // double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onToolbarRightClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_chapter_add, "method 'onBtnChapterAddClick'");
        chapterAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onBtnChapterAddClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the view references are cleared, so the views stop
        // referring to the activity.
        toolbarRightView.setOnClickListener(null);
        toolbarRightView = null;
        chapterAddView.setOnClickListener(null);
        chapterAddView = null;

        this.target = null;
    }
}
