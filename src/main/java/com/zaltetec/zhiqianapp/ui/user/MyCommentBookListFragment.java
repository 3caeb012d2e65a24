/*
 * Lists the comments the current user has written on books, each row showing the comment, its
 * time, the user's name and the book's name, cover and tags. The base list fragment pages through
 * Api.getMyCommentBooks and uses getDataType for the item type. getAdapter keeps a single adapter
 * in mAdapter, and onItemClick reads the tapped Comment from that same instance before opening the
 * book's comment list.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.reflect.TypeToken;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.TimeUtils;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class MyCommentBookListFragment extends BaseListFragment<Comment> {

    /**
     * Builds the fragment with an empty argument bundle, so no options are passed in.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MyCommentBookListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    protected int setLayout() {
        return R.layout.fragment_my_like_book;
    }

    @Override
    protected void loadViews() {
        super.loadViews();
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    /**
     * A comment without a book has no id to open, so the user gets a toast instead of navigation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = getAdapter().getItem(position);
        Book book = comment.getBook();
        if (book != null) {
            NavHelper.toBookCommentListActivity(getActivity(), book.getId());
        } else {
            ToastUtil.show("数据异常，请稍后重试");
        }
    }

    /**
     * Builds the adapter once and keeps it in mAdapter, so each call, including the one in
     * onItemClick, gets the same instance.
     */
    @Override
    protected QuickAdapter<Comment> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Comment>(getActivity(), R.layout.item_list_comment_book) {
                @Override
                protected void convert(BaseAdapterHelper helper, Comment item) {
                    helper.setText(R.id.text_comment_content, item.getContent());
                    // The raw comment time goes through TimeUtils.getFriendlyTime before it is
                    // shown.
                    helper.setText(R.id.text_comment_time, TimeUtils.getFriendlyTime(item.getTime()));
                    User user = item.getUser();
                    // With no user, the author text of a recycled row is cleared.
                    if (user != null) {
                        helper.setText(R.id.text_book_author, String.format("作者: %s", user.getName()));
                    } else {
                        helper.setText(R.id.text_book_author, "");
                    }
                    // The book name, cover and tags are bound only when the comment carries a
                    // book.
                    Book book = item.getBook();
                    if (book != null) {
                        helper.setText(R.id.text_book_name, book.getName());
                        ViewUtils.setBookCover(getActivity(), helper.getView(R.id.riv_book_cover), book.getBookImgMiddle());

                        // TAG
                        helper.setVisible(R.id.text_book_tag_1, false);
                        helper.setVisible(R.id.text_book_tag_2, false);
                        helper.setVisible(R.id.text_book_tag_3, false);
                        List<String> tags = book.getTags();
                        // The tag views follow a three-slot rule. All are hidden first, then up to
                        // the first three tags fill views 1 to 3 in order. A book with one tag
                        // shows only view 1.
                        for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                            if (i == 0) {
                                helper.setText(R.id.text_book_tag_1, tags.get(i));
                                helper.setVisible(R.id.text_book_tag_1, true);
                            }
                            if (i == 1) {
                                helper.setText(R.id.text_book_tag_2, tags.get(i));
                                helper.setVisible(R.id.text_book_tag_2, true);
                            }
                            if (i == 2) {
                                helper.setText(R.id.text_book_tag_3, tags.get(i));
                                helper.setVisible(R.id.text_book_tag_3, true);
                            }
                        }
                    }
                }
            };
        }
        return mAdapter;
    }

    /**
     * Gives the generic type List<Comment>, which erasure would lose with a class literal.
     */
    @Override
    protected Type getDataType() {
        return new TypeToken<List<Comment>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * Passes the page number straight to Api.getMyCommentBooks.
     */
    @Override
    protected Observable<List<GsonResult<List<Comment>>>> getObservable(int page) {
        return Api.getMyCommentBooks(page);
    }
}
