/*
 * Stand-in for xUtils 2's BitmapUtils: loads images the same way as the afinal FinalBitmap
 * stand-in, through Universal Image Loader.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import net.tsz.afinal.FinalBitmap;

public class BitmapUtils {

    private final FinalBitmap loader = new FinalBitmap();

    public BitmapUtils(Context context) {
    }

    public void display(ImageView view, String url) {
        loader.display(view, url);
    }
}
