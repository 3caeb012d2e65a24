/*
 * These tests exercise the chat features end to end against a test server. The app runs under
 * Robolectric while each Peer plays another user through the server's IM endpoints (im_send,
 * im_poll, im_read) and its app endpoints. A test logs in a fresh phone, creates one or more Peers
 * and drives the UI with clicks, typing or raw touch events. It then checks both what the list
 * rows show and what the Peer received. The app user is addressed as "zhiqian" plus its user id,
 * and the IM client's conversations are looked up under the same prefix.
 */
package com.zaltetec.zhiqianapp.ui.chat;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.AppTestCase;
import com.zaltetec.zhiqianapp.R;
import com.zaltetec.zhiqianapp.db.UserDao;
import com.zaltetec.zhiqianapp.model.User;
import com.zaltetec.zhiqianapp.ui.main.MainActivity;
import com.zaltetec.zhiqianapp.ui.main.MessageMainTabFragment;
import com.zaltetec.zhiqianapp.ui.main.SystemSettingActivity;
import com.zaltetec.zhiqianapp.ui.user.OtherUserActivity;
import com.zaltetec.zhiqianapp.ui.view.BottomNavigatorView;
import com.zaltetec.zhiqianapp.util.ConfigUtil;
import com.zaltetec.zhiqianapp.util.DirUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every test relies on the AppTestCase helpers login, call, idleUntil, settle, launch and follow,
 * and most start by logging in a new phone so no state carries over between tests.
 */
public class ChatJobsTest extends AppTestCase {

    /** A user acting outside the app: chats through the server's IM paths. */
    private static class Peer {
        /**
         * Each initializer uses the field above it, so they must stay in this order: a Peer
         * registers a phone, logs in, reads its own profile and opens an IM session while it is
         * being constructed.
         */
        final String phone = newPhone();
        final String token = otherUser(phone);
        final JsonObject profile = call(token, "user_loginUser").getAsJsonObject();
        final int id = profile.get("id").getAsInt();
        /**
         * The imToken is the only credential the im_ calls carry, which is why those calls pass an
         * empty app token.
         */
        final String imToken = call(token, "im_login", "appToken", token).getAsJsonObject().get("imToken").getAsString();
        /**
         * Starts at zero and is moved forward by every poll in next, so events that were already
         * scanned are not returned again.
         */
        long cursor;

        String send(String text, JsonObject attrs) {
            // A null attrs becomes an empty object, so the server always receives an attrs field.
            return imSend("TXT", "text", text, "attrs", attrs == null ? new JsonObject() : attrs);
        }

        void sendVoice(byte[] clip, int seconds) {
            // The length in seconds is what the sender declares and is not measured from the clip;
            // the row later shows it, e.g. 3 becomes 3".
            imSend("VOICE", "voiceFileName", "reply.amr", "voiceBytes", Base64.getEncoder().encodeToString(clip), "length", seconds);
        }

        private String imSend(String type, Object... body) {
            String msgId = UUID.randomUUID().toString();
            // A fresh UUID per send lets tests match read receipts to messages; selfId is read at
            // send time, so the target follows whoever is logged in now.
            List<Object> args = new ArrayList<>(Arrays.asList("imToken", imToken, "msgId", msgId, "to", "zhiqian" + selfId(), "type", type));
            args.addAll(Arrays.asList(body));
            call("", "im_send", args.toArray());
            return msgId;
        }

        /** Waits for the next event of the kind and returns it. */
        JsonObject next(String kind) {
            // A one-element array lets the lambda hand back a result, because locals captured by a
            // lambda must be effectively final.
            JsonObject[] got = new JsonObject[1];
            idleUntil(() -> {
                // With waitMs 0 each poll returns at once, so the waiting is done by repeating
                // this condition in idleUntil rather than by the server.
                JsonObject data = call("", "im_poll", "imToken", imToken, "cursor", cursor, "waitMs", 0).getAsJsonObject();
                for (JsonElement e : data.getAsJsonArray("events")) {
                    // Only the first event of the kind is kept. A second match in the same batch
                    // is skipped, and because the cursor moves past the whole batch, a later call
                    // cannot return it.
                    if (got[0] == null && e.getAsJsonObject().get("kind").getAsString().equals(kind)) {
                        got[0] = e.getAsJsonObject();
                    }
                }
                // The cursor advances even when nothing matched, so events of other kinds are
                // consumed here.
                cursor = data.get("cursor").getAsLong();
                return got[0] != null;
            });
            return got[0];
        }

        JsonObject nextMessage() {
            // A msg event wraps the message itself under its "msg" key.
            return next("msg").getAsJsonObject("msg");
        }

        String exchangeInfo(int exchangeId) {
            // Returns the exchange's state as the peer's account sees it: a waiting or refused
            // notice, or the other side's phone once they agree.
            return call(token, "message_get_exchangeinf", "exchangeId", exchangeId).getAsString();
        }
    }

    private static int selfId() {
        // The id of the user currently logged into the app, read from the local DAO.
        return UserDao.get().getId();
    }

    private static String appToken() {
        // The app token saved at login; an empty string when none is stored.
        return ConfigUtil.getStringValue("token", "");
    }

    /**
     * Takes alternating keys and values, so an odd-length argument list throws on the last key.
     * For example attrs("type", 101, "exchangeId", 7) gives {"type":101,"exchangeId":7}, with Gson
     * keeping the numbers as JSON numbers.
     */
    private static JsonObject attrs(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], new Gson().toJsonTree(keysAndValues[i + 1]));
        }
        return o;
    }

    private static ChatActivity openChat(int userId) {
        return launch(ChatActivity.class, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", userId));
    }

    private static ListView list(Activity chat) {
        return chat.findViewById(R.id.swipe_target);
    }

    /** The row the list shows at the position, drawn afresh. */
    private static View row(ListView list, int position) {
        // Passing a null convertView makes the adapter build and bind a new view, so reads reflect
        // the adapter's data and not what the ListView has laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static View lastRow(Activity chat) {
        // Needs at least one row; on an empty adapter the position would be -1.
        return row(list(chat), list(chat).getAdapter().getCount() - 1);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View messageTab(MainActivity main) {
        ((BottomNavigatorView) main.findViewById(R.id.bottomNavigatorView)).getChildAt(3).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MessageMainTabFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no message tab");
    }

    private static int contactCount() {
        // Asks the server, as the app user, for the first page of contacts; receiving a message or
        // adding a contact changes this count.
        return call(appToken(), "user_getContacts", "pageNum", 1).getAsJsonArray().size();
    }

    @Test
    public void receivedMessageListsItsSenderOnTheMessageTabAndOpensTheChat() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        Peer peer = new Peer();
        peer.send("你好，在吗", null);
        // Waits until the server has recorded the sender as a contact, so the tab loads a list
        // that includes it.
        idleUntil(() -> contactCount() == 1);
        ListView contacts = messageTab(main).findViewById(R.id.swipe_target);
        // The contact is read from position 1 once the adapter holds two rows.
        idleUntil(() -> contacts.getAdapter().getCount() == 2);
        View contact = row(contacts, 1);
        assertEquals(peer.profile.get("name").getAsString(), text(contact, R.id.text_user_name));
        assertEquals("你好，在吗", text(contact, R.id.text_user_msg));

        contacts.performItemClick(contact, 1, 0);
        Activity chat = follow(main);
        assertTrue(chat instanceof ChatActivity);
        // The title is filled in after the chat opens, so the test waits for it before checking
        // the last row.
        idleUntil(() -> text(chat, R.id.toolbar_title).equals(peer.profile.get("name").getAsString()));
        assertEquals("你好，在吗", text(lastRow(chat), R.id.tv_message));
    }

    @Test
    public void deletingAContactRemovesItsRow() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        Peer peer = new Peer();
        call(appToken(), "user_addContacts", "friendUserId", peer.id);
        ListView contacts = messageTab(main).findViewById(R.id.swipe_target);
        idleUntil(() -> contacts.getAdapter().getCount() == 2);
        row(contacts, 1).findViewById(R.id.text_item_del).performClick();
        idleUntil(() -> contacts.getAdapter().getCount() == 1);
        assertEquals("删除成功", latestToast());
        // Checks that the deletion also reached the server, not just the list.
        assertEquals(0, contactCount());
    }

    @Test
    public void chatOpenedFromAProfileShowsTheHistoryAndMakesAContact() {
        login(newPhone(), 2);
        Peer peer = new Peer();
        peer.send("第一条", null);
        peer.send("第二条", null);
        OtherUserActivity profile = launch(OtherUserActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OtherUserActivity.class).putExtra("userId", peer.id));
        click(profile, R.id.ll_action_chat);
        Activity chat = follow(profile);
        // Both earlier messages must load as history, in sending order, when the chat is reached
        // from the peer's profile.
        idleUntil(() -> list(chat).getAdapter().getCount() == 2);
        assertEquals("第一条", text(row(list(chat), 0), R.id.tv_message));
        assertEquals("第二条", text(row(list(chat), 1), R.id.tv_message));
        idleUntil(() -> contactCount() == 1);

        // Opening a chat with one's own id must show a toast and finish at once.
        ChatActivity withSelf = openChat(selfId());
        assertEquals("您不能和自己聊天", latestToast());
        assertTrue(withSelf.isFinishing());
    }

    @Test
    public void afterLoggingInAgainTheChatShowsTheLast20AndPullingLoadsEarlierOnes() {
        String phone = newPhone();
        login(phone, 1);
        Peer peer = new Peer();
        for (int i = 1; i <= 25; i++) {
            peer.send("消息" + i, null);
        }
        // Waits until the local IM conversation holds all 25, so the history exists on the device
        // before logging out.
        idleUntil(() -> EMClient.getInstance().chatManager().getConversation("zhiqian" + peer.id).getAllMessages().size() == 25);
        click(launch(SystemSettingActivity.class), R.id.ll_logout);
        login(phone, 1);
        ChatActivity chat = openChat(peer.id);
        // After logging in again only 20 of the 25 are shown: the oldest 5 are left out, so the
        // first row is 消息6. Pulling to refresh loads those 5, giving 25 rows starting at 消息1.
        assertEquals(20, list(chat).getAdapter().getCount());
        assertEquals("消息6", text(row(list(chat), 0), R.id.tv_message));
        ((SwipeToLoadLayout) chat.findViewById(R.id.swipeToLoadLayout)).setRefreshing(true);
        settle();
        assertEquals(25, list(chat).getAdapter().getCount());
        assertEquals("消息1", text(row(list(chat), 0), R.id.tv_message));
    }

    @Test
    public void sentTextReachesThePeerAndShowsDeliveredThenRead() {
        login(newPhone(), 1);
        Peer peer = new Peer();
        ChatActivity chat = openChat(peer.id);
        // The padding spaces check that the sent text is trimmed, as the peer's copy shows.
        type(chat, R.id.et_writing, "  约个时间聊聊  ");
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_send).getVisibility());
        click(chat, R.id.tv_send);
        JsonObject msg = peer.nextMessage();
        assertEquals("约个时间聊聊", msg.get("text").getAsString());
        // A plain text message carries attrs type 100; the phone-exchange messages below use 101
        // and 102.
        assertEquals(100, msg.getAsJsonObject("attrs").get("type").getAsInt());
        assertEquals("", text(chat, R.id.et_writing));
        // 送达 is the delivered status; the peer's im_read below turns it into 已读.
        idleUntil(() -> text(lastRow(chat), R.id.tv_chat_success).equals("送达"));

        // The from field names the app user as the sender of the message being marked read.
        call("", "im_read", "imToken", peer.imToken, "from", "zhiqian" + selfId(), "msgId", msg.get("msgId").getAsString());
        idleUntil(() -> text(lastRow(chat), R.id.tv_chat_success).equals("已读"));
    }

    @Test
    public void failedMessageShowsRetryAndIsSentOnceWhenResent() {
        login(newPhone(), 1);
        Peer peer = new Peer();
        ChatActivity chat = openChat(peer.id);
        String port = System.getProperty("http.proxyPort");
        // Port 1 makes HTTP connections through the proxy fail, so the send ends in the failed
        // state; the finally block puts the old port back so the resend and later tests can
        // connect.
        System.setProperty("http.proxyPort", "1");
        try {
            type(chat, R.id.et_writing, "断网时发的");
            click(chat, R.id.tv_send);
            idleUntil(() -> lastRow(chat).findViewById(R.id.iv_chat_fail).getVisibility() == View.VISIBLE);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
        // Tapping the failure icon resends. A row count of 1 afterwards shows the resend reuses
        // the failed row instead of adding one.
        lastRow(chat).findViewById(R.id.iv_chat_fail).performClick();
        idleUntil(() -> text(lastRow(chat), R.id.tv_chat_success).equals("送达"));
        assertEquals("断网时发的", peer.nextMessage().get("text").getAsString());
        assertEquals(1, list(chat).getAdapter().getCount());
    }

    @Test
    public void whileChattingOnlyThePeersMessagesAreShownAndMarkedRead() {
        login(newPhone(), 1);
        Peer peer = new Peer();
        Peer stranger = new Peer();
        ChatActivity chat = openChat(peer.id);
        String msgId = peer.send("在线吗", null);
        idleUntil(() -> list(chat).getAdapter().getCount() == 1);
        assertEquals("在线吗", text(lastRow(chat), R.id.tv_message));
        // With the chat open, a message shown from this peer must be marked read, so the peer
        // receives a read event for that msgId.
        assertEquals(msgId, peer.next("read").get("msgId").getAsString());

        stranger.send("打扰一下", null);
        // Waits until the stranger's message is stored in its own conversation; settle then lets
        // the open chat react before the count is checked.
        idleUntil(() -> EMClient.getInstance().chatManager().getConversation("zhiqian" + stranger.id).getAllMessages().size() == 1);
        settle();
        assertEquals(1, list(chat).getAdapter().getCount());
    }

    @Test
    public void readReceiptArrivingOnTheMainScreenMarksTheMessageRead() {
        login(newPhone(), 1);
        Peer peer = new Peer();
        // Built through a controller instead of launch so the chat can be destroyed explicitly,
        // leaving the receipt to arrive while no chat screen is open.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", peer.id)).setup();
        settle();
        type(controller.get(), R.id.et_writing, "看到请回");
        click(controller.get(), R.id.tv_send);
        JsonObject msg = peer.nextMessage();
        controller.pause().stop().destroy();

        call("", "im_read", "imToken", peer.imToken, "from", "zhiqian" + selfId(), "msgId", msg.get("msgId").getAsString());
        List<EMMessage> sent = EMClient.getInstance().chatManager().getConversation("zhiqian" + peer.id).getAllMessages();
        // The first message of the conversation is the one just sent; the wait ends once the IM
        // client marks it acked.
        idleUntil(() -> sent.get(0).isAcked());
        settle();
        ChatActivity chat = openChat(peer.id);
        // A freshly opened chat must show 已读 from the stored message state.
        assertEquals("已读", text(lastRow(chat), R.id.tv_chat_success));
    }

    private static File recordedFile(ChatActivity chat) throws Exception {
        // Reflection reads the private file the recording writes to; it is read after the press
        // starts, when that file has been chosen.
        Field f = ChatActivity.class.getDeclaredField("currentVoiceFile");
        f.setAccessible(true);
        return (File) f.get(chat);
    }

    /** Holds the talk button for the time; the test writes the clip the microphone would have. */
    private static File holdToTalk(ChatActivity chat, long millis, byte[] clip) throws Exception {
        View talk = chat.findViewById(R.id.tv_speak);
        // Touch events with zero times and coordinates are enough to start and stop the press.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        File file = recordedFile(chat);
        // Robolectric records nothing, so the test puts the clip bytes in the file the app will
        // send.
        Files.write(file.toPath(), clip);
        // Advances the main looper clock by the hold time, so code that measures the recording's
        // length sees that much time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        settle();
        return file;
    }

    @Test
    public void voiceClipIsSentToThePeerAndBothSidesPlay() throws Exception {
        login(newPhone(), 1);
        Peer peer = new Peer();
        // Without RECORD_AUDIO granted the press would not start a recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the app creates, so the test can find the one started by each
        // tap.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        // Every data source reports 2000 ms, so playback ends after two seconds of looper time;
        // idling 2100 ms below runs past that end and stops the animation.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        ChatActivity chat = openChat(peer.id);
        click(chat, R.id.iv_speak);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_speak).getVisibility());
        byte[] clip = {35, 33, 65, 77, 82, 10, 1, 2, 3};
        File file = holdToTalk(chat, 1500, clip);

        JsonObject msg = peer.nextMessage();
        assertEquals("VOICE", msg.get("type").getAsString());
        // A 1500 ms hold is reported to the peer as 2 seconds.
        assertEquals(2, msg.get("length").getAsInt());
        // The server's copy at remoteUrl must hold exactly the bytes that were recorded.
        try (InputStream in = new URL(msg.get("remoteUrl").getAsString()).openStream()) {
            assertArrayEquals(clip, in.readAllBytes());
        }
        idleUntil(() -> text(lastRow(chat), R.id.tv_chat_success).equals("送达"));
        View sent = lastRow(chat);
        assertEquals("2\"", text(sent, R.id.tv_speak_secs));
        sent.findViewById(R.id.tv_message).performClick();
        MediaPlayer local = players.get(players.size() - 1);
        assertTrue(local.isPlaying());
        // The sender's own clip plays from the recorded file, not from the remote URL.
        assertEquals(DataSource.toDataSource(file.getPath()), shadowOf(local).getDataSource());
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) sent.findViewById(R.id.iv_voice_icon)).getDrawable();
        assertTrue(playing.isRunning());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertFalse(playing.isRunning());

        byte[] reply = {35, 33, 65, 77, 82, 10, 9, 8};
        peer.sendVoice(reply, 3);
        idleUntil(() -> list(chat).getAdapter().getCount() == 2);
        View received = lastRow(chat);
        assertEquals("3\"", text(received, R.id.tv_speak_secs));
        // A received row is tapped on rl_message, while the sent row above was tapped on
        // tv_message.
        received.findViewById(R.id.rl_message).performClick();
        // The received clip has to be fetched before it plays, so the test waits for a second
        // player that is playing.
        idleUntil(() -> players.size() == 2 && players.get(1).isPlaying());
        String remoteUrl = ((EMVoiceMessageBody) ((EMMessage) list(chat).getAdapter().getItem(1)).getBody()).getRemoteUrl();
        // The cached file is named after the last path segment of the remote URL; for example
        // ".../a/b" gives "b" in the cache directory.
        File cached = new File(DirUtils.getCacheDir(), remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1));
        assertEquals(DataSource.toDataSource(cached.getPath()), shadowOf(players.get(1)).getDataSource());
        assertArrayEquals(reply, Files.readAllBytes(cached.toPath()));
    }

    @Test
    public void voiceClipsTooShortOrTooLongAreNotSent() throws Exception {
        login(newPhone(), 1);
        Peer peer = new Peer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChat(peer.id);
        click(chat, R.id.iv_speak);
        // A 500 ms hold is rejected as too short and a 61000 ms hold as over the 60-second limit;
        // neither adds a row.
        holdToTalk(chat, 500, new byte[]{1});
        assertEquals("录音时间太短，无法发送，请重录...", latestToast());
        holdToTalk(chat, 61000, new byte[]{1});
        assertEquals("对不起，录音时间不能超过60s，请重录...", latestToast());
        assertEquals(0, list(chat).getAdapter().getCount());
    }

    @Test
    public void requestingAPhoneExchangeTellsThePeer() {
        login(newPhone(), 2);
        Peer peer = new Peer();
        ChatActivity chat = openChat(peer.id);
        // The phone button sends a type 101 message whose attrs carry the server's exchangeId.
        click(chat, R.id.ll_action_phone);
        JsonObject msg = peer.nextMessage();
        assertEquals(101, msg.getAsJsonObject("attrs").get("type").getAsInt());
        int exchangeId = msg.getAsJsonObject("attrs").get("exchangeId").getAsInt();
        assertEquals("等待对方同意", peer.exchangeInfo(exchangeId));
        View sent = lastRow(chat);
        assertEquals(View.VISIBLE, sent.findViewById(R.id.text_chat_notice).getVisibility());
        assertEquals("请求交换电话已经发送", text(sent, R.id.text_chat_notice));
    }

    @Test
    public void answeringAPhoneExchangeAgreesOrRefuses() {
        String phone = newPhone();
        login(phone, 1);
        Peer peer = new Peer();
        ChatActivity chat = openChat(peer.id);
        // The peer creates the exchange on the server and then sends the matching 101 message
        // itself, as the app does when it asks.
        int first = call(peer.token, "message_exchange_mobile", "userId", selfId()).getAsInt();
        peer.send("测试", attrs("type", 101, "exchangeId", first, "notice", "请求交换电话已经发送"));
        idleUntil(() -> list(chat).getAdapter().getCount() == 1);
        // Agreeing replies with type 102 carrying the app user's phone. The server then reports
        // that phone, and an info row with the peer's name and phone is added.
        lastRow(chat).findViewById(R.id.chat_confirm_ok).performClick();
        JsonObject answer = peer.nextMessage();
        assertEquals(102, answer.getAsJsonObject("attrs").get("type").getAsInt());
        assertEquals(phone, answer.getAsJsonObject("attrs").get("self").getAsString());
        assertEquals(phone, peer.exchangeInfo(first));
        idleUntil(() -> list(chat).getAdapter().getCount() == 2);
        assertEquals(peer.profile.get("name").getAsString() + "的信息：" + peer.phone, text(lastRow(chat), R.id.text_exchange_info));

        int second = call(peer.token, "message_exchange_mobile", "userId", selfId()).getAsInt();
        peer.send("测试", attrs("type", 101, "exchangeId", second, "notice", "请求交换电话已经发送"));
        idleUntil(() -> list(chat).getAdapter().getCount() == 3);
        // Refusing sets the server state to the refused notice. Pressing agree on the same row
        // afterwards changes neither the server state nor the row count.
        lastRow(chat).findViewById(R.id.chat_confirm_cancel).performClick();
        idleUntil(() -> peer.exchangeInfo(second).equals("对方已拒绝交换手机号"));
        lastRow(chat).findViewById(R.id.chat_confirm_ok).performClick();
        settle();
        assertEquals("对方已拒绝交换手机号", peer.exchangeInfo(second));
        assertEquals(3, list(chat).getAdapter().getCount());
    }

    @Test
    public void aContactWithoutMessagesShowsNoTimeInARecycledRow() {
        MainActivity main = (MainActivity) login(newPhone(), 1);
        Peer talker = new Peer();
        Peer quiet = new Peer();
        call(appToken(), "user_addContacts", "friendUserId", quiet.id);
        talker.send("你好", null);
        idleUntil(() -> contactCount() == 2);
        ListView contacts = messageTab(main).findViewById(R.id.swipe_target);
        idleUntil(() -> contacts.getAdapter().getCount() == 3);
        // The order of the two contacts is not fixed, so the talker's position is found first and
        // the quiet contact sits at the other one: 1 gives 2, 2 gives 1.
        int withMessage = ((User) contacts.getAdapter().getItem(1)).getId() == talker.id ? 1 : 2;
        View reused = row(contacts, withMessage);
        assertFalse(text(reused, R.id.text_chat_time).isEmpty());
        // Rebinding the talker's row for the quiet contact must clear the time text, not keep the
        // old one.
        assertEquals("", text(contacts.getAdapter().getView(3 - withMessage, reused, contacts), R.id.text_chat_time));
    }

    @Test
    public void twoTextsSentTogetherEachShowOnce() throws Exception {
        login(newPhone(), 1);
        Peer peer = new Peer();
        ChatActivity chat = openChat(peer.id);
        type(chat, R.id.et_writing, "第一句");
        chat.findViewById(R.id.tv_send).performClick();
        type(chat, R.id.et_writing, "第二句");
        chat.findViewById(R.id.tv_send).performClick();
        // Up to 500 sleeps of 10 ms, about five seconds, wait for both messages to appear in the
        // IM conversation. The sleeps let work off the main looper finish before settle.
        for (int i = 0; i < 500 && EMClient.getInstance().chatManager().getConversation("zhiqian" + peer.id).getAllMessages().size() < 2; i++) {
            Thread.sleep(10);
        }
        settle();
        assertEquals(2, list(chat).getAdapter().getCount());
        // Compared as sets because the two rows may be in either order; each text must appear
        // exactly once.
        assertEquals(new HashSet<>(Arrays.asList("第一句", "第二句")),
                new HashSet<>(Arrays.asList(text(row(list(chat), 0), R.id.tv_message), text(row(list(chat), 1), R.id.tv_message))));
    }

    @Test
    public void aTalkPressCancelledBySystemEndsTheRecording() {
        login(newPhone(), 1);
        Peer peer = new Peer();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatActivity chat = openChat(peer.id);
        click(chat, R.id.iv_speak);
        View talk = chat.findViewById(R.id.tv_speak);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.speaking).getVisibility());
        // A system cancel must end the recording and hide the speaking overlay, just as lifting
        // the finger would.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 0, 0, 0));
        settle();
        assertEquals(View.GONE, chat.findViewById(R.id.speaking).getVisibility());
    }
}
