/*
 * Shows a book's preview chapters as a refreshable list under a header image, and lets the user
 * send a contract invitation, open the comment list, and like or unlike the book. The Book arrives
 * in the launching intent, and its id drives every network call. Chapters come from
 * Api.getBookChapters, and each row is titled with a Chinese numeral for its position. The invite,
 * like and unlike calls run on the io scheduler and report back on the main thread, where labels
 * change only after BaseResponseHandler.onHandle returns false.
 */
package com.zaltetec.zhiqianapp.ui.book;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.BookChapter;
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
 * 作品试读页面
 * Include:
 * 1、试读内容
 * 2、作品评论列表页面入口
 * 3、发送签约邀请功能
 */
public class BookPreviewActivity extends BaseListActivity {

    /**
     * Its clicks open the confirmation dialog, and its text changes to 已邀请签约 after a successful
     * invitation.
     */
    @BindView(R.id.text_contract_invite)
    TextView inviteContractTextView;

    /**
     * Its selected state follows the like state after each successful like or unlike call.
     */
    @BindView(R.id.img_like)
    ImageView likeImageView;

    /**
     * Its text is the only like state this class keeps, and onLikeLayoutClick reads it to choose
     * between liking and unliking.
     */
    @BindView(R.id.text_like)
    TextView likeTextView;

    /**
     * Book read from the "book" intent extra in initView; its id, user id, author and top image
     * feed the calls and views below.
     */
    private Book mBook;
    private ImageView topImageView;

    @Override
    public int setLayout() {
        return R.layout.activity_book_preview;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setupToolbar(true, "");
        // getObservable ignores the page and fetches every chapter at once, so only
        // pull-to-refresh is enabled.
        setCanLoadMore(false);
        setCanRefresh(true);
        // The intent must carry a Parcelable "book" extra, because mBook is dereferenced on the
        // next line; for an author A the title becomes A的作品.
        mBook = getIntent().getParcelableExtra("book");
        setupToolbar(true, String.format("%s的作品", mBook.getAuthor()));

        // The top image is part of the list header held in mHeaderView, not the activity layout,
        // so it is looked up there.
        topImageView = mHeaderView.findViewById(R.id.img_preview_top);
        ViewUtils.setCompanyImage(this, topImageView, mBook.getChapterTopImg());
    }

    /**
     * Tapping a chapter row has no effect.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

    }

    @Override
    protected Observable<List<GsonResult<List>>> getObservable(int page) {
        // Each load requests all chapters of the book by its id, whatever page is asked for.
        return Api.getBookChapters(mBook.getId());
    }

    @Override
    protected QuickAdapter getAdapter() {
        return new QuickAdapter<BookChapter>(this, R.layout.item_chapter_preview) {
            @Override
            protected void convert(BaseAdapterHelper helper, BookChapter item) {
                // helper.getPosition() is the row index, so the third row reads 三 followed by the
                // chapter name.
                helper.setText(R.id.text_chapter_title, String.format("%s %s", getChapterNumStr(helper.getPosition()), item.getName()));
                helper.setText(R.id.text_chapter_content, item.getContent());
            }
        };
    }

    /**
     * Maps a zero-based row index to a Chinese numeral from 一 to 十; for example, 4 gives 五. Any
     * other index matches no case and returns the empty initial value, so that row's title starts
     * with the separating space.
     */
    private String getChapterNumStr(int position) {
        String numStr = "";
        switch (position) {
            case 0:
                numStr = "一";
                break;

            case 1:
                numStr = "二";
                break;

            case 2:
                numStr = "三";
                break;

            case 3:
                numStr = "四";
                break;

            case 4:
                numStr = "五";
                break;

            case 5:
                numStr = "六";
                break;

            case 6:
                numStr = "七";
                break;

            case 7:
                numStr = "八";
                break;

            case 8:
                numStr = "九";
                break;

            case 9:
                numStr = "十";
                break;
        }
        return numStr;
    }

    @Override
    protected Type getDataType() {
        return null;
    }

    @Override
    protected View getHeaderView() {
        // Inflating with the list as parent but attachToRoot false gives the header the list's
        // layout params without adding it to the list here.
        return getLayoutInflater().inflate(R.layout.head_book_preview, mListView, false);
    }

    @Override
    protected View getFooterView() {
        // The footer is inflated the same way as the header.
        return getLayoutInflater().inflate(R.layout.footer_book_preview, mListView, false);
    }

    @OnClick(R.id.text_contract_invite)
    public void onActionInviteLayoutClick() {
        // Sending needs confirmation: 取消 only closes the dialog, while 确定 starts the invitation
        // with the book's user id and book id.
        AlertDialog.Builder builder = new AlertDialog.Builder(BookPreviewActivity.this);
        builder.setTitle("签约邀请");
        builder.setMessage("是否要发送签约邀请");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                inviteContract(mBook.getUserId(), mBook.getId());
            }
        });
        builder.show();
    }

    /**
     * The loading indicator stays up until the call completes or fails; on failure a 邀请失败 toast
     * appears and the button keeps its old text.
     */
    private void inviteContract(int userId, int bookId) {
        showLoading();
        Api.inviteContract(userId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                        dismissLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        dismissLoading();
                        ToastUtil.show("邀请失败");

                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        // Success feedback and the label change happen only when onHandle returns
                        // false for the response list.
                        if (!BaseResponseHandler.onHandle(BookPreviewActivity.this, gsonResults)) {
                            ToastUtil.show("邀请成功");
                            inviteContractTextView.setText("已邀请签约");
                        }
                    }
                });
    }

    @OnClick(R.id.ll_action_comment)
    void onCommentLayoutClick() {
        NavHelper.toBookCommentListActivity(this, mBook.getId());
    }

    @OnClick(R.id.ll_action_like)
    void onLikeLayoutClick() {
        // The trimmed label decides the action: exactly 点赞 means like, and anything else,
        // including an empty label, means unlike.
        String text = likeTextView.getText().toString().trim();
        if ("点赞".equals(text)) {
            likeBook(likeImageView, likeTextView, mBook.getId());
        } else {
            unLikeBook(likeImageView, likeTextView, mBook.getId());
        }
    }

    /**
     * No loading indicator is shown for this call. The views come in as final parameters so the
     * anonymous observer can capture them.
     */
    private void likeBook(final ImageView likeImageView, final TextView likeTextView, int bookId) {
        Api.likeBook(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Boolean>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show("点赞失败");
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(BookPreviewActivity.this, gsonResults)) {
                            ToastUtil.show("点赞成功");
                            // Selecting the image and setting 取消赞 flips the label, so the next tap
                            // goes to unLikeBook.
                            likeImageView.setSelected(true);
                            likeTextView.setText("取消赞");
                        }
                    }
                });
    }

    /**
     * Mirrors likeBook against Api.unLikeBook; on failure only the 取消点赞失败 toast appears and the
     * views stay as they were.
     */
    private void unLikeBook(final ImageView likeImageView, final TextView likeTextView, int bookId) {
        Api.unLikeBook(bookId)
                .subscribeOn(Schedulers.io())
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
                    public void onNext(List<GsonResult<Boolean>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(BookPreviewActivity.this, gsonResults)) {
                            ToastUtil.show("取消点赞成功");
                            likeImageView.setSelected(false);
                            // Restoring 点赞 routes the next tap back to likeBook.
                            likeTextView.setText("点赞");
                        }
                    }
                });
    }
}
