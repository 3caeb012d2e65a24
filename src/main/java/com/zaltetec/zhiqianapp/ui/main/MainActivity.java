/*
 * Hosts the main tabs: a FragmentNavigator shows tab fragments in R.id.container and the bottom
 * navigator switches them, except the center item, which opens a create screen for the current
 * role. On start it loads chat conversations through EMClient, fetches the user's own info into
 * UserDao and checks for updates. While resumed, a message listener adds each incoming sender as a
 * contact through Api, and a successful add posts RefreshContactsEvent. EventBus stays registered
 * from setListener to onDestroy, and a LogoutEvent sends the user to the login page.
 */
package com.zaltetec.zhiqianapp.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.aspsine.fragmentnavigator.FragmentNavigator;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.adapter.MainTabFragmentAdapter;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.Constants;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.event.LogoutEvent;
import com.zaltetec.zhiqianapp.event.RefreshContactsEvent;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.ui.view.BottomNavigatorView;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainActivity extends BaseActivity implements BottomNavigatorView.OnBottomNavigatorViewItemClickListener {
    /**
     * DEFAULT_POSITION is the tab shown when the navigator starts fresh; CENTER_POSITION is the
     * bottom item that opens a create screen instead of switching tabs.
     */
    private static final int DEFAULT_POSITION = 0;
    private static final int CENTER_POSITION = 2;

    private BottomNavigatorView bottomNavigatorView;

    private FragmentNavigator mNavigator;

    /**
     * Conversation from the last lookup in the read-ack handler, on which markAllMessagesAsRead is
     * then called.
     */
    private EMConversation conversation;

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        mNavigator = new FragmentNavigator(getSupportFragmentManager(), new MainTabFragmentAdapter(), R.id.container);
        // The default position is set before onCreate; setCurrentTab below then brings the bottom
        // bar's selection in line with the navigator's current position.
        mNavigator.setDefaultPosition(DEFAULT_POSITION);
        mNavigator.onCreate(savedInstanceState);

        bottomNavigatorView = findViewById(R.id.bottomNavigatorView);

        setCurrentTab(mNavigator.getCurrentPosition());
    }

    @Override
    public void initData() {
        /*获取会话列表*/
        EMClient.getInstance().chatManager().loadAllConversations();

        // Own profile is fetched off the main thread; only when onHandle returns false is the
        // first result's User saved through UserDao. Errors are only logged.
        Api.getSelfInfo()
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
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        LogUtil.d(TAG, "getSelfInfo onNext");
                        if (!BaseResponseHandler.onHandle(MainActivity.this, gsonResults)) {
                            User user = gsonResults.get(0).getData();
                            /*保存个人信息*/
                            UserDao.saveOrUpdate(user);
                        }
                    }
                });

        checkUpdateVersion();
    }

    @Override
    public void setListener() {
        bottomNavigatorView.setOnBottomNavigatorViewItemClickListener(this);

        // Registered here and unregistered in onDestroy, so the LogoutEvent handler is live for
        // the whole life of the activity.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Keeps the fragment shown and the bottom bar's selection on the same index.
     */
    private void setCurrentTab(int index) {
        mNavigator.showFragment(index);
        bottomNavigatorView.select(index);
    }

    @Override
    public void onBottomNavigatorViewItemClick(int position, View targetView) {
        // The center item never changes the selected tab. Role comes from config_role: an author
        // opens book creation, an editor opens post publishing, and any other role does nothing.
        if (CENTER_POSITION == position) {
            int role = ConfigUtil.getIntValue("config_role");
            if (role == Constants.ROLE_AUTHOR) {
                NavHelper.toBookCreateActivity(this);
            }
            if (role == Constants.ROLE_EDITOR) {
                NavHelper.toPublishPostActivity(this);
            }
        } else {
            setCurrentTab(position);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * super is not called, so back does not finish this activity; the home intent brings up the
     * launcher instead.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

    /**
     * Held in a field so the same instance is added in onResume and removed in onStop and
     * onDestroy.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            //收到消息
            LogUtil.loge(TAG, "onMessageReceived");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });

            // Each sender becomes a contact: the first seven characters of the user name are
            // dropped and the rest is parsed as the user id. A name shorter than seven characters
            // makes substring throw, and a remainder that is not a number makes Integer.valueOf
            // throw NumberFormatException.
            for (EMMessage emMessage : messages) {
                String userName = emMessage.getUserName();
                int userId = Integer.valueOf(userName.substring(7, userName.length()));
                addContacts(userId);
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            //收到透传消息
            LogUtil.loge(TAG, "onCmdMessageReceived");
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            //收到已读回执
            LogUtil.loge(TAG, "已读");
            runOnUiThread(new Runnable() {
                public void run() {
                    // Each acked message is flagged, its conversation is looked up by user name
                    // and the message is fetched from it with the flag true; markAllMessagesAsRead
                    // then runs only on the conversation of the last message.
                    for (EMMessage emMessage : messages) {
                        emMessage.setAcked(true);
                        conversation = EMClient.getInstance().chatManager().getConversation(emMessage.getUserName());
                        conversation.getMessage(emMessage.getMsgId(), true);
                    }
                    conversation.markAllMessagesAsRead();
                }
            });
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> message) {
            //收到已送达回执
            LogUtil.loge(TAG, "送达");
            runOnUiThread(new Runnable() {
                public void run() {
                }
            });
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            //消息状态变动
            LogUtil.loge(TAG, "onMessageChanged");
        }
    };

    @Subscribe
    public void onEvent(LogoutEvent event) {
        ToastUtil.show("请重新登录");
        // UserDao.logout is called before navigating to the login page.
        UserDao.logout();
        NavHelper.toLoginPage(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Adds the listener on each resume and posts RefreshContactsEvent every time the screen
        // comes back, not only on first start.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
        /*刷新会话列表*/
        EventBus.getDefault().post(new RefreshContactsEvent());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Removed on stop, so messages arriving while the screen is hidden do not lead to contact
        // adds here.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
    }

    void addContacts(int toUserId) {
        // An id of 0 skips the request. Only a first result with code 0 posts
        // RefreshContactsEvent; other codes are ignored, errors are only logged, and
        // BaseResponseHandler is not used here.
        if (toUserId != 0) {
            Api.addContacts(toUserId)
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
                        }

                        @Override
                        public void onNext(List<GsonResult> gsonResults) {
                            GsonResult gsonResult = gsonResults.get(0);
                            if (gsonResult.getCode() == 0) {
                                /*刷新会话列表*/
                                EventBus.getDefault().post(new RefreshContactsEvent());
                            }
                        }
                    });
        }
    }
}
