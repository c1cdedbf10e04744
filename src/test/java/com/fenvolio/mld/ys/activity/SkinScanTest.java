/*
 * Tests the skin scan flow end to end: from the mask screen's scan tab, through capture and the
 * report's pages, to the recommended mask time that the mask screen then offers. The before hook
 * calls SmartMaskTest.maskInRange and stores C002 as the customer in shared preferences. The after
 * hook clears the face.image property, the static image data and the RxJava scheduler hooks, which
 * are global state that would otherwise carry into later tests. The camera picture comes from a
 * generated face file named by the face.image property.
 */
package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.ys.fragment.ScanSkinWholeFragment;
import com.fenvolio.mld.ys.fragment.SmartMaskTest;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SkinScanTest {

    private Context app;

    @Before
    public void connectedMask() throws Exception {
        SmartMaskTest.maskInRange();
        app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, unlike apply, so the customer code is stored before any
        // screen starts.
        app.getSharedPreferences("myusercode", Context.MODE_PRIVATE).edit().putString("custcode", "C002").commit();
    }

    @After
    public void noFace() {
        System.clearProperty("face.image");
        Constant.imgdata = null;
        RxJavaPlugins.reset();
    }

    @Test
    public void scanReportsTheFaceAndTheMaskOffersTheRecommendedTime() throws Exception {
        ActivityController<MaskMainActivity> maskScreen = Robolectric.buildActivity(MaskMainActivity.class).setup();
        idleFor(9000);
        // The second tab starts the capture screen, whose intent is picked up from the shadow
        // below.
        maskScreen.get().findViewById(R.id.tab_radio2).performClick();
        System.setProperty("face.image", face().getPath());
        // getage is static and the wait below ends when it becomes non-zero, so it is reset first.
        ScanSkinWholeFragment.getage = 0;
        ScanActivity capture = Robolectric.buildActivity(ScanActivity.class,
                shadowOf(maskScreen.get()).getNextStartedActivity()).setup().get();
        assertNotNull(Constant.imgdata);
        ScanSkinActivity report = Robolectric.buildActivity(ScanSkinActivity.class,
                shadowOf(capture).getNextStartedActivity()).setup().get();
        // The face analysis (a worker thread) and the progress thread (about 6.5 s) end, then the
        // looper's clock runs on to the skin analysis results.
        WebScreen.await(() -> ScanSkinWholeFragment.getage != 0
                && report.findViewById(R.id.scan_skin_data_layout).getVisibility() == View.VISIBLE);
        idleFor(3000);

        // The engine reads age 22 from the face's roughness; the ring shows ages over 20 two lower.
        View whole = page(report, 0);
        assertEquals(20, (int) ReflectionHelpers.getField(whole.findViewById(R.id.circleProgressBar1), "progress"));
        // The looks score (90 to 95 at that age) stays inside its column.
        View score = whole.findViewById(R.id.progesss_value1);
        View column = (View) score.getParent();
        // The score's right edge must not pass the column's right edge less its padding.
        assertTrue(score.getRight() <= column.getWidth() - column.getPaddingRight());
        // The report stores the recommended time of 8 minutes under masktime/uptime, which the
        // mask screen reads when it resumes.
        assertEquals("8", app.getSharedPreferences("masktime", Context.MODE_PRIVATE).getString("uptime", null));
        assertTrue(text(page(report, 1), R.id.egg_text1).endsWith("型"));
        assertTrue(text(page(report, 2), R.id.httext1).endsWith("黑头问题"));

        // Leaving the report finishes it; pausing and resuming the mask screen then shows the
        // offer built from the stored 8.
        report.findViewById(R.id.left_image_one_nclick).performClick();
        assertTrue(report.isFinishing());
        maskScreen.pause().resume();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已给您推荐最佳时长：8分钟\n是否开始？", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After 2 s of looper time the countdown from 8 minutes reads 7:59 and the button offers a
        // pause; tapping it switches the button back to start.
        idleFor(2000);
        View mask = page(maskScreen.get(), 0);
        assertEquals("暂停", text(mask, R.id.mask_pend));
        assertEquals("7:59", text(mask, R.id.mask_time_end));
        mask.findViewById(R.id.mask_pend).performClick();
        assertEquals("开始", text(mask, R.id.mask_pend));
    }

    @Test
    public void theReportWaitsForTheFaceAnalysisAndALeftReportDropsTheLateAnswer() throws Exception {
        // The face analyses wait here until the test runs them.
        List<Runnable> analyses = new ArrayList<>();
        // The computation scheduler becomes an executor that only collects tasks, so nothing
        // scheduled on it runs until analyse is called.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> Schedulers.from(analyses::add));
        System.setProperty("face.image", face().getPath());
        ScanSkinWholeFragment.getage = 0;
        ScanActivity capture = Robolectric.buildActivity(ScanActivity.class).setup().get();
        ScanSkinActivity report = Robolectric.buildActivity(ScanSkinActivity.class,
                shadowOf(capture).getNextStartedActivity()).setup().get();
        WebScreen.await(() -> analyses.size() == 1);
        // The skin analysis answers after 2 s; the face analysis ends later.
        idleFor(3000);
        // Although it runs after the skin answer, the face analysis must still set the ring to 20.
        analyse(analyses.get(0));
        idleFor(1500);
        assertEquals(20, (int) ReflectionHelpers.getField(page(report, 0).findViewById(R.id.circleProgressBar1), "progress"));

        // A second report built without an intent queues its own analysis; that analysis is run,
        // the report is torn down, and 3 s more of looper time pass. There is no assertion after
        // this, so the test passes as long as nothing fails on the destroyed screen.
        ActivityController<ScanSkinActivity> left = Robolectric.buildActivity(ScanSkinActivity.class).setup();
        WebScreen.await(() -> analyses.size() == 2);
        analyse(analyses.get(1));
        left.pause().stop().destroy();
        idleFor(3000);
    }

    @Test
    public void aRefusedRecommendationIsNotOfferedAgain() {
        // A stored 12 makes the mask screen offer 12 minutes on its next resume.
        app.getSharedPreferences("masktime", Context.MODE_PRIVATE).edit().putString("uptime", "12").commit();
        ActivityController<MaskMainActivity> maskScreen = Robolectric.buildActivity(MaskMainActivity.class).setup();
        idleFor(9000);
        maskScreen.pause().resume();
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("已给您推荐最佳时长：12分钟\n是否开始？", shadowOf(offer).getMessage().toString());
        // Refusing clears the stored time, so the next resume has nothing to offer and the latest
        // dialog is still the same object.
        offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleFor(0);
        assertNull(app.getSharedPreferences("masktime", Context.MODE_PRIVATE).getString("uptime", null));
        maskScreen.pause().resume();
        assertSame(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** A 120 px white picture with a 40 px skin-coloured face in stripes 4 brightness steps apart. */
    private File face() throws Exception {
        Bitmap picture = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        for (int x = 40; x < 80; x++) {
            for (int y = 40; y < 80; y++) {
                // Inside the square from 40 to 79, even columns get green 150 and odd columns
                // green 143; for example x 40 is rgb(220, 150, 120) and x 41 is rgb(220, 143,
                // 120).
                picture.setPixel(x, y, x % 2 == 0 ? Color.rgb(220, 150, 120) : Color.rgb(220, 150 - 7, 120));
            }
        }
        // The file is written to the app's cache dir, and its path is passed on through the
        // face.image property.
        File file = new File(app.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs a face analysis on its own thread and hands its end to the main looper. */
    private static void analyse(Runnable analysis) throws InterruptedException {
        Thread thread = new Thread(analysis);
        thread.start();
        // join makes the analysis finish before idleFor(0) runs whatever it posted to the main
        // looper.
        thread.join();
        idleFor(0);
    }

    private static View page(FragmentActivity activity, int index) {
        // index is the fragment's place in the support fragment manager's list, and the result is
        // that fragment's root view.
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void idleFor(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due; 0
        // runs only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
