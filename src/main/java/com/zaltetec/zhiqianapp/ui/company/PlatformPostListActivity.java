package com.zaltetec.zhiqianapp.ui.company;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lid.lib.LabelTextView;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Post;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

/**
 * Lists the posts of one platform in the paged list provided by BaseListActivity, with the
 * platform id taken from the "webSiteId" intent extra. The base class asks getObservable for each
 * page and fills the adapter that getAdapter creates lazily; each row shows title, price, an
 * editor line, the signed-contract count, a colored sort label and three tag views. Tapping a row
 * opens the post, and tapping the avatar opens the author's page.
 */
public class PlatformPostListActivity extends BaseListActivity<Post> {
    private int mPlatformId;

    @Override
    public void initView(Bundle savedInstanceState) {
        // The base setup runs before this screen sets its toolbar title and platform id.
        super.initView(savedInstanceState);

        setupToolbar(true, "平台帖子");

        // getObservable reads this id for every page request, so it must be set before the first
        // page is requested.
        mPlatformId = getIntent().getIntExtra("webSiteId", 0);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // A null post at the tapped position opens nothing.
        Post post = getAdapter().getItem(position);
        if (post != null) {
            NavHelper.toPostDetailActivity(PlatformPostListActivity.this, post.getId());
        }
    }

    @Override
    protected Type getDataType() {
        // No data type, header or footer is supplied; the base class gets null for each of these
        // three hooks.
        return null;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View getFooterView() {
        return null;
    }

    @Override
    protected Observable<List<GsonResult<List<Post>>>> getObservable(int page) {
        return Api.getPlatformPosts(mPlatformId, page);
    }

    @Override
    protected QuickAdapter<Post> getAdapter() {
        // Created once and kept in mAdapter; later calls, including the one in onItemClick, return
        // the same adapter.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Post>(PlatformPostListActivity.this, R.layout.item_list_post) {
                @Override
                protected void convert(BaseAdapterHelper helper, final Post item) {
                    helper.setText(R.id.post_title, item.getTitle());
                    helper.setText(R.id.text_post_price, String.format("%d元 / 千字 ", item.getPrice()));
                    // The third part of the editor line is fixed text, not a field of the post.
                    helper.setText(R.id.text_editor_info, String.format("%s | %s | %s", item.getNickName(), item.getPlatformName(), "主编"));
                    helper.setText(R.id.editor_signed_count, String.format("成功签约: %d单", item.getContractCount()));

                    LabelTextView labelTextView = helper.getView(R.id.text_post_sort);
                    labelTextView.setLabelText(String.format("%s", item.getSortName()));

                    ViewUtils.setUserHead(PlatformPostListActivity.this, helper.getView(R.id.riv_user_head), item.getUserImgBig());

                    List<String> tags = item.getTags();

                    ViewUtils.setBookTags(tags,
                            helper.getView(R.id.text_post_tag_1),
                            helper.getView(R.id.text_post_tag_2),
                            helper.getView(R.id.text_post_tag_3));

                    // The listener is set on every bind, so a reused row always opens the author
                    // of the item it now shows.
                    helper.getView(R.id.riv_user_head).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NavHelper.toOtherUserActivity(PlatformPostListActivity.this, item.getUserId());
                        }
                    });

                    // Same view as labelTextView: the sort name is set both as its label text and
                    // as its text, and then colored by the post's group.
                    LabelTextView postSortLabelTextView = helper.getView(R.id.text_post_sort);
                    postSortLabelTextView.setText(item.getSortName());
                    ViewUtils.setSortLabelColor(PlatformPostListActivity.this, postSortLabelTextView, item.getGroup());
                }
            };
        }

        return mAdapter;
    }
}
