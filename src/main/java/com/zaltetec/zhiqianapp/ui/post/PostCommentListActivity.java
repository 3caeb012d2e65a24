/*
 * Shows a post's comments as a paged list and lets the user add a comment. initView reads postId
 * from the intent, and both the page requests and the new-comment request use it. Sending trims
 * the input, skips empty text and posts the comment on the io scheduler. Back on the main thread,
 * if BaseResponseHandler.onHandle returns false, the returned comment goes to the top of the list
 * and the input is cleared. The adapter is created once and cached in the inherited mAdapter, so
 * getAdapter returns the same instance every time, including when a new comment is inserted.
 */
package com.zaltetec.zhiqianapp.ui.post;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.model.Comment;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListActivity;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.TimeUtils;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostCommentListActivity extends BaseListActivity<Comment> {
    /**
     * Post id taken from the intent extra, 0 when the extra is absent. getObservable and
     * addComment use whatever value it holds when they run.
     */
    private int mPostId;
    @BindView(R.id.edit_comment_send)
    EditText commentContentEditText;
    @BindView(R.id.text_comment_send)
    TextView sendCommentTextView;
    @Override
    public int setLayout() {
        return R.layout.activity_post_comment_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "评论");
        mPostId = getIntent().getIntExtra("postId", 0);
        //隐藏虚拟键盘
        hideSoftInputView(commentContentEditText);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected Observable<List<GsonResult<List<Comment>>>> getObservable(int page) {
        return Api.getPostComments(page, mPostId);
    }

    @Override
    protected QuickAdapter getAdapter() {
        // Built once and cached in mAdapter, so the getAdapter call in addComment returns the
        // instance created earlier rather than a new, empty one.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Comment>(this,R.layout.item_list_comment) {
                @Override
                protected void convert(BaseAdapterHelper helper, Comment item) {
                    helper.setText(R.id.text_comment_content, item.getContent());
                    helper.setText(R.id.text_comment_time, TimeUtils.getFriendlyTime(item.getTime()));
                    User user = item.getUser();
                    // A comment with a null user skips the name, avatar and badge updates, and
                    // nothing resets those views here.
                    if (user != null) {
                        helper.setText(R.id.text_user_name, item.getUser().getName());
                        ViewUtils.setUserHead(PostCommentListActivity.this,
                                helper.getView(R.id.img_user_head),user.getUserImgMiddle());
                        // A badge shows only when its type is at least 3. For example, authorType
                        // 2 hides the author badge, while 3 or 4 shows it.
                        helper.setVisible(R.id.img_auth_author, user.getAuthorType() >= 3);
                        helper.setVisible(R.id.img_auth_editor, user.getEditorType() >= 3);
                    }
                }
            };
        }

        return mAdapter;
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }

    @Override
    protected View getFooterView() {
        // Inflated against mListView so it gets that parent's layout params, but it is not
        // attached, because the last argument is false.
        return mLayoutInflater.inflate(R.layout.footer_common, mListView, false);
    }

    private void addComment(String content) {
        // The request runs on the io scheduler and results arrive on the main thread, which the
        // view updates in onNext require.
        Api.addPostComment(mPostId, content)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Comment>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only shown and logged by their localized message. The input
                        // text is left in place, so the same comment can be sent again.
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Comment>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        // Success handling runs only when onHandle returns false. It takes the
                        // first element's data as the created comment, so it needs a non-empty
                        // response list.
                        if (!BaseResponseHandler.onHandle(PostCommentListActivity.this, gsonResults)) {
                            ToastUtil.show("评论成功");
                            Comment comment = gsonResults.get(0).getData();
                            commentContentEditText.setText("");
                            hideSoftInputView(commentContentEditText);
                            // Inserted at index 0 so the new comment appears first without
                            // reloading any page.
                            getAdapter().add(0, comment);
                        }
                    }
                });
    }

    @OnClick(R.id.text_comment_send)
    void onSendComment() {
        // The text is trimmed first, so input made only of whitespace counts as empty and nothing
        // is sent.
        String content = commentContentEditText.getText().toString().trim();
        if (!TextUtils.isEmpty(content)) {
            addComment(content);
        }
    }
}
