// Stand-in for the Easemob IM SDK (com.hyphenate), which cannot run here. It carries messages
// through the app's own replacement server (paths im_login, im_send, im_poll, im_read).
package com.hyphenate.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * While a session exists one thread long-polls the server for events; sends, receipts, logins
 * and callbacks run on one worker thread.
 */
public class EMClient {
    /**
     * The app's server, the base URL that Api keeps; HttpURLConnection reaches it through the
     * JVM proxy settings http.proxyHost / http.proxyPort.
     */
    private static final String SERVER = "http://www.novel-service.example/client_api/";
    private static final int POLL_WAIT_MILLIS = 3000;
    private static final int GENERAL_ERROR = 1;
    private static final int NETWORK_ERROR = 2;
    static final int USER_NOT_LOGIN = 201;
    static final int FILE_NOT_FOUND = 400;
    /**
     * The server's code for an unknown or expired token, as for the app's own token.
     */
    private static final int TOKEN_INVALID = 18;

    private static final EMClient instance = new EMClient();

    final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "im-worker");
        t.setDaemon(true);
        return t;
    });
    private final EMChatManager chatManager = new EMChatManager(this);
    volatile EMOptions options = new EMOptions();
    private volatile Context context;
    private volatile boolean debugMode;
    private volatile Session session;
    private volatile HttpURLConnection pollConnection;

    private static class Session {
        final String userName;
        final String password;
        volatile String imToken;
        volatile long cursor;

        Session(String userName, String password, String imToken, long cursor) {
            this.userName = userName;
            this.password = password;
            this.imToken = imToken;
            this.cursor = cursor;
        }
    }

    public static EMClient getInstance() {
        return instance;
    }

    /**
     * With auto-login, a session stored by an earlier login resumes polling.
     */
    public synchronized void init(Context context, EMOptions options) {
        stopPolling();
        this.context = context.getApplicationContext();
        this.options = options;
        chatManager.reset();
        SharedPreferences p = prefs();
        String userName = p.getString("userName", null);
        if (userName != null && options.autoLogin) {
            startPolling(new Session(userName, p.getString("password", ""), p.getString("imToken", ""), p.getLong("cursor:" + userName, 0)));
        }
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return session != null || (context != null && prefs().contains("userName"));
    }

    public void login(final String userName, final String password, final EMCallBack callback) {
        worker.execute(() -> {
            try {
                String imToken = post("im_login", args("userName", userName, "password", password), false).getString("imToken");
                synchronized (this) {
                    stopPolling();
                    Session s = new Session(userName, password, imToken, prefs().getLong("cursor:" + userName, 0));
                    startPolling(s);
                    saveSession(s);
                }
                callback.onSuccess();
            } catch (HyphenateException e) {
                callback.onError(e.getErrorCode(), e.getMessage());
            } catch (JSONException e) {
                callback.onError(GENERAL_ERROR, e.getMessage());
            }
        });
    }

    /**
     * Stops polling and forgets the session; the account's history (read afresh at the next login)
     * and its place in the server's event queue stay, so a later login gets only what came meanwhile.
     */
    public void logout(boolean unbindToken, final EMCallBack callback) {
        synchronized (this) {
            stopPolling();
            chatManager.unload();
            prefs().edit().remove("userName").remove("password").remove("imToken").apply();
        }
        // unbindToken is never read, and the callback always hears of success, whereas the SDK
        // uses the flag to unbind the device's push token and can report a failed logout through
        // onError.
        worker.execute(callback::onSuccess);
    }

    String currentUser() {
        Session s = session;
        return s == null ? null : s.userName;
    }

    File filesDir() {
        return context.getFilesDir();
    }

    void log(String what, Exception e) {
        if (debugMode) {
            Log.w("EMClient", what, e);
        }
    }

    /**
     * Calls an IM path with the session's token, logging in again once if the server no longer
     * knows the token.
     */
    JSONObject call(String path, JSONObject args) throws HyphenateException {
        Session s = session;
        if (s == null) {
            throw new HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
        return call(s, path, args, false);
    }

    private JSONObject call(Session s, String path, JSONObject args, boolean poll) throws HyphenateException {
        try {
            return post(path, put(args, "imToken", s.imToken), poll);
        } catch (HyphenateException e) {
            if (e.getErrorCode() != TOKEN_INVALID) {
                throw e;
            }
            s.imToken = post("im_login", args("userName", s.userName, "password", s.password), false).optString("imToken");
            saveSession(s);
            return post(path, put(args, "imToken", s.imToken), poll);
        }
    }

    private JSONObject post(String path, JSONObject args, boolean poll) throws HyphenateException {
        HttpURLConnection c = null;
        try {
            JSONObject body = new JSONObject().put("token", "")
                    .put("para", new JSONArray().put(new JSONObject().put("args", args)));
            c = (HttpURLConnection) new URL(SERVER + path).openConnection();
            if (poll) {
                pollConnection = c;
            }
            c.setConnectTimeout(10000);
            c.setReadTimeout(POLL_WAIT_MILLIS + 10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = c.getOutputStream();
            try {
                out.write(body.toString().getBytes("UTF-8"));
            } finally {
                out.close();
            }
            JSONObject result = new JSONArray(new String(readAll(c.getInputStream()), "UTF-8")).getJSONObject(0);
            int code = result.getInt("code");
            if (code != 0) {
                throw new HyphenateException(code, result.optString("message"));
            }
            return result.optJSONObject("data");
        } catch (IOException e) {
            throw new HyphenateException(NETWORK_ERROR, String.valueOf(e));
        } catch (JSONException e) {
            throw new HyphenateException(GENERAL_ERROR, String.valueOf(e));
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void startPolling(final Session s) {
        session = s;
        Thread poller = new Thread(() -> {
            int failures = 0;
            while (session == s) {
                try {
                    JSONObject data = call(s, "im_poll", args("cursor", s.cursor, "waitMs", POLL_WAIT_MILLIS), true);
                    if (session != s) {
                        break;
                    }
                    chatManager.onEvents(data.getJSONArray("events"));
                    long cursor = data.getLong("cursor");
                    if (cursor != s.cursor) {
                        s.cursor = cursor;
                        saveSession(s);
                    }
                    failures = 0;
                } catch (Exception e) {
                    if (session != s) {
                        break;
                    }
                    log("poll", e);
                    try {
                        Thread.sleep(Math.min(30000, 500L << Math.min(failures++, 6)));
                    } catch (InterruptedException interrupted) {
                        break;
                    }
                }
            }
        }, "im-poll");
        poller.setDaemon(true);
        poller.start();
    }

    private void stopPolling() {
        session = null;
        HttpURLConnection c = pollConnection;
        if (c != null) {
            c.disconnect();
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("em_session", Context.MODE_PRIVATE);
    }

    /**
     * Only while s is the current session, so a late poll cannot bring back a logged-out one.
     */
    private synchronized void saveSession(Session s) {
        if (session != s) {
            return;
        }
        prefs().edit().putString("userName", s.userName).putString("password", s.password)
                .putString("imToken", s.imToken).putLong("cursor:" + s.userName, s.cursor).apply();
    }

    static JSONObject args(Object... keysAndValues) {
        JSONObject o = new JSONObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            put(o, (String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return o;
    }

    private static JSONObject put(JSONObject o, String key, Object value) {
        try {
            return o.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
