/*
 * Stand-in for the JPush client SDK, a push service that is not rebuilt: no messages arrive, so
 * there is nothing to start.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }
}
