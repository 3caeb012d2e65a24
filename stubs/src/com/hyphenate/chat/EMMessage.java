// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
    public enum Type {TXT, VOICE, FILE, IMAGE, VIDEO, LOCATION}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    String msgId;
    String from;
    String to;
    long msgTime;
    Type type;
    Direct direct;
    EMMessageBody body;
    volatile Status status = Status.CREATE;
    volatile boolean acked;
    volatile boolean unread;
    volatile EMCallBack callback;
    /**
     * Integer or String values; they travel with the message as JSON numbers or strings.
     */
    final Map<String, Object> attrs = Collections.synchronizedMap(new HashMap<String, Object>());

    public static EMMessage createTxtSendMessage(String text, String to) {
        return createSendMessage(Type.TXT, new EMMessageBody(text), to);
    }

    /**
     * Unlike the Easemob SDK, which logs an error and returns null when filePath names no existing
     * file, this stub builds the message without checking the file.
     */
    public static EMMessage createVoiceSendMessage(String filePath, int seconds, String to) {
        return createSendMessage(Type.VOICE, new EMVoiceMessageBody(filePath, "", seconds), to);
    }

    private static EMMessage createSendMessage(Type type, EMMessageBody body, String to) {
        EMMessage m = new EMMessage();
        m.msgId = UUID.randomUUID().toString();
        m.from = EMClient.getInstance().currentUser();
        m.to = to;
        m.msgTime = System.currentTimeMillis();
        m.type = type;
        m.direct = Direct.SEND;
        m.body = body;
        return m;
    }

    public void setAttribute(String key, int value) {
        attrs.put(key, value);
    }

    public void setAttribute(String key, String value) {
        attrs.put(key, value);
    }

    public int getIntAttribute(String key, int defaultValue) {
        Object v = attrs.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public String getStringAttribute(String key, String defaultValue) {
        Object v = attrs.get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The peer: the receiver of a sent message, the sender of a received one.
     */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public boolean isAcked() {
        return acked;
    }

    public void setAcked(boolean acked) {
        if (this.acked != acked) {
            this.acked = acked;
            EMClient.getInstance().chatManager().saveLater();
        }
    }

    JSONObject toJson() throws JSONException {
        JSONObject a;
        synchronized (attrs) {
            a = new JSONObject(attrs);
        }
        JSONObject o = new JSONObject()
                .put("msgId", msgId).put("from", from).put("to", to).put("msgTime", msgTime)
                .put("type", type.name()).put("attrs", a)
                .put("status", status.name()).put("acked", acked).put("unread", unread);
        if (body instanceof EMVoiceMessageBody) {
            EMVoiceMessageBody voice = (EMVoiceMessageBody) body;
            o.put("localUrl", voice.localUrl).put("remoteUrl", voice.remoteUrl).put("length", voice.length);
        } else {
            o.put("text", body.text);
        }
        return o;
    }

    /**
     * Reads a stored message or one delivered by the server (which carries no status, so it reads
     * as SUCCESS). A message stored while still being sent reads as FAIL.
     */
    static EMMessage fromJson(JSONObject o, String self) throws JSONException {
        EMMessage m = new EMMessage();
        m.msgId = o.getString("msgId");
        m.from = o.getString("from");
        m.to = o.getString("to");
        m.msgTime = o.getLong("msgTime");
        m.type = Type.valueOf(o.getString("type"));
        m.direct = m.from.equals(self) ? Direct.SEND : Direct.RECEIVE;
        m.body = m.type == Type.VOICE
                ? new EMVoiceMessageBody(o.optString("localUrl"), o.optString("remoteUrl"), o.optInt("length"))
                : new EMMessageBody(o.optString("text"));
        JSONObject a = o.optJSONObject("attrs");
        if (a != null) {
            for (Iterator<String> keys = a.keys(); keys.hasNext(); ) {
                String key = keys.next();
                m.attrs.put(key, a.get(key));
            }
        }
        m.status = Status.valueOf(o.optString("status", Status.SUCCESS.name()));
        if (m.status == Status.INPROGRESS) {
            m.status = Status.FAIL;
        }
        m.acked = o.optBoolean("acked");
        m.unread = o.optBoolean("unread", m.direct == Direct.RECEIVE);
        return m;
    }
}
