/*
 * Stand-in for ShareSDK 2.x, a share service that is not rebuilt: OnekeyShare hands the content
 * to Android's own share chooser, so there is nothing to set up.
 */
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * Does nothing here, unlike ShareSDK's setup call.
     */
    public static void initSDK(Context context) {
    }
}
