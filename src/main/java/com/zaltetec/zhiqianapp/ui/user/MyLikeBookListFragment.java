/*
 * Shows the liked books returned by Api.getMyLikeBooks as a paged list in which each row has a
 * like toggle. The base list fragment is given a layout, a row adapter from getAdapter, a Gson
 * list type from getDataType and, for each page number, a request from getObservable. Tapping a
 * row opens the book's detail screen by its id. Tapping a row's like area calls likeBook or
 * unLikeBook. These send the request on an IO thread and handle the reply on the main thread. On
 * success they update the Book and the row's views together, so a later rebind and the next tap
 * see the same state.
 */
package com.zaltetec.zhiqianapp.ui.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lid.lib.LabelTextView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyLikeBookListFragment extends BaseListFragment<Book> {
    /**
     * Attaches an empty Bundle, so getArguments() returns that bundle instead of null.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MyLikeBookListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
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

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position is resolved through the adapter that the AdapterView itself holds, and only
        // the book's id is passed to the detail screen.
        Book book = (Book) parent.getAdapter().getItem(position);
        NavHelper.toBookDetailActivity(getActivity(),book.getId());
    }

    @Override
    protected QuickAdapter<Book> getAdapter() {
        // convert runs each time a row is bound, and the row may be a recycled view from another
        // book, so every view it touches must be set for each item.
        return new QuickAdapter<Book>(getActivity(), R.layout.item_list_my_like_book) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Book item) {
                helper.setText(R.id.text_book_name, item.getName());
                // %d needs getPrice to return an integer type; for a price of 12 the row reads
                // "12元 / 千字 ".
                helper.setText(R.id.text_book_price, String.format("%d元 / 千字 ", item.getPrice()));
                helper.setText(R.id.text_book_author, String.format("作者: %s", item.getAuthor()));

                ((LabelTextView) helper.getView(R.id.text_post_sort))
                        .setLabelText(String.format("%s", item.getSortName()));
                // Loads the cover from the large image address into the row's cover view.
                ViewUtils.setBookCover(getActivity(), helper.getView(R.id.img_book_cover), item.getBookImgBig());
                // Hide tag views from a recycled row before showing this item's tags
                helper.setVisible(R.id.text_book_tag_1, false);
                helper.setVisible(R.id.text_book_tag_2, false);
                helper.setVisible(R.id.text_book_tag_3, false);
                // size() is called on this list, so getTags must not return null; an empty list
                // leaves all three tag views hidden.
                List<String> tags = item.getTags();
                // At most three tags are shown. Each filled slot is made visible; when a book has
                // fewer than three tags, the remaining slots stay hidden from the reset above.
                for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                    // For tags ["a", "b"] the loop runs for i = 0 and i = 1, filling and showing
                    // the first two slots, and the third stays hidden.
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
                // This is the same view whose label was set above; here its main text gets the
                // sort name, and its colour follows the book's group.
                LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                postSortLabelTextView.setText(item.getSortName());
                ViewUtils.setSortLabelColor(getActivity(), postSortLabelTextView, item.getGroup());
                final ImageView likeImageView = helper.getView(R.id.img_like);
                final TextView likeTextView = helper.getView(R.id.text_like);
                // The state comes from the item, which a toggle that succeeds updates, so a
                // rebound row shows the current state.
                likeImageView.setSelected(item.isLike());
                likeTextView.setText(item.isLike() ? "取消赞" : "点赞");
                // Chooses like or unlike from the current label, which a successful toggle
                // changes together with the item.
                helper.setOnClickListener(R.id.ll_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = likeTextView.getText().toString();
                        // Matches the label "点赞", so a row that is not yet liked sends a like;
                        // "取消赞" is not a suffix of "点赞", so a liked row sends an unlike.
                        if ("点赞".endsWith(text)) {
                            likeBook(likeImageView, likeTextView, item);
                        } else {
                            unLikeBook(likeImageView, likeTextView, item);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<Book>>>> getObservable(int page) {
        return Api.getMyLikeBooks(page);
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, so the callbacks can change
     * the row views that were captured when the row was bound.
     */
    private void likeBook(final ImageView likeImageView, final TextView likeTextView, final Book item) {

        Api.likeBook(item.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The item and the views are left unchanged, so the row still offers a
                        // like and the user can retry.
                        ToastUtil.show("点赞失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResult) {
                        // The reply counts as success only when onHandle returns false; the item
                        // is updated before the views, so a rebind of this row shows the liked
                        // state.
                        if (!BaseResponseHandler.onHandle(getActivity(), gsonResult)) {
                            ToastUtil.show("点赞成功");
                            item.setLike(true);
                            likeImageView.setSelected(true);
                            likeTextView.setText("取消赞");
                        }
                    }
                });
    }

    /**
     * Follows the same flow as likeBook against the unlike endpoint; on success the item and the
     * row return to the "点赞" state, and on error nothing changes.
     */
    private void unLikeBook(final ImageView likeImageView, final TextView likeTextView, final Book item) {

        Api.unLikeBook(item.getId()).subscribeOn(Schedulers.io())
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
                    public void onNext(List<GsonResult<Boolean>> gsonResult) {
                        if (!BaseResponseHandler.onHandle(getActivity(), gsonResult)) {
                            ToastUtil.show("取消点赞成功");
                            item.setLike(false);
                            likeImageView.setSelected(false);
                            likeTextView.setText("点赞");
                        }
                    }
                });
    }
}
