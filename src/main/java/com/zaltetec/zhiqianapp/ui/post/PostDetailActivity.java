/*
 * Shows one post's details in a list header and a list of recommended posts below it, and lets the
 * user like, collect, comment on, or follow links from the post. The post id comes from the
 * intent. getPostInfo fetches the post, stores it in mPost, fills the header through
 * renderPostView and renderEditorView, and only then starts the list load, because getObservable
 * reads the platform id from mPost. Like and collect requests run on the io scheduler and update
 * the header's icon and label on the main thread only when BaseResponseHandler.onHandle returns
 * false. That label text also serves as the current state the click handlers read.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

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
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帖子详情页
 */

public class PostDetailActivity extends BaseListActivity {

    /**
     * 初始化时的页码
     */
    private static final int INIT_PAGE = 1;

    private View collectPostView;
    private View likePostView;
    private View editorView;
    private View commentPostView;
    private View likeView;
    private ImageView likeImageView;
    private TextView likeTextView;
    private ImageView collectImageView;
    private TextView collectTextView;
    private TextView postTitleTextView;
    private TextView postPriceTextView;
    private TextView postWebSiteUrlTextView;
    private TextView postContentTextView;
    private LabelTextView postSortLabelTextView;
    private TextView editorNameTextView;
    private TextView editorWebSiteUrlTextView;
    private TextView editorInfoTextView;
    private ImageView editorHeadImageView;
    /**
     * Null until getPostInfo's response arrives; the navigation handlers check for null before
     * using it.
     */
    private Post mPost;
    /**
     * 0 when the intent carries no postId extra, in which case nothing is fetched.
     */
    private int mPostId;

    @Override
    public int setLayout() {
        return R.layout.activity_post_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "详情");

        setCanLoadMore(false);
        // 获取传递进来的id
        mPostId = getIntent().getIntExtra("postId", 0);
        // With an id of 0 no request is made, so the header stays unfilled and the list is never
        // loaded.
        if (mPostId != 0) {
            getPostInfo(mPostId);
        }
        // The header views are looked up after the request is started; the response is delivered
        // on the main thread, so it runs after this method has finished there and these fields are
        // already set.
        editorView = mHeaderView.findViewById(R.id.rl_editor);
        collectPostView = mHeaderView.findViewById(R.id.ll_action_collect);
        likePostView = mHeaderView.findViewById(R.id.ll_action_like);
        commentPostView = mHeaderView.findViewById(R.id.ll_action_comment);
        likeImageView = mHeaderView.findViewById(R.id.img_like);
        likeTextView = mHeaderView.findViewById(R.id.text_like);
        collectImageView = mHeaderView.findViewById(R.id.img_collect);
        collectTextView = mHeaderView.findViewById(R.id.text_collect);
        // Refresh and load-more are switched off; the single list load is started from getPostInfo
        // once mPost exists.
        setAutoRefresh(false);
        setCanLoadMore(false);
        setCanRefresh(false);
    }


    @Override
    public void setListener() {
        super.setListener();
        // The activity itself is the listener; onClick below dispatches on the view id.
        collectPostView.setOnClickListener(this);
        likePostView.setOnClickListener(this);
        commentPostView.setOnClickListener(this);
        editorView.setOnClickListener(this);
    }


    /**
     * 渲染帖子信息视图
     */
    private void renderPostView(final Post post) {
        // A null post leaves the header unchanged.
        if (post == null) {
            return;
        }
        postTitleTextView = mHeaderView.findViewById(R.id.text_post_title);
        postPriceTextView = mHeaderView.findViewById(R.id.text_post_price);
        postContentTextView = mHeaderView.findViewById(R.id.text_post_content);
        postSortLabelTextView = mHeaderView.findViewById(R.id.text_post_sort);
        // This looks up text_editor_website_url, the same view renderEditorView fills with the
        // platform URL, so tapping that URL opens the platform's detail page.
        postWebSiteUrlTextView = mHeaderView.findViewById(R.id.text_editor_website_url);
        postTitleTextView.setText(post.getTitle());
        // With a price of 50 this shows ¥50 元／千字; the %d format needs an integral price.
        postPriceTextView.setText(String.format("¥%d 元／千字", post.getPrice()));
        postContentTextView.setText(post.getContent());
        postSortLabelTextView.setLabelText(post.getSortName());
        ViewUtils.setSortLabelColor(this, postSortLabelTextView, post.getGroup());
        ViewUtils.setBookTags(post.getTags(), mHeaderView.findViewById(R.id.text_post_tag_1), mHeaderView.findViewById(R.id.text_post_tag_2), mHeaderView.findViewById(R.id.text_post_tag_3));
        // Icon selection and label text are set together from the post's flags; the label text is
        // read back later by onActionLikeLayoutClick and onActionCollectLayoutClick to choose
        // which request to send.
        likeImageView.setSelected(post.isLike());
        likeTextView.setText(post.isLike() ? "取消赞" : "点赞");
        collectImageView.setSelected(post.isFavorite());
        collectTextView.setText(post.isFavorite() ? "取消收藏" : "收藏");
        postWebSiteUrlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavHelper.toPlatformDetailActivity(PostDetailActivity.this, post.getPlatformId());
            }
        });
    }

    /**
     * 渲染编辑视图
     */
    private void renderEditorView(Post post) {
        if (post == null) {
            return;
        }
        editorInfoTextView = mHeaderView.findViewById(R.id.text_editor_info);
        editorHeadImageView = mHeaderView.findViewById(R.id.riv_editor_head);
        editorNameTextView = mHeaderView.findViewById(R.id.text_editor_name);
        editorInfoTextView = mHeaderView.findViewById(R.id.text_editor_info);
        editorWebSiteUrlTextView = mHeaderView.findViewById(R.id.text_editor_website_url);
        editorWebSiteUrlTextView.setText(post.getPlatformUrl());
        editorNameTextView.setText(post.getNickName());
        // Html.fromHtml renders the font tag, so with platform A, editor type B and 3 contracts
        // the text reads A | B | 成功签约3单 with the last part in red.
        editorInfoTextView.setText(Html.fromHtml(String.format("%s | %s | <font color='red'>成功签约%d单</font>", post.getPlatformName(), post.getEditorTypeName(), post.getContractCount())));
        ViewUtils.setUserHead(this, editorHeadImageView, post.getUserImgSmall());
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    protected QuickAdapter<Post> getAdapter() {
        if (mAdapter == null) {
            // Created once and cached in mAdapter; later calls return the same adapter.
            return mAdapter = new QuickAdapter<Post>(this, R.layout.item_list_post_2) {
                @Override
                protected void convert(BaseAdapterHelper helper, Post post) {
                    // Hides the divider under the last row only: with 3 items, position 2 hides it
                    // and positions 0 and 1 show it.
                    if (helper.getPosition() == getCount() - 1) {
                        helper.setVisible(R.id.line, false);
                    } else {
                        helper.setVisible(R.id.line, true);
                    }
                    ViewUtils.setUserHead(PostDetailActivity.this, helper.getView(R.id.img_editor_head), post.getUserImgMiddle());
                    helper.setText(R.id.text_post_title, post.getTitle());
                    helper.setText(R.id.text_book_price, String.format("%d元", post.getPrice()));
                    helper.setText(R.id.text_editor_info, String.format("%s|%s|%s", post.getNickName(), post.getPlatformName(), post.getEditorTypeName()));
                }
            };
        }
        return mAdapter;
    }

    @Override
    protected Type getDataType() {
        // The anonymous TypeToken subclass captures List<Post> so the generic element type
        // survives erasure when Gson parses the list.
        return new TypeToken<List<Post>>() {
        }.getType();
    }

    @Override
    protected View getHeaderView() {
        return mLayoutInflater.inflate(R.layout.header_post_detail, mListView, false);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Post post = (Post) parent.getAdapter().getItem(position);
        // The null check skips positions with no Post behind them; a recommended post opens a new
        // detail page for its own id.
        if (post != null) {
            NavHelper.toPostDetailActivity(this, post.getId());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_action_collect:
                onActionCollectLayoutClick();
                break;
            case R.id.ll_action_comment:
                commentPost();
                break;
            case R.id.ll_action_like:
                onActionLikeLayoutClick();
                break;
            case R.id.rl_editor:
                toUserInfoPage();
                break;
            default:
                break;
        }
    }

    /**
     * 评论帖子
     */
    private void commentPost() {
        NavHelper.toPostCommentListActivity(this, mPostId);
    }

    /**
     * 加载推荐帖子数据
     */
    @Override
    protected Observable<List<GsonResult<List>>> getObservable(int page) {
        // Dereferences mPost, so this must run only after getPostInfo has set it; the page number
        // is not used.
        return Api.getRecommendPostByWebsite(mPost.getPlatformId());
    }

    /**
     * 喜欢帖子
     *
     * @param likeImageView 喜欢视图
     * @param likeTextView  喜欢文字
     * @param postId        帖子id
     */
    private void likePost(final ImageView likeImageView, final TextView likeTextView, int postId) {
        Api.likePost(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<Boolean>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show("点赞失败");
                LogUtil.d(TAG, throwable.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Boolean>> gsonResult) {
                // When onHandle returns true the callback stops without touching the icon or
                // label.
                if (BaseResponseHandler.onHandle(PostDetailActivity.this, gsonResult)) {
                    return;
                }
                ToastUtil.show("点赞成功");
                // The UI changes only after a successful response, so a failed request leaves the
                // previous state showing.
                likeImageView.setSelected(true);
                likeTextView.setText("取消赞");
            }
        });
    }

    /**
     * 取消喜欢帖子
     *
     * @param likeImageView 喜欢视图
     * @param likeTextView  喜欢文本
     * @param postId        帖子id
     */
    private void unLikePost(final ImageView likeImageView, final TextView likeTextView, int postId) {
        Api.unLikePost(mPostId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<Boolean>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show("取消点赞失败");
                LogUtil.d(TAG, throwable.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Boolean>> gsonResult) {
                if (BaseResponseHandler.onHandle(PostDetailActivity.this, gsonResult)) {
                    return;
                }
                ToastUtil.show("取消点赞成功");
                // Resets the icon and label so the next click on the like layout sends a like
                // request again.
                likeImageView.setSelected(false);
                likeTextView.setText("点赞");
            }
        });
    }


    /**
     * 转到用户信息页
     */
    void toUserInfoPage() {
        if (mPost != null) {
            NavHelper.toOtherUserActivity(this, mPost.getUserId());
        }
    }

    /**
     * 点击"点赞"布局时回调
     */
    public void onActionLikeLayoutClick() {
        String likeTag = likeTextView.getText().toString().trim();
        // The label is the state: 点赞 means not yet liked, so a like request is sent; any other
        // label, such as 取消赞, sends an unlike request. A second click while a request is in flight
        // reads the unchanged label and sends the same request again.
        if ("点赞".equals(likeTag)) {
            likePost(likeImageView, likeTextView, mPostId);
        } else {
            unLikePost(likeImageView, likeTextView, mPostId);
        }
    }

    /**
     * 点击"收藏"布局时回调
     */
    public void onActionCollectLayoutClick() {
        String collectTag = collectTextView.getText().toString().trim();
        // Same label-as-state rule: 收藏 sends a collect request, anything else an uncollect
        // request.
        if ("收藏".equals(collectTag)) {
            collectPost(collectImageView, collectTextView, mPostId);
        } else {
            unCollectPost(collectImageView, collectTextView, mPostId);
        }
    }

    /**
     * 取消收藏帖子
     *
     * @param collectImageView 收藏图标
     * @param collectTextView  收藏文本
     * @param postId           帖子id
     */
    private void unCollectPost(final ImageView collectImageView, final TextView collectTextView, int postId) {
        Api.unCollectPost(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<Boolean>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show("取消收藏失败");
                LogUtil.d(TAG, throwable.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Boolean>> gsonResult) {
                if (BaseResponseHandler.onHandle(PostDetailActivity.this, gsonResult)) {
                    return;
                }
                ToastUtil.show("取消收藏成功");
                // Resets the icon and label so the next click on the collect layout sends a
                // collect request.
                collectImageView.setSelected(false);
                collectTextView.setText("收藏");
            }
        });
    }

    /**
     * 根据id获取帖子相关信息
     *
     * @param postId 帖子id
     */
    private void getPostInfo(int postId) {

        Api.getPostById(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<Post>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure mPost stays null, so the list is never loaded and the navigation
                // handlers do nothing.
                ToastUtil.show("获取数据失败");
            }

            @Override
            public void onNext(List<GsonResult<Post>> gsonResult) {
                if (BaseResponseHandler.onHandle(PostDetailActivity.this, gsonResult)) {
                    return;
                }
                // Only the first element of the response list is read.
                mPost = gsonResult.get(0).getData();
                // mPost must be assigned before loadData because getObservable reads its platform
                // id.
                loadData(INIT_PAGE);
                renderPostView(mPost);
                renderEditorView(mPost);
            }
        });
    }

    /**
     * 收藏帖子
     *
     * @param collectImageView 收藏图标
     * @param collectTextView  收藏文本
     * @param postId           帖子id
     */
    void collectPost(final ImageView collectImageView, final TextView collectTextView, int postId) {
        Api.collectPost(postId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<GsonResult<Boolean>>>() {
            @Override
            public void onCompleted() {
                LogUtil.d(TAG, "onCompleted");
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.show("收藏失败");
                LogUtil.d(TAG, throwable.getLocalizedMessage());
            }

            @Override
            public void onNext(List<GsonResult<Boolean>> gsonResult) {
                if (BaseResponseHandler.onHandle(PostDetailActivity.this, gsonResult)) {
                    // Unlike the other request handlers, this one also shows a failure toast when
                    // onHandle returns true.
                    ToastUtil.show("收藏失败");
                    return;
                }
                ToastUtil.show("收藏成功");
                collectImageView.setSelected(true);
                collectTextView.setText("取消收藏");

            }
        });
    }


    /**
     * 邀约帖子
     */
    @OnClick(R.id.ll_action_invite_contract)
    public void onActionInviteLayoutClick() {
        // Guarded because mPost is null until the post has loaded; the post's user id is passed
        // on.
        if (mPost != null) {
            NavHelper.toRequestContractBookListActivity(this, mPost.getUserId());
        }
    }

    /**
     * 转到聊天页
     */
    @OnClick(R.id.ll_action_chat)
    void toChat() {
        // Same guard as the invite handler: nothing happens before the post has loaded.
        if (mPost != null) {
            NavHelper.toChatActivity(this, mPost.getUserId());
        }
    }
}
