/*
 * Shows one contract between two users for one book and lets the signed-in user accept or refuse
 * it. The user, editor and book ids come from the launching intent, and initView works out which
 * of the two user ids belongs to the other party. initData then starts three independent
 * background requests (book, contract and the other party's profile), and each result is rendered
 * on the main thread in whatever order it arrives. Accept and refuse send the other party's id
 * with the book id, show a loading indicator until the request ends, and close the screen on
 * success.
 */
package com.zaltetec.zhiqianapp.ui.contract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.Book;
import com.zaltetec.zhiqianapp.model.Contract;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.util.DateUtils;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.util.Date;
import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContractDetailActivity extends BaseActivity{

    /**
     * Ids read from the intent extras in initView, each defaulting to 0 when its extra is absent;
     * mUserId and mEditId are the two parties and mBookId is the book the contract is for.
     */
    private int mUserId;
    private int mEditId;
    private int mBookId;

    /**
     * Id of the party that is not the signed-in user, and stays 0 when no user is stored; it picks
     * the profile that is loaded and is also the id sent by accept and refuse.
     */
    private int otherUserId;

    @BindView(R.id.text_contract_price)
    TextView contractPriceTextView;

    @BindView(R.id.text_contract_welfare)
    TextView contractWelfareTextView;

    @BindView(R.id.text_contract_info)
    TextView contractInfoTextView;

    @BindView(R.id.text_book_name)
    TextView bookNameTextView;

    @BindView(R.id.text_book_author)
    TextView bookAuthorTextView;

    @BindView(R.id.text_book_tag_1)
    TextView bookTag1TextView;

    @BindView(R.id.text_book_tag_2)
    TextView bookTag2TextView;

    @BindView(R.id.text_book_tag_3)
    TextView bookTag3TextView;

    @BindView(R.id.img_book_cover)
    ImageView bookCoverImageView;

    @BindView(R.id.text_user_name)
    TextView userNameTextView;

    @BindView(R.id.text_user_sign)
    TextView userSignTextView;

    @BindView(R.id.text_user_info)
    TextView userInfoTextView;

    @BindView(R.id.img_user_head)
    ImageView userHeadImageView;

    @BindView(R.id.img_auth_author)
    ImageView authAuthorImageView;

    @BindView(R.id.img_auth_editor)
    ImageView authEditorImageView;

    /**
     * Row holding the accept, refuse and quit buttons; renderContractView hides it for contract
     * types 2 and 3.
     */
    @BindView(R.id.ll_action_bar)
    View actionBarView;

    private Contract mContract;

    @Override
    public int setLayout() {
        return R.layout.activity_contract_detail;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "签约详情");

        Intent intent = getIntent();
        mUserId = intent.getIntExtra("userId", 0);
        mEditId = intent.getIntExtra("editId", 0);
        mBookId = intent.getIntExtra("bookId", 0);

        // If the stored user is the userId side, the other party is the editor, otherwise it is
        // the user; for example userId 7 and editId 12 with signed-in id 7 give otherUserId 12,
        // and signed-in id 12 gives 7.
        User user = UserDao.get();
        if (null != user) {
            if (user.getId() == mUserId) {
                otherUserId = mEditId;
            } else {
                otherUserId = mUserId;
            }
        }
    }

    @Override
    public void initData() {
        // The three requests are started together and not chained, so each render method fills
        // only its own views and must not rely on another response having arrived.
        getContractBookDetail(mBookId);
        getContractDetail(mUserId, mEditId, mBookId);

        // Reads otherUserId, so initView must have run first or the profile for id 0 is requested.
        getEditUserDetail(otherUserId);
    }

    @Override
    public void setListener() {

    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    /**
     * Fills the book section; a null book leaves the views as the layout set them.
     */
    private void renderBookView(Book book) {
        if (null != book) {
            bookNameTextView.setText(book.getName());
            bookAuthorTextView.setText(book.getAuthor());

            ViewUtils.setBookCover(ContractDetailActivity.this, bookCoverImageView, book.getBookImgMiddle());

            List<String> tags = book.getTags();
            // At most three tags are shown, one per fixed TextView, and each view is made visible
            // only when it gets a tag; for example tags [a, b] fill and show the first two and
            // leave the third untouched, while five tags show only the first three.
            for (int i = 0; i < Math.min(tags.size(), 3); i++) {
                if (i == 0) {
                    bookTag1TextView.setText(tags.get(i));
                    bookTag1TextView.setVisibility(View.VISIBLE);
                }
                if (i == 1) {
                    bookTag2TextView.setText(tags.get(i));
                    bookTag2TextView.setVisibility(View.VISIBLE);
                }
                if (i == 2) {
                    bookTag3TextView.setText(tags.get(i));
                    bookTag3TextView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void renderContractView(Contract contract) {
        if (null != contract) {
            // The %d conversion needs an integral price; the info line is the type name followed
            // by the year of createTime in parentheses, with createTime read as epoch milliseconds
            // by Date.
            contractPriceTextView.setText(String.format("%d元/千字", contract.getPrice()));
            contractWelfareTextView.setText(contract.getWelfare());
            contractInfoTextView.setText(String.format("%s(%s)", contract.getTypeName(), DateUtils.formatYear(new Date(contract.getCreateTime()))));

            // For contract types 2 and 3 the action row is set to GONE, so accept and refuse
            // cannot be tapped; any other type keeps the row's layout visibility.
            if (contract.getType() == 2 || contract.getType() == 3) {
                actionBarView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the other party's header, with the platform name and editor type name joined by a
     * vertical bar in the info line.
     */
    private void renderEditUserView(User user) {
        if (null != user) {
            ViewUtils.setUserHead(ContractDetailActivity.this, userHeadImageView, user.getUserImgMiddle());
            userNameTextView.setText(user.getName());
            userSignTextView.setText(user.getSignature());
            userInfoTextView.setText(String.format("%s|%s", user.getPlatformName(), user.getEditorTypeName() + ""));
        }
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread so the views can be touched.
     * A failure only logs and shows a toast. When BaseResponseHandler.onHandle returns true the
     * response is left to it and nothing is rendered; otherwise the first result's data is
     * rendered.
     */
    private void getContractBookDetail(int bookId) {
        Api.getBookById(bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Book>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("获取数据失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<Book>> gsonResults) {
                        LogUtil.d(TAG, "getBookChapters onNext");
                        if (!BaseResponseHandler.onHandle(ContractDetailActivity.this, gsonResults)) {
                            Book book = gsonResults.get(0).getData();
                            renderBookView(book);
                        }
                    }
                });
    }

    /**
     * Same pattern as the book request, for the other party's profile.
     */
    private void getEditUserDetail(int userId) {
        Api.getUserById(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<User>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("获取数据失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(ContractDetailActivity.this, gsonResults)) {
                            User user = gsonResults.get(0).getData();
                            renderEditUserView(user);
                        }
                    }
                });
    }

    /**
     * Looks the contract up by both user ids and the book id as read from the intent, then renders
     * it.
     */
    private void getContractDetail(int userId, int editId, int bookId) {
        Api.getContractById(userId, editId, bookId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Contract>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                        ToastUtil.show("获取数据失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<Contract>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(ContractDetailActivity.this, gsonResults)) {
                            Contract contract = gsonResults.get(0).getData();
                            renderContractView(contract);
                        }
                    }
                });
    }

    /**
     * The loading indicator shown here is dismissed in onCompleted or onError, whichever ends the
     * stream. The success toast and finish() happen in onNext only when onHandle returns false, so
     * a handled response leaves the screen open.
     */
    private void agreeContract(int userId, int bookId) {
        showLoading();
        Api.agreeContract(userId, bookId)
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
                        ToastUtil.show("接受失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        if (!BaseResponseHandler.onHandle(ContractDetailActivity.this, gsonResults)) {
                            ToastUtil.show("接受成功");
                            finish();
                        }
                    }
                });
    }

    /**
     * Mirror of agreeContract against the refuse endpoint, with its own toasts.
     */
    private void refuseContract(int userId, int bookId) {
        showLoading();
        Api.refuseContract(userId, bookId)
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
                        ToastUtil.show("拒绝失败");
                    }

                    @Override
                    public void onNext(List<GsonResult> gsonResults) {
                        if (!BaseResponseHandler.onHandle(ContractDetailActivity.this, gsonResults)) {
                            ToastUtil.show("拒绝成功");
                            finish();
                        }
                    }
                });
    }

    /**
     * Both actions send otherUserId, not the signed-in user's id, together with the book id.
     */
    @OnClick(R.id.ll_action_contract_agree)
    void onContractAgreeLayoutClick() {
        agreeContract(otherUserId, mBookId);
    }

    @OnClick(R.id.ll_action_contract_refuse)
    void onContractRefuseLayoutClick() {
        refuseContract(otherUserId, mBookId);
    }

    /**
     * Quit closes the screen without sending any request.
     */
    @OnClick(R.id.ll_action_contract_quit)
    void onContractQuitLayoutClick() {
        finish();
    }
}
