/*
 * Stand-in for ArcFace's ImageUtils: turns a bitmap into the BGR24 bytes the engine reads.
 */
package com.arcsoft.face.util;

import android.graphics.Bitmap;

public class ImageUtils {

    /** Crops the bitmap to a width that is a multiple of 4 and an even height; null if too small. */
    public static Bitmap alignBitmapForBgr24(Bitmap bitmap) {
        int width = bitmap.getWidth() & ~3;
        int height = bitmap.getHeight() & ~1;
        if (width == 0 || height == 0) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, 0, 0, width, height);
    }

    /** Three bytes a pixel, blue, green, red, row by row; null if the bitmap is not aligned. */
    public static byte[] bitmapToBgr24(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        if ((width & 3) != 0 || (height & 1) != 0) {
            return null;
        }
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] bgr24 = new byte[pixels.length * 3];
        for (int i = 0; i < pixels.length; i++) {
            bgr24[i * 3] = (byte) pixels[i];
            bgr24[i * 3 + 1] = (byte) (pixels[i] >> 8);
            bgr24[i * 3 + 2] = (byte) (pixels[i] >> 16);
        }
        return bgr24;
    }
}
