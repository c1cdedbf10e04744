/*
 * A test helper that drives the JS bridge from the page's side and reads the scripts the app ran
 * in a WebView. send looks up the object registered as "InJavaScript" through Robolectric's
 * shadow, calls its sendTo by reflection, then runs the queued main-looper tasks. scripts and
 * lastScript read what the ScriptsWebView shadow recorded.
 */
package com.fenvolio.mld;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

/**
 * The web page's side of the JS bridge in tests: calls InJavaScript.sendTo(id, json) as a page
 * would, and reads the scripts the app ran in the page (loadUrl("javascript:...")).
 */
public final class Page {

    private Page() {
    }

    public static void send(WebView webView, int id, String json) throws Exception {
        Object bridge = shadowOf(webView).getJavascriptInterface("InJavaScript");
        // Reflection keeps this helper independent of the bridge's class; the bridge needs a
        // public sendTo(int, String).
        bridge.getClass().getMethod("sendTo", int.class, String.class).invoke(bridge, id, json);
        // Idling runs whatever the bridge posted to the main thread, so its effects are visible
        // when send returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The scripts run in the page, oldest first.
     */
    public static List<String> scripts(WebView webView) {
        // Throws ClassCastException unless ScriptsWebView is the installed shadow.
        return ((ScriptsWebView) Shadow.extract(webView)).scripts;
    }

    public static String lastScript(WebView webView) {
        List<String> scripts = scripts(webView);
        // Returns null, not an exception, when no script has run.
        return scripts.isEmpty() ? null : scripts.get(scripts.size() - 1);
    }

    /**
     * Like a real WebView, a javascript: URL runs in the page and leaves the page's URL as it
     * is (robolectric.properties installs this shadow).
     */
    @Implements(WebView.class)
    public static class ScriptsWebView extends ShadowWebView {
        final List<String> scripts = new ArrayList<>();

        @Implementation
        @Override
        protected void loadUrl(String url) {
            if (url.startsWith("javascript:")) {
                scripts.add(url);
            } else {
                // Other URLs go to the normal shadow, so the page URL changes only for them.
                super.loadUrl(url);
            }
        }
    }
}
