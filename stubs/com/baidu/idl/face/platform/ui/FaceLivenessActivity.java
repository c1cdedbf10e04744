/*
 * Stand-in for the Baidu face platform SDK's face capture screen (a camera device SDK, not
 * rebuilt). It "captures" the face picture from the image file named by the Java system property
 * face.image and hands it to the subclass, base64-encoded, through onFaceCaptured; with no such
 * picture it shows a toast and closes. base64ToBitmap is real Base64 decoding.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public abstract class FaceLivenessActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String path = System.getProperty("face.image");
        byte[] picture = null;
        if (path != null) {
            try {
                picture = Files.readAllBytes(new File(path).toPath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (picture == null || BitmapFactory.decodeByteArray(picture, 0, picture.length) == null) {
            Toast.makeText(this, "未采集到人脸图片", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        onFaceCaptured(Base64.encodeToString(picture, Base64.NO_WRAP));
    }

    /** Receives the captured face picture as base64 text. */
    protected abstract void onFaceCaptured(String imageBase64);

    /** Decodes base64 image data; null for null or undecodable input. */
    public static Bitmap base64ToBitmap(String base64Data) {
        if (base64Data == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
