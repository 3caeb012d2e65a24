/*
 * Shows one book's details in a list header and, below it, a list of other books fetched by this
 * book's id. It also lets the user like, favourite, comment on, chat about or invite the book.
 * initView reads the book id, looks up the header views and calls getBookInfo. A successful reply
 * stores mBook, starts the list with loadData(1), fills the header and calls getAuthor, which
 * stores mAuthor. Chat, the author page and the invite confirmation act only once those fields are
 * set. Like and favourite state lives in the label text: each tap reads it to pick the request,
 * and each successful reply rewrites it.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.gson.reflect.TypeToken;
import com.lid.lib.LabelTextView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作品详情页面
 */

public class BookDetailActivity extends BaseListActivity<Book> {

    /**
     * Id of the book shown. It comes from the "bookId" intent extra, or 0 if that is absent, or
     * from a data URI. It is used for every request here, including each page of the list.
     */
    private int mBookId;
    /**
     * Null until getBookInfo succeeds. toChat and the invite confirmation check it, and getAuthor
     * does nothing while it is null.
     */
    private Book mBook;

    private View authorView;
    private View likeView;
    private ImageView likeImageView;
    private TextView likeTextView;
    private View collectView;
    private ImageView collectImageView;
    private TextView collectTextView;
    private View commentView;
    private TextView bookNameTextView;
    private TextView bookTagTextView_1;
    private TextView bookTagTextView_2;
    private TextView bookTagTextView_3;
    private TextView bookAuthorTextView;
    private TextView bookPriceTextView;
    private TextView bookIntroTextView;
    private TextView bookWordsRangeTextView;
    private TextView authorNameTextView;
    private TextView authorSignTextView;
    private TextView bookCopyrightTextView;
    private TextView bookPreviewWordsTextView;
    private RoundedImageView bookCoverImageView;
    private RoundedImageView authorHeadImageView;
    private LabelTextView bookSortLabelTextView;
    private TextView bookCharacterStoryTextView;

    /**
     * Owner of the book, loaded by getAuthor after mBook. It stays null until that request
     * succeeds, and toChat and toUserInfoPage do nothing while it is null.
     */
    private User mAuthor;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "详情");
        // A data URI, when present, overrides the extra; e.g. a URI carrying bookId=42 sets
        // mBookId to 42 whatever the extra held.
        mBookId = getIntent().getIntExtra("bookId", 0);
        Uri uri = getIntent().getData();
        if (uri != null) {
            mBookId = Integer.valueOf(uri.getQueryParameter("bookId"));
        }
        authorView = findViewById(R.id.rl_author);
        commentView = findViewById(R.id.ll_action_comment);
        likeView = findViewById(R.id.ll_action_like);
        likeImageView = findViewById(R.id.img_like);
        likeTextView = findViewById(R.id.text_like);
        collectView = findViewById(R.id.ll_action_collect);
        collectImageView = findViewById(R.id.img_collect);
        collectTextView = findViewById(R.id.text_collect);
        bookNameTextView = findViewById(R.id.text_book_name);
        bookTagTextView_1 = findViewById(R.id.text_book_tag_1);
        bookTagTextView_2 = findViewById(R.id.text_book_tag_2);
        bookTagTextView_3 = findViewById(R.id.text_book_tag_3);
        bookAuthorTextView = findViewById(R.id.text_book_author);
        bookCharacterStoryTextView = findViewById(R.id.text_book_character_story);
        bookPriceTextView = findViewById(R.id.text_book_price);
        bookIntroTextView = findViewById(R.id.text_book_intro);
        bookWordsRangeTextView = findViewById(R.id.text_words_range);
        authorNameTextView = findViewById(R.id.text_author_name);
        authorSignTextView = findViewById(R.id.text_author_sign);
        bookCopyrightTextView = findViewById(R.id.text_book_copyright);
        bookPreviewWordsTextView = findViewById(R.id.text_book_previews);
        bookCoverImageView = findViewById(R.id.img_book_cover);
        authorHeadImageView = findViewById(R.id.riv_author_head);
        bookSortLabelTextView = findViewById(R.id.text_post_sort);
        // The list's first page is not requested here but from getBookInfo, once the book itself
        // has loaded.
        setAutoRefresh(false); // 不需要自动刷新
        setCanLoadMore(false); // 不需要加载更多
        setCanRefresh(false); // 不需要下拉刷新
        getBookInfo(mBookId);
    }

    /**
     * Fetches the book on the IO scheduler and handles the reply on the main thread, because the
     * handlers touch views. Only the first element of the result list is read. A failed request
     * shows a toast and leaves mBook null, so nothing after it runs: no list load, no header fill
     * and no author lookup.
     */
    private void getBookInfo(int bookId) {
        Api.getBookById(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Book>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("获取数据失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<Book>> gsonResults) {
                        // Continues only when BaseResponseHandler.onHandle returns false;
                        // otherwise nothing is stored and mBook stays null.
                        if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                            mBook = gsonResults.get(0).getData();
                            // The other-books list is requested only after the book is known;
                            // getObservable pages it by mBookId.
                            loadData(1);
                            renderBookView(mBook);
                            // get author
                            getAuthor();

                        }
                    }
                });
    }

    /**
     * Routes the like, favourite, comment and author views to onClick. The invite and chat views
     * get their listeners from BookDetailActivity_ViewBinding instead.
     */
    @Override
    public void setListener() {
        super.setListener();
        likeView.setOnClickListener(this);
        collectView.setOnClickListener(this);
        commentView.setOnClickListener(this);
        authorView.setOnClickListener(this);
    }

    /**
     * Copies the book's fields into the header views; a null book leaves them as laid out. The
     * preview listener captures this book, so later taps open the preview for the book rendered
     * here.
     */
    private void renderBookView(final Book book) {
        if (book != null) {
            // set book cover
            ViewUtils.setBookCover(this, bookCoverImageView, book.getBookImgBig());
            ViewUtils.setUserHead(this, authorHeadImageView, book.getBookImgBig());
            bookNameTextView.setText(book.getName());
            bookWordsRangeTextView.setText(book.getWordsRangeName());
            bookAuthorTextView.setText(String.format("作者: %s", book.getAuthor()));
            // E.g. a price of 30 shows as "30元 / 千字 ".
            bookPriceTextView.setText(String.format("%d元 / 千字 ", book.getPrice()));
            bookIntroTextView.setText(book.getIntroduce());
            authorNameTextView.setText(book.getAuthor());
            authorSignTextView.setText(book.getAuthorIntro());
            // E.g. 5000 words shows as "试读章节 (5000字)".
            bookPreviewWordsTextView.setText(String.format("试读章节 (%d字)", book.getWords()));
            bookSortLabelTextView.setLabelText(book.getSortName());
            bookCharacterStoryTextView.setText(book.getCharacterStory());

            // The favourite and like labels set here are what onActionCollectLayoutClick and
            // onActionLikeLayoutClick later read to choose between adding and removing.
            collectImageView.setSelected(book.isFavorite());
            collectTextView.setText(book.isFavorite() ? "取消收藏" : "收藏");
            likeImageView.setSelected(book.isLike());
            likeTextView.setText(book.isLike() ? "取消赞" : "点赞");
            bookCopyrightTextView.setText(StringUtils.join(book.getCopyrightNames(), "、"));
            ViewUtils.setSortLabelColor(this, bookSortLabelTextView, book.getGroup());

            // set book tags
            List<String> tags = book.getTags();
            // At most three tags are shown, one per header view. Five tags fill all three views
            // and drop the rest. One tag makes only the first view visible and leaves the other
            // two as laid out.
            for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                if (i == 0) {
                    bookTagTextView_1.setText(tags.get(i));
                    bookTagTextView_1.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    bookTagTextView_2.setText(tags.get(i));
                    bookTagTextView_2.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    bookTagTextView_3.setText(tags.get(i));
                    bookTagTextView_3.setVisibility(View.VISIBLE);
                }
            }

            bookPreviewWordsTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole Book captured above, not just its id, to the preview
                    // screen.
                    NavHelper.toBookPreviewActivity(BookDetailActivity.this, book);
                }
            });
        }
    }

    @Override
    public int setLayout() {
        return R.layout.activity_book_detail;
    }

    /**
     * Supplies the page requests for the list under the header, keyed by mBookId and numbered by
     * page.
     */
    @Override
    protected Observable<List<GsonResult<List<Book>>>> getObservable(int page) {
        return Api.getUserOtherBooks(mBookId, page);
    }

    /**
     * Creates the row adapter on the first call and returns that same instance on every later
     * call.
     */
    @Override
    protected QuickAdapter<Book> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Book>(this, R.layout.item_list_book_2) {
                @Override
                protected void convert(BaseAdapterHelper helper, Book item) {
                    // last item
                    if (helper.getPosition() == getCount() - 1) {
                        // Hides the divider only on the last row; e.g. with 4 rows, position 3 has
                        // no line and positions 0 to 2 keep theirs.
                        helper.setVisible(R.id.line, false);
                    } else {
                        helper.setVisible(R.id.line, true);
                    }
                    helper.setText(R.id.text_book_name, item.getName());
                    helper.setText(R.id.text_book_price, String.format("%d元 / 千字 ", item.getPrice()));
                    // set book cover
                    ViewUtils.setBookCover(BookDetailActivity.this, helper.<RoundedImageView>getView(R.id.riv_book_cover),
                            item.getBookImgBig());
                    // All three tag views are hidden first, so only the item's own tags end up
                    // visible; e.g. an item with two tags shows tags 1 and 2 while tag 3 stays
                    // hidden.
                    helper.setVisible(R.id.text_post_tag_1, false);
                    helper.setVisible(R.id.text_post_tag_2, false);
                    helper.setVisible(R.id.text_post_tag_3, false);
                    // set tag
                    List<String> tags = item.getTags();
                    // Same three-tag limit as the header: index 0, 1 and 2 each fill their own
                    // view, and later tags are ignored.
                    for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                        if (i == 0) {
                            helper.setText(R.id.text_post_tag_1, tags.get(i));
                            helper.setVisible(R.id.text_post_tag_1, true);
                        }
                        if (i == 1) {
                            helper.setText(R.id.text_post_tag_2, tags.get(i));
                            helper.setVisible(R.id.text_post_tag_2, true);
                        }
                        if (i == 2) {
                            helper.setText(R.id.text_post_tag_3, tags.get(i));
                            helper.setVisible(R.id.text_post_tag_3, true);
                        }
                    }
                }
            };
        }
        return mAdapter;
    }

    /**
     * An anonymous TypeToken subclass is needed to get the full generic type List<Book>, because a
     * plain class literal would lose the Book argument.
     */
    @Override
    protected Type getDataType() {
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        // Inflated against mListView so it takes the list's layout params, but not attached, since
        // attachToRoot is false.
        return mLayoutInflater.inflate(R.layout.header_book_detail, mListView, false);
    }

    /**
     * Opens a new detail screen for the tapped book. Positions where the adapter yields no Book
     * give null and are ignored.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Book book = (Book) parent.getAdapter().getItem(position);
        if (book != null) {
            NavHelper.toBookDetailActivity(this, book.getId());
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches taps from the four views registered in setListener; any other id does
        // nothing.
        switch (v.getId()) {
            case R.id.ll_action_collect:
                onActionCollectLayoutClick();
                break;
            case R.id.ll_action_comment:
                onActionCommentLayoutClick();
                break;
            case R.id.ll_action_like:
                onActionLikeLayoutClick();
                break;
            case R.id.rl_author:
                toUserInfoPage();
                break;
        }
    }

    /**
     * Uses mBookId directly, so the comment list opens even if the book details have not loaded.
     */
    private void onActionCommentLayoutClick() {
        NavHelper.toBookCommentListActivity(this, mBookId);
    }

    /**
     * Picks the request from the current label. Exactly "点赞" after trimming sends a like; any
     * other text, such as "取消赞", sends an unlike. The label changes only on a successful reply, so
     * after a failure the next tap repeats the same request.
     */
    public void onActionLikeLayoutClick() {
        String likeLabel = likeTextView.getText().toString().trim();
        if ("点赞".equals(likeLabel)) {
            likeBook(likeImageView, likeTextView, mBookId);
        } else {
            unLikeBook(likeImageView, likeTextView, mBookId);
        }
    }

    /**
     * Same label-driven choice as for likes. Exactly "收藏" sends a favourite request; any other
     * text, such as "取消收藏", removes the favourite.
     */
    public void onActionCollectLayoutClick() {
        String collectLabel = collectTextView.getText().toString().trim();
        if ("收藏".equals(collectLabel)) {
            collectBook(collectImageView, collectTextView, mBookId);
        } else {
            unCollectBook(collectImageView, collectTextView, mBookId);
        }
    }

    @OnClick(R.id.ll_action_invite_contract)
    public void onActionInviteLayoutClick() {
        // Asks for confirmation before sending; the cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("签约邀请");
        builder.setMessage("是否要发送签约邀请");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The invitation goes to the book owner's user id, taken from the loaded book;
                // until the book has loaded, the tap is ignored.
                if (mBook != null) {
                    inviteContract(mBook.getUserId(), mBookId);
                }
            }
        });
        builder.show();
    }

    /**
     * Sends the invitation for this book to the given user. The success toast appears only when
     * BaseResponseHandler.onHandle returns false, while an error shows a failure toast instead.
     */
    private void inviteContract(int userId, final int bookId) {
        // The loading indicator is dismissed in onCompleted or onError.
        showLoading();
        Api.inviteContract(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                        // Without this call the indicator would stay up after a successful
                        // request, since onNext does not dismiss it.
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        dismissLoading();
                        ToastUtil.show("邀请失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                            ToastUtil.show("邀请成功");
                        }
                    }
                });
    }

    @OnClick(R.id.ll_action_chat)
    void toChat() {
        // Needs both the book and its author loaded, so taps before getAuthor succeeds are
        // ignored.
        if (mBook != null && mAuthor != null) {
            NavHelper.toChatActivity(this, mAuthor.getId());
        }
    }

    void toUserInfoPage() {
        if (mAuthor != null) {
            // Opens the author's profile by user id once mAuthor is loaded.
            NavHelper.toOtherUserActivity(this, mAuthor.getId());
        }
    }

    /**
     * Looks up the book owner by mBook.getUserId() and stores the first result in mAuthor.
     * Failures are only logged, leaving mAuthor null, so chat and the author page stay inactive.
     */
    private void getAuthor() {
        if (mBook != null) {
            Api.getUserById(mBook.getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<GsonResult<User>>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(List<GsonResult<User>> gsonResults) {
                            if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                                mAuthor = gsonResults.get(0).getData();
                            }
                        }
                    });

        }
    }

    /**
     * 点赞
     */
    private void likeBook(final ImageView likeImageView, final TextView likeTextView, int bookId) {
        // Takes the views as arguments and updates them only inside onNext. On success the icon is
        // selected and the label becomes "取消赞", so the next tap sends an unlike. An error only
        // shows a toast and logs.
        Api.likeBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("点赞失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                            ToastUtil.show("点赞成功");
                            likeImageView.setSelected(true);
                            likeTextView.setText("取消赞");
                        }
                    }
                });
    }

    /**
     * Reverses likeBook. On success the icon is deselected and the label returns to "点赞", so the
     * next tap likes again.
     */
    private void unLikeBook(final ImageView likeImageView, final TextView likeTextView, int bookId) {
        Api.unLikeBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("取消点赞失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                            ToastUtil.show("取消点赞成功");
                            likeImageView.setSelected(false);
                            likeTextView.setText("点赞");
                        }
                    }
                });
    }

    /**
     * Marks the book as a favourite. On success the collect icon is selected and the label becomes
     * "取消收藏".
     */
    private void collectBook(final ImageView collectImageView, final TextView collectTextView, int bookId) {
        Api.collectBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("收藏失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        // On error or a handled response the icon and label stay unchanged, so the
                        // next tap sends the favourite request again.
                        if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                            ToastUtil.show("收藏成功");
                            collectImageView.setSelected(true);
                            collectTextView.setText("取消收藏");
                        }
                    }
                });
    }

    /**
     * Reverses collectBook. A successful reply deselects the icon and restores the "收藏" label,
     * which onActionCollectLayoutClick reads as not yet favourited.
     */
    private void unCollectBook(final ImageView collectImageView, final TextView collectTextView, int bookId) {
        Api.unCollectBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("取消收藏失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(BookDetailActivity.this, gsonResults)) {
                            ToastUtil.show("取消收藏成功");
                            collectImageView.setSelected(false);
                            collectTextView.setText("收藏");
                        }
                    }
                });
    }
}
