/*
 * Static helpers that show a toast at the center or near the bottom of an activity. They post the
 * work to the UI thread, so they can be called from any thread. The short and long variants fix
 * the duration. An optional static msgFilter is called with each message first.
 */
package com.fenvolio.mld.util;

import android.app.Activity;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    /**
     * The filter runs on the caller's thread before the post, and the toast still shows the
     * original message.
     */
    public static void showToastCenter(final Activity activity, final String message, final int duration) {
        if (msgFilter != null) {
            msgFilter.filter(message);
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Toast toast = ToastFactory.getToast(activity, message, duration);

                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
    }

    public static void showToastBottom(final Activity activity, final String message, final int duration) {
        if (msgFilter != null) {
            msgFilter.filter(message);
        }
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {

                Toast toast = ToastFactory.getToast(activity, message, duration);
                // Offset in pixels up from the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 140);
                toast.show();
            }
        });
    }

    public static void showToastCenterShort(Activity activity, String message) {
        showToastCenter(activity, message, Toast.LENGTH_SHORT);
    }

    public static void showToastCenterLong(Activity activity, String message) {
        showToastCenter(activity, message, Toast.LENGTH_LONG);
    }

    public static void showToastBottomShort(Activity activity, String message) {
        showToastBottom(activity, message, Toast.LENGTH_SHORT);
    }

    public static void showToastBottomLong(Activity activity, String message) {
        showToastBottom(activity, message, Toast.LENGTH_LONG);
    }

    /**
     * Null unless set; a single filter is shared by every call.
     */
    public static MessageFilter msgFilter;

    public static interface MessageFilter {//消息过滤器
        public String filter(String message);
    }

}
