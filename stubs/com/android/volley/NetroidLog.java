/*
 * Stand-in for Netroid's log.
 */
package com.android.volley;

import android.util.Log;

public class NetroidLog {

    public static void e(String message) {
        Log.e("Netroid", message);
    }
}
