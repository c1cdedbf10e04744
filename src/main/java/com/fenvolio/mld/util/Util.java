/*
 * Reads the app's version name, keeps a stable device id in SPHelper under ONLY_ID, and strips
 * whitespace from text.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenvolio.mld.app.MYSJApplication;

import java.util.UUID;

public class Util {

    /**
     * The app's versionName, e.g. "1.0"; "" when it can't be read.
     */
    public static String getVersion() {
        MYSJApplication app = MYSJApplication.getInstance();
        try {
            return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * This device's id, kept as "ONLY_ID" so that it stays the same: the system's ANDROID_ID, or a
     * random UUID where there is none.
     */
    public static String getOnlyID(Context context) {
        // The stored id is checked first, so once saved it is returned on every later call,
        // whatever the system reports.
        String id = SPHelper.getString(context, "ONLY_ID", "");
        if (StringUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (StringUtils.isEmpty(id)) {
                // A random UUID is used when ANDROID_ID is missing; saving it below keeps it the
                // same from then on.
                id = UUID.randomUUID().toString();
            }
            SPHelper.saveString(context, "ONLY_ID", id);
        }
        return id;
    }

    /**
     * The text without spaces, tabs and line breaks; "" for null.
     */
    public static String replaceBlank(String str) {
        // \s matches spaces, tabs and line breaks, so "a b\tc" gives "abc".
        return str == null ? "" : str.replaceAll("\\s", "");
    }
}
