/*
 * Stand-in for the JPush client SDK, a push service that is not rebuilt: no messages arrive, so
 * there is nothing to start. The SDK broadcasts an opened notification to the app's receiver
 * with these action and extra names.
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    public static void setDebugMode(boolean debug) {
    }

    /**
     * Does nothing here; JPush's init starts the push service.
     */
    public static void init(Context context) {
    }
}
