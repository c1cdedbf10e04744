/*
 * Checks picture picking. @Before writes two JPEGs into DCIM, pickBoth drives the page's id 34
 * through PicSelectActivity, and widths decodes every base64 CallBack(34) the page got back into
 * picture widths. The tests cover a tab, a web screen that sends only after its waiting dialog, a
 * cancelled pick, and a file that does not decode.
 */
package com.fenvolio.mld.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.WebScreen;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.fireking.app.imagelib.widget.PicSelectActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

/** Pictures (page id 34): the picker, then each picked picture to the page as base64. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {

    /** Two pictures on the phone, 30 px wide (the newer) and 20 px wide. */
    @Before
    public void takePictures() throws Exception {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Each file is 10 px high. Its modification time is its width in seconds (20000 ms and
        // 30000 ms), so 30.jpg is the newer one and the picker lists it first.
        for (int width : new int[]{20, 30}) {
            File picture = new File(dcim, width + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            picture.setLastModified(width * 1000L);
        }
    }

    /** The page asks for two pictures; the user checks both in the picker. */
    private static void pickBoth(WebScreen screen) throws Exception {
        // count 2 reaches the picker as the string extra UP_TP "2".
        screen.send(34, "{\"count\":2}");
        PicSelectActivity picker = screen.open(PicSelectActivity.class);
        assertEquals("2", picker.getIntent().getStringExtra("UP_TP"));
        // The picker's root layout holds the list at child 0 and the confirm button at child 1.
        // Rows 0 and 1 are the two newest files.
        ViewGroup page = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) page.getChildAt(0)).setItemChecked(0, true);
        ((ListView) page.getChildAt(0)).setItemChecked(1, true);
        page.getChildAt(1).performClick();
        screen.answer(picker);
    }

    /** The widths of the pictures the page got. */
    private static List<Integer> widths(WebScreen screen) {
        List<Integer> widths = new ArrayList<>();
        for (String script : Page.scripts(screen.webView)) {
            if (script.startsWith("javascript:$.Raw.CallBack(34,'")) {
                // The prefix "javascript:$.Raw.CallBack(34,'" is 30 characters and the suffix "')"
                // is 2, so the substring is only the base64 JPEG.
                byte[] jpeg = Base64.decode(script.substring(30, script.length() - 2), Base64.DEFAULT);
                widths.add(BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length).getWidth());
            }
        }
        return widths;
    }

    @Test
    public void picturesPickedOnATabReachItsPageAndACancelledPickSendsNone() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        pickBoth(tab);
        // Pictures arrive in list order, newest first: 30 px, then 20 px.
        assertEquals(List.of(30, 20), widths(tab));

        WebScreen again = WebScreen.homeTab();
        again.send(34, "{\"count\":1}");
        again.open(PicSelectActivity.class).onBackPressed();
        // A cancelled result with no data must not answer id 34 at all.
        again.answer(Activity.RESULT_CANCELED, null);
        assertFalse(again.answered(34));
    }

    @Test
    public void aWebScreenSendsThePicturesAfterItsWaitingDialog() throws Exception {
        WebScreen web = WebScreen.webActivity("https://app.example:446/essay");
        pickBoth(web);
        // The web screen shows a ProgressDialog while it encodes. The pictures arrive off the main
        // thread, so the test waits for both before checking that the dialog was dismissed.
        ProgressDialog waiting = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("处理中...", shadowOf(waiting).getMessage());
        WebScreen.await(() -> widths(web).size() == 2);
        assertEquals(List.of(30, 20), widths(web));
        assertFalse(waiting.isShowing());
    }

    /** A picked file that is no picture is left out; the other still reaches the page. */
    @Test
    public void aFileThatIsNoPictureIsLeftOut() throws Exception {
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as Android: such a file gives no bitmap
        File broken = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "40.jpg");
        Files.write(broken.toPath(), "no picture".getBytes());
        // At 40000 ms this file is the newest, so rows 0 and 1 are now the broken file and 30.jpg.
        // Only the 30 px picture reaches the page.
        broken.setLastModified(40_000L);
        WebScreen tab = WebScreen.homeTab();
        pickBoth(tab);
        assertEquals(List.of(30), widths(tab));
    }
}
