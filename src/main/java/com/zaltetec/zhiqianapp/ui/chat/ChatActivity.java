/*
 * Runs a one-to-one chat over the Hyphenate client with the user named by the "userId" extra. The
 * stored conversation fills a ListView through ChatAdapter, and text and hold-to-talk voice
 * messages are sent from a five-thread executor. SDK send callbacks post to a main-thread Handler
 * that redraws the list, and msgListener, registered from onResume to onStop, appends incoming
 * messages. A phone exchange runs through Api: a request returns an exchange id carried in a
 * custom text message, the peer's confirm row agrees or declines, and agreement sends both
 * numbers. initData and setListener use the views and RecordManager built in initView.
 */
package com.zaltetec.zhiqianapp.ui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.app.NavHelper;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.model.result.GsonResult;
import com.zaltetec.zhiqianapp.network.BaseResponseHandler;
import com.zaltetec.zhiqianapp.ui.base.BaseActivity;
import com.zaltetec.zhiqianapp.ui.view.ConfirmDialog;
import com.zaltetec.zhiqianapp.ui.view.MessageAlertDialog;
import com.zaltetec.zhiqianapp.util.DensityUtil;
import com.zaltetec.zhiqianapp.util.DirUtils;
import com.zaltetec.zhiqianapp.util.LogUtil;
import com.zaltetec.zhiqianapp.util.ToastUtil;
import com.zaltetec.zhiqianapp.util.ViewUtils;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Serves as the click handler for the input-mode toggles, the send button and the exchange and
 * invite buttons, and as the pull-to-refresh listener that pages in older history.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    /**
     * Peer's numeric id from the "userId" extra; 0 when the extra is absent, which makes
     * addContacts skip its request.
     */
    private int toUserId;
    private TextViewForChat tv_speak;
    private EditText et_writing;
    private ImageView iv_speak;
    private ImageView iv_write;
    private TextView tv_send;
    private VoiceRecorderView speaking;
    private ListView lv_chat;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecordManager recordManager;
    private TextView tv_refresh;
    private TextView tv_refresh_time;
    /**
     * IM account name of the peer, built as "zhiqian" plus toUserId, so id 42 gives "zhiqian42".
     * It is used to look up the conversation, address outgoing messages and filter incoming ones.
     */
    private String toChatUsername;
    /**
     * Target file of the recording in progress; it is replaced on each press, so every voice
     * message gets its own file.
     */
    private File currentVoiceFile;
    /**
     * Duration in ms of the last finished recording, written by the recorder's stop callback and
     * read on an executor thread after the press ends.
     */
    long mills;


    /**
     * Captured once when the activity is created, so timeFormat compares message times against
     * that moment rather than against the clock at drawing time.
     */
    private Calendar calendar = Calendar.getInstance();

    /**
     * Status codes put into Handler messages by the send callbacks; handleMessage ignores them and
     * redraws the list for any code.
     */
    private static final int SEND_SUCCESS = 0;
    private static final int SEND_ING = 1;
    private static final int SEND_FAILED = 2;
    /**
     * Created in setLayout with five threads; it runs sends and the voice length check off the UI
     * thread and is shut down in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Ids of failed messages handed to a resend. Ids are added and never removed, so a second tap
     * on the same failed message returns before sending.
     */
    private HashSet<String> messageQueueToSend;

    /**
     * Backing list for ChatAdapter, oldest message first; ListView positions index straight into
     * it.
     */
    private ArrayList<EMMessage> chatMessageList;
    private ChatAdapter chatAdapter;
    /**
     * One spinning animation shared by every row whose message is in progress; built in initAnim.
     */
    private RotateAnimation sendingAnimation;

    /**
     * Row view types returned by getItemViewType. They must stay within 0 to 4 because
     * getViewTypeCount reports 5.
     */
    private static final int ITEM_TYPE_SEND = 0;
    private static final int ITEM_TYPE_SEND_CONFIRM = 2;
    private static final int ITEM_TYPE_RECEIVE_CONFIRM = 3;
    private static final int ITEM_TYPE_RECEIVE = 1;
    private static final int ITEM_TYPE_EXCHANGE_SUCCESS = 4;

    /**
     * Values of the integer "type" attribute on text messages. A message without the attribute
     * reads as 0 and is drawn like TYPE_NORMAL.
     */
    private static final int TYPE_CUSTOM_REQUEST_PHONE = 101;
    private static final int TYPE_CUSTOM_EXCHANGE_SUCCESS = 102;
    private static final int TYPE_NORMAL = 100;

    /**
     * Holders of the row currently being bound. getView reassigns them on each call, and the click
     * listeners capture the row's message rather than these fields.
     */
    private ReceiveConfirmViewHolder receiveConfirmHolder;
    private EMConversation conversation;
    private SendViewHolder sendHolder;
    private ReceiveViewHolder receiveHolder;
    private ExchangeViewHolder mExchangeViewHolder;
    /**
     * Signed-in user read from Realm; if none is stored, initView sets nothing up.
     */
    private User self;
    /**
     * Peer profile, null until getUserInfo succeeds. Rows drawn before then show no peer avatar or
     * name, and the redraw after loading fills them in.
     */
    private User toUser;
    private View exchangePhoneView;
    private ConfirmDialog confirmDialog;
    private String imUsername;
    private View inviteContractView;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            chatAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Inflates the chat header with the list as layout parent but not attached to it, then binds
     * ButterKnife fields from the header.
     */
    private View getHeaderView() {
        View headView = LayoutInflater.from(this).inflate(R.layout.header_chat, lv_chat, false);
        ButterKnife.bind(this, headView);

        return headView;
    }

    @Override
    public int setLayout() {
        // Created here so the executor exists before initView or any click can use it.
        executor = Executors.newFixedThreadPool(5);
        // Keeps the keyboard hidden when the screen opens, even if the text field takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        return R.layout.activity_chat;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setupToolbar(true, "CHAT");
        exchangePhoneView = findViewById(R.id.ll_action_phone);
        exchangePhoneView.setOnClickListener(this);
        inviteContractView = findViewById(R.id.ll_chat_invite_contract);
        inviteContractView.setOnClickListener(this);
        // Takes the first stored User as the signed-in account; all later setup in this method
        // depends on it being present.
        Realm realm = Realm.getDefaultInstance();
        self = realm.where(User.class).findFirst();
        if (self != null) {
            toUserId = getIntent().getIntExtra("userId", 0);

            setupToolbar(true, "");
            // Both calls run asynchronously. The empty toolbar title set just above is replaced by
            // the peer's name once getUserInfo returns.
            getUserInfo(toUserId);
            // finish() only schedules closing, so the setup below still runs for a self-chat
            // before the screen goes away.
            if (self.getId() == toUserId) {
                ToastUtil.show("您不能和自己聊天");
                finish();
            }
            addContacts(toUserId);
            toChatUsername = String.format("zhiqian%d", toUserId);
            LogUtil.d(TAG, "toChat=" + imUsername);
            initAnim();
            tv_speak = findViewById(R.id.tv_speak);
            et_writing = findViewById(R.id.et_writing);
            iv_speak = findViewById(R.id.iv_speak);
            iv_write = findViewById(R.id.iv_write);
            tv_send = findViewById(R.id.tv_send);
            speaking = findViewById(R.id.speaking);
            lv_chat = findViewById(R.id.swipe_target);
            swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);
            // Caps a recording at 60000 ms and passes the overlay's mic handler so the recorder
            // can drive its level image.
            recordManager = new RecordManager(this, 60000, speaking.micImageHandler);
            tv_refresh = findViewById(R.id.tvRefresh);
            tv_refresh_time = findViewById(R.id.tvTime);
            tv_refresh_time.setVisibility(View.GONE);
            tv_refresh.setText("加载更多聊天记录");
            try {
                // Starts a recording to a file named "test" in the cache dir with empty listeners;
                // initData stops it if it is still running.
                recordManager.record(DirUtils.getCacheDir(), "test", new RecordManager.RecordListener() {
                    @Override
                    public void record(RecordManager.Recorder recorder) {
                    }

                    @Override
                    public void stop(RecordManager.Recorder recorder) {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Asks the user for microphone access. The answer is not used here; onActionDown
            // checks the permission again before each recording.
            RxPermissions.getInstance(this).request(Manifest.permission.RECORD_AUDIO).subscribe(new Observer<Boolean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Boolean aBoolean) {

                }
            });
        }
    }

    @Override
    public void initData() {
        // Stops the recording started in initView before the conversation is loaded.
        if (recordManager.isRecording()) {
            recordManager.stopRecord();
        }
        // Loads conversations from the SDK's local store first so that getConversation can find an
        // existing chat; it returns null when none exists yet.
        EMClient.getInstance().chatManager().loadAllConversations();
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);

        chatMessageList = new ArrayList<EMMessage>();
        messageQueueToSend = new HashSet<>();
        chatAdapter = new ChatAdapter();
        lv_chat.setAdapter(chatAdapter);
        if (conversation != null) {
            // addAll appends the conversation's loaded messages and redraws; setSelection then
            // scrolls to the newest message at size - 1.
            chatAdapter.addAll(conversation.getAllMessages());
            lv_chat.setSelection(chatMessageList.size() - 1);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen ends any recording and playback so neither keeps the microphone or
        // speaker busy, and hides the recording overlay.
        if (recordManager.isRecording()) {
            recordManager.stopRecord();
            speaking.setVisibility(View.GONE);
        }
        if (recordManager.isPlaying())
            recordManager.stopPlay();
    }

    private void createCurrentVoiceFile() {
        // Names the file by the current time in ms with an .amr extension, so presses in different
        // milliseconds never share a file.
        currentVoiceFile = new File(DirUtils.getCacheDir(), System.currentTimeMillis() + ".amr");
    }

    @Override
    public void setListener() {
        iv_speak.setOnClickListener(this);
        iv_write.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Press-and-hold on the speak view drives recording: down starts it, and up stops it and
        // decides on the executor whether to send.
        tv_speak.setOnPressListener(new TextViewForChat.onPressListener() {
            @Override
            public void onActionDown() {
                createCurrentVoiceFile();
                speaking.setVisibility(View.VISIBLE);
                // Checks the granted state through PackageManager. Without the permission only a
                // dialog is shown and no recording starts.
                if (isAppGetRECORD_AUDIO_PERMISSION()) {
                    recordManager.record(currentVoiceFile.toString(), "", new RecordManager.RecordListener() {
                        @Override
                        public void record(RecordManager.Recorder recorder) {
                        }

                        @Override
                        public void stop(RecordManager.Recorder recorder) {
                            // Stores the length the recorder measured so the check in onActionUp
                            // can read it.
                            mills = recorder.mills;
                        }
                    });
                } else {
                    MessageAlertDialog messageDialog = getMessageDialog();
                    messageDialog.setMessage("当前应用没有录音权限，无法发送语音！");
                    messageDialog.setTitle("权限异常");
                    messageDialog.show();
                }

            }

            @Override
            public void onActionUp() {
                speaking.setVisibility(View.GONE);
                // The recorder may already have stopped on its own at the 60000 ms cap.
                if (recordManager.isRecording()) {
                    recordManager.stopRecord();
                }
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // Only durations strictly between 800 and 60000 ms are sent, as whole
                        // seconds rounded up: 1500 ms gives ceil(1.5) = 2. A value of exactly 800
                        // or 60000 matches no branch, so nothing is sent and no toast appears.
                        if (mills > 800 && mills < 60000) {
                            //录音时长合理
                            LogUtil.loge(TAG, "录音时长：" + mills);
                            sendVoiceMessage(currentVoiceFile, (long) Math.ceil((mills + 0.0) / 1000), null);
                        } else if (mills < 800) {
                            ToastUtil.show("录音时间太短，无法发送，请重录...");
                        } else if (mills > 60000) {
                            ToastUtil.show("对不起，录音时间不能超过60s，请重录...");
                        }

                    }
                });
            }
        });


        // Shows the send button only while the field holds text, so an empty field cannot be sent
        // by button.
        et_writing.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString())) {
                    tv_send.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sends a new voice message from the file path and a length in seconds. When failedMessage is
     * given, it resends that message as it is, and path and mills go unused.
     */
    private void sendVoiceMessage(final File path, final long mills, final EMMessage failedMessage) {
        final EMMessage message;
        if (failedMessage != null) {
            // add returns false when this id was already resent once, which blocks a second resend
            // of the same message.
            if (!messageQueueToSend.add(failedMessage.getMsgId())) {
                return;
            }
            message = failedMessage;
        } else {
            // The SDK takes the length as an int number of seconds.
            message = EMMessage.createVoiceSendMessage(path.toString(), (int) mills, toChatUsername);
        }

        //设置消息回调
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "发送成功------path:" + String.valueOf(path));
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_SUCCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "语音发送失败-----s:" + s + "-----i:" + i);
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_FAILED;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int i, String s) {
                LogUtil.d(TAG, "发送中。。。");
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_ING;
                handler.sendMessage(msg);
            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // The list is changed only on the UI thread. A new message is appended and scrolled to; a
        // resent one is already in the list, so a redraw is enough.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failedMessage == null) {

                    chatAdapter.add(message);
                    chatAdapter.notifyDataSetChanged();
                    lv_chat.setSelection(chatMessageList.size() - 1);
                } else {
                    chatAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Sends a text message of the given type and exchange id, or resends failedMessage unchanged,
     * in which case msgText, type and exchangeId are ignored.
     */
    public void sendTextMessage(String msgText, final EMMessage failedMessage, int type, int exchangeId) {
        final EMMessage message;
        if (failedMessage != null) {
            if (!messageQueueToSend.add(failedMessage.getMsgId())) {
                return;
            }
            message = failedMessage;
        } else {
            //创建一条文本消息
            message = EMMessage.createTxtSendMessage(msgText, toChatUsername);
            // Every new text message carries the type, notice and exchangeId attributes. The
            // sender's row shows notice for type 101, and the peer's confirm row reads exchangeId.
            message.setAttribute("type", type);
            message.setAttribute("notice", "请求交换电话已经发送");
            message.setAttribute("exchangeId", exchangeId);
        }

        //设置消息回调
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "发送成功------id:" + message.getMsgId() + message.getBody().toString());
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_SUCCESS;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "发送失败");
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_FAILED;
                handler.sendMessage(msg);
            }

            @Override
            public void onProgress(int i, String s) {
                LogUtil.d(TAG, "发送中。。。");
                android.os.Message msg = android.os.Message.obtain();
                msg.what = SEND_ING;
                handler.sendMessage(msg);
            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (failedMessage == null) {
                    // Clears the input only for a new message; a resend leaves whatever the user
                    // is typing.
                    et_writing.setText("");
                    chatAdapter.add(message);
                    chatAdapter.notifyDataSetChanged();
                    lv_chat.setSelection(chatMessageList.size() - 1);
                } else {
                    chatAdapter.notifyDataSetChanged();
                }

            }
        });
    }


    /**
     * Builds a rotation from 0 to 360 degrees about the view's center (0.5, 0.5 relative to
     * itself).
     */
    public void initAnim() {
        sendingAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        //这表示匀速转动
        sendingAnimation.setInterpolator(new LinearInterpolator());
        //一次转动的时间
        sendingAnimation.setDuration(500);
        //设置重复转动，INFINITE表示循环转动
        sendingAnimation.setRepeatCount(Animation.INFINITE);
        sendingAnimation.setRepeatMode(Animation.RESTART);
    }

    @Override
    public void onClick(View v) {
        // Voice and text input share the bar: each toggle shows its own input and its counterpart
        // toggle, and hides the other pair.
        switch (v.getId()) {
            case R.id.iv_speak:
                tv_speak.setVisibility(View.VISIBLE);
                et_writing.setVisibility(View.GONE);
                iv_speak.setVisibility(View.GONE);
                iv_write.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_write:
                tv_speak.setVisibility(View.GONE);
                et_writing.setVisibility(View.VISIBLE);
                iv_write.setVisibility(View.GONE);
                iv_speak.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_send:
                // The text is read and trimmed on the UI thread, so the runnable works with a
                // fixed string rather than the EditText.
                final String msg = et_writing.getText().toString().trim();
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        sendTextMessage(msg, null, TYPE_NORMAL, 0);
                    }
                });
                break;
            case R.id.ll_action_phone:
                // Starts the phone exchange flow with the current peer.
                sendExchangePhoneMessage(toUserId);
                break;
            case R.id.ll_chat_invite_contract:
                NavHelper.toRequestContractBookListActivity(this, toUserId);
        }
    }

    /**
     * Delegates to requestExchangePhone for toUserId, the peer of this screen.
     */
    private void sendExchangePhoneMessage(int userId) {
        requestExchangePhone(toUserId);
    }

    @Override
    public void onRefresh() {
        // With nothing loaded or no conversation there is no anchor message, so the indicator is
        // just cleared.
        if (chatMessageList.size() == 0 || conversation == null) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        String msgId = chatMessageList.get(0).getMsgId();
        // Loads up to 20 messages older than msgId from the database into the conversation's
        // memory. getAllMessages then returns them together with the ones already loaded, oldest
        // first.
        conversation.loadMoreMsgFromDB(msgId, 20);
        List<EMMessage> allMessages = conversation.getAllMessages();
        // The list is rebuilt from the conversation rather than prepended, so rows keep the
        // conversation's order; scrolling to 0 shows the newly loaded oldest messages.
        chatAdapter.clear();
        chatAdapter.addAll(allMessages);
        chatAdapter.notifyDataSetChanged();
        lv_chat.setSelection(0);
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * Maps a voice length in seconds to a bubble width. Half the screen is spread over the first
     * 30 s, 30% over the next 30, and 80% is fixed from 60 s on, each plus 50 dp. On a 1080 px
     * screen, 10 s gives 180 px, 45 s gives 540 + 162 = 702 px, and 60 s gives 864 px, each plus
     * 50 dp.
     */
    private int getVoiceTextWidth(int voiceLength) {
        int screenWidth = DensityUtil.getScreenWidth(this);
        int cutFree = 50;
        int textWidth = 0;
        if (voiceLength < 30) {
            textWidth = (int) (screenWidth * 0.5 / 30 * voiceLength + DensityUtil.dip2px(this, cutFree));
        } else if (voiceLength < 60) {
            textWidth = (int) ((screenWidth * 0.5 / 30) * 30 + DensityUtil.dip2px(this, cutFree) + (screenWidth * 0.30 / 30) * (voiceLength - 30));
        } else {
            textWidth = (int) (screenWidth * 0.8 + DensityUtil.dip2px(this, cutFree));
        }
        return textWidth;
    }

    /**
     * 消息时间显示
     */
    private String timeFormat(long msgTime) {
        Date date = new Date(msgTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String formatTime = sdf.format(date);
        // Reads today's fields from the calendar snapshot; MONTH here counts from 0.
        int mYear = calendar.get(Calendar.YEAR);
        int mMonth = calendar.get(Calendar.MONTH);//获取当前月份
        int mDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Reads year, month and day back from fixed offsets 0-4, 5-7 and 8-10 of the "yyyy-MM-dd
        // HH:mm" string; this month counts from 1.
        int year = Integer.parseInt(formatTime.substring(0, 4));
        int month = Integer.parseInt(formatTime.substring(5, 7));
        int day = Integer.parseInt(formatTime.substring(8, 10));
        // Same day keeps "HH:mm" from offset 11, and same year keeps "MM-dd HH:mm" from offset 5.
        // Yesterday covers three cases: the previous day of the same month; day 1 after the last
        // day of the previous month, where mMonth equals month because one counts from 0; and day
        // 1 of month 0 after day 31 of month 12. A message on day 31 of month 3 seen on day 1 with
        // mMonth 3 gives getDaysOfMonth(year, 2) = 31, so it shows as yesterday.
        if (mYear == year && mMonth == month - 1 && mDay == day) {
            //同一天
            formatTime = formatTime.substring(11);
        } else if (mYear == year && mMonth == month - 1 && mDay - day == 1
                || (mYear == year && mMonth == month && mDay == 1 && (day == getDaysOfMonth(year, month - 1)))
                || (mYear - year == 1 && mMonth == 0 && mDay == 1 && month == 12 && day == getDaysOfMonth(year, month - 1))) {
            //相隔一日
            formatTime = "昨天" + formatTime.substring(11);
        } else if (mYear == year) {
            //同一年
            formatTime = formatTime.substring(5);
        }
        // Messages from other years keep the full "yyyy-MM-dd HH:mm" string.
        return formatTime;
    }

    /**
     * Takes a month counted from 0, as Calendar does, and checks month + 1 against the 31-day and
     * 30-day lists, so getDaysOfMonth(y, 2) checks "3" and returns 31. Anything else is February:
     * 29 when the year is divisible by 4 but not by 100, or by 400, and 28 otherwise.
     */
    public int getDaysOfMonth(int year, int month) {
        String[] months_big = new String[]{"1", "3", "5", "7", "8", "10", "12"};
        String[] months_little = new String[]{"4", "6", "9", "11"};

        final List<String> list_big = Arrays.asList(months_big);
        final List<String> list_little = Arrays.asList(months_little);
        if (list_big.contains(String.valueOf(month + 1))) {
            return 31;
        } else if (list_little.contains(String.valueOf(month + 1))) {
            return 30;
        } else {
            if ((year % 4 == 0 && year % 100 != 0) || (year % 400 == 0)) {
                return 29;
            } else {
                return 28;
            }
        }
    }

    public boolean isAppGetRECORD_AUDIO_PERMISSION() {
        // Asks PackageManager about this package's grant instead of going through the permission
        // request library.
        return getPackageManager().checkPermission(Manifest.permission.RECORD_AUDIO, getPackageName()) == PackageManager.PERMISSION_GRANTED;

    }

    /**
     * Views of a chat_item_send row, looked up once and kept in the row's tag so recycled rows
     * skip findViewById.
     */
    private static class SendViewHolder {
        TextView tv_time;
        TextView tv_message;
        TextView tv_chat_success;
        TextView tv_speak_secs;
        RoundedImageView riv_header;
        ImageView iv_voice_icon;
        ImageView iv_chat_fail;
        ImageView iv_chat_sending;
        /**
         * contentView holds the bubble; noticeView takes its place for request messages that show
         * only a notice line.
         */
        View contentView;
        TextView noticeView;

        public SendViewHolder(View convertView) {
            contentView = convertView.findViewById(R.id.rl_chat_content);
            noticeView = convertView.findViewById(R.id.text_chat_notice);
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_message = convertView.findViewById(R.id.tv_message);
            tv_chat_success = convertView.findViewById(R.id.tv_chat_success);
            tv_speak_secs = convertView.findViewById(R.id.tv_speak_secs);
            riv_header = convertView.findViewById(R.id.riv_header);
            iv_voice_icon = convertView.findViewById(R.id.iv_voice_icon);
            iv_chat_fail = convertView.findViewById(R.id.iv_chat_fail);
            iv_chat_sending = convertView.findViewById(R.id.iv_chat_sending);
        }
    }

    /**
     * Same lookups for chat_item_receive; rl_message is the bubble container that takes taps for
     * voice playback.
     */
    private static class ReceiveViewHolder {
        TextView tv_time;
        TextView tv_message;
        TextView tv_chat_success;
        TextView tv_speak_secs;
        RoundedImageView riv_header;
        ImageView iv_voice_icon;
        ImageView iv_chat_fail;
        RelativeLayout rl_message;
        View contentView;
        TextView noticeView;

        public ReceiveViewHolder(View convertView) {
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_message = convertView.findViewById(R.id.tv_message);
            tv_chat_success = convertView.findViewById(R.id.tv_chat_success);
            tv_speak_secs = convertView.findViewById(R.id.tv_speak_secs);
            riv_header = convertView.findViewById(R.id.riv_header);
            iv_voice_icon = convertView.findViewById(R.id.iv_voice_icon);
            iv_chat_fail = convertView.findViewById(R.id.iv_chat_fail);
            rl_message = convertView.findViewById(R.id.rl_message);
            contentView = convertView.findViewById(R.id.rl_chat_content);
            noticeView = convertView.findViewById(R.id.text_chat_notice);
        }
    }

    /**
     * Holds the single text line of a chat_item_exchange_success row.
     */
    private static class ExchangeViewHolder {
        TextView infoView;

        public ExchangeViewHolder(View convertView) {
            infoView = convertView.findViewById(R.id.text_exchange_info);
        }
    }

    /**
     * Views of a chat_item_receive_confirm row; okView and cancelView answer a phone exchange
     * request.
     */
    private static class ReceiveConfirmViewHolder {
        TextView tv_time;
        TextView tv_message;
        RoundedImageView riv_header;
        RelativeLayout rl_message;
        View okView;
        View cancelView;

        public ReceiveConfirmViewHolder(View convertView) {
            tv_time = convertView.findViewById(R.id.tv_time);
            tv_message = convertView.findViewById(R.id.tv_message);
            riv_header = convertView.findViewById(R.id.riv_header);
            rl_message = convertView.findViewById(R.id.rl_message);
            okView = convertView.findViewById(R.id.chat_confirm_ok);
            cancelView = convertView.findViewById(R.id.chat_confirm_cancel);
        }
    }


    /**
     * Adapts chatMessageList to the list and picks one of five row layouts per message from its
     * direction and "type" attribute.
     */
    private class ChatAdapter extends BaseAdapter {
        @Override
        public int getItemViewType(int position) {
            // A sent message with type 101 is an outgoing request, one with 102 is an exchange
            // result, and any other is a plain row. Received messages split the same way, and both
            // directions share the exchange result row.
            EMMessage msg = chatMessageList.get(position);
            if (msg.direct() == EMMessage.Direct.SEND) {
                if (msg.getIntAttribute("type", 0) == TYPE_CUSTOM_REQUEST_PHONE) {//消息类型为电话交换消息
                    return ITEM_TYPE_SEND_CONFIRM;
                } else if (msg.getIntAttribute("type", 0) == TYPE_CUSTOM_EXCHANGE_SUCCESS) {
                    return ITEM_TYPE_EXCHANGE_SUCCESS;
                }
                return ITEM_TYPE_SEND;
            } else {
                if (msg.getIntAttribute("type", 0) == TYPE_CUSTOM_REQUEST_PHONE) {//消息类型为电话交换消息
                    return ITEM_TYPE_RECEIVE_CONFIRM;
                } else if (msg.getIntAttribute("type", 0) == TYPE_CUSTOM_EXCHANGE_SUCCESS) {
                    return ITEM_TYPE_EXCHANGE_SUCCESS;
                }
                return ITEM_TYPE_RECEIVE;
            }

        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        /**
         * add and addAll redraw right away; clear does not, so callers redraw after refilling.
         */
        public void addAll(List<EMMessage> messages) {
            chatMessageList.addAll(messages);
            notifyDataSetChanged();
        }

        public void add(EMMessage message) {
            chatMessageList.add(message);
            notifyDataSetChanged();
        }

        public void clear() {
            chatMessageList.clear();
        }

        @Override
        public int getCount() {
            return chatMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return chatMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the adapter does not declare stable ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Runs on the UI thread for each visible row. It rebinds a recycled view, or inflates
            // one when convertView is null, and wires listeners that capture this row's message.
            final EMMessage emMessage = chatMessageList.get(position);
            final EMMessage.Type type = emMessage.getType();
            // String form of the body; text rows show it after dropping its first five characters
            // and its last one.
            final String textMsg = emMessage.getBody().toString();
            switch (getItemViewType(position)) {
                // Plain sent rows and sent exchange requests share the send layout; the TXT branch
                // below chooses between bubble and notice.
                case ITEM_TYPE_SEND:
                case ITEM_TYPE_SEND_CONFIRM:
                    if (convertView == null) {
                        convertView = View.inflate(ChatActivity.this, R.layout.chat_item_send, null);
                        sendHolder = new SendViewHolder(convertView);
                        convertView.setTag(sendHolder);

                    } else {
                        sendHolder = (SendViewHolder) convertView.getTag();
                    }
                    sendHolder.tv_time.setText(timeFormat(emMessage.getMsgTime()));
                    if (self != null) {
                        ViewUtils.setUserHead(ChatActivity.this, sendHolder.riv_header, self.getUserImgMiddle());
                    }
                    // The same params object is edited and set back, so a voice width left on a
                    // recycled view is reset to WRAP_CONTENT for text.
                    final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sendHolder.tv_message.getLayoutParams();
                    switch (type) {
                        case VOICE:

                            final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();
                            final String localUrl = voiceBody.getLocalUrl();
                            final String remoteUrl = voiceBody.getRemoteUrl();
                            final int voiceLength = voiceBody.getLength();
                            // Bubble width grows with the length as in getVoiceTextWidth, and the
                            // text is emptied so only the wave icon shows.
                            params.width = getVoiceTextWidth(voiceLength);
                            sendHolder.tv_message.setLayoutParams(params);
                            sendHolder.tv_message.setText("");
                            sendHolder.iv_voice_icon.setVisibility(View.VISIBLE);
                            // The icon's drawable has to be an AnimationDrawable for this cast. It
                            // is stopped first in case a recycled view was still animating.
                            final AnimationDrawable animationDrawable = (AnimationDrawable) sendHolder.iv_voice_icon.getDrawable();
                            animationDrawable.stop();
                            // Tapping plays the local file if it still exists; otherwise it
                            // fetches the remote URL into the cache dir through
                            // recordManager.play. A tap while anything is playing stops playback
                            // instead.
                            sendHolder.iv_voice_icon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("ChatAdapter", "发送的-------" + remoteUrl);
                                    if (new File(localUrl).exists()) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();

                                        } else {
                                            recordManager.playRecord(localUrl, new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);//播放完后要回到第一帧
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    } else if (!TextUtils.isEmpty(remoteUrl)) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();

                                        } else {
                                            recordManager.play(remoteUrl, DirUtils.getCacheDir().toString(), new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);//播放完后要回到第一帧
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    }

                                }
                            });
                            // The bubble gets the same play-or-stop behaviour as the icon.
                            sendHolder.tv_message.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("ChatAdapter", "发送的-------" + remoteUrl);
                                    if (new File(localUrl).exists()) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();

                                        } else {
                                            recordManager.playRecord(localUrl, new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);//播放完后要回到第一帧
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    } else if (!TextUtils.isEmpty(remoteUrl)) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();

                                        } else {
                                            recordManager.play(remoteUrl, DirUtils.getCacheDir().toString(), new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);//播放完后要回到第一帧
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            break;
                        case TXT:
                            // Type 0, meaning no attribute, and TYPE_NORMAL show the text bubble.
                            // Icon and bubble are marked unclickable so listeners left from a
                            // recycled voice row do not react to taps.
                            if(emMessage.getIntAttribute("type", 0) == 0||emMessage.getIntAttribute("type", 0) == TYPE_NORMAL){
                                sendHolder.iv_voice_icon.setClickable(false);
                                sendHolder.tv_message.setClickable(false);
                                params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                sendHolder.tv_message.setLayoutParams(params);
                                sendHolder.iv_voice_icon.setVisibility(View.GONE);
                                // Keeps the body string between its first five characters and its
                                // final one; this substring needs a string of at least six
                                // characters.
                                sendHolder.tv_message.setText(textMsg.substring(5, textMsg.length() - 1));
                                sendHolder.noticeView.setVisibility(View.GONE);
                                sendHolder.contentView.setVisibility(View.VISIBLE);
                            }else if(emMessage.getIntAttribute("type", 0) == TYPE_CUSTOM_REQUEST_PHONE){
                                sendHolder.contentView.setVisibility(View.GONE);
                                sendHolder.noticeView.setVisibility(View.VISIBLE);
                                sendHolder.noticeView.setText(emMessage.getStringAttribute("notice", ""));
                            }


                            break;
                        case FILE:
                            break;
                        case IMAGE:

                            break;
                        case VIDEO:
                            break;
                        case LOCATION:
                            break;
                    }


                    // The retry icon resends only messages still in FAIL or CREATE status, on the
                    // executor. Voice resends pass a null path because the message already holds
                    // its file.
                    sendHolder.iv_chat_fail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (emMessage.status() == EMMessage.Status.FAIL || emMessage.status() == EMMessage.Status.CREATE) {
                                executor.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        switch (type) {
                                            case VOICE:
                                                sendVoiceMessage(null, 0, emMessage);
                                                break;
                                            case TXT:
                                                // The TYPE_NORMAL argument has no effect on a
                                                // resend; the message keeps its original attributes.
                                                sendTextMessage("", emMessage, TYPE_NORMAL, 0);
                                                break;
                                            default:
                                                break;
                                        }

                                    }
                                });

                            }
                        }
                    });
                    // Row decorations follow the message status: SUCCESS shows a delivered or read
                    // label, INPROGRESS the shared spinning icon, and FAIL or CREATE the retry
                    // icon.
                    switch (emMessage.status()) {
                        case SUCCESS:
                            sendHolder.iv_chat_fail.setVisibility(View.INVISIBLE);
                            sendHolder.iv_chat_sending.clearAnimation();
                            sendHolder.iv_chat_sending.setVisibility(View.GONE);
                            switch (type) {
                                case VOICE:
                                    // isAcked switches the label from the purple delivered style
                                    // to the orange read style.
                                    if (!emMessage.isAcked()) {
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_purple);
                                        sendHolder.tv_chat_success.setText("送达");
                                    } else {
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_orange);
                                        sendHolder.tv_chat_success.setText("已读");
                                    }
                                    // Seconds are shown with a trailing double quote, so 5 becomes
                                    // 5"; a length of 0 or less hides the label.
                                    int len = ((EMVoiceMessageBody) emMessage.getBody()).getLength();
                                    if (len > 0) {
                                        sendHolder.tv_speak_secs.setText(len == 0 ? 1 + "\"" : len + "\"");
                                        sendHolder.tv_speak_secs.setVisibility(View.VISIBLE);
                                    } else {
                                        sendHolder.tv_speak_secs.setVisibility(View.GONE);
                                    }
                                    break;
                                case TXT:
                                    if (!emMessage.isAcked()) {
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_purple);
                                        sendHolder.tv_chat_success.setText("送达");
                                    } else {
                                        emMessage.setAcked(true);
                                        sendHolder.tv_chat_success.setBackgroundResource(R.drawable.bg_chat_orange);
                                        sendHolder.tv_chat_success.setText("已读");
                                    }
                                    sendHolder.tv_speak_secs.setVisibility(View.GONE);
                                    break;

                            }
                            sendHolder.tv_chat_success.setVisibility(View.VISIBLE);

                            break;
                        case FAIL:
                            sendHolder.iv_chat_fail.setVisibility(View.VISIBLE);
                            sendHolder.tv_chat_success.setVisibility(View.GONE);
                            sendHolder.iv_chat_sending.clearAnimation();
                            sendHolder.iv_chat_sending.setVisibility(View.GONE);
                            sendHolder.tv_speak_secs.setVisibility(View.GONE);
                            break;
                        case INPROGRESS:
                            sendHolder.iv_chat_fail.setVisibility(View.GONE);
                            sendHolder.tv_chat_success.setVisibility(View.GONE);
                            sendHolder.iv_chat_sending.setVisibility(View.VISIBLE);
                            sendHolder.iv_chat_sending.startAnimation(sendingAnimation);
                            sendHolder.tv_speak_secs.setVisibility(View.GONE);
                            break;
                        case CREATE:
                            sendHolder.iv_chat_fail.setVisibility(View.VISIBLE);
                            sendHolder.tv_chat_success.setVisibility(View.GONE);
                            sendHolder.iv_chat_sending.clearAnimation();
                            sendHolder.iv_chat_sending.setVisibility(View.GONE);
                            sendHolder.tv_speak_secs.setVisibility(View.GONE);
                            break;

                    }
                    break;
                // Received rows show the peer's avatar once toUser has loaded.
                case ITEM_TYPE_RECEIVE:
                    if (convertView == null) {
                        convertView = View.inflate(ChatActivity.this, R.layout.chat_item_receive, null);
                        receiveHolder = new ReceiveViewHolder(convertView);
                        convertView.setTag(receiveHolder);
                    } else {
                        receiveHolder = (ReceiveViewHolder) convertView.getTag();
                    }
                    receiveHolder.tv_time.setText(timeFormat(emMessage.getMsgTime()));
                    if (toUser != null) {
                        ViewUtils.setUserHead(ChatActivity.this, receiveHolder.riv_header, toUser.getUserImgMiddle());
                    }
                    final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) receiveHolder.tv_message.getLayoutParams();

                    switch (type) {
                        case VOICE:
                            // For received voice, the length label and the bubble width both
                            // follow voiceBody.getLength().
                            receiveHolder.iv_voice_icon.setVisibility(View.VISIBLE);
                            final AnimationDrawable animationDrawable = (AnimationDrawable) receiveHolder.iv_voice_icon.getDrawable();
                            animationDrawable.stop();
                            receiveHolder.tv_message.setText("");
                            final EMVoiceMessageBody voiceBody = (EMVoiceMessageBody) emMessage.getBody();
                            int len = voiceBody.getLength();
                            Log.d("ChatActivity", "voiceLength:" + len);
                            if (len > 0) {
                                receiveHolder.tv_speak_secs.setText(len > 0 ? len + "\"" : "1\"");
                                receiveHolder.tv_speak_secs.setVisibility(View.VISIBLE);
                            } else
                                receiveHolder.tv_speak_secs.setVisibility(View.INVISIBLE);
                            layoutParams.width = getVoiceTextWidth(len);
                            receiveHolder.tv_message.setLayoutParams(layoutParams);

                            // Tapping the bubble marks the message acked locally and plays from
                            // the remote URL through the cache dir. With no remote URL the tap
                            // does nothing, and a tap during playback stops it.
                            receiveHolder.rl_message.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    emMessage.setAcked(true);
                                    final String remoteUrl = voiceBody.getRemoteUrl();
                                    if (!TextUtils.isEmpty(remoteUrl)) {
                                        if (recordManager.isPlaying()) {
                                            recordManager.stopPlay();

                                        } else {
                                            Log.d("ChatAdapter", remoteUrl);
                                            recordManager.play(remoteUrl, DirUtils.getCacheDir().toString(), new RecordManager.PlayListener() {
                                                @Override
                                                public void stop() {
                                                    animationDrawable.selectDrawable(0);//播放完后要回到第一帧
                                                    animationDrawable.stop();
                                                }

                                                @Override
                                                public void start() {
                                                    animationDrawable.start();
                                                }
                                            });
                                        }
                                    }
                                }
                            });

                            break;
                        case TXT:
                            // Showing a received text marks it acked locally, whereas a received
                            // voice message is marked only when played.
                            if (emMessage.getIntAttribute("type", 0) == 0 || emMessage.getIntAttribute("type", 0) == TYPE_NORMAL) {
                                receiveHolder.rl_message.setClickable(false);
                                layoutParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                                receiveHolder.tv_message.setLayoutParams(layoutParams);
                                emMessage.setAcked(true);
                                receiveHolder.tv_message.setText(textMsg.substring(5, textMsg.length() - 1));
                                receiveHolder.iv_voice_icon.setVisibility(View.INVISIBLE);
                                receiveHolder.tv_speak_secs.setVisibility(View.INVISIBLE);
                                receiveHolder.contentView.setVisibility(View.VISIBLE);
                                receiveHolder.noticeView.setVisibility(View.GONE);
                            } else {
                                receiveHolder.contentView.setVisibility(View.GONE);
                                receiveHolder.noticeView.setVisibility(View.VISIBLE);
                                if (emMessage.getIntAttribute("type", 0) == TYPE_CUSTOM_REQUEST_PHONE) {
                                    receiveHolder.noticeView.setText("对方请求您交换电话");
                                }

                            }

                            break;
                        case FILE:

                            break;
                        case IMAGE:
                            break;
                        case VIDEO:
                            break;
                        case LOCATION:
                            break;
                    }
                    break;
                // Answer row for a received request; the exchange id comes from the message's
                // "exchangeId" attribute, and is 0 when the attribute is missing.
                case ITEM_TYPE_RECEIVE_CONFIRM:
                    if (convertView == null) {
                        convertView = View.inflate(ChatActivity.this, R.layout.chat_item_receive_confirm, null);
                        receiveConfirmHolder = new ReceiveConfirmViewHolder(convertView);
                        convertView.setTag(receiveConfirmHolder);
                    } else {
                        receiveConfirmHolder = (ReceiveConfirmViewHolder) convertView.getTag();
                    }
                    receiveConfirmHolder.cancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            disagreeExchange(emMessage.getIntAttribute("exchangeId", 0));
                        }
                    });
                    receiveConfirmHolder.okView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            agreeExchangePhone(emMessage.getIntAttribute("exchangeId", 0));
                        }
                    });
                    if (toUser != null) {
                        ViewUtils.setUserHead(ChatActivity.this, receiveConfirmHolder.riv_header, toUser.getUserImgMiddle());
                    }
                    break;
                // Exchange result row. The sender stored its own number under "self" and the
                // peer's under "other". An outgoing result therefore shows "other" and a received
                // one shows "self", so the number shown always belongs to toUser.
                case ITEM_TYPE_EXCHANGE_SUCCESS:
                    if (convertView == null) {
                        convertView = View.inflate(ChatActivity.this, R.layout.chat_item_exchange_success, null);
                        mExchangeViewHolder = new ExchangeViewHolder(convertView);
                        convertView.setTag(mExchangeViewHolder);
                    } else {
                        mExchangeViewHolder = (ExchangeViewHolder) convertView.getTag();
                    }
                    String selfPhone = emMessage.getStringAttribute("self", "");
                    String otherPhone = emMessage.getStringAttribute("other", "");
                    if (emMessage.direct() == EMMessage.Direct.SEND) {
                        mExchangeViewHolder.infoView.setText(String.format("%s的信息：%s", toUser == null ? "" : toUser.getName(), otherPhone));
                    } else {
                        mExchangeViewHolder.infoView.setText(String.format("%s的信息：%s", toUser == null ? "" : toUser.getName(), selfPhone));
                    }
                    break;
            }
            return convertView;
        }
    }

    /**
     * Maps characters by fixed code offsets: 12288 becomes 32, and any char strictly between 65280
     * and 65375 is lowered by 65248, so 65281 becomes 33. All other characters pass through
     * unchanged.
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * Registers the peer as a contact through Api on the IO scheduler; the result is ignored and
     * errors are only logged. Id 0 means no peer was passed, so no request is made.
     */
    void addContacts(int toUserId) {
        if (toUserId == 0) return;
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

                    }
                });

    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume, so incoming messages reach this screen only from onResume until
        // onStop.
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EMClient.getInstance().chatManager().removeMessageListener(msgListener);
        // Stops accepting new send tasks; tasks already queued still run.
        executor.shutdown();
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }

    /**
     * SDK callbacks arrive off the main thread, so every handler here that touches the list goes
     * through runOnUiThread.
     */
    EMMessageListener msgListener = new EMMessageListener() {

        @Override
        public void onMessageReceived(final List<EMMessage> messages) {
            LogUtil.loge(TAG, "onMessageReceived");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (EMMessage message : messages) {
                        // The SDK reports messages from every conversation; only those from this
                        // peer are kept.
                        if (!toChatUsername.equals(message.getUserName())) continue;
                        try {
                            // Sends a read receipt at once because the message is shown now. A
                            // failure is printed, and the message is still added.
                            EMClient.getInstance().chatManager().ackMessageRead(message.getFrom(), message.getMsgId());
                        } catch (HyphenateException e) {
                            e.printStackTrace();
                        }
                        // add redraws for each message; the scroll after the loop moves to the
                        // last row.
                        chatAdapter.add(message);
                    }
                    lv_chat.setSelection(chatMessageList.size() - 1);
                }
            });
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            LogUtil.loge(TAG, "onCmdMessageReceived");
        }

        @Override
        public void onMessageReadAckReceived(final List<EMMessage> messages) {
            LogUtil.loge(TAG, "已读");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A first chat has no conversation in initData; sending made one.
                    conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
                    for (EMMessage emMessage : messages) {

                        emMessage.setAcked(true);
                        // Marks each acknowledged message acked and fetches it through the
                        // conversation with true as the second argument; the conversation is then
                        // marked read as a whole.
                        conversation.getMessage(emMessage.getMsgId(), true);
                    }
                    conversation.markAllMessagesAsRead();
                    chatAdapter.notifyDataSetChanged();
                }
            });

        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
            LogUtil.loge(TAG, "送达");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // No message is changed here; the redraw lets rows pick up the status the SDK
                    // keeps on them.
                    chatAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            LogUtil.loge(TAG, "onMessageChanged");
        }
    };

    /**
     * Asks the server to open an exchange with the peer. On code 0 the data is the new exchange id
     * as a Double, which is turned into an int and sent in a type 101 text message from the
     * executor. Only the first result in the list is read.
     */
    private void requestExchangePhone(int toUserId) {
        Api.requestExchangePhone(toUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<Double>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<Double>> gsonResults) {
                        GsonResult<Double> gsonResult = gsonResults.get(0);
                        if (gsonResult.getCode() == 0) {
                            final int exchangeId = gsonResult.getData().intValue();
                            executor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    sendTextMessage("测试", null, TYPE_CUSTOM_REQUEST_PHONE, exchangeId);
                                }
                            });
                        }
                    }
                });


    }

    /**
     * Accepts a request. On code 0 the server's data is the peer's phone, which is sent back
     * together with self's mobile in a type 102 message.
     */
    private void agreeExchangePhone(final int exchangeId) {
        Api.agreeExchangePhone(exchangeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GsonResult<String>>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.d(TAG, "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.d(TAG, e.getLocalizedMessage());
                    }

                    @Override
                    public void onNext(List<GsonResult<String>> gsonResults) {
                        GsonResult<String> gsonResult = gsonResults.get(0);
                        if (gsonResult.getCode() == 0) {
                            String toUserPhone = gsonResult.getData();
                            sendExchangePhoneMessage(exchangeId, self.getMobile(), toUserPhone);

                        }
                    }
                });

    }

    /**
     * Declines a request; the response is not used, errors are only logged, and no chat message is
     * sent.
     */
    private void disagreeExchange(int exchangeId) {
        Api.disagreeExchangeInfo(exchangeId)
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

                    }
                });
    }

    /**
     * Fetches the peer profile. When BaseResponseHandler.onHandle returns false, the first
     * result's User becomes toUser, the toolbar shows its name, and the list redraws so avatars
     * and names fill in.
     */
    private void getUserInfo(int userId) {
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
                        ToastUtil.show("获取用户数据失败");
                    }

                    @Override
                    public void onNext(List<GsonResult<User>> gsonResults) {
                        if (!BaseResponseHandler.onHandle(ChatActivity.this, gsonResults)) {
                            toUser = gsonResults.get(0).getData();
                            setupToolbar(true, toUser.getName());
                            chatAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * Sends the exchange result with both numbers as attributes. Its callbacks only log, so the
     * row is not redrawn when the send status changes.
     */
    public void sendExchangePhoneMessage(int exchangeId, final String selfPhone, final String otherPhone) {
        final EMMessage message = EMMessage.createTxtSendMessage("交换信息", toChatUsername);
        message.setAttribute("type", TYPE_CUSTOM_EXCHANGE_SUCCESS);
        message.setAttribute("exchangeId", exchangeId);
        message.setAttribute("self", selfPhone);
        message.setAttribute("other", otherPhone);
        //设置消息回调
        message.setMessageStatusCallback(new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.d(TAG, "发送成功------id:" + message.getMsgId() + message.getBody().toString());

            }

            @Override
            public void onError(int i, String s) {
                LogUtil.d(TAG, "发送失败");

            }

            @Override
            public void onProgress(int i, String s) {
                LogUtil.d(TAG, "发送中。。。");

            }
        });
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        // Appends the result and scrolls to it. When called from the main-thread onNext in
        // agreeExchangePhone, runOnUiThread runs this right away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                chatAdapter.add(message);
                chatAdapter.notifyDataSetChanged();
                lv_chat.setSelection(chatMessageList.size() - 1);
            }
        });
    }
}
