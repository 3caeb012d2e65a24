/*
 * Connects the book edit-and-publish screen's layout to its activity. The constructor finds each
 * row layout and its indicator image by id and stores them in the activity's fields. Each row,
 * plus the save and publish buttons, gets a debounced click listener that calls the matching
 * activity method. The clicked views are also kept in this binding's private fields so unbind can
 * detach their listeners later. The constructor must run on the UI thread with source already
 * inflated. unbind undoes the work once and throws on any later call.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zaltetec.zhiqianapp.R;

public class BookEditPublishActivity_ViewBinding<T extends BookEditPublishActivity> implements Unbinder {
  /**
   * The activity that receives the bound views. unbind sets it to null, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each private View field holds a view that was given a click listener, so unbind can remove
   * that listener. The list is separate from the activity's fields because the save and publish
   * buttons are clickable but have no activity field.
   */
  private View rlBookNameView;

  private View rlBookCoverView;

  private View rlBookSortView;

  private View rlBookTagsView;

  private View rlBookIntroView;

  private View rlBookChapterView;

  private View rlBookOutlineView;

  private View rlBookPriceView;

  private View rlBookRelationView;

  private View rlBookCharacterStoryView;

  private View rlBookWordsNumberView;

  private View rlBookCopyrightView;

  private View llBookSaveView;

  private View llBookPublishView;

  /**
   * findRequiredView throws if an id is absent under source, and castView throws if the view is
   * not of the stated class. The quoted description strings only appear in those error messages,
   * naming the field or method that needed the view.
   */
  @UiThread
  public BookEditPublishActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // One scratch variable is reused for every clickable view, so each view is copied into its own
    // field before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.rl_book_name, "field 'mRlBookName' and method 'onBookNameLayoutClick'");
    target.mRlBookName = Utils.castView(view, R.id.rl_book_name, "field 'mRlBookName'", RelativeLayout.class);
    rlBookNameView = view;
    // The debouncing listener ignores a click that arrives while an earlier debounced click is
    // still being dispatched, so a quick double tap calls onBookNameLayoutClick once rather than
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookNameLayoutClick();
      }
    });
    // Image views are only assigned, never given listeners, so they need no private field for
    // unbind's listener cleanup.
    target.bookNameImageView = Utils.findRequiredViewAsType(source, R.id.img_book_name, "field 'bookNameImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_cover, "field 'mRlBookCover' and method 'onBookCoverLayoutClick'");
    target.mRlBookCover = Utils.castView(view, R.id.rl_book_cover, "field 'mRlBookCover'", RelativeLayout.class);
    rlBookCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookCoverLayoutClick();
      }
    });
    target.bookCoverImageView = Utils.findRequiredViewAsType(source, R.id.img_book_cover, "field 'bookCoverImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_sort, "field 'mRlBookSort' and method 'onBookSortEidtClick'");
    target.mRlBookSort = Utils.castView(view, R.id.rl_book_sort, "field 'mRlBookSort'", RelativeLayout.class);
    rlBookSortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookSortEidtClick();
      }
    });
    target.bookSortImageView = Utils.findRequiredViewAsType(source, R.id.img_book_sort, "field 'bookSortImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_tags, "field 'mRlBookTags' and method 'onBookTagsLayoutClick'");
    target.mRlBookTags = Utils.castView(view, R.id.rl_book_tags, "field 'mRlBookTags'", RelativeLayout.class);
    rlBookTagsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookTagsLayoutClick();
      }
    });
    target.bookTagsImageView = Utils.findRequiredViewAsType(source, R.id.img_book_tags, "field 'bookTagsImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_intro, "field 'mRlBookIntro' and method 'onBookIntroLayoutClick'");
    target.mRlBookIntro = Utils.castView(view, R.id.rl_book_intro, "field 'mRlBookIntro'", RelativeLayout.class);
    rlBookIntroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookIntroLayoutClick();
      }
    });
    target.bookIntroImageView = Utils.findRequiredViewAsType(source, R.id.img_book_intro, "field 'bookIntroImageView'", ImageView.class);
    // The chapter row binds its layout and click handler only; no image field is assigned after
    // it, and unbind has no image line for it.
    view = Utils.findRequiredView(source, R.id.rl_book_chapter, "field 'mRlBookChapter' and method 'onBookChapterLayoutClick'");
    target.mRlBookChapter = Utils.castView(view, R.id.rl_book_chapter, "field 'mRlBookChapter'", RelativeLayout.class);
    rlBookChapterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookChapterLayoutClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_book_outline, "field 'mRlBookOutline' and method 'onBookOutlineLayoutClick'");
    target.mRlBookOutline = Utils.castView(view, R.id.rl_book_outline, "field 'mRlBookOutline'", RelativeLayout.class);
    rlBookOutlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookOutlineLayoutClick();
      }
    });
    target.bookOutlineImageView = Utils.findRequiredViewAsType(source, R.id.img_book_outline, "field 'bookOutlineImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_price, "field 'mRlBookPrice' and method 'onBookPriceLayoutClick'");
    target.mRlBookPrice = Utils.castView(view, R.id.rl_book_price, "field 'mRlBookPrice'", RelativeLayout.class);
    rlBookPriceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookPriceLayoutClick();
      }
    });
    target.bookPriceImageView = Utils.findRequiredViewAsType(source, R.id.img_book_price, "field 'bookPriceImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_relation, "field 'mRlBookRelation' and method 'onBookRealationLayoutClick'");
    target.mRlBookRelation = Utils.castView(view, R.id.rl_book_relation, "field 'mRlBookRelation'", RelativeLayout.class);
    rlBookRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookRealationLayoutClick();
      }
    });
    target.bookRelationImageView = Utils.findRequiredViewAsType(source, R.id.img_book_relation, "field 'bookRelationImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_character_story, "field 'mRlBookCharacterStory' and method 'onBookCharacterStroyLayoutClick'");
    target.mRlBookCharacterStory = Utils.castView(view, R.id.rl_book_character_story, "field 'mRlBookCharacterStory'", RelativeLayout.class);
    rlBookCharacterStoryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookCharacterStroyLayoutClick();
      }
    });
    target.bookCharacterStoryImageView = Utils.findRequiredViewAsType(source, R.id.img_book_character_story, "field 'bookCharacterStoryImageView'", ImageView.class);
    // The rl_book_words_number id fills the field and handler named WordsRange. The id and the
    // names differ, so search by id when matching this row to the layout.
    view = Utils.findRequiredView(source, R.id.rl_book_words_number, "field 'mRlBookWordsRange' and method 'onBookWordsRangeLayoutClick'");
    target.mRlBookWordsRange = Utils.castView(view, R.id.rl_book_words_number, "field 'mRlBookWordsRange'", RelativeLayout.class);
    rlBookWordsNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookWordsRangeLayoutClick();
      }
    });
    target.bookWordsRangeImageView = Utils.findRequiredViewAsType(source, R.id.img_book_words_number, "field 'bookWordsRangeImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_book_copyright, "field 'mRlBookCopyright' and method 'onBookCopyrightLayoutClick'");
    target.mRlBookCopyright = Utils.castView(view, R.id.rl_book_copyright, "field 'mRlBookCopyright'", RelativeLayout.class);
    rlBookCopyrightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookCopyrightLayoutClick();
      }
    });
    target.bookCopyrightImageView = Utils.findRequiredViewAsType(source, R.id.img_book_copyright, "field 'bookCopyrightImageView'", ImageView.class);
    // The save and publish buttons are looked up only to receive clicks. Their descriptions name a
    // method and no field, and the activity is given no reference to them.
    view = Utils.findRequiredView(source, R.id.ll_book_save, "method 'onBookSaveClick'");
    llBookSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBookSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_book_publish, "method 'onPostPublish'");
    llBookPublishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPostPublish();
      }
    });
  }

  /**
   * unbind clears in three phases: the activity's view fields, then each stored click target's
   * listener and reference, and finally target itself.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is copied to a local and checked before anything is touched, so a second call throws
    // at once instead of failing on an already-null listener field.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only fields assigned in the constructor are nulled here. A newly bound field needs a
    // matching line, or the activity keeps holding that view after unbind.
    target.mRlBookName = null;
    target.bookNameImageView = null;
    target.mRlBookCover = null;
    target.bookCoverImageView = null;
    target.mRlBookSort = null;
    target.bookSortImageView = null;
    target.mRlBookTags = null;
    target.bookTagsImageView = null;
    target.mRlBookIntro = null;
    target.bookIntroImageView = null;
    target.mRlBookChapter = null;
    target.mRlBookOutline = null;
    target.bookOutlineImageView = null;
    target.mRlBookPrice = null;
    target.bookPriceImageView = null;
    target.mRlBookRelation = null;
    target.bookRelationImageView = null;
    target.mRlBookCharacterStory = null;
    target.bookCharacterStoryImageView = null;
    target.mRlBookWordsRange = null;
    target.bookWordsRangeImageView = null;
    target.mRlBookCopyright = null;
    target.bookCopyrightImageView = null;

    // Removing the listener drops the anonymous class that captured target, so the row view no
    // longer keeps the activity reachable.
    rlBookNameView.setOnClickListener(null);
    rlBookNameView = null;
    rlBookCoverView.setOnClickListener(null);
    rlBookCoverView = null;
    rlBookSortView.setOnClickListener(null);
    rlBookSortView = null;
    rlBookTagsView.setOnClickListener(null);
    rlBookTagsView = null;
    rlBookIntroView.setOnClickListener(null);
    rlBookIntroView = null;
    rlBookChapterView.setOnClickListener(null);
    rlBookChapterView = null;
    rlBookOutlineView.setOnClickListener(null);
    rlBookOutlineView = null;
    rlBookPriceView.setOnClickListener(null);
    rlBookPriceView = null;
    rlBookRelationView.setOnClickListener(null);
    rlBookRelationView = null;
    rlBookCharacterStoryView.setOnClickListener(null);
    rlBookCharacterStoryView = null;
    rlBookWordsNumberView.setOnClickListener(null);
    rlBookWordsNumberView = null;
    rlBookCopyrightView.setOnClickListener(null);
    rlBookCopyrightView = null;
    // Save and publish have only listener references to clear, since no activity field points at
    // them.
    llBookSaveView.setOnClickListener(null);
    llBookSaveView = null;
    llBookPublishView.setOnClickListener(null);
    llBookPublishView = null;

    // Clearing target last marks this binding as spent; any later unbind hits the exception above.
    this.target = null;
  }
}
