/*
 * Gives the device's model name as the system build reports it.
 */
package com.fenvolio.mld.util;

import android.os.Build;

public class PhoneUtils {

    public static String getModel() {
        return Build.MODEL;
    }
}
