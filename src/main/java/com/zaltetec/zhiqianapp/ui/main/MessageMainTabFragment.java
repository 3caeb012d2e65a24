/*
 * Runs the message tab as a paged contact list: BaseListFragment pulls each page from
 * getObservable and fills rows through the lazily built adapter. Each row shows the contact's
 * name, platform, avatar and badges, plus the latest message and its time from that contact's
 * local chat conversation. A row's delete button sends a delete request that removes the row on
 * success. An EventBus registration made in loadViews and dropped in onDestroy lets a
 * RefreshContactsEvent refresh the list, and two header areas open the watcher and collector
 * lists.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.BaseAdapterHelper;
import com.zaltetec.zhiqianapp.adapter.QuickAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.event.RefreshContactsEvent;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseListFragment;
import com.zaltetec.zhiqianapp.util.DateUtils;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageMainTabFragment extends BaseListFragment<User> {

    public static Fragment newInstance(int position) {
        return new MessageMainTabFragment();
    }

    @Override
    public int setLayout() {
        return R.layout.fragment_main_tab_message;
    }

    @Override
    protected void loadViews() {
        super.loadViews();
        setupToolbar("消息");
        // Binding follows super.loadViews so the clicked header areas are in rootView when looked
        // up; registering here pairs with the unregister in onDestroy.
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the list view's own adapter, which accounts for any header
        // rows; a null item opens nothing.
        User user = (User) parent.getAdapter().getItem(position);
        if (user != null) {
            NavHelper.toChatActivity(getActivity(), user.getId());
        }
    }

    @Override
    protected Observable<List<GsonResult<List<User>>>> getObservable(int page) {
        // Page numbers come from BaseListFragment; each call returns that page's contacts.
        return Api.getAllContacts(page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected QuickAdapter<User> getAdapter() {
        // Built once and reused, so every later call returns the same adapter, whose convert runs
        // for each row it fills.
        if (mAdapter == null) {
            mAdapter = new QuickAdapter<User>(getActivity(), R.layout.item_chat_user_recently) {
                @Override
                protected void convert(BaseAdapterHelper helper, final User item) {

                    helper.setText(R.id.text_user_name, item.getName());
                    helper.setText(R.id.text_user_platform, String.format("@%s", item.getPlatformName()));
                    ViewUtils.setUserHead(getActivity(), helper.getView(R.id.img_user_head), item.getUserImgMiddle());
                    // Badges follow the same rule as the profile tab: type 3 or higher shows the
                    // badge.
                    helper.setVisible(R.id.img_auth_author, item.getAuthorType() >= 3);
                    helper.setVisible(R.id.img_auth_editor, item.getEditorType() >= 3);
                    // The listener captures this row's item, so a recycled row deletes the contact
                    // it currently shows.
                    helper.setOnClickListener(R.id.text_item_del, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtil.show("del");
                            deleteContacts(item);
                        }
                    });

                    // Rows are recycled, so the previous contact's message text and time are
                    // cleared before the lookup.
                    helper.setText(R.id.text_user_msg, "");
                    helper.setText(R.id.text_chat_time, "");
                    // Conversation ids are the contact id prefixed with "zhiqian", e.g. id 42
                    // gives "zhiqian42"; a null conversation means no local chat exists, and the
                    // blanks stay.
                    EMConversation conversation =
                            EMClient.getInstance().chatManager().getConversation(String.format("zhiqian%d", item.getId()));
                    if (conversation != null) {
                        List<EMMessage> messageList = conversation.getAllMessages();
                        if (messageList == null || messageList.size() == 0)
                            return;
                        // The last element of getAllMessages is taken as the latest message.
                        EMMessage emMessage = messageList.get(messageList.size() - 1);
                        String messageStr = emMessage.getBody().toString();
                        if (!TextUtils.isEmpty(messageStr)) {
                            // Keeps the body text from index 5 up to but not including the final
                            // character; e.g. a 12-character body yields its characters 5 through
                            // 10.
                            helper.setText(R.id.text_user_msg, messageStr.substring(5, messageStr.length() - 1));
                        }
                        // Shows the month, day and 24-hour time of the message's timestamp in
                        // milliseconds.
                        helper.setText(R.id.text_chat_time, DateUtils.format(new Date(emMessage.getMsgTime()), "MM月dd日 HH:mm"));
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
        return LayoutInflater.from(getActivity()).inflate(R.layout.header_main_message, mListView, false);
    }

    @OnClick(R.id.ll_action_watch_me)
    void onWatchMeLayoutClick() {
        NavHelper.toWatchMeUserListActivity(getActivity());
    }

    @OnClick(R.id.ll_action_collect_me)
    void onCollectMeLayoutClick() {
        NavHelper.toCollectMeUserListActivity(getActivity());
    }

    void deleteContacts(final User user) {
        // A null user sends no request.
        if (user != null) {
            Api.deleteContacts(user.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<List<GsonResult>>() {
                        @Override
                        public void onCompleted() {
                            LogUtil.d(TAG, "onCompleted");
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogUtil.d(TAG, e.getLocalizedMessage());
                            // Network or parsing failures end here and show a failure toast, and
                            // the row stays.
                            ToastUtil.show("操作失败");
                        }

                        @Override
                        public void onNext(List<GsonResult> gsonResults) {
                            if (BaseResponseHandler.onHandle(getActivity(), gsonResults)) {
                                return;
                            }
                            ToastUtil.show("删除成功");
                            // Removes the row's own User object from the adapter, so that row
                            // disappears without reloading the list.
                            getAdapter().remove(user);
                        }
                    });
        }
    }

    /**
     * Any RefreshContactsEvent triggers a refresh of the contact list.
     */
    @Subscribe
    public void onEvent(RefreshContactsEvent event) {
        setRefresh(true);
    }
}
