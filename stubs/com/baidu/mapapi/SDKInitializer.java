/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the map renderer is not rebuilt): keeps the
 * application context the map reads its resources with.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    /** Does nothing: every caller agrees before it initializes. */
    public static void setAgreePrivacy(Context context, boolean agree) {
    }

    public static void initialize(Context context) {
        SDKInitializer.context = context.getApplicationContext();
    }

    /** Does nothing: the app gives every position in the one system the map uses. */
    public static void setCoordType(CoordType coordType) {
    }

    /** The context given to initialize, for the map classes. */
    public static Context getContext() {
        return context;
    }
}
