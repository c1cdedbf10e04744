/*
 * Gives Html.fromHtml a placeholder drawable for each img source and fills it in when the image
 * loader delivers the bitmap. getDrawable returns the LoadedDrawable at once with empty bounds, so
 * the text lays out without the picture. The load callback then sets the real picture and its
 * bounds and sets the TextView's text again, so layout runs again with the new size.
 */
package com.fenvolio.mld.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the &lt;img&gt; pictures of Html.fromHtml text: each starts empty, is loaded in the
 * background and, once there, is fitted to the TextView's width and the text is laid out again.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private Activity activity;
    private TextView textView;

    public HtmlImageGetter(Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        final LoadedDrawable drawable = new LoadedDrawable();
        ImageLoader.getInstance().loadImage(source, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // The room for a picture is the TextView's inner width; before layout this is 0 or
                // less, and the picture then keeps its own size.
                int max = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (max > 0 && width > max) {
                    // Height is scaled by the same ratio before width is overwritten; e.g.
                    // 1200x800 with max 600 gives 800*600/1200 = 400, so 600x400.
                    height = height * max / width;
                    width = max;
                }
                drawable.picture = new BitmapDrawable(activity.getResources(), bitmap);
                drawable.picture.setBounds(0, 0, width, height);
                // Both bounds are set: the outer one is the size the text layout gives the line,
                // the inner one is the area the picture draws into.
                drawable.setBounds(0, 0, width, height);
                // Setting the same text again makes the TextView lay out its spans anew, which is
                // what makes the new bounds appear.
                textView.setText(textView.getText());
            }
        });
        return drawable;
    }

    /**
     * Stands in the text for a picture until it has been loaded.
     */
    private static class LoadedDrawable extends BitmapDrawable {

        /**
         * Stays null until the load completes, and draw paints nothing until then.
         */
        Drawable picture;

        @Override
        public void draw(Canvas canvas) {
            if (picture != null) {
                picture.draw(canvas);
            }
        }
    }
}
