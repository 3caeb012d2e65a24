/*
 * Connects the other-user screen's layout to its activity. The constructor finds the tab strip,
 * the pager and the collect text and icon. It also gives the collect and chat areas debounced
 * click listeners that call the activity's handlers. unbind undoes all of this once, and a second
 * call fails.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;
import com.zaltetec.zhiqianapp.R;

public class OtherUserActivity_ViewBinding<T extends OtherUserActivity> implements Unbinder {
    protected T target;

    /**
     * These two views are kept only so unbind can detach their listeners. The listeners are
     * anonymous classes that hold the target, so leaving them attached keeps the activity
     * reachable.
     */
    private View actionCollectView;
    private View actionChatView;

    @UiThread
    public OtherUserActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_user, "field 'mTabLayout'", CommonTabLayout.class);
        target.userViewPager = Utils.findRequiredViewAsType(source, R.id.pager_user, "field 'userViewPager'", ViewPager.class);
        target.collectTextView = Utils.findRequiredViewAsType(source, R.id.text_collect, "field 'collectTextView'", TextView.class);
        target.collectImageView = Utils.findRequiredViewAsType(source, R.id.img_collect, "field 'collectImageView'", ImageView.class);
        // Butter Knife's findRequiredView throws if the id is missing from the layout. The string
        // argument only names the member in that error message.
        View view = Utils.findRequiredView(source, R.id.ll_action_collect, "method 'onActionCollectLayoutClick'");
        actionCollectView = view;
        // The debouncing listener ignores further clicks until the main thread has run the step it
        // posts to re-enable clicks. A quick double tap therefore calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionCollectLayoutClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_action_chat, "method 'onActionChatLayoutClick'");
        actionChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onActionChatLayoutClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target marks the bindings as cleared, so a repeated unbind stops here instead of
        // running on null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTabLayout = null;
        target.userViewPager = null;
        target.collectTextView = null;
        target.collectImageView = null;

        actionCollectView.setOnClickListener(null);
        actionCollectView = null;
        actionChatView.setOnClickListener(null);
        actionChatView = null;

        // This is cleared last, after the views and listeners, so only a later call trips the
        // guard above.
        this.target = null;
    }
}
