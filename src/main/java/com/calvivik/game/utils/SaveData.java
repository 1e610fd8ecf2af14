package com.calvivik.game.utils;

import android.content.Context;

/**
 * 本地保存的设置，每个 file 是一个 SharedPreferences 文件
 */
public class SaveData {

    /**
     * @return the saved value, or null when nothing was saved under key
     */
    public static String getSettingNote(Context context, String file, String key) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveSettingNote(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
