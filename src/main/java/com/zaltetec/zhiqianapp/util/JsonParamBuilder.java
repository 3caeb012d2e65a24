/*
 * Collects typed key-value pairs into an inner JSON object and wraps it under an "args" key at
 * build time. Each put adds to that inner object and returns the builder for chaining. For
 * example, put("id", 3).put("name", "a").build() gives {"args":{"id":3,"name":"a"}}.
 */
package com.zaltetec.zhiqianapp.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.List;

/**
 * JsonParam构建器，参数统一放在 args 对象下
 */
public class JsonParamBuilder {
    private JsonObject mJsonObject = new JsonObject();
    /**
     * Holds every parameter until build; adding a key again replaces the earlier value, as
     * JsonObject stores one value per key.
     */
    private JsonObject mArgsJsonObject = new JsonObject();

    public JsonParamBuilder put(String key, String arg) {
        mArgsJsonObject.add(key, new JsonPrimitive(arg));
        return this;
    }
    public JsonParamBuilder put(String key, int arg) {
        mArgsJsonObject.add(key, new JsonPrimitive(arg));
        return this;
    }
    public JsonParamBuilder put(String key, double arg) {
        mArgsJsonObject.add(key, new JsonPrimitive(arg));
        return this;
    }
    public JsonParamBuilder put(String key, float arg) {
        mArgsJsonObject.add(key, new JsonPrimitive(arg));
        return this;
    }
    public JsonParamBuilder put(String key, boolean arg) {
        mArgsJsonObject.add(key, new JsonPrimitive(arg));
        return this;
    }
    public JsonParamBuilder put(String key, byte[] args) {
        JsonArray jsonArray = new JsonArray();
        // Each byte becomes its own numeric array element, so a two-byte array yields a JSON array
        // of two numbers, not a string.
        for (int i = 0; i < args.length; i++) {
            jsonArray.add(new JsonPrimitive(args[i]));
        }
        mArgsJsonObject.add(key, jsonArray);
        return this;
    }
    public JsonParamBuilder putStringList(String key, List<String> args) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < args.size(); i++) {
            jsonArray.add(new JsonPrimitive(args.get(i)));
        }
        mArgsJsonObject.add(key, jsonArray);
        return this;
    }
    public JsonParamBuilder putIntList(String key, List<Integer> args) {
        JsonArray jsonArray = new JsonArray();
        for (int i = 0; i < args.size(); i++) {
            jsonArray.add(new JsonPrimitive(args.get(i)));
        }
        mArgsJsonObject.add(key, jsonArray);
        return this;
    }

    public JsonObject build() {
        // The inner object is attached by reference, so calling build again, or putting after
        // build, changes the object already returned.
        mJsonObject.add("args", mArgsJsonObject);
        return mJsonObject;
    }
}
