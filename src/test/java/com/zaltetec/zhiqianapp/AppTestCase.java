package com.zaltetec.zhiqianapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zaltetec.zhiqianapp.app.Api;
import com.zaltetec.zhiqianapp.ui.login.LoginActivty;
import com.zaltetec.zhiqianapp.util.ConfigUtil;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import stubs.server.StubServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the replacement backend runs in this JVM and the app reaches it through the
 * JVM's proxy setting, as the README's start does. Each test drives the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static final AtomicInteger PHONES = new AtomicInteger((int) (System.nanoTime() % 1000000));
    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** A phone number no other test has used. */
    protected static String newPhone() {
        return String.format("139%08d", PHONES.incrementAndGet());
    }

    /** Runs the main looper (Rx results, posts, delays) until the condition holds, for at most 15 s. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("condition not met in time");
    }

    /** Runs the main looper for a second, and on until the app's requests have answered (at most 15 s). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 15000;
        int quiet = 0;
        for (int i = 0; (i < 20 || quiet < 3) && System.currentTimeMillis() < end; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            quiet = requestsRunning() == 0 ? quiet + 1 : 0;
        }
    }

    /** Requests of Api's client that have not answered yet. */
    private static int requestsRunning() {
        return apiClient().dispatcher().runningCallsCount();
    }

    /** The HTTP client behind Api's requests. */
    protected static OkHttpClient apiClient() {
        try {
            Field field = Api.class.getDeclaredField("retrofit");
            field.setAccessible(true);
            return (OkHttpClient) ((Retrofit) field.get(null)).callFactory();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    protected static <T extends Activity> T launch(Class<T> type) {
        return launch(type, null);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The intent the activity started next (waiting for it), as Android would deliver it. */
    protected static Intent nextIntent(Activity from) {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the given one started next, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent next = nextIntent(from);
        try {
            Class<T> type = (Class<T>) Class.forName(next.getComponent().getClassName());
            return launch(type, next);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The text of the latest toast; ToastUtil shows it in a view of its own (alert_toast). */
    protected static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.alert_list)).getText().toString();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
        settle();
    }

    /**
     * Logs in through the login screen with the code the server sent to the phone, and returns the
     * screen the login opened. role 1 (author) or 2 (editor) is kept as if chosen before; 0 leaves it unchosen.
     */
    protected static Activity login(String phone, int role) {
        if (role != 0) {
            ConfigUtil.saveValue("config_role", role);
        }
        LoginActivty activity = launch(LoginActivty.class);
        type(activity, R.id.edit_login_phone, phone);
        click(activity, R.id.text_login_get_code);
        idleUntil(() -> server.lastCode(phone) != null);
        type(activity, R.id.edit_login_code, server.lastCode(phone));
        click(activity, R.id.text_login);
        return follow(activity);
    }

    /** Another user of the server, acting outside this app: logs in by phone and returns the token. */
    protected static String otherUser(String phone) {
        call("", "user_sendCodeForMobile", "mobile", phone);
        return call("", "user_mobileLogin", "mobile", phone, "code", server.lastCode(phone))
                .getAsJsonObject().get("token").getAsString();
    }

    /** Posts one request to the server as the app does and returns data (failing on a non-zero code). */
    protected static JsonElement call(String token, String path, Object... keysAndValues) {
        JsonObject args = new JsonObject();
        Gson gson = new Gson();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            args.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        }
        JsonObject para = new JsonObject();
        para.add("args", args);
        JsonArray paras = new JsonArray();
        paras.add(para);
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        body.add("para", paras);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort()
                    + "/client_api/" + path).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                JsonObject result = gson.fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8), JsonArray.class)
                        .get(0).getAsJsonObject();
                if (result.get("code").getAsInt() != 0) {
                    throw new AssertionError(path + ": " + result);
                }
                return result.get("data");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
