/*
 * Shows the user's collected books as a paged list, and each row can switch its collected state in
 * place. The base list fragment loads pages through getObservable, parses them with the type from
 * getDataType, and binds rows with the adapter from getAdapter. Tapping a row opens the book
 * detail screen. The collect button calls collectBook or unCollectBook, which run the request off
 * the main thread and, on success, update both the Book and that row's icon and label so the two
 * stay in step.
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

public class MyCollectBookListFragment extends BaseListFragment<Book> {

    /**
     * Builds the fragment with an empty argument bundle, so no options are passed in.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MyCollectBookListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * The list layout is shared with the other user list fragments in this package, and the row
     * layout comes from getAdapter.
     */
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
     * Reads the Book from the adapter attached to the list view at the tapped position and opens
     * its detail screen by id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Book book = (Book) parent.getAdapter().getItem(position);
        NavHelper.toBookDetailActivity(getActivity(), book.getId());
    }

    /**
     * Returns a new adapter on each call. convert binds one Book to a row view that may have shown
     * another item before, so every view it touches is set again from the item.
     */
    @Override
    protected QuickAdapter<Book> getAdapter() {
        return new QuickAdapter<Book>(getActivity(), R.layout.item_list_my_collect_book) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Book item) {
                helper.setText(R.id.text_book_name, item.getName());
                // The price is formatted with %d, so getPrice must give an integer type. A price
                // of 5 shows as "5元 / 千字 ".
                helper.setText(R.id.text_book_price, String.format("%d元 / 千字 ", item.getPrice()));
                helper.setText(R.id.text_book_author, String.format("作者: %s", item.getAuthor()));
                ((LabelTextView) helper.getView(R.id.text_post_sort)).setLabelText(String.format("%s", item.getSortName()));
                ViewUtils.setBookCover(getActivity(), helper.getView(R.id.img_book_cover), item.getBookImgBig());

                // Hide tag views from a recycled row before showing this item's tags
                helper.setVisible(R.id.text_book_tag_1, false);
                helper.setVisible(R.id.text_book_tag_2, false);
                helper.setVisible(R.id.text_book_tag_3, false);
                List<String> tags = item.getTags();
                // At most three tags are shown, one per fixed view. With two tags, views 1 and 2
                // get text and become visible, and view 3 stays hidden from the reset above. Tags
                // past the third are ignored.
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

                // The same sort view also gets the sort name as its main text, and its color is
                // chosen from the book's group.
                LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                postSortLabelTextView.setText(item.getSortName());
                ViewUtils.setSortLabelColor(getActivity(), postSortLabelTextView, item.getGroup());

                final ImageView collectImageView = helper.getView(R.id.img_collect);
                final TextView collectTextView = helper.getView(R.id.text_collect);
                // The server's favorite flag sets the initial state, and a toggle that succeeds
                // updates it, so a rebound row shows the current state.
                collectImageView.setSelected(item.isFavorite() == true);
                collectTextView.setText(item.isFavorite() == true ? "取消收藏" : "收藏");
                // The click branches on the label text, not on item.isFavorite. The label "收藏"
                // sends a collect request and "取消收藏" sends an uncollect request. This file sets
                // those labels only from the flag above and in the success paths below, so the
                // label and the flag agree.
                helper.setOnClickListener(R.id.ll_collect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = collectTextView.getText().toString();
                        if ("收藏".endsWith(text)) {
                            collectBook(collectImageView, collectTextView, item);
                        } else {
                            unCollectBook(collectImageView, collectTextView, item);
                        }
                    }
                });
            }
        };
    }

    /**
     * Gives the full generic type List<Book>, which a class literal cannot express because of
     * erasure. The anonymous TypeToken subclass keeps that type.
     */
    @Override
    protected Type getDataType() {
        return new TypeToken<List<Book>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * Passes the page number straight to Api.getMyCollectBooks to fetch one page of collected
     * books.
     */
    @Override
    protected Observable<List<GsonResult<List<Book>>>> getObservable(int page) {
        return Api.getMyCollectBooks(page);
    }

    /**
     * The request is subscribed on the IO scheduler and its callbacks arrive on the main thread,
     * so they can change the row's views directly.
     */
    private void collectBook(final ImageView collectImageView, final TextView collectTextView, final Book item) {
        Api.collectBook(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    // On failure only a toast and a log line appear. The flag and the views keep
                    // their old state, so a new tap repeats the same request.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("收藏失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    // A false return from BaseResponseHandler.onHandle counts as success. Only
                    // then are the Book's flag and both views switched to collected, and the label
                    // becomes "取消收藏" so the next tap uncollects.
                    @Override
                    public void onNext(List<GsonResult<Boolean>> result) {
                        if (!BaseResponseHandler.onHandle(getActivity(), result)) {
                            ToastUtil.show("收藏成功");
                            item.setFavorite(true);
                            collectImageView.setSelected(true);
                            collectTextView.setText("取消收藏");
                        }
                    }
                });
    }

    /**
     * Works the same way as collectBook, but on success it clears the flag and sets the row back
     * to "收藏".
     */
    private void unCollectBook(final ImageView collectImageView, final TextView collectTextView, final Book item) {
        Api.unCollectBook(item.getId())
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
                    public void onNext(List<GsonResult<Boolean>> result) {
                        if (!BaseResponseHandler.onHandle(getActivity(), result)) {
                            ToastUtil.show("取消收藏成功");
                            item.setFavorite(false);
                            collectImageView.setSelected(false);
                            collectTextView.setText("收藏");
                        }
                    }
                });
    }
}
