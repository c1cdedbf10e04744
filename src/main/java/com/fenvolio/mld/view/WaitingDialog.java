/*
 * Keeps at most one ProgressDialog in a static field. show closes any earlier dialog before it
 * opens a new indeterminate one with no title.
 */
package com.fenvolio.mld.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 等待对话框，同一时间只显示一个
 * cancelDialog可以在任何线程调用
 */
public class WaitingDialog {
    private static ProgressDialog dialog;

    public static void show(Context context, String msg, boolean cancelable) {
        cancelDialog();
        dialog = ProgressDialog.show(context, null, msg, true, cancelable);
    }

    public static void cancelDialog() {
        if (dialog != null) {
            dialog.dismiss();
            // Clearing the field makes a second cancelDialog call do nothing.
            dialog = null;
        }
    }
}
