/*
 * Uses the application's package manager to check whether an app, given by its package name, is
 * installed on the device.
 */
package com.fenvolio.mld.util;

import android.content.pm.PackageManager;

import com.fenvolio.mld.app.MYSJApplication;

public class MtaoBao {
    /**
     * Package name of the Taobao app.
     */
    public static String mTaoBao = "com.taobao.taobao";

    /**
     * Whether the package manager knows the app.
     */
    public static boolean isInstallByread(String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means the app is installed; flags 0 asks for no extra details.
            MYSJApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
