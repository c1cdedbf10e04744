/*
 * Serves one real PNG from a local HttpServer on a free port and opens the picture viewer through
 * page command 20. open prefixes each picture name with the server's base, and save taps the more
 * button, then the action sheet's button. A name with no context, such as gone.png, gets the
 * server's 404 answer, which drives the failure path.
 */
package com.fenvolio.mld.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.content.Constants;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Picture viewer (page id 20): pages, a tap closes it, "保存到手机" downloads the picture. */
@RunWith(RobolectricTestRunner.class)
public class PictureViewerTest {

    private HttpServer server;
    /**
     * A real 8×8 PNG, so the saved file can be compared byte for byte.
     */
    private final byte[] png = pngBytes();

    private static byte[] pngBytes() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void serve() throws Exception {
        // Port 0 takes any free port and backlog 0 uses the system default; open reads the real
        // port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/a.png", exchange -> {
            // The length is sent up front, so the body is exactly the PNG bytes.
            exchange.sendResponseHeaders(200, png.length);
            exchange.getResponseBody().write(png);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        // Stops at once with no delay, so each test gets a fresh server.
        server.stop(0);
    }

    private ShowPictureAvtivity open(String pics, String index) throws Exception {
        WebScreen tab = WebScreen.homeTab();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        // "a.png,b.png" becomes base + "a.png," + base + "b.png". index is sent as a string.
        tab.send(20, "{\"pics\":\"" + base + pics.replace(",", "," + base) + "\",\"index\":\"" + index + "\",\"url\":\"1\"}");
        return tab.open(ShowPictureAvtivity.class);
    }

    private static void save(ShowPictureAvtivity viewer) {
        viewer.findViewById(R.id.more_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.action_sheet_button).performClick();
    }

    @Test
    public void aTabShowsThePicturesPagesSavesOneAndATapCloses() throws Exception {
        ShowPictureAvtivity viewer = open("a.png,b.png", "1");
        TextView counter = viewer.findViewById(R.id.pic_num);
        // Index "1" opens the second picture, and the counter is 1-based: "2/2".
        assertEquals("2/2", counter.getText().toString());
        ViewPager pager = viewer.findViewById(R.id.view_pager);
        pager.setCurrentItem(0);
        assertEquals("1/2", counter.getText().toString());

        save(viewer);
        WebScreen.await(() -> "图片已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The picture is saved in PIC_PATH under the last segment of its URL.
        assertArrayEquals(png, Files.readAllBytes(new File(Constants.PIC_PATH, "a.png").toPath()));

        // A tap on the page's view closes the viewer.
        pager.findViewById(R.id.loading_layout).performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutPicturesTheViewerCloses() {
        // Without extras there are no pictures, so the viewer finishes at once.
        assertTrue(Robolectric.buildActivity(ShowPictureAvtivity.class).setup().get().isFinishing());
    }

    @Test
    public void withoutStorageItAsksAndAFailedDownloadSaysSo() throws Exception {
        // gone.png has no context on the server, so its download fails.
        ShowPictureAvtivity viewer = open("gone.png", "0");
        // The storage permission's explanation dialog is up as soon as the viewer opens.
        assertEquals("存储空间权限申请说明：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

        save(viewer);
        WebScreen.await(() -> "图片保存失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
