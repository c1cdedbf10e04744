/*
 * Callback contract for CropHelper. The implementer supplies the output file and the activity that
 * starts screens and reads the file, and gets the decoded result back.
 */
package com.fenvolio.mld.crop;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * The side that asks CropHelper for a cropped photo and gets it back.
 */
public interface CropHandler {

    /**
     * The cropped photo, and the path of the file it was read from.
     */
    void onPhotoCropped(Bitmap bitmap, String path);

    /**
     * Read again at every step, so its uri must stay the same from the camera through the crop to
     * the decode.
     */
    CropParams getCropParams();

    /**
     * The activity that starts the camera, gallery and crop screens when no fragment is given.
     */
    Activity getContext();
}
