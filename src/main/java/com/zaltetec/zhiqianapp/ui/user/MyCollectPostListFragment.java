/*
 * Shows the user's collected posts as a paged list, and each row can switch its collected state in
 * place. The base list fragment pages through getObservable, uses getDataType for the item type,
 * and binds rows with the adapter from getAdapter. Tapping a row opens the post detail screen. The
 * row's collect button calls collectPost or unCollectPost, and a successful reply updates the Post
 * and the row's icon and label together.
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
import com.zaltetec.zhiqianapp.model.Post;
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

public class MyCollectPostListFragment extends BaseListFragment<Post> {

    /**
     * Builds the fragment with an empty argument bundle, so no options are passed in.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MyCollectPostListFragment();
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
     * Reads the Post from the list view's attached adapter at the tapped position and opens its
     * detail screen by id.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Post post = (Post) parent.getAdapter().getItem(position);
        NavHelper.toPostDetailActivity(getActivity(), post.getId());
    }

    /**
     * Returns a new adapter on each call. convert binds one Post to a row view that may have shown
     * another item, so it sets each view again from the item.
     */
    @Override
    protected QuickAdapter<Post> getAdapter() {
        return new QuickAdapter<Post>(getActivity(), R.layout.item_list_my_collect_post) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Post item) {
                helper.setText(R.id.text_post_title, item.getTitle());
                // The price is formatted with %d, so getPrice must give an integer type. A price
                // of 8 shows as "8元 / 千字 ".
                helper.setText(R.id.text_post_price, String.format("%d元 / 千字 ", item.getPrice()));
                helper.setText(R.id.text_post_content, item.getContent());
                ((LabelTextView) helper.getView(R.id.text_post_sort)).setLabelText(String.format("%s", item.getSortName()));

                List<String> tags = item.getTags();
                // The post's tags and all three tag views go to ViewUtils.setBookTags, which fills
                // them instead of a loop here.
                ViewUtils.setBookTags(tags, helper.getView(R.id.text_post_tag_1), helper.getView(R.id.text_post_tag_2), helper.getView(R.id.text_post_tag_3));

                final ImageView collectImageView = helper.getView(R.id.img_collect);
                final TextView collectTextView = helper.getView(R.id.text_collect);
                // The favorite flag sets the first state, and a toggle that succeeds updates it,
                // so a rebound row shows the current state.
                collectImageView.setSelected(item.isFavorite() == true);
                collectTextView.setText(item.isFavorite() == true ? "取消收藏" : "收藏");
                // The click branches on the label text: "收藏" sends a collect request and "取消收藏"
                // sends an uncollect request. In this file the labels are set only from the
                // favorite flag and by the success paths, so the label matches the flag.
                helper.setOnClickListener(R.id.ll_collect, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = collectTextView.getText().toString();
                        if ("收藏".endsWith(text)) {
                            collectPost(collectImageView, collectTextView, item);
                        } else {
                            unCollectPost(collectImageView, collectTextView, item);
                        }
                    }
                });
            }
        };
    }

    /**
     * Gives the generic type List<Post>, which erasure would lose with a class literal. The
     * TypeToken subclass keeps it.
     */
    @Override
    protected Type getDataType() {
        return new TypeToken<List<Post>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    /**
     * Passes the page number straight to Api.getMyCollectPosts.
     */
    @Override
    protected Observable<List<GsonResult<List<Post>>>> getObservable(int page) {
        return Api.getMyCollectPosts(page);
    }

    /**
     * Subscribes on the IO scheduler and observes on the main thread, so the callbacks can change
     * the row's views.
     */
    private void collectPost(final ImageView collectImageView, final TextView collectTextView, final Post item) {
        Api.collectPost(item.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    // On failure the toast and log are the only effects. The flag and views stay
                    // as they were, so the next tap tries the same action again.
                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("收藏失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    // A false return from BaseResponseHandler.onHandle counts as success. Then the
                    // flag, the icon and the label all switch to collected, and the label "取消收藏"
                    // makes the next tap uncollect.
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
     * Works the same way as collectPost, but success clears the flag and sets the label back to
     * "收藏".
     */
    private void unCollectPost(final ImageView collectImageView, final TextView collectTextView, final Post item) {
        Api.unCollectPost(item.getId())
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
