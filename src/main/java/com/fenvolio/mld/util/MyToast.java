/*
 * Shows toasts through one shared Toast held by a lazily made singleton that uses the application
 * context. createType records whether the current toast was built for text or for a custom view.
 * Switching kinds cancels the old toast and builds a new one, while staying with the same kind
 * reuses it. Each public show method first sets up the toast, then calls show.
 */
package com.fenvolio.mld.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.app.MYSJApplication;

public class MyToast {
    public static final int TOAST_SUCCESS_VIEW = 0;
    public static final int TOAST_FAILED_VIEW = 1;
    public static final int TOAST_WAITING_VIEW = 2;
    private Toast toast;
    private static Context context;
    /**
     * Empty until the first toast is built, then "text" or "view".
     */
    private String createType = "";
    private static MyToast mToast;

    /**
     * The context is taken from the application only when the instance is first made, and every
     * toast uses it.
     */
    public static MyToast getInstance() {
        if (mToast == null) {
            mToast = new MyToast();
            context = MYSJApplication.getInstance().getContext();
        }
        return mToast;
    }

    public void showText(int resId, int durtion) {
        showText(context.getResources().getText(resId), durtion);
    }

    public void showText(CharSequence text, int durtion) {
        initToastWithText(text, durtion);
        show();
    }

    public void showText(CharSequence text, int durtion, int gravity, int xOffset, int yOffset) {
        initToastWithText(text, durtion);
        toast.setGravity(gravity, xOffset, yOffset);
        show();
    }

    public void showText(int resId, int durtion, int gravity, int xOffset, int yOffset) {

        showText(context.getString(resId), durtion, gravity, xOffset, yOffset);
    }

    public void showTextInCenter(CharSequence text, int durtion) {
        showText(text, durtion, Gravity.CENTER, 0, 0);
    }

    public void showTextInCenter(int resId, int durtion) {
        showText(resId, durtion, Gravity.CENTER, 0, 0);
    }

    public void showView(View view, int durtion) {
        initToastWithView("", durtion);
        toast.setView(view);
        show();
    }

    public void showViewInCenter(View view, int durtion) {
        initToastWithView("", durtion);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(view);
        show();
    }

    public void showIconViewInCenter(int toastViewNum, String textStr) {
        initToastWithView("", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(toastShowView(context, toastViewNum, textStr));
        show();
    }

    /**
     * Only the success and failed types set an image. TOAST_WAITING_VIEW or any other value leaves
     * the image view's background as the layout defines it.
     */
    public View toastShowView(Context context, int type, String text) {
        View toastView = View.inflate(context, R.layout.my_toast_view, null);
        ImageView toastImg = (ImageView) toastView.findViewById(R.id.toast_view_img);
        if (type == TOAST_SUCCESS_VIEW) {
            toastImg.setBackgroundResource(R.mipmap.success);
        } else if (type == TOAST_FAILED_VIEW) {
            toastImg.setBackgroundResource(R.mipmap.error);
        }
        TextView textView = (TextView) toastView.findViewById(R.id.toast_view_text);
        textView.setText(text);
        return toastView;
    }

    /**
     * A view toast is cancelled and replaced with a fresh text toast. An existing text toast just
     * gets the new text and duration.
     */
    private void initToastWithText(CharSequence text, int durtion) {
        if (toast == null || createType.equals("view")) {
            this.cancel();
            createType = "text";
            toast = Toast.makeText(context, text, durtion);
        } else {
            toast.setText(text);
            toast.setDuration(durtion);
        }
    }

    /**
     * An existing view toast is reused as is and keeps the duration it was built with; callers
     * then set the view.
     */
    private void initToastWithView(CharSequence text, int durtion) {
        if (toast == null || createType.equals("text")) {
            this.cancel();
            createType = "view";
            toast = Toast.makeText(context, text, durtion);
        }
    }

    public void cancel() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }

    /**
     * Assumes a toast exists: calling it before any show method, or right after cancel, throws
     * NullPointerException.
     */
    public void show() {
        toast.show();
    }

}
