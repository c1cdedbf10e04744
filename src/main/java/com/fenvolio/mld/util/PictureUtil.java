/*
 * Makes reduced pictures from image files in two steps. decodeSampled first reads only the size
 * and decodes at a power-of-two reduction. getSmallBitmap then scales the result to fit and writes
 * a JPEG, while getImageThumbnail crops it to fill. Sampling first keeps a large photo from being
 * decoded at full size in memory.
 */
package com.fenvolio.mld.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Smaller copies of picture files.
 */
public class PictureUtil {

    /**
     * JPEG quality of the copies written for upload.
     */
    private static final int QUALITY = 80;

    /**
     * Writes a JPEG copy of the picture at src to dst, scaled down (never up) to fit in
     * width x height, keeping its proportions.
     */
    public static void getSmallBitmap(String src, String dst, int width, int height) {
        Bitmap bitmap = decodeSampled(src, width, height);
        if (bitmap == null) {
            return;
        }
        // The smaller ratio makes the picture fit both limits, capped at 1 so it is never
        // enlarged; e.g. 1000x500 into 400x400 gives min(0.4, 0.8) = 0.4, so 400x200.
        float scale = Math.min(1f, Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight()));
        // Math.max keeps each side at least one pixel, since createScaledBitmap refuses a size of
        // zero.
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        // Makes the destination folder so the FileOutputStream can be opened.
        new File(dst).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(dst)) {
            small.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both bitmaps are freed here, so neither may be used after this method returns.
        small.recycle();
        bitmap.recycle();
    }

    /**
     * The middle of the picture, scaled to fill width x height; null when the file is no picture.
     */
    public static Bitmap getImageThumbnail(String src, int width, int height) {
        Bitmap bitmap = decodeSampled(src, width, height);
        if (bitmap == null) {
            return null;
        }
        // OPTIONS_RECYCLE_INPUT frees the decoded bitmap once the thumbnail is made, so only the
        // returned bitmap stays in memory.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Decodes the file at the largest power-of-two reduction that still covers width x height.
     */
    private static Bitmap decodeSampled(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only fills outWidth and outHeight and returns no bitmap; for a file that isn't
        // a picture they stay -1, the loop doesn't run and the second decode returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still covers both sides; e.g. 4000x3000
        // for 500x500 stops at 4 (1000x750), because at 8 the height 375 falls short.
        while (options.outWidth / (options.inSampleSize * 2) >= width
                && options.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
