/*
 * Wraps a host activity and one of its WebViews so a test can act as the page. send, lastScript
 * and answered go through Page to push commands and read the scripts the app ran. next, open and
 * answer follow Android's start-for-result cycle: request holds the last started intent between
 * next and answer, so next or open must come before answer. controller is set only by homeTab and
 * tab and is used by comeBack. idle and await pump the main looper so posted work and thread
 * results get applied.
 */
package com.fenvolio.mld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.RadioGroup;

import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.WebActivity;
import com.fenvolio.mld.fragment.BaseFragment;
import com.fenvolio.mld.fragment.HomeFragment;
import com.fenvolio.mld.view.MyWebViewLayout;

import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * A web screen as its page sees it, for the tests of the page's jobs: the page's commands, the
 * scripts it got back, and the screens the app started for a result, answered as Android would.
 */
public final class WebScreen {

    /**
     * Its shadow records the activities the app starts and receives the results for them.
     */
    public final Activity host;
    public final WebView webView;
    /**
     * Set by next and read by open and answer. It is null until next has run.
     */
    private Intent request;
    /**
     * Null for screens made by webActivity or the public constructor, so comeBack works only on
     * tabs.
     */
    private ActivityController<? extends Activity> controller;

    public WebScreen(Activity host, WebView webView) {
        this.host = host;
        this.webView = webView;
    }

    /** The home tab of a started MainActivity. */
    public static WebScreen homeTab() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Fragment 0 is taken to be the HomeFragment; the cast fails otherwise.
        HomeFragment home = (HomeFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        WebScreen tab = new WebScreen(controller.get(), home.webLayout.getWebView());
        // Shared so that tabs taken from this one can also call comeBack on the same activity.
        tab.controller = controller;
        return tab;
    }

    /** Another tab of this main screen (0 首页, 1 商城, 2 MB商城, 3 我的), tapped to show it. */
    public WebScreen tab(int position) {
        ((RadioGroup) host.findViewById(R.id.tab_group)).getChildAt(position).performClick();
        // Runs the click's posted work, so the page switch is done before the fragment list is
        // read.
        idle();
        // The fragment at the tab's index is taken as that tab's page, the same order homeTab
        // relies on for index 0.
        BaseFragment page = (BaseFragment) ((MainActivity) host).getSupportFragmentManager().getFragments().get(position);
        WebScreen tab = new WebScreen(host, page.webLayout.getWebView());
        tab.controller = controller;
        return tab;
    }

    /** A started WebActivity (a web screen of BaseActivity) showing url. */
    public static WebScreen webActivity(String url) {
        WebActivity web = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("URL", url)).setup().get();
        // The web view is found through the layout by id, because WebActivity exposes no field for
        // it.
        return new WebScreen(web, ((MyWebViewLayout) web.findViewById(R.id.web_layout)).getWebView());
    }

    public void send(int id, String json) throws Exception {
        Page.send(webView, id, json);
    }

    public String lastScript() {
        return Page.lastScript(webView);
    }

    /** Whether the app answered the page with CallBack(id, ...). */
    public boolean answered(int id) {
        for (String script : Page.scripts(webView)) {
            // The prefix includes the comma, so id 4 does not match a CallBack(43, ...) script.
            if (script.startsWith("javascript:$.Raw.CallBack(" + id + ",")) {
                return true;
            }
        }
        // An empty script list also gives false.
        return false;
    }

    /** The screen the app started last (a result is handed back for it). */
    public Intent next() {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call moves on to
        // the next one, and gives null when none is left.
        request = shadowOf(host).getNextStartedActivity();
        return request;
    }

    /** Runs the screen the app started last, which must be of the given type, from its intent. */
    public <T extends Activity> T open(Class<T> type) {
        // Goes through next, so request becomes this intent and a later answer hands the result
        // back for it.
        assertEquals(type.getName(), next().getComponent().getClassName());
        return Robolectric.buildActivity(type, request).setup().get();
    }

    /** Hands the result the opened screen finished with back to the app. */
    public void answer(Activity screen) {
        // The screen must have called finish; its result code and data are read from its shadow
        // after that.
        assertTrue(screen.isFinishing());
        answer(shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Answers the screen the app started last, as that screen would. */
    public void answer(int resultCode, Intent data) {
        // request must be the intent from next, so the host can match the result to the request it
        // made.
        shadowOf(host).receiveResult(request, resultCode, data);
        idle();
    }

    /** The screen goes behind another app's screen (WeChat's) and comes back. */
    public void comeBack() {
        // Runs pause, stop, restart, start, resume, the order Android follows when the app's
        // screen returns to the front.
        controller.pause().stop().restart().start().resume();
        idle();
    }

    public static void idle() {
        // Runs every task queued on the main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idles the main looper until done holds, for jobs that run on threads; at most 30 s, so that
     * slow machines pass too.
     */
    public static void await(Callable<Boolean> done) throws Exception {
        // 3000 rounds of a 10 ms sleep give the 30 s, plus the time spent idling. done is checked
        // before each round, so a true result stops the loop at once.
        for (int i = 0; i < 3000 && !done.call(); i++) {
            idle();
            Thread.sleep(10);
        }
        // Checked once more, so a job still unfinished after the loop fails the test here.
        assertTrue(done.call());
    }
}
