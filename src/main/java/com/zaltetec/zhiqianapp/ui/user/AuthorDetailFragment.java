/*
 * Shows a user's profile and their books: name, signature, head image and two badges, then the
 * first book in a fixed top slot and each later book as an inflated row. setUser may be called
 * before or after the views are bound. The bound name view is the signal, and initViews replays
 * setUser once ButterKnife has filled the fields. Each setUser on bound views requests page 1 of
 * the user's books. On the main thread, the data of the first result replaces mBookList and is
 * drawn. onDestroyView unsubscribes the stored request handle.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseFragment;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 作者的信息界面
 */

public class AuthorDetailFragment extends BaseFragment {

    @BindView(R.id.text_user_name)
    TextView userNameTextView;
    @BindView(R.id.text_user_sign)
    TextView userSignTextView;
    @BindView(R.id.text_user_contract_count)
    TextView userContractCountTextView;
    @BindView(R.id.img_user_head)
    ImageView userHeadImageView;
    @BindView(R.id.img_auth_author)
    ImageView authAuthorImageView;
    @BindView(R.id.img_auth_editor)
    ImageView authEditorImageView;
    @BindView(R.id.ll_books_content)
    ViewGroup bookContentView;

    /**
     * Last user passed to setUser, kept so that initViews can render it once the views exist.
     */
    private User mUser;
    /**
     * Books from the latest response. It starts empty and becomes null if the response data is
     * null, which renderBookViews treats as nothing to draw.
     */
    private List<Book> mBookList = new ArrayList<>();
    /**
     * Handle of the latest book request. It is null until the first request starts, and each new
     * request overwrites it.
     */
    private Subscription mBooksSubscription;


    /**
     * The empty Bundle makes getArguments() non-null but carries nothing; the user arrives only
     * through setUser.
     */
    public static AuthorDetailFragment newInstance() {
        AuthorDetailFragment fragment = new AuthorDetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Renders at once and starts a request once the views are bound; before that, initViews()
     * does it. A null user does nothing.
     */
    public void setUser(User user) {
        this.mUser = user;
        // ButterKnife fills this field only in initViews, so until then the user is just stored.
        if (userNameTextView == null) {
            return;
        }
        renderUserView(mUser);
        getUserBooks(mUser);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_user_author;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before the setUser replay, because setUser checks the bound name view
        // to decide whether to render.
        ButterKnife.bind(this, rootView);
        if (mUser != null) {
            setUser(mUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A book request still running must not reach the views of a closed screen.
        if (mBooksSubscription != null) {
            mBooksSubscription.unsubscribe();
        }
    }

    /**
     * 绘制用户基本信息
     */
    private void renderUserView(User user) {
        // A null user leaves every view as it was.
        if (user != null) {
            userNameTextView.setText(user.getName());
            userSignTextView.setText(user.getSignature());
            ViewUtils.setUserHead(getActivity(), userHeadImageView, user.getUserImgMiddle());
            // A type of 3 or more shows the badge: 2 hides it, and 3 or 5 shows it. Both branches
            // set the visibility, so rendering another user never keeps an earlier badge.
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
        }
    }

    /**
     * 获取用户作品
     */
    private void getUserBooks(User user) {
        if (user != null) {
            // Only page 1 is requested. The call runs on the IO scheduler, and results are
            // delivered on the main thread because onNext changes views.
            mBooksSubscription = Api.getUserBooks(user.getId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<GsonResult<List<Book>>>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(TAG, e.getLocalizedMessage());
                            // The failure is passed to BaseResponseHandler, and the book area
                            // keeps whatever rows it already showed.
                            BaseResponseHandler.onError(e);
                        }

                        @Override
                        public void onNext(List<GsonResult<List<Book>>> result) {
                            // A false return from onHandle is taken as a usable response; only the
                            // data of the first element in the result list is read.
                            if (!BaseResponseHandler.onHandle(getActivity(), result)) {
                                mBookList = result.get(0).getData();
                                renderBookViews(mBookList);
                            }
                        }
                    });
        }
    }

    /**
     * 绘制作品相关View
     *
     * @param bookList 作品列表
     */
    private void renderBookViews(List<Book> bookList) {
        // Reads the field rather than the parameter. The only caller passes the field, so both are
        // the same list. The rows of an earlier call are removed first.
        bookContentView.removeAllViews();
        if (mBookList == null || mBookList.size() == 0) {
            return;
        }
        // The list is non-empty here, so index 0 exists. It may still be null, which
        // renderTopBookView ignores.
        Book topBook = mBookList.get(0);// 排名第一的作品
        renderTopBookView(topBook);// 绘制第一个作品的样式
        renderBookView(mBookList);// 绘制其他作品的样式
    }

    /**
     * 绘制第一个作品
     *
     * @param topBook 排名第一的作品
     */
    private void renderTopBookView(final Book topBook) {
        if (topBook == null) {
            return;
        }
        // The top slot is an existing view in the layout, not an inflated one, so each call
        // overwrites its texts and click listener.
        View bookView = rootView.findViewById(R.id.rl_book_top);
        TextView bookNameTextView = bookView.findViewById(R.id.text_book_name);
        TextView bookAuthorTextView = bookView.findViewById(R.id.text_book_author);
        ImageView bookCoverImageView = bookView.findViewById(R.id.img_book_cover);
        bookNameTextView.setText(topBook.getName());
        bookAuthorTextView.setText(topBook.getAuthor());
        ViewUtils.setBookCover(getActivity(), bookCoverImageView, topBook.getBookImgMiddle());


        // topBook is final, so the listener opens the detail screen of the book that this call
        // drew.
        bookView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toBookDetailActivity(getActivity(), topBook.getId());
            }
        });
    }

    /**
     * 绘制其他作品
     */
    private void renderBookView(List<Book> bookList) {
        if (bookList == null || bookList.size() == 0) {
            return;
        }
        for (int i = 0; i < bookList.size(); i++) {
            // Index 0 already fills the top slot: 4 books give the top slot plus 3 rows.
            if (i == 0) continue;// 排名第一的作品单独绘制

            final Book book = bookList.get(i);
            // Inflated without a parent; the row is attached to bookContentView at the end of the
            // loop.
            View bookView = View.inflate(getActivity(), R.layout.layout_userinfo_book, null);
            TextView bookNameTextView = bookView.findViewById(R.id.text_book_name);
            TextView bookPriceTextView = bookView.findViewById(R.id.text_book_price);
            ImageView bookCoverImageView = bookView.findViewById(R.id.img_book_cover);
            TextView bookTag1TextView = bookView.findViewById(R.id.text_book_tag_1);
            TextView bookTag2TextView = bookView.findViewById(R.id.text_book_tag_2);
            TextView bookTag3TextView = bookView.findViewById(R.id.text_book_tag_3);
            bookNameTextView.setText(book.getName());
            // A price of 12 shows as "¥12元/千字". %d needs an integral price type.
            bookPriceTextView.setText(String.format("¥%d元/千字", book.getPrice()));
            ViewUtils.setBookCover(getActivity(), bookCoverImageView, book.getBookImgMiddle());

            List<String> tags = book.getTags();
            // At most three tags are shown. Five tags fill slots 1 to 3; two tags fill slots 1 and
            // 2 and leave slot 3 as the layout set it.
            int showCount = Math.min(tags.size(), 3);
            for (int j = 0; j < showCount; j++) {
                if (j == 0) {
                    bookTag1TextView.setText(tags.get(j));
                    bookTag1TextView.setVisibility(View.VISIBLE);
                }
                if (j == 1) {
                    bookTag2TextView.setText(tags.get(j));
                    bookTag2TextView.setVisibility(View.VISIBLE);
                }
                if (j == 2) {
                    bookTag3TextView.setText(tags.get(j));
                    bookTag3TextView.setVisibility(View.VISIBLE);
                }
            }

            // The final book captures this row's id, so each row opens its own book.
            bookView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavHelper.toBookDetailActivity(getActivity(), book.getId());
                }
            });

            // Rows are appended at the end; renderBookViews has removed those of an earlier call.
            bookContentView.addView(bookView, bookContentView.getChildCount());
        }
    }
}
