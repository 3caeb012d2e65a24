/*
 * Main search screen. On start it loads hot words as tappable chips. A keyboard search or a chip
 * tap runs one combined request, and the screen renders up to three sections from it: users, books
 * and posts. Each section ends with a row that opens the dedicated search screen with the same
 * query. Three buttons open those screens with an empty query instead. The two request
 * subscriptions are kept so that a new search can drop the one before it, and so both can be
 * released in onDestroy.
 */
package com.zaltetec.zhiqianapp.ui.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.SearchBook;
import com.zaltetec.zhiqianapp.model.SearchPost;
import com.zaltetec.zhiqianapp.model.SearchResult;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SearchMainActivity extends BaseActivity {
    @BindView(R.id.edit_search)
    EditText searchEditTextView;
    @BindView(R.id.ll_search_content)
    ViewGroup contentView;
    @BindView(R.id.ll_search_hot)
    ViewGroup hotContentView;
    @BindView(R.id.scroll_search_main)
    ViewGroup searchResultView;

    /**
     * Last submitted trimmed query. The "more" rows read it when clicked.
     */
    private String searchStr = "";

    /**
     * The running search and hot-word requests. A new search drops the one before it, and both
     * are released when the screen is destroyed.
     */
    private Subscription searchSubscription;
    private Subscription hotWordsSubscription;

    @Override
    public int setLayout() {
        return R.layout.activity_search_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Only the hot words load at start; results wait for a search.
        getSearchHotWords();
    }

    @Override
    public void setListener() {
        searchEditTextView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Same pattern as the book screen: only the IME search action is consumed, after
                // hiding the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInputView(searchEditTextView);
                    searchAll();

                    result = true;
                }
                return result;
            }
        });
    }

    @OnClick(R.id.btn_search_user)
    void onSearchUserBtnClick() {
        // An empty query opens the target screen without a search. In the book screen that also
        // leaves auto-refresh off.
        NavHelper.toSearchUserActivity(this, "");
    }

    @OnClick(R.id.btn_search_book)
    void onSearchBookBtnClick() {
        NavHelper.toSearchBookActivity(this, "");
    }

    @OnClick(R.id.btn_search_post)
    void onSearchPostBtnClick() {
        NavHelper.toSearchPostActivity(this, "");
    }


    private void searchAll() {
        // Blank text leaves the current results and any running request untouched.
        searchStr = searchEditTextView.getText().toString().trim();
        if (!TextUtils.isEmpty(searchStr)) {
            // Old sections and a search still running are dropped before the request so results
            // of two queries never mix.
            contentView.removeAllViews();
            if (searchSubscription != null) {
                searchSubscription.unsubscribe();
            }
            // The request runs on an IO thread, and its result arrives on the main thread, where
            // the views are changed.
            searchSubscription = Api.searchAll(searchStr)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<GsonResult<SearchResult>>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            BaseResponseHandler.onError(e);
                        }

                        @Override
                        public void onNext(List<GsonResult<SearchResult>> gsonResults) {
                            // The payload is read only when BaseResponseHandler.onHandle returns
                            // false for the response list.
                            if (!BaseResponseHandler.onHandle(SearchMainActivity.this, gsonResults)) {
                                SearchResult searchResult = gsonResults.get(0).getData();

                                if (null != searchResult) {
                                    List<User> userList = searchResult.getUsers();
                                    List<SearchBook> bookList = searchResult.getBooks();
                                    List<SearchPost> postList = searchResult.getPosts();

                                    // 如果结果为空，则提示
                                    if ((null == userList || userList.size() <= 0) && (null == bookList || bookList.size() <= 0) && (null == postList || postList.size() <= 0)) {
                                        ToastUtil.show("啥也木有搜到");
                                    } else {
                                        searchResultView.setVisibility(View.VISIBLE);
                                    }

                                    // Call order sets section order: users, then books, then
                                    // posts. Each renderer returns early on a null or empty list,
                                    // so missing sections leave no title or "more" row.
                                    renderUserView(userList);
                                    renderBookView(bookList);
                                    renderPostView(postList);
                                }
                            }
                        }
                    });

        }
    }

    @OnClick(R.id.toolbar_right)
    void onToolbarRightClick() {
        finish();
    }

    private void renderUserView(final List<User> userList) {
        if (null == userList || userList.size() == 0) {
            return;
        }

        View userTitleView = View.inflate(this, R.layout.item_search_title, null);
        TextView userTitleTextView = userTitleView.findViewById(R.id.text_title);
        userTitleTextView.setText("相关的人");

        contentView.addView(userTitleView);

        TextView userNameTextView;
        TextView userSignTextView;
        ImageView userHeadImageView;
        ImageView authAuthorImageView;
        ImageView authEditorImageView;

        for (final User user : userList) {
            View userView = View.inflate(this, R.layout.item_search_user, null);

            userNameTextView = userView.findViewById(R.id.text_user_name);
            userSignTextView = userView.findViewById(R.id.text_user_sign);
            userHeadImageView = userView.findViewById(R.id.img_user_head);
            authAuthorImageView = userView.findViewById(R.id.img_auth_author);
            authEditorImageView = userView.findViewById(R.id.img_auth_editor);

            userNameTextView.setText(user.getName());
            userSignTextView.setText(user.getSignature());

            ViewUtils.setUserHead(SearchMainActivity.this, userHeadImageView, user.getUserImgMiddle());

            // Each badge is shown when its type is 3 or more, so a type of 3 shows it and 2 hides
            // it.
            if (user.getAuthorType() >= 3) {
                authAuthorImageView.setVisibility(View.VISIBLE);
            } else {
                authAuthorImageView.setVisibility(View.GONE);
            }

            if (user.getEditorType() >= 3) {
                authEditorImageView.setVisibility(View.VISIBLE);
            } else {
                authEditorImageView.setVisibility(View.GONE);
            }

            // The loop variable is final so that each row's listener opens its own user.
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NavHelper.toOtherUserActivity(SearchMainActivity.this, user.getId());
                }
            });

            contentView.addView(userView);
        }

        // Closes the section with a row that opens the user search screen for the current query.
        View userMoreView = View.inflate(this, R.layout.item_search_more, null);
        userMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.toSearchUserActivity(SearchMainActivity.this, searchStr);
            }
        });
        contentView.addView(userMoreView);
    }

    private void renderBookView(List<SearchBook> bookList) {
        if (null == bookList || bookList.size() == 0) {
            return;
        }

        View bookTitleView = View.inflate(this, R.layout.item_search_title, null);
        TextView bookTitleTextView = bookTitleView.findViewById(R.id.text_title);
        bookTitleTextView.setText("作品");
        contentView.addView(bookTitleView);

        TextView bookNameTextView;
        TextView bookAuthorTextView;
        ImageView bookCoverImageView;
        for (final SearchBook searchBook : bookList) {
            View bookView = View.inflate(this, R.layout.item_search_book, null);

            bookNameTextView = bookView.findViewById(R.id.text_book_name);
            bookAuthorTextView = bookView.findViewById(R.id.text_book_author);
            bookCoverImageView = bookView.findViewById(R.id.riv_book_cover);

            // A row is added even without a book. Its name and cover keep the layout's values, and
            // clicking it does nothing.
            final Book book = searchBook.getBook();
            if (null != book) {
                bookNameTextView.setText(book.getName());
                ViewUtils.setBookCover(SearchMainActivity.this, bookCoverImageView, book.getBookImgMiddle());
            }

            User user = searchBook.getUser();
            if (null != user) {
                bookAuthorTextView.setText(user.getName());
            }

            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != book) {
                        NavHelper.toBookDetailActivity(SearchMainActivity.this, book.getId());
                    }
                }
            });

            contentView.addView(bookView);
        }

        View bookMoreView = View.inflate(this, R.layout.item_search_more, null);
        bookMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.toSearchBookActivity(SearchMainActivity.this, searchStr);
            }
        });
        contentView.addView(bookMoreView);
    }

    private void renderPostView(List<SearchPost> postList) {
        if (null == postList || postList.size() == 0) {
            return;
        }

        View bookTitleView = View.inflate(this, R.layout.item_search_title, null);
        TextView bookTitleTextView = bookTitleView.findViewById(R.id.text_title);
        bookTitleTextView.setText("帖子");
        contentView.addView(bookTitleView);

        TextView postTitleTextView;

        TextView postUserTextView;
        TextView postTag1TextView;
        TextView postTag2TextView;
        TextView postTag3TextView;
        for (final SearchPost searchPost : postList) {
            View postView = View.inflate(this, R.layout.item_search_post, null);

            postTitleTextView = postView.findViewById(R.id.text_post_title);
            postUserTextView = postView.findViewById(R.id.text_post_editor);
            postTag1TextView = postView.findViewById(R.id.text_post_tag_1);
            postTag2TextView = postView.findViewById(R.id.text_post_tag_2);
            postTag3TextView = postView.findViewById(R.id.text_post_tag_3);

            // A missing post leaves the title and tags as laid out, and its click does nothing.
            final Post post = searchPost.getPost();
            if (null != post) {
                postTitleTextView.setText(post.getTitle());

                List<String> tags = post.getTags();

                // At most three tags are shown, one per text view, in list order. With five tags
                // only the first three appear. With one tag only the first view is filled and made
                // visible, and the other two keep their layout visibility.
                for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                    if (i == 0) {
                        postTag1TextView.setText(tags.get(i));
                        postTag1TextView.setVisibility(View.VISIBLE);
                    }

                    if (i == 1) {
                        postTag2TextView.setText(tags.get(i));
                        postTag2TextView.setVisibility(View.VISIBLE);
                    }

                    if (i == 2) {
                        postTag3TextView.setText(tags.get(i));
                        postTag3TextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            User user = searchPost.getUser();
            if (null != user) {
                postUserTextView.setText(user.getName());
            }

            postView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != post) {
                        NavHelper.toPostDetailActivity(SearchMainActivity.this, post.getId());
                    }
                }
            });

            contentView.addView(postView);
        }

        // The "more" row opens the post search screen with the same query.
        View postMoreView = View.inflate(this, R.layout.item_search_more, null);
        postMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHelper.toSearchPostActivity(SearchMainActivity.this, searchStr);
            }
        });
        contentView.addView(postMoreView);
    }


    /**
     * Adds one chip per word, in list order, after any chips already present. A null or empty list
     * adds nothing.
     */
    private void renderHotWordsView(List<String> hotList) {
        if (null != hotList && hotList.size() != 0) {
            for (final String hotWord : hotList) {
                View hotView = View.inflate(this, R.layout.layout_seach_hot, null);
                TextView hotTextView = hotView.findViewById(R.id.text_hot);
                hotTextView.setText(hotWord);
                hotView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The word goes into the field first because searchAll reads its query
                        // back from the field.
                        searchEditTextView.setText(hotWord);
                        searchAll();
                    }
                });
                hotContentView.addView(hotView, hotContentView.getChildCount());
            }
        }
    }

    private void getSearchHotWords() {
        hotWordsSubscription = Api.getSearchHotWords()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<List<String>>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        BaseResponseHandler.onError(e);
                    }

                    @Override
                    public void onNext(List<GsonResult<List<String>>> listGsonResult) {
                        // Only the first wrapper is read, and its words are rendered only when its
                        // code is 0. Any other code is silently dropped, with no onHandle call as
                        // in searchAll.
                        int resultCode = listGsonResult.get(0).getCode();

                        if (resultCode == 0) {
                            List<String> stringList = listGsonResult.get(0).getData();

                            renderHotWordsView(stringList);

                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Drops both requests so that callbacks arriving after destroy do not touch the views.
        super.onDestroy();
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        if (hotWordsSubscription != null) {
            hotWordsSubscription.unsubscribe();
        }
    }
}
