/*
 * Checks the avatar flow on the home tab: a dialog offers the camera (item 0) or the gallery (item
 * 1), the chosen screen is started for a result, its result starts a crop screen, and a finished
 * crop reaches the page as CallBack(1, '<base64 png>'). The tests play the outside screens
 * themselves: they read each started intent with next, write image files where the intent points,
 * and feed results back with answer. A small provider registered under the media store authority
 * answers the call a camera intent makes. Without network or permission the flow stops before any
 * screen starts.
 */
package com.fenvolio.mld.util;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;

import com.fenvolio.mld.WebScreen;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Avatar (page id 1): camera or gallery, the crop screen, then CallBack(1, base64 png). */
@RunWith(RobolectricTestRunner.class)
public class AvatarTest {

    /**
     * Android's media store as far as a camera intent uses it: below target SDK R, Android has it
     * scan the file the photo goes to; the file keeps its URI.
     */
    public static class MediaStoreScan extends ContentProvider {
        /**
         * Echoes the path it is given back as a file URI under EXTRA_STREAM; nothing is scanned or
         * stored.
         */
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        /**
         * The remaining provider methods do nothing and return empty values.
         */
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Chooses the camera (0) or the gallery (1) with only the permission that item needs. */
    private static WebScreen choose(int item) throws Exception {
        // Registered anew each time choose runs, before the avatar request is sent.
        Robolectric.setupContentProvider(MediaStoreScan.class, MediaStore.AUTHORITY);
        WebScreen tab = WebScreen.homeTab();
        // Only the permission for the chosen item is granted, so the other item would still hit
        // its permission dialog.
        shadowOf(tab.host.getApplication()).grantPermissions(item == 0 ? CAMERA : WRITE_EXTERNAL_STORAGE);
        // Id 1 with an empty payload opens the camera or gallery dialog.
        tab.send(1, "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        return tab;
    }

    /** Writes a picture of the given size where the screen was told to put it, as it would. */
    private static void write(Intent screen, int size) throws Exception {
        // EXTRA_OUTPUT must be a file URI, because its path is opened as a local file.
        Uri output = screen.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            // A square size by size JPEG, 600 for the photo and 300 for the crop, so the result
            // shows which file reached the page.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    @Test
    public void aCameraPhotoIsCroppedAndReachesTheTabsPage() throws Exception {
        WebScreen tab = choose(0);
        Intent camera = tab.next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        write(camera, 600);
        // RESULT_OK with no data; the photo is already in the file written above.
        tab.answer(Activity.RESULT_OK, null);

        Intent crop = tab.next();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop screen works on the same URI the camera wrote to.
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
        write(crop, 300);
        tab.answer(Activity.RESULT_OK, null);

        String script = tab.lastScript();
        assertTrue(script.startsWith("javascript:$.Raw.CallBack(1,'"));
        // 29 is the length of the prefix javascript:$.Raw.CallBack(1,' and the last 2 characters
        // are the closing quote and parenthesis; what remains is the base64 PNG.
        byte[] png = Base64.decode(script.substring(29, script.length() - 2), Base64.DEFAULT);
        // Width 300 shows the page got the cropped picture, not the 600 photo.
        assertEquals(300, BitmapFactory.decodeByteArray(png, 0, png.length).getWidth());
    }

    @Test
    public void aGalleryPictureGoesToTheCropScreenAndACancelledCropSendsNothing() throws Exception {
        WebScreen tab = choose(1);
        assertEquals(Intent.ACTION_GET_CONTENT, tab.next().getAction());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        tab.answer(Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(picked, tab.next().getData());
        // A cancelled crop ends the flow without any answer to the page.
        tab.answer(Activity.RESULT_CANCELED, null);
        assertFalse(tab.answered(1));
    }

    @Test
    public void withoutNetworkOrPermissionNoPictureIsAskedFor() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        ConnectivityManager net = tab.host.getSystemService(ConnectivityManager.class);
        // The current network is saved so the permission checks below can run online again.
        NetworkInfo online = net.getActiveNetworkInfo();
        shadowOf(net).setActiveNetworkInfo(null);
        tab.send(1, "");
        assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
        // Offline, only the toast appears and the camera or gallery dialog never opens.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        shadowOf(net).setActiveNetworkInfo(online);
        tab.send(1, "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Online but with no permission granted, choosing the camera shows the camera permission
        // explanation and starts no screen; the gallery behaves the same way with storage.
        assertEquals("相机权限申请说明：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(tab.next());

        tab.send(1, "");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("存储空间权限申请说明：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertNull(tab.next());
    }
}
