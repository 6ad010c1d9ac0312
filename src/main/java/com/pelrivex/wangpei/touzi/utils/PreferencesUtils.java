/*
 * Reads and writes strings in the "touzi" preferences file, which is separate from the "userInfo"
 * file LoginActivity uses.
 */
package com.pelrivex.wangpei.touzi.utils;

import android.content.Context;

/**
 * 本地保存的配置
 */
public class PreferencesUtils {
    public static final String PREFERENCE_NAME = "touzi";

    public static String getString(Context context, String key) {
        // Null when the key was never written.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).getString(key, null);
    }

    public static boolean putString(Context context, String key, String value) {
        // Returns whether commit's synchronous write succeeded.
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
