/*
 * Keeps the last toast in a static field and cancels it whenever another toast is asked for.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Keeps one toast, so a new message replaces the one on screen instead of queueing behind it.
 */
public class ToastFactory {

    private static Toast toast;

    public static Toast getToast(Context context, String message, int duration) {
        if (toast != null) {
            toast.cancel();
        }
        // The application context is used so that the kept toast does not hold on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, duration);
        return toast;
    }
}
