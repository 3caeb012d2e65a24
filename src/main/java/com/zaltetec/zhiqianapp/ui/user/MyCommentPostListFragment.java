/*
 * Binds each Comment to a row with its text, friendly time, the commenting user's name and
 * platform, and the commented post's title and tags. The base list fragment pages through
 * Api.getMyCommentPosts and uses the type from getDataType. getAdapter keeps one adapter in
 * mAdapter, so onItemClick reads the tapped Comment from the instance it built.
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
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.TimeUtils;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

/**
 * Lists the comments the current user has written on posts. Tapping a row opens that post's
 * comment list.
 */
public class MyCommentPostListFragment extends BaseListFragment<Comment> {

    /**
     * Builds the fragment with an empty argument bundle, so no options are passed in.
     */
    public static Fragment newInstance() {
        Fragment fragment = new MyCommentPostListFragment();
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
     * The item comes from the cached adapter. A comment with no post cannot be opened, so a toast
     * is shown in place of navigation.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Comment comment = getAdapter().getItem(position);
        Post post = comment.getPost();
        if (post != null) {
            NavHelper.toPostCommentListActivity(getActivity(), post.getId());
        } else {
            ToastUtil.show("数据异常，请稍后重试");
        }
    }

    /**
     * Creates the adapter only on the first call and keeps it in mAdapter. Later calls return that
     * same instance.
     */
    @Override
    protected QuickAdapter<Comment> getAdapter() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Comment>(getActivity(), R.layout.item_list_comment_post) {
                @Override
                protected void convert(BaseAdapterHelper helper, Comment item) {
                    helper.setText(R.id.text_comment_content, item.getContent());
                    helper.setText(R.id.text_comment_time, TimeUtils.getFriendlyTime(item.getTime()));
                    // A user named X on platform Y shows as "X | Y". With no user the text is set
                    // to empty, so a reused row does not keep an older name.
                    User user = item.getUser();
                    if (user != null) {
                        helper.setText(R.id.text_post_editor, String.format("%s | %s", user.getName(), user.getPlatformName()));
                    } else {
                        helper.setText(R.id.text_post_editor, "");
                    }
                    Post post = item.getPost();
                    // The post title and tags are bound only when the comment carries a post.
                    if (post != null) {
                        helper.setText(R.id.text_post_title, post.getTitle());
                        // TAG
                        helper.setVisible(R.id.text_post_tag_1, false);
                        helper.setVisible(R.id.text_post_tag_2, false);
                        helper.setVisible(R.id.text_post_tag_3, false);
                        List<String> tags = post.getTags();
                        // All three tag views are hidden first, then up to the first three tags
                        // fill views 1 to 3 in order. With three or more tags all three show, and
                        // any extra tags are dropped.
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
     * Passes the page number straight to Api.getMyCommentPosts.
     */
    @Override
    protected Observable<List<GsonResult<List<Comment>>>> getObservable(int page) {
        return Api.getMyCommentPosts(page);
    }
}
