/*
 * Stand-in for the Baidu map SDK's SDKInitializer (the map renderer is not rebuilt): keeps the
 * application context the map reads its resources with, once the user agreed to the privacy terms.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static boolean agreePrivacy;
    private static Context context;
    private static CoordType coordType;

    public static void setAgreePrivacy(Context context, boolean agree) {
        agreePrivacy = agree;
    }

    /** Like the SDK, refuses to start before the privacy terms were agreed to. */
    public static void initialize(Context context) {
        if (!agreePrivacy) {
            throw new IllegalStateException("setAgreePrivacy(context, true) must come before initialize");
        }
        SDKInitializer.context = context.getApplicationContext();
    }

    public static void setCoordType(CoordType coordType) {
        SDKInitializer.coordType = coordType;
    }

    /** The context given to initialize, for the map classes. */
    public static Context getContext() {
        return context;
    }
}
