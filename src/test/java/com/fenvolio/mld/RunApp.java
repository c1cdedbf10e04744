/*
 * Boots the app under Robolectric the way a launcher would, then reports what appeared. The launch
 * intent names the activity class, which is built through setup(), after which the main looper is
 * idled. The decor view is then walked to print the visible hierarchy, and it is drawn into a
 * bitmap saved as a PNG under target/screenshots.
 */
package com.fenvolio.mld;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test: starts the app the way a launcher would (Application, then the MAIN/LAUNCHER
 * activity of the manifest) with the stand-in back-end running, prints the visible view tree and
 * saves a PNG of the screen. Its name
 * matches no surefire include, so `mvn test` skips it; run it with `mvn -q test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

    @Test
    public void run() throws Exception {
        // Started first, so the back-end is running before the application and the activity are
        // created.
        backend.ShopServer.start();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("application: " + app.getClass().getName());
        // Resolved from the manifest's MAIN/LAUNCHER entry for this package.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher:    " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so the activity is laid out
        // and its window is attached.
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Runs the tasks posted during start-up, such as handler messages, before the tree is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        View decor = activity.getWindow().getDecorView();
        System.out.println("view tree (" + decor.getWidth() + "x" + decor.getHeight() + "):");
        dump(decor, "  ");

        // Uses the size of the already laid-out decor view; the NATIVE graphics mode on the class
        // makes draw produce real pixels.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        File out = new File("target/screenshots", cls.getSimpleName() + ".png");
        // Creates target/screenshots if it is missing; the file is named after the activity's
        // simple class name.
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println("screenshot:  " + out.getAbsolutePath());
    }

    private static void dump(View v, String indent) {
        // A view with no visible rectangle is skipped together with its whole subtree.
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) {
            return; // gone, invisible, or off screen (e.g. the ViewPager's neighbour page)
        }
        StringBuilder line = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id with no resource entry name falls back to hex.
                line.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException e) {
                line.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        // Only non-empty text is printed, in quotes.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            line.append(" \"").append(((TextView) v).getText()).append('"');
        }
        line.append(" [").append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        System.out.println(line);
        // Each level of children is indented by two more spaces.
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ");
            }
        }
    }
}
