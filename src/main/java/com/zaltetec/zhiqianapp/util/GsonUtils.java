package com.zaltetec.zhiqianapp.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;

/**
 * Json解析器工具
 */
public class GsonUtils {

    /**
     * json串转换为Java bean
     * @param result
     * @param clz
     * @param <T>
     * @return
     */
    public static <T> T json2Bean(String result, Class<T> clz) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>())
                .create();
        return gson.fromJson(result, clz);
    }

    /**
     * json转换为Java bean
     * @param result
     * @param type
     * @param <T>
     * @return
     */
    public static <T> T json2Bean(String result, Type type) {
        Gson gson = new GsonBuilder()
                .registerTypeAdapterFactory(new NullStringToEmptyAdapterFactory<T>())
                .create();
        return gson.fromJson(result, type);
    }
}
