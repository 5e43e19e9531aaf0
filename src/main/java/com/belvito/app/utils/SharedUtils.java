/*
 * Thin wrapper over private SharedPreferences files. Strings are read and written by file name and
 * key, and objects are read back from JSON strings kept in the "sharedUtils" file.
 */
package com.belvito.app.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * SharedPreferences 存取；对象以 Gson JSON 存于 "sharedUtils" 文件
 */
public class SharedUtils {

    private static final String OBJECT_SHARE = "sharedUtils";
    private final Context context;

    public SharedUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences share(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getStringShare(String name, String key) {
        // A missing key reads as "".
        return share(name).getString(key, "");
    }

    public void setStringShare(String name, String key, String value) {
        // apply saves to disk in the background and returns at once, while reads in this process
        // see the new value immediately.
        share(name).edit().putString(key, value).apply();
    }

    public <T> T getObjectShare(String key, Class<T> clazz) {
        String json = getStringShare(OBJECT_SHARE, key);
        // A missing or empty entry gives null and skips parsing.
        return StringUtils.isNullOrEmpty(json) ? null : new Gson().fromJson(json, clazz);
    }
}
