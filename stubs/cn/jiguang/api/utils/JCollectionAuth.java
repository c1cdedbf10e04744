/*
 * Stand-in for JCore's privacy switch. Push is not rebuilt and collects nothing, so the switch
 * changes nothing.
 */
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {

    /**
     * Ignored here; JCore's turns data collection on or off.
     */
    public static void setAuth(Context context, boolean auth) {
    }
}
