/*
 * Reads and writes SharedPreferences through the application context. Strings are encoded by
 * EncryptUtil's desedeEncoder on save and decoded by desedeDecoder on read, with a key from
 * md5Digest of SESSIONID_KEY. Booleans, ints and string sets are stored as given. Methods without
 * a file name use HOST_PREFS, and every save commits synchronously.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.fenvolio.mld.app.MYSJApplication;

import java.util.Set;

public class SPHelper {
    /**
     * 数据文件
     */
    public static final String HOST_PREFS = "MYSJ_Preference";
    private static final String SESSIONID_KEY = "session_id_mld";


    /**
     * Any failure is printed and turned into "", so a value that cannot be encoded is saved as an
     * empty string.
     */
    public static String encryptionStr(String content) {
        try {
            String key = EncryptUtil.getInstance()
                    .md5Digest(SESSIONID_KEY);
            return EncryptUtil.getInstance().desedeEncoder(content, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns "" on any decoding failure.
     */
    public static String decipheringStr(String content) {
        try {
            String key = EncryptUtil.getInstance()
                    .md5Digest(SESSIONID_KEY);
            return EncryptUtil.getInstance().desedeDecoder(content, key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void saveString(Context c, String key, String value) {
        saveString(c, HOST_PREFS, key, value);
    }

    /**
     * Only strings are encoded here. A value written this way must be read back with getString,
     * not with the plain SharedPreferences API.
     */
    public static void saveString(Context c, String fileName, String key, String value) {
        MYSJApplication mApp = MYSJApplication.getInstance();

        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putString(key, encryptionStr(value));
        // commit writes to disk before returning, so it blocks the calling thread.
        editor.commit();
    }

    /**
     * The set is stored without encoding, unlike saveString, and must be read with getStringSet.
     */
    public static void saveStringSet(Context c, String fileName, String key, Set<String> value) {
        MYSJApplication mApp = MYSJApplication.getInstance();
        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putStringSet(key, value);
        editor.commit();
    }

    public static Set<String> getStringSet(Context c, String fileName, String key, Set<String> defValue) {
        MYSJApplication mApp = MYSJApplication.getInstance();

        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return settings.getStringSet(key, defValue);
    }

    /**
     * The default goes through decipheringStr like a stored value. defValue comes back only if
     * decoding yields it; otherwise the result is whatever decoding gives, or "" on failure.
     */
    public static String getString(Context c, String fileName, String key, String defValue) {
        MYSJApplication mApp = MYSJApplication.getInstance();

        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return decipheringStr(settings.getString(key, defValue));
    }

    public static String getString(Context c, String key, String defValue) {
        return getString(c, HOST_PREFS, key, defValue);
    }

    public static void saveBoolean(Context c, String fileName, String key, boolean value) {
        MYSJApplication mApp = MYSJApplication.getInstance();
        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void saveBoolean(Context c, String key, boolean value) {
        saveBoolean(c, HOST_PREFS, key, value);
    }

    public static boolean getBoolean(Context c, String fileName, String key, boolean defValue) {
        MYSJApplication mApp = MYSJApplication.getInstance();

        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return settings.getBoolean(key, defValue);
    }

    public static boolean getBoolean(Context c, String key, boolean defValue) {
        return getBoolean(c, HOST_PREFS, key, defValue);
    }

    public static void saveInt(Context c, String key, int value) {
        saveInt(c, HOST_PREFS, key, value);
    }

    public static void saveInt(Context c, String fileName, String key, int value) {
        MYSJApplication mApp = MYSJApplication.getInstance();

        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx
                .getSharedPreferences(fileName, Context.MODE_PRIVATE);
        Editor editor = settings.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static int getInt(Context c, String key, int defValue) {
        return getInt(c, HOST_PREFS, key, defValue);
    }

    public static int getInt(Context c, String fileName, String key, int defValue) {
        MYSJApplication mApp = MYSJApplication.getInstance();
        Context ctx = mApp.getContext();
        SharedPreferences settings = ctx.getSharedPreferences(fileName,
                Context.MODE_PRIVATE);
        return settings.getInt(key, defValue);
    }
}
