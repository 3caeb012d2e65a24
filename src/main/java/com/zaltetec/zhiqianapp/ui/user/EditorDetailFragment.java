/*
 * Shows an editor's profile with a contract count, plus two lists fetched in parallel. The first
 * of the user's posts goes in a fixed top slot, and the books attached to the contracts from
 * getUserSucceedContract go in as inflated rows. setUser stores the user and only renders and
 * starts requests once ButterKnife has bound the views; initViews replays it. Both requests fetch
 * page 1 on the IO scheduler and deliver on the main thread. onDestroyView unsubscribes their
 * handles.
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
import com.zaltetec.zhiqianapp.model.Contract;
import com.zaltetec.zhiqianapp.model.Post;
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
 * 编辑信息界面
 */

public class EditorDetailFragment extends BaseFragment {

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
    private List<Book> mBookList = new ArrayList<>();
    /**
     * Handles of the latest contract and post requests. Each setUser on bound views overwrites
     * both.
     */
    private Subscription mContractSubscription;
    private Subscription mPostSubscription;


    /**
     * The empty Bundle makes getArguments() non-null but carries nothing; the user arrives only
     * through setUser.
     */
    public static EditorDetailFragment newInstance() {
        EditorDetailFragment fragment = new EditorDetailFragment();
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
     * Starts two independent requests whose responses may arrive in either order. Posts fill
     * rl_post_top, and contracts fill ll_books_content. Before the views are bound, initViews()
     * does it.
     */
    public void setUser(User user) {
        this.mUser = user;
        // A null name view means initViews has not bound the fields yet, so the user is only
        // stored.
        if (userNameTextView == null) {
            return;
        }
        renderUserView(mUser);
        getUserPosts(mUser);
        getUserSucceedContract(mUser);
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_user_editor;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Binding must come before the setUser replay, because setUser checks the bound name view.
        ButterKnife.bind(this, rootView);
        if (mUser != null) {
            setUser(mUser);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests still running must not reach the views of a closed screen.
        if (mContractSubscription != null) {
            mContractSubscription.unsubscribe();
        }
        if (mPostSubscription != null) {
            mPostSubscription.unsubscribe();
        }
    }

    private void renderUserView(User user) {
        // A null user leaves every view as it was.
        if (user != null) {
            userNameTextView.setText(user.getName());
            userSignTextView.setText(user.getSignature());
            // A count of 7 shows as "7单". %d needs an integral count.
            userContractCountTextView.setText(String.format("%d单", user.getContractCount()));
            ViewUtils.setUserHead(getActivity(), userHeadImageView, user.getUserImgMiddle());
            // A type of 3 or more shows the badge and 2 hides it. Both branches set the
            // visibility, so rendering another user never keeps an earlier badge.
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

    private void getUserSucceedContract(User user) {
        if (user != null) {
            mContractSubscription = Api.getUserSucceedContract(user.getId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<GsonResult<List<Contract>>>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, and the book area keeps its earlier rows.
                            LogUtil.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(List<GsonResult<List<Contract>>> result) {
                            // A false return from onHandle is taken as a usable response; only the
                            // data of the first result element is used.
                            if (!BaseResponseHandler.onHandle(getActivity(), result)) {
                                List<Contract> contractList = result.get(0).getData();
                                renderContractViews(contractList);
                            }
                        }
                    });
        }
    }

    private void renderContractViews(List<Contract> contractList) {
        // The rows of an earlier call are removed first, so a null or empty list leaves the book
        // area empty.
        bookContentView.removeAllViews();
        if (contractList == null || contractList.size() == 0) {
            return;
        }
        for (int i = 0; i < contractList.size(); i++) {
            // Every contract gets a row in list order, and none is held back for a top slot. Each
            // contract must carry a book, because its fields are read directly.
            final Book book = contractList.get(i).getBook();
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
            // A price of 12 shows as "¥12元/千字".
            bookPriceTextView.setText(String.format("¥%d元/千字", book.getPrice()));
            ViewUtils.setBookCover(getActivity(), bookCoverImageView, book.getBookImgMiddle());

            List<String> tags = book.getTags();
            // At most three tags are shown. Two tags fill slots 1 and 2 and leave slot 3 as the
            // layout set it.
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

            // Appended after the rows of this call; those of an earlier call were removed above.
            bookContentView.addView(bookView, bookContentView.getChildCount());
        }
    }


    /**
     * 获取用户找稿复稿
     */
    private void getUserPosts(User user) {
        if (user != null) {
            // Only page 1 is requested. Its response may arrive before or after the contract
            // response, and the two touch different views.
            mPostSubscription = Api.getUserPosts(user.getId(), 1)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<GsonResult<List<Post>>>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures are only logged, and the post slot keeps what it showed.
                            LogUtil.d(TAG, e.getLocalizedMessage());
                        }

                        @Override
                        public void onNext(List<GsonResult<List<Post>>> result) {
                            if (!BaseResponseHandler.onHandle(getActivity(), result)) {
                                List<Post> postList = result.get(0).getData();
                                // Only the first post is drawn. A null or empty list leaves
                                // rl_post_top as it was.
                                if (postList != null && postList.size() != 0) {
                                    renderTopPostView(postList.get(0));
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 绘制找稿复稿
     *
     * @param post 第一项找稿复稿
     */
    private void renderTopPostView(final Post post) {
        if (post == null) {
            return;
        }
        // The post slot is an existing view in the layout, so each call overwrites its texts and
        // click listener.
        View postView = rootView.findViewById(R.id.rl_post_top);
        TextView postTitleTextView = postView.findViewById(R.id.text_post_title);
        TextView postContentTextView = postView.findViewById(R.id.text_post_content);
        TextView postPriceTextView = postView.findViewById(R.id.text_post_price);
        TextView bookTag1TextView = postView.findViewById(R.id.text_book_tag_1);
        TextView bookTag2TextView = postView.findViewById(R.id.text_book_tag_2);
        TextView bookTag3TextView = postView.findViewById(R.id.text_book_tag_3);
        postTitleTextView.setText(post.getTitle());
        postContentTextView.setText(post.getContent());
        // The unit here is per character: a price of 3 shows as "¥3元/字".
        postPriceTextView.setText(String.format("¥%d元/字", post.getPrice()));

        List<String> tags = post.getTags();
        // Up to three tags fill the slots in order; five tags still show only the first three.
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

        // The final post captures its id, so the slot opens the post that was drawn last.
        postView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toPostDetailActivity(getActivity(), post.getId());
            }
        });
    }
}
