/*
 * Runs a chain of steps keyed by request code: camera or gallery, then crop, then decode. The
 * camera writes to the CropParams uri. The crop reads that file, or the gallery item, and writes
 * its output back to the same uri. REQUEST_CROP then decodes that file for onPhotoCropped. Only
 * handleResult moves the chain forward, so every onActivityResult of the activity or fragment must
 * be passed to it.
 */
package com.fenvolio.mld.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * A photo from the camera or the gallery, cropped to a square by the system's crop screen and
 * handed back to the CropHandler as a Bitmap. The screens are started from the fragment when one
 * is given, else from the handler's activity, whose onActivityResult must pass its results to
 * handleResult.
 */
public class CropHelper {

    /**
     * These codes come back to onActivityResult and must reach handleResult unchanged.
     */
    public static final int REQUEST_CROP = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_GALLERY = 129;

    /**
     * Width and height of the cropped photo, in pixels.
     */
    private static final int OUTPUT_SIZE = 300;

    public static void cropPhotoFromCamera(CropHandler handler, Fragment fragment) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full photo straight to the file, so its result carries no data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepare(handler.getCropParams().uri));
        start(handler, fragment, intent, REQUEST_CAMERA);
    }

    public static void cropPhotoFromGallery(CropHandler handler, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        start(handler, fragment, intent, REQUEST_GALLERY);
    }

    /**
     * Takes the result of each step; results of other requests, and cancelled steps, are left
     * alone.
     */
    public static void handleResult(CropHandler handler, Fragment fragment, int requestCode, int resultCode, Intent data) {
        // A cancelled or failed step ends the chain quietly, and onPhotoCropped is never called.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri uri = handler.getCropParams().uri;
        switch (requestCode) {
            case REQUEST_CAMERA:
                // The camera photo is already at uri, so the crop reads and writes the same file.
                crop(handler, fragment, uri);
                break;
            case REQUEST_GALLERY:
                // A gallery pick arrives as a uri in data. Without one, nothing happens.
                if (data != null && data.getData() != null) {
                    crop(handler, fragment, data.getData());
                }
                break;
            case REQUEST_CROP:
                // The stream is closed by try-with-resources. decodeStream returns null for a file
                // it can't decode, and that null is passed on as it is.
                try (InputStream in = handler.getContext().getContentResolver().openInputStream(uri)) {
                    handler.onPhotoCropped(BitmapFactory.decodeStream(in), uri.getPath());
                } catch (IOException e) {
                    // A file that can't be opened is only printed, and the handler hears nothing.
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Deletes the file at the uri's path. A null uri is ignored, and the result of delete is
     * dropped.
     */
    public static void clearCachedCropFile(Uri uri) {
        if (uri != null) {
            new File(uri.getPath()).delete();
        }
    }

    private static void crop(CropHandler handler, Fragment fragment, Uri source) {
        // These extras ask the system crop screen for a 1:1 crop scaled to 300x300 JPEG. The crop
        // is written to the file, not returned in the result intent, because return-data is false.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        // Lets the crop screen read the source uri, which a gallery content uri needs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", OUTPUT_SIZE);
        intent.putExtra("outputY", OUTPUT_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, prepare(handler.getCropParams().uri));
        start(handler, fragment, intent, REQUEST_CROP);
    }

    /**
     * Makes the folder of the file the next screen writes to.
     */
    private static Uri prepare(Uri uri) {
        // For a default CropParams the parent folder is PIC_TEMP_PATH. mkdirs does nothing when
        // the folder already exists.
        new File(uri.getPath()).getParentFile().mkdirs();
        return uri;
    }

    private static void start(CropHandler handler, Fragment fragment, Intent intent, int requestCode) {
        // A fragment receives the result in its own onActivityResult, so it must call handleResult
        // there and pass itself as the fragment.
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            handler.getContext().startActivityForResult(intent, requestCode);
        }
    }
}
