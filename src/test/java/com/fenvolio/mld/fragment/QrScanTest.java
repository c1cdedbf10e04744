/*
 * Checks QR scanning: the page sends id 40, CaptureActivity returns a result, and the decoded text
 * goes back to the page as CallBack(40). The test passes the scanner its image through the
 * capture.image system property. It also checks that no code, or an OK result without an intent,
 * sends nothing.
 */
package com.fenvolio.mld.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.fenvolio.mld.WebScreen;
import com.google.zxing.activity.CaptureActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** QR scan (page id 40): the scanner's "sweep" to the page as CallBack(40). */
@RunWith(RobolectricTestRunner.class)
public class QrScanTest {

    /**
     * The property is global to the JVM, so it is cleared after each test to keep other tests from
     * scanning this image.
     */
    @After
    public void clearImage() {
        System.clearProperty("capture.image");
    }

    @Test
    public void aScannedCodeReachesTheTabsPage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // Encodes the text into a 300 px QR image and writes it as a PNG to the cache
            // directory.
            QRCodeEncoder.syncEncodeQRCode("门店 7", 300).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty("capture.image", image.getPath());
        WebScreen tab = WebScreen.homeTab();
        tab.send(40, "");

        tab.answer(tab.open(CaptureActivity.class));
        // The scanned text comes back in double quotes, not single ones.
        assertEquals("javascript:$.Raw.CallBack(40,\"门店 7\")", tab.lastScript());
    }

    @Test
    public void aScanWithoutACodeSendsNothing() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        tab.send(40, "");

        // With no capture.image set, the scan produces no code and id 40 gets no answer.
        tab.answer(tab.open(CaptureActivity.class));
        assertFalse(tab.answered(40));
    }

    /** A scanner that answers OK without its intent: no answer, and no other result's work runs. */
    @Test
    public void anOkScanWithoutDataSendsNothing() throws Exception {
        WebScreen web = WebScreen.webActivity("https://app.example:446/goods/list");
        web.send(40, "");
        web.open(CaptureActivity.class);
        // RESULT_OK with a null intent is tried on a web screen and on a tab. Neither answers, and
        // the tab's page is never reloaded.
        web.answer(Activity.RESULT_OK, null);
        assertFalse(web.answered(40));

        WebScreen tab = WebScreen.homeTab();
        tab.send(40, "");
        tab.open(CaptureActivity.class);
        tab.answer(Activity.RESULT_OK, null);
        assertEquals(0, shadowOf(tab.webView).getReloadInvocations());
    }
}
