/*
 * Each instance picks a new JPEG path under PIC_TEMP_PATH, named from System.nanoTime, for example
 * crop_123456789.jpg.
 */
package com.fenvolio.mld.crop;

import android.net.Uri;

import com.fenvolio.mld.content.Constants;

import java.io.File;

/**
 * Where the camera photo and then the cropped photo are written, one file for each instance.
 */
public class CropParams {

    public Uri uri = Uri.fromFile(new File(Constants.PIC_TEMP_PATH, "crop_" + System.nanoTime() + ".jpg"));
}
