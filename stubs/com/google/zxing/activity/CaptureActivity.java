/*
 * Stand-in for the bundled QR scanner's CaptureActivity. The camera is a device and is not
 * rebuilt: the "picture" scanned is the image file named by the system property capture.image.
 * Its QR code is decoded with zxing core and returned as the "sweep" extra with RESULT_OK;
 * RESULT_CANCELED when there is no file or no code in it.
 */
package com.google.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bitmap picture = BitmapFactory.decodeFile(System.getProperty("capture.image", ""));
        if (picture != null) {
            int width = picture.getWidth();
            int height = picture.getHeight();
            int[] pixels = new int[width * height];
            picture.getPixels(pixels, 0, width, 0, 0, width, height);
            try {
                String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                        new RGBLuminanceSource(width, height, pixels)))).getText();
                setResult(RESULT_OK, new Intent().putExtra("sweep", text));
            } catch (ReaderException e) {
                // No code: the result stays RESULT_CANCELED.
            }
        }
        finish();
    }
}
