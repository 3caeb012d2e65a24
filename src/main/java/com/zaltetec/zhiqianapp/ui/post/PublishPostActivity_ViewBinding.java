/*
 * Looks up each of PublishPostActivity's six views by id, stores them in the activity's fields,
 * and routes clicks on each one to the matching handler. The constructor must be given the view
 * that holds the inflated layout. unbind reverses this: it clears the activity fields, detaches
 * the click listeners, and can run only once.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class PublishPostActivity_ViewBinding<T extends PublishPostActivity> implements Unbinder {
  protected T target;

  /**
   * The binding keeps its own references to the clickable views, so unbind can still detach their
   * listeners after clearing the activity's fields.
   */
  private View postTitleView;

  private View postPriceView;

  private View postSortView;

  private View postTagsView;

  private View postContentView;

  private View postPublishView;

  @UiThread
  public PublishPostActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method involved, for the error raised when the id
    // is missing or castView finds the wrong view type.
    view = Utils.findRequiredView(source, R.id.text_post_title, "field 'postTitleTextView' and method 'onPostTitleLayoutClick'");
    target.postTitleTextView = Utils.castView(view, R.id.text_post_title, "field 'postTitleTextView'", TextView.class);
    postTitleView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so quick double taps do not, for
    // example, open an input screen twice or send two publish requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostTitleLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_post_price, "field 'postPirceTextView' and method 'onPostPriceTextViewClick'");
    target.postPirceTextView = Utils.castView(view, R.id.text_post_price, "field 'postPirceTextView'", TextView.class);
    postPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostPriceTextViewClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_post_sort, "field 'postSortTextView' and method 'onPostSortLayoutClick'");
    target.postSortTextView = Utils.castView(view, R.id.text_post_sort, "field 'postSortTextView'", TextView.class);
    postSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostSortLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_post_tags, "field 'postTagsTextView' and method 'onPostTagsLayoutClick'");
    target.postTagsTextView = Utils.castView(view, R.id.text_post_tags, "field 'postTagsTextView'", TextView.class);
    postTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostTagsLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.text_post_content, "field 'postContentTextView' and method 'onPostContentLayoutClick'");
    target.postContentTextView = Utils.castView(view, R.id.text_post_content, "field 'postContentTextView'", TextView.class);
    postContentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostContentLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_post_publish, "field 'postPublishButton' and method 'onPostPublish'");
    target.postPublishButton = Utils.castView(view, R.id.btn_post_publish, "field 'postPublishButton'", Button.class);
    postPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostPublish();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind has already run, so a second call throws instead of touching
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postTitleTextView = null;
    target.postPirceTextView = null;
    target.postSortTextView = null;
    target.postTagsTextView = null;
    target.postContentTextView = null;
    target.postPublishButton = null;

    // Clearing each listener drops the anonymous classes that hold the activity, so the views no
    // longer keep it reachable.
    postTitleView.setOnClickListener(null);
    postTitleView = null;
    postPriceView.setOnClickListener(null);
    postPriceView = null;
    postSortView.setOnClickListener(null);
    postSortView = null;
    postTagsView.setOnClickListener(null);
    postTagsView = null;
    postContentView.setOnClickListener(null);
    postContentView = null;
    postPublishView.setOnClickListener(null);
    postPublishView = null;

    // target is cleared last, which arms the null check at the top of unbind against repeated
    // calls.
    this.target = null;
  }
}
