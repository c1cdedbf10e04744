/*
 * Stand-in for the afinal library's FinalBitmap as the app bundles it (with a public static
 * instance): loads images into ImageViews through Universal Image Loader, which MYSJApplication
 * sets up.
 */
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class FinalBitmap {

    /** The one instance; the app also reads it directly, before any create call. */
    public static FinalBitmap mFinalBitmap = new FinalBitmap();

    public static FinalBitmap create(Context context) {
        return mFinalBitmap;
    }

    public void display(ImageView view, String url) {
        display(view, url, 0, 0);
    }

    /**
     * Loads url into view, decoded for the given size (the view's own size when either is 0); a
     * local path is loaded as a file. When the image is shown, a View held as the view's tag (a
     * loading overlay) is hidden.
     */
    public void display(final ImageView view, String url, int width, int height) {
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        SimpleImageLoadingListener shown = new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String uri, View target, Bitmap bitmap) {
                if (view.getTag() instanceof View) {
                    ((View) view.getTag()).setVisibility(View.GONE);
                }
            }
        };
        String uri = url != null && url.startsWith("/") ? "file://" + url : url;
        ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), null, size, shown, null);
    }
}
