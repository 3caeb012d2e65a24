/*
 * Shows the liked posts returned by Api.getMyLikePosts as a paged list, using the same fragment
 * layout as the liked-books list. The base list fragment receives a row adapter, a Gson list type
 * and a request for each page number, and tapping a row opens the post's detail screen by its id.
 * Each row's like area calls likePost or unLikePost. These run the request on an IO thread and
 * handle the reply on the main thread. On success they set the Post's like flag and the row's
 * views together, so the label, which decides the next action, matches the item.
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

public class MyLikePostListFragment extends BaseListFragment<Post> {
    public static Fragment newInstance() {
        // The empty Bundle makes getArguments() return it instead of null.
        Fragment fragment = new MyLikePostListFragment();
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
        Post post = (Post) parent.getAdapter().getItem(position);
        NavHelper.toPostDetailActivity(getActivity(), post.getId());
    }

    @Override
    protected QuickAdapter<Post> getAdapter() {
        // convert runs on every bind, possibly onto a recycled row from another post, so each view
        // is set from this item alone.
        return new QuickAdapter<Post>(getActivity(), R.layout.item_list_my_like_post) {
            @Override
            protected void convert(BaseAdapterHelper helper, final Post item) {
                helper.setText(R.id.text_post_title, item.getTitle());
                // %d needs an integer price; a price of 8 shows "8元 / 千字 ".
                helper.setText(R.id.text_post_price, String.format("%d元 / 千字 ", item.getPrice()));
                helper.setText(R.id.text_post_content, item.getContent());

                ((LabelTextView) helper.getView(R.id.text_post_sort))
                        .setLabelText(String.format("%s", item.getSortName()));

                List<String> tags = item.getTags();
                // Tag display is handed to ViewUtils.setBookTags, with the row's three tag views
                // passed in slot order.
                ViewUtils.setBookTags(tags, helper.getView(R.id.text_post_tag_1), helper.getView(R.id.text_post_tag_2), helper.getView(R.id.text_post_tag_3));
                final ImageView likeImageView = helper.getView(R.id.img_like);
                final TextView likeTextView = helper.getView(R.id.text_like);
                // The state comes from the item, which a toggle that succeeds updates, so a
                // rebound row shows the current state; the click handler reads the label.
                likeImageView.setSelected(item.isLike());
                likeTextView.setText(item.isLike() ? "取消赞" : "点赞");
                helper.setOnClickListener(R.id.ll_like, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String text = likeTextView.getText().toString();
                        // True for the label "点赞". "取消赞" goes to unlike. The item is updated
                        // with the label after a toggle that succeeds.
                        if ("点赞".endsWith(text)) {
                            likePost(likeImageView, likeTextView, item);
                        } else {
                            unLikePost(likeImageView, likeTextView, item);
                        }
                    }
                });
            }
        };
    }

    @Override
    protected Type getDataType() {
        return new TypeToken<List<Post>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<Post>>>> getObservable(int page) {
        return Api.getMyLikePosts(page);
    }

    private void likePost(final ImageView likeImageView, final TextView likeTextView, final Post item) {

        // Subscribes on the IO scheduler and observes on the main thread, so the callbacks can
        // change the captured row views.
        Api.likePost(item.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure neither the item nor the views change, so the row still
                        // offers a like and a retry sends another like.
                        ToastUtil.show("点赞失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResult) {
                        // A false return from onHandle is treated as success; the item is set
                        // first, so a later rebind of this row shows the liked state.
                        if (!BaseResponseHandler.onHandle(getActivity(), gsonResult)) {
                            ToastUtil.show("点赞成功");
                            item.setLike(true);
                            likeImageView.setSelected(true);
                            likeTextView.setText("取消赞");
                        }
                    }
                });
    }

    private void unLikePost(final ImageView likeImageView, final TextView likeTextView, final Post item) {

        // Follows the same flow as likePost against the unlike endpoint; success returns the item
        // and the row to the "点赞" state.
        Api.unLikePost(item.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The row keeps its liked state and "取消赞" label, so tapping again retries
                        // the unlike.
                        ToastUtil.show("操作失败");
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
