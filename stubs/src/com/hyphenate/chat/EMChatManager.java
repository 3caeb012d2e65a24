// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate.chat;

import android.text.TextUtils;
import android.util.Base64;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the logged-in account's history in files/im/&lt;userName&gt;.json (peer name -> messages,
 * oldest first), sends through the server's im_send/im_read and turns polled events into
 * listener calls. One lock (this) guards the conversations.
 */
public class EMChatManager {
    private static final int WINDOW = 20;

    private final EMClient client;
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, EMConversation> conversations = new HashMap<>();
    private final Map<String, EMMessage> messagesById = new HashMap<>();
    private String owner;
    private boolean loaded;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    public synchronized void loadAllConversations() {
        ensureLoaded();
    }

    /**
     * Never null: a conversation with no messages yet is made on demand.
     */
    public synchronized EMConversation getConversation(String username) {
        ensureLoaded();
        // Unlike the SDK, whose one-argument getConversation gives null for an unknown id, this
        // one creates an empty conversation.
        return conversation(username);
    }

    /**
     * Returns at once; the message is sent on the IM worker thread, which also calls its
     * status callback. A resent message keeps its msgId, so the server stores it once.
     */
    public void sendMessage(final EMMessage message) {
        synchronized (this) {
            ensureLoaded();
            if (message.from == null) {
                message.from = owner;
            }
            if (!messagesById.containsKey(message.msgId)) {
                conversation(message.to).messages.add(message);
                messagesById.put(message.msgId, message);
            }
            message.status = EMMessage.Status.INPROGRESS;
        }
        saveLater();
        client.worker.execute(() -> send(message));
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * Queues a read receipt to the sender of msgId.
     */
    public void ackMessageRead(final String username, final String msgId) throws HyphenateException {
        if (client.currentUser() == null) {
            throw new HyphenateException(EMClient.USER_NOT_LOGIN, "User is not logged in");
        }
        if (!client.options.requireAck) {
            return;
        }
        client.worker.execute(() -> {
            try {
                client.call("im_read", EMClient.args("from", username, "msgId", msgId));
            } catch (HyphenateException e) {
                client.log("read receipt", e);
            }
        });
    }

    private void send(EMMessage message) {
        EMCallBack callback = message.callback;
        if (callback != null) {
            callback.onProgress(0, null);
        }
        try {
            JSONObject args = EMClient.args("msgId", message.msgId, "to", message.to, "type", message.type.name());
            synchronized (message.attrs) {
                args.put("attrs", new JSONObject(message.attrs));
            }
            if (message.body instanceof EMVoiceMessageBody) {
                EMVoiceMessageBody voice = (EMVoiceMessageBody) message.body;
                File file = new File(voice.localUrl);
                args.put("voiceFileName", file.getName())
                        .put("voiceBytes", Base64.encodeToString(EMClient.readAll(new FileInputStream(file)), Base64.NO_WRAP))
                        .put("length", voice.length);
                voice.remoteUrl = client.call("im_send", args).optString("remoteUrl");
            } else {
                args.put("text", message.body.text);
                client.call("im_send", args);
            }
            message.status = EMMessage.Status.SUCCESS;
            save();
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Exception e) {
            message.status = EMMessage.Status.FAIL;
            save();
            client.log("send", e);
            if (callback != null) {
                callback.onError(e instanceof HyphenateException ? ((HyphenateException) e).getErrorCode()
                        : EMClient.FILE_NOT_FOUND, String.valueOf(e.getMessage()));
            }
        }
    }

    /**
     * Applies one polled batch: kind "msg" (a new message to this user), "delivered" and "read"
     * (receipts for a message this user sent), then tells the listeners on this thread.
     */
    void onEvents(JSONArray events) throws JSONException {
        final List<EMMessage> received = new ArrayList<>();
        final List<EMMessage> delivered = new ArrayList<>();
        final List<EMMessage> read = new ArrayList<>();
        synchronized (this) {
            ensureLoaded();
            for (int i = 0; i < events.length(); i++) {
                JSONObject event = events.getJSONObject(i);
                String kind = event.getString("kind");
                if ("msg".equals(kind)) {
                    EMMessage m = EMMessage.fromJson(event.getJSONObject("msg"), owner);
                    if (!messagesById.containsKey(m.msgId)) {
                        conversation(m.getUserName()).messages.add(m);
                        messagesById.put(m.msgId, m);
                        received.add(m);
                    }
                } else {
                    EMMessage m = messagesById.get(event.getString("msgId"));
                    if (m != null && "read".equals(kind)) {
                        m.acked = true;
                        read.add(m);
                    } else if (m != null && "delivered".equals(kind)) {
                        delivered.add(m);
                    }
                }
            }
            save();
        }
        // Only the received, delivery and read callbacks are made; listeners never get
        // onCmdMessageReceived or onMessageChanged, which the SDK does call.
        if (!received.isEmpty()) {
            dispatch(l -> l.onMessageReceived(received));
        }
        if (!delivered.isEmpty() && client.options.requireDeliveryAck) {
            dispatch(l -> l.onMessageDeliveryAckReceived(delivered));
        }
        if (!read.isEmpty()) {
            dispatch(l -> l.onMessageReadAckReceived(read));
        }
    }

    private interface ListenerCall {
        void call(EMMessageListener listener);
    }

    private void dispatch(ListenerCall call) {
        for (EMMessageListener listener : listeners) {
            try {
                call.call(listener);
            } catch (RuntimeException e) {
                client.log("listener", e);
            }
        }
    }

    synchronized void reset() {
        listeners.clear();
        conversations.clear();
        messagesById.clear();
        owner = null;
        loaded = false;
    }

    synchronized void unload() {
        loaded = false;
    }

    void saveLater() {
        client.worker.execute(this::save);
    }

    synchronized void save() {
        if (!loaded || owner == null) {
            return;
        }
        try {
            JSONObject store = new JSONObject();
            for (Map.Entry<String, EMConversation> entry : conversations.entrySet()) {
                JSONArray list = new JSONArray();
                for (EMMessage m : entry.getValue().messages) {
                    list.put(m.toJson());
                }
                if (list.length() > 0) {
                    store.put(entry.getKey(), list);
                }
            }
            File file = storeFile();
            file.getParentFile().mkdirs();
            File tmp = new File(file.getPath() + ".tmp");
            OutputStream out = new FileOutputStream(tmp);
            try {
                out.write(store.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            if (!tmp.renameTo(file)) {
                client.log("save", new java.io.IOException("rename failed: " + file));
            }
        } catch (Exception e) {
            client.log("save", e);
        }
    }

    /**
     * Loads the logged-in account's history once; another account (or none) starts afresh.
     */
    private void ensureLoaded() {
        String user = client.currentUser();
        if (loaded && TextUtils.equals(user, owner)) {
            return;
        }
        conversations.clear();
        messagesById.clear();
        owner = user;
        loaded = true;
        if (user == null || !storeFile().exists()) {
            return;
        }
        try {
            JSONObject store = new JSONObject(new String(EMClient.readAll(new FileInputStream(storeFile())), "UTF-8"));
            for (Iterator<String> peers = store.keys(); peers.hasNext(); ) {
                String peer = peers.next();
                JSONArray list = store.getJSONArray(peer);
                EMConversation c = conversation(peer);
                for (int i = 0; i < list.length(); i++) {
                    EMMessage m = EMMessage.fromJson(list.getJSONObject(i), user);
                    c.messages.add(m);
                    messagesById.put(m.msgId, m);
                }
                c.windowStart = Math.max(0, c.messages.size() - WINDOW);
            }
        } catch (Exception e) {
            client.log("load", e);
        }
    }

    private EMConversation conversation(String peer) {
        EMConversation c = conversations.get(peer);
        if (c == null) {
            c = new EMConversation(this);
            conversations.put(peer, c);
        }
        return c;
    }

    private File storeFile() {
        return new File(client.filesDir(), "im/" + owner + ".json");
    }
}
