/*
 * Wraps the platform AlertDialog.Builder: each setter passes its value on, and create builds the
 * dialog from what was set.
 */
package com.fenvolio.mld.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 提示对话框：标题、内容、确定和取消按钮，用Builder创建
 */
public class CustomDialog {

    /**
     * The setters return nothing, so calls can't be chained; set everything before create, because
     * later calls don't change a dialog already built.
     */
    public static class Builder {
        private AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public void setMessage(String message) {
            builder.setMessage(message);
        }

        public void setTitle(String title) {
            builder.setTitle(title);
        }

        /**
         * The listener runs when the button is tapped, and AlertDialog closes the dialog
         * afterwards.
         */
        public void setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
        }

        public void setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
        }

        public Dialog create() {
            return builder.create();
        }
    }
}
