/*
 * Stores, reads and removes string values in a private preferences file of the app, one file per
 * fileName. Saving writes every map entry in one edit and commits it, so the values are stored
 * when saveSettingNote returns.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Plain settings notes: one preferences file per note, its values kept as given.
 */
public class SharedPreferencesUtil {

    public static void saveSettingNote(Context context, String fileName, Map<String, String> map) {
        SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        // commit writes all entries together before returning, on the calling thread.
        editor.commit();
    }

    /**
     * null when the note holds no such value.
     */
    public static String getSettingNote(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void clear(Context context, String fileName, String key) {
        // Removes only this one key; the file and its other values stay.
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().remove(key).commit();
    }
}
