/*
 * Converts density-independent pixels to device pixels, rounded to the nearest pixel.
 */
package com.fenvolio.mld.util;

import android.content.Context;

public class IgnitedScreens {

    public static int dipToPx(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
