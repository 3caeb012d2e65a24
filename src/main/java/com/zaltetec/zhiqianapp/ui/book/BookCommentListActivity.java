/*
 * Shows a paged list of comments for the book whose id arrives as "bookId", with a text box for
 * posting a new one. BaseListActivity requests each page through getObservable, and getAdapter
 * draws each comment with its time and, when present, the commenter's name, avatar and badges.
 * Sending trims the text and posts it with addComment; on success the box is cleared, the keyboard
 * hidden and the returned comment inserted at the top without reloading.
 */
package com.zaltetec.zhiqianapp.ui.book;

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

/**
 * @function 作品评论列表
 */

public class BookCommentListActivity extends BaseListActivity<Comment> {

    @BindView(R.id.edit_comment_send)
    EditText commentContentEditText;
    @BindView(R.id.text_comment_send)
    TextView sendCommentTextView;
    /**
     * Book id from the intent, 0 if missing; passed unchanged to both the page query and new
     * comments.
     */
    private int mBookId;

    @Override
    public int setLayout() {
        return R.layout.activity_book_comment_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "评论");

        mBookId = getIntent().getIntExtra("bookId", 0);
        // 隐藏软键盘
        hideSoftInputView(commentContentEditText);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected Observable<List<GsonResult<List<Comment>>>> getObservable(int page) {
        // The base list's page number is passed through, so paging happens on the server.
        return Api.getBookComments(page, mBookId);
    }

    @Override
    protected QuickAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<Comment>(this, R.layout.item_list_comment) {

                @Override
                protected void convert(BaseAdapterHelper helper, Comment item) {
                    helper.setText(R.id.text_comment_content, item.getContent());      // 评论内容
                    helper.setText(R.id.text_comment_time, TimeUtils.getFriendlyTime(item.getTime()));   // 评论时间

                    User user = item.getUser();
                    // Comments without a user show only content and time.
                    if (user != null) {
                        // 用户名、头像
                        helper.setText(R.id.text_user_name, item.getUser().getName());
                        ViewUtils.setUserHead(BookCommentListActivity.this, helper.getView(R.id.img_user_head), user.getUserImgMiddle());
                        // 作者认证、编辑认证标识处理
                        helper.setVisible(R.id.img_auth_author, (user.getAuthorType() >= 3));
                        helper.setVisible(R.id.img_auth_editor, (user.getEditorType() >= 3));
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
        return null;
    }

    /**
     * 评论作品
     */
    private void addComment(String content) {
        // Posts on the io scheduler and handles the reply on the main thread, where the views are
        // changed.
        Api.addBookComment(mBookId, content).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Comment>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error's own message is shown to the user as well as logged.
                        ToastUtil.show(e.getLocalizedMessage());
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Comment>> gsonResults) {
                        LogUtil.d(TAG, "onNext");
                        // On success, meaning onHandle returns false, the first result's data is
                        // the saved comment that goes into the list.
                        if (!BaseResponseHandler.onHandle(BookCommentListActivity.this, gsonResults)) {
                            ToastUtil.show("评论成功");
                            Comment comment = gsonResults.get(0).getData();
                            // 清空编辑内容
                            commentContentEditText.setText("");
                            // 隐藏键盘
                            hideSoftInputView(commentContentEditText);
                            // 在第一条显示新评论
                            getAdapter().add(0, comment);
                        }
                    }
                });
    }

    /**
     * @function 发送评论
     */
    @OnClick(R.id.text_comment_send)
    void onSendComment() {
        String content = commentContentEditText.getText().toString().trim();

        // Empty or whitespace-only input is ignored with no prompt.
        if (!TextUtils.isEmpty(content)) {
            addComment(content);
        }
    }
}
