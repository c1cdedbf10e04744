/*
 * Checks what happens when a push notification is opened. The opened() helper sends the
 * notification-opened broadcast with the message JSON, lets queued work run, and returns the
 * activity the receiver started. A page URL leads to the web screen, marked as coming from the
 * push. A tab URL, an empty URL or no URL leads to the main screen, which is then built from that
 * same intent to check its tab and the script its home page received. The last test calls the
 * application class directly with a null URL.
 */
package com.fenvolio.mld.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.jpush.android.api.JPushInterface;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.WebActivity;
import com.fenvolio.mld.app.MLDApplication;
import com.fenvolio.mld.fragment.HomeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A push message opens its page: JPush broadcasts the opened notification to PushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {

    /**
     * Returns the next started activity, or null if the receiver started none; a null here makes
     * the callers' getComponent() throw.
     */
    private static Intent opened(String message) {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to this app, so only its own receiver gets it; the
        // message travels as the push's extra field.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .setPackage(app.getPackageName()).putExtra(JPushInterface.EXTRA_EXTRA, message));
        // Runs queued work first; otherwise the receiver may not have started anything yet when
        // the next line reads it.
        WebScreen.idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void aPageUrlOpensOnAWebScreenFromJpush() {
        // Only url decides the target here; data and issound ride along in the message and are not
        // checked on the intent.
        Intent web = opened("{\"url\":\"https://app.example:446/news/5\",\"data\":\"new\",\"issound\":\"1\"}");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://app.example:446/news/5", web.getStringExtra("URL"));
        assertEquals("Jpush", web.getStringExtra("FROM"));
        // The default is true, so this fails both when ISTOP is true and when the extra is
        // missing.
        assertFalse(web.getBooleanExtra("ISTOP", true));
    }

    /**
     * A tab URL opens the main screen on that tab, an empty or missing URL on the home tab; the
     * home page gets the message.
     */
    @Test
    public void aTabUrlOrNoneOpensTheMainScreenWhoseHomePageGetsTheMessage() {
        // Each case is the url fragment spliced into the message and the tab index expected: the
        // mall URL gives tab 1, while an empty url and no url key both give tab 0.
        String[][] cases = {{"\"url\":\"https://app.example:446/mall\",", "1"}, {"\"url\":\"\",", "0"}, {"", "0"}};
        for (String[] c : cases) {
            // For example, the third case builds {"data":"sale"}, a message with no url key at
            // all.
            String message = "{" + c[0] + "\"data\":\"sale\"}";
            Intent main = opened(message);
            assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

            // Building the activity from the started intent is what carries the tab and the
            // message into the main screen.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
            assertEquals(Integer.parseInt(c[1]), ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
            HomeFragment home = null;
            // Keeps the last HomeFragment among the attached fragments; if there is none, home
            // stays null and the assertion below throws.
            for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
                home = tab instanceof HomeFragment ? (HomeFragment) tab : home;
            }
            // The whole message arrives as one JSON-quoted string literal under callback id 400.
            assertTrue(Page.scripts(home.webLayout.getWebView())
                    .contains("javascript:$.Raw.CallBack(400," + JSONObject.quote(message) + ")"));
        }
    }

    /** The other application class opens the home tab for a push without a URL. */
    @Test
    @Config(application = MLDApplication.class)
    public void mldApplicationOpensTheHomeTabForAPushWithoutUrl() {
        MLDApplication.getInstance().openWebActivity(null, false);
        Intent main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The default -1 makes a missing PageNo fail instead of passing as 0.
        assertEquals(0, main.getIntExtra("PageNo", -1));
    }
}
