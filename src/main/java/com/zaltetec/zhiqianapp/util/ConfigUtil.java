/*
 * Static getters and setters over the SharedPreferences that App.getSharedPreference returns; each
 * call fetches them again. A read of a missing key falls back to false, 0 or the given default.
 */
package com.zaltetec.zhiqianapp.util;

import android.content.SharedPreferences;

import com.zaltetec.zhiqianapp.app.App;

/**
 * Settings kept in App's "config" SharedPreferences.
 */
public class ConfigUtil {

    private static SharedPreferences preferences() {
        return App.getInstance().getSharedPreference();
    }

    public static boolean getBooleanValue(String key) {
        return preferences().getBoolean(key, false);
    }

    public static int getIntValue(String key) {
        return getIntValue(key, 0);
    }

    public static int getIntValue(String key, int defValue) {
        return preferences().getInt(key, defValue);
    }

    public static String getStringValue(String key, String defValue) {
        return preferences().getString(key, defValue);
    }

    public static void saveValue(String key, int value) {
        // apply updates the in-memory values at once, so a get right after sees the new value, and
        // writes to disk in the background.
        preferences().edit().putInt(key, value).apply();
    }

    public static void saveValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    public static void saveValue(String key, boolean value) {
        preferences().edit().putBoolean(key, value).apply();
    }
}
