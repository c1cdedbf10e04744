/*
 * Helpers for the web-page job tests. send starts the back-end, drives the home tab of a started
 * MainActivity through WebScreen to log a customer in and then send a command, and returns the
 * intent of the screen the app started. open checks that intent's class and builds that screen.
 * post calls the back-end directly with a form, and texts reads the shown text of views.
 */
package com.fenvolio.mld;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvolio.mld.util.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * The jobs that a tab page starts, in tests: the started app's home page logs its user in and
 * sends a command; the screens then talk to the stand-in back-end on real threads, so a test
 * waits for their answers with WebScreen.await.
 */
public final class ShopPage {

    /**
     * Only static helpers live here, so no instance is ever made.
     */
    private ShopPage() {
    }

    /**
     * Starts the back-end and the app; the home page stores its user (page id 22; null logs out)
     * and sends id with json. Returns the intent of the screen the app started.
     */
    public static Intent send(String custCode, int id, String json) throws Exception {
        backend.ShopServer.start();
        WebScreen home = WebScreen.homeTab();
        // IsLogin is 1 for any non-null custCode and 0 for null, so "C001" gives
        // "{custCode:'C001',IsLogin:'1',ShopCode:'S01'}". The login goes before id so that the
        // command runs with this user stored.
        home.send(22, "{custCode:'" + custCode + "',IsLogin:'" + (custCode == null ? 0 : 1) + "',ShopCode:'S01'}");
        home.send(id, json);
        // next also keeps the intent in the WebScreen as its pending request, so a result can
        // later be handed back for it.
        return home.next();
    }

    /** Creates, starts and shows the activity of the intent an app's screen started. */
    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        // If the app started a different screen, this fails the test with both class names before
        // anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, so its
        // views can be read at once.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The community back-end's answer to a form of name-value pairs, as the screens post it. */
    public static String post(String endpoint, String... pairs) {
        Map<String, String> form = new HashMap<>();
        // Pairs are read two at a time, name then value. A repeated name keeps its last value, and
        // an odd count throws ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < pairs.length; i += 2) {
            form.put(pairs[i], pairs[i + 1]);
        }
        // endpoint is appended to the fixed base path, and the form is encoded as UTF-8.
        return HttpUtils.submitPostData("https://api.example:446/Beauty/" + endpoint, form, "utf-8");
    }

    /** The texts of the views with these ids under root, joined by spaces. */
    public static String texts(View root, int... ids) {
        StringBuilder texts = new StringBuilder();
        for (int id : ids) {
            // A space goes only before the second and later texts, so views showing "x" and "y"
            // give "x y". An id that is missing or not a TextView throws.
            texts.append(texts.length() > 0 ? " " : "").append(((TextView) root.findViewById(id)).getText());
        }
        return texts.toString();
    }

    /**
     * Searches the activity's whole decor view, so any id in the window can be read.
     */
    public static String texts(Activity activity, int... ids) {
        return texts(activity.getWindow().getDecorView(), ids);
    }
}
