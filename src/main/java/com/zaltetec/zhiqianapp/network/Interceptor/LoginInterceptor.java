package com.zaltetec.zhiqianapp.network.Interceptor;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaltetec.zhiqianapp.event.LogoutEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Watches every answer for the "not logged in" code (18, as in BaseResponseHandler) in its first
 * result and then posts LogoutEvent. The response itself passes on unchanged.
 */
public class LoginInterceptor implements Interceptor {
    public static final int CODE_NOT_LOGIN = 18;
    private static final long MAX_PEEK_BYTES = 1024 * 1024;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        String body = response.peekBody(MAX_PEEK_BYTES).string();
        try {
            JsonElement json = new JsonParser().parse(body);
            if (json.isJsonArray() && json.getAsJsonArray().size() > 0 && json.getAsJsonArray().get(0).isJsonObject()) {
                JsonObject first = json.getAsJsonArray().get(0).getAsJsonObject();
                if (first.has("code") && first.get("code").getAsInt() == CODE_NOT_LOGIN) {
                    EventBus.getDefault().post(new LogoutEvent());
                }
            }
        } catch (RuntimeException e) {
            // Not a JSON result list: nothing to watch.
        }
        return response;
    }
}
