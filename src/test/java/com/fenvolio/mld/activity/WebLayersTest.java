/*
 * Tests, through Robolectric, how the app's stacked web screens behave: following links from the
 * home tab opens layers 2, 3 and 4 in turn, Taobao and tel links leave for other apps, and a
 * failed load shows the error page until the network comes back. Page commands 30, 31 and 100
 * close layers, return to a main-screen tab or report the layer's number. The helpers are follow,
 * which makes the page click a link and takes the started intent; layer, which builds that
 * activity and checks its number; start, which opens a layer directly; and mainStarted, which
 * takes the next MainActivity launch. Each takes started intents from a queue, so calling them in
 * order matters.
 */
package com.fenvolio.mld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.app.MYSJApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Web layers: links open web layers 2, 3 and 4; the layers' page commands; pushed URLs. */
@RunWith(RobolectricTestRunner.class)
public class WebLayersTest {

    private static final String PAGE = "https://app.example:446/goods/";

    @Test
    public void linksOpenLayersTwoThreeAndFour() throws Exception {
        WebView home = WebScreen.homeTab().webView;
        // Each layer is opened from the WebView of the layer below it, so this chain checks that
        // home leads to layer 2, layer 2 to layer 3 and layer 3 to layer 4.
        BaseActivity layer = layer(TestTwoActivity.class, follow(home, PAGE + 2), 2);
        layer = layer(TestThirdActivity.class, follow(layer.webLayout.getWebView(), PAGE + 3), 3);
        layer(TestFourthActivity.class, follow(layer.webLayout.getWebView(), PAGE + 4), 4);
    }

    @Test
    public void taobaoLinksOpenWebActivityOrTheAppAndTelLinksTheDialer() {
        WebView home = WebScreen.homeTab().webView;
        Intent web = follow(home, "taobao://item.taobao.com/item.htm?id=1");
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://item.taobao.com/item.htm?id=1", web.getStringExtra("URL"));

        // With the Taobao app the link opens there and the tab stays on its page.
        PackageInfo taobao = new PackageInfo();
        taobao.packageName = "com.taobao.taobao";
        shadowOf(home.getContext().getPackageManager()).installPackage(taobao);
        Intent app = follow(home, "https://item.taobao.com/item.htm?id=1");
        assertEquals(Uri.parse("taobao://item.taobao.com/item.htm?id=1"), app.getData());
        assertEquals("https://app.example:446/home", home.getUrl());

        Intent dial = follow(home, "tel:10086");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:10086"), dial.getData());
    }

    @Test
    public void failedLoadShowsTheErrorPageAndReconnectLoadsThePageAgain() {
        WebView webView = WebScreen.homeTab().webView;
        // An error reported for the current URL makes the client load the bundled error page in
        // place of the page.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "offline", webView.getUrl());
        assertEquals("file:///android_asset/error_page.html", webView.getUrl());

        Application app = RuntimeEnvironment.getApplication();
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wifi);
        // The connectivity broadcast is queued on the main looper, so idle() has to run before the
        // receiver can reload the home page.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, wifi));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://app.example:446/home", webView.getUrl());

        // Mobile data dropping while Wi-Fi stays connected leaves the page online.
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, mobile));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(WebSettings.LOAD_DEFAULT, webView.getSettings().getCacheMode());
    }

    /** Id 30: l=1 closes this layer; l=2 closes this layer and the one below (finish2/3). */
    @Test
    public void returnRefreshClosesThisLayerOrTheLayerBelow() throws Exception {
        BaseActivity two = start(TestTwoActivity.class);
        // An empty parameter string does nothing, while {"l":1} finishes only this layer.
        Page.send(two.webLayout.getWebView(), 30, "");
        assertFalse(two.isFinishing());
        Page.send(two.webLayout.getWebView(), 30, "{\"l\":1}");
        assertTrue(two.isFinishing());

        two = start(TestTwoActivity.class);
        BaseActivity three = start(TestThirdActivity.class);
        BaseActivity four = start(TestFourthActivity.class);
        // l=2 sent from layer four finishes four and the layer below it (three). Layer two stays
        // open, so it can be the layer below in the next case.
        Page.send(four.webLayout.getWebView(), 30, "{\"l\":2}");
        assertTrue(four.isFinishing());
        assertTrue(three.isFinishing());
        assertFalse(two.isFinishing());

        // A fresh layer three over the still-open two: l=2 now finishes three and two.
        three = start(TestThirdActivity.class);
        Page.send(three.webLayout.getWebView(), 30, "{\"l\":2}");
        assertTrue(three.isFinishing());
        assertTrue(two.isFinishing());
    }

    /** Id 30: l>=3 goes back to the main screen; i picks the tab there. */
    @Test
    public void returnRefreshGoesBackToATab() throws Exception {
        BaseActivity two = start(TestTwoActivity.class);
        Page.send(two.webLayout.getWebView(), 30, "{\"l\":3}");
        // l=3 starts MainActivity with PageNo 0. mainStarted pops that intent, so the next call
        // sees only the following launch.
        assertEquals(0, mainStarted().getIntExtra("PageNo", -1));

        // account: PageNo 4 shows MainActivity's last tab, the account page
        Page.send(two.webLayout.getWebView(), 30, "{\"i\":4}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mainStarted()).setup().get();
        assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
        assertTrue(((RadioButton) main.findViewById(R.id.tab_radio4)).isChecked());
    }

    /** Id 100: back in the page history, or close the layer at its first page. */
    @Test
    public void returnGoesBackOrClosesTheLayer() throws Exception {
        BaseActivity two = start(TestTwoActivity.class);
        WebView webView = two.webLayout.getWebView();
        // canGoBack decides the branch. When it is true, id 100 calls goBack once and the layer
        // stays open. When it is false, the layer finishes.
        shadowOf(webView).setCanGoBack(true);
        Page.send(webView, 100, null);
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(two.isFinishing());

        shadowOf(webView).setCanGoBack(false);
        Page.send(webView, 100, null);
        assertTrue(two.isFinishing());
    }

    /** Back on layer 2 at a page of another site with history steps back once. */
    @Test
    public void backOnLayerTwoStepsBackOnce() {
        BaseActivity two = start(TestTwoActivity.class);
        WebView webView = two.webLayout.getWebView();
        // Giving the page a title first makes the layer see a page it has loaded. Back then calls
        // goBack exactly once and does not finish the layer.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "商品");
        shadowOf(webView).setCanGoBack(true);
        two.onBackPressed();
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertFalse(two.isFinishing());
    }

    @Test
    public void pushedUrlOpensWebActivityWhoseBackReturnsToTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // With false, openWebActivity starts WebActivity on the pushed URL. Backing out of it
        // finishes it and starts MainActivity on PageNo 0.
        MYSJApplication.getInstance().openWebActivity(PAGE + 9, false);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        assertEquals(PAGE + 9, activity.webLayout.getUrl());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, mainStarted().getIntExtra("PageNo", -1));

        // With true and the mall address, the next launch is MainActivity itself on PageNo 1, with
        // no WebActivity in between.
        MYSJApplication.getInstance().openWebActivity("https://app.example:446/mall", true);
        assertEquals(1, mainStarted().getIntExtra("PageNo", -1));
    }

    /** The page follows a link; returns the activity that the app started for it. */
    private static Intent follow(WebView webView, String url) {
        // The client must claim the link (return true) rather than let the WebView load it. The
        // started intent is then taken from that WebView's activity, and it is null if nothing was
        // started.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url));
        return shadowOf((Activity) webView.getContext()).getNextStartedActivity();
    }

    /** Opens layer number ceng (cls) that intent starts on PAGE + ceng; the page asks its number (31). */
    private static BaseActivity layer(Class<? extends BaseActivity> cls, Intent intent, int ceng)
            throws Exception {
        // Checks the class and the URL. Id 31 must then be answered with the layer number as a
        // quoted string, for example CallBack(31,'3') for layer 3.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        BaseActivity layer = Robolectric.buildActivity(cls, intent).setup().get();
        assertEquals(PAGE + ceng, layer.webLayout.getUrl());
        Page.send(layer.webLayout.getWebView(), 31, null);
        assertEquals("javascript:$.Raw.CallBack(31,'" + ceng + "')", Page.lastScript(layer.webLayout.getWebView()));
        return layer;
    }

    private static BaseActivity start(Class<? extends BaseActivity> cls) {
        // setup() takes the activity through create, start and resume, so its WebView is already
        // loading when it returns.
        Intent intent = new Intent().putExtra("URL", PAGE + cls.getSimpleName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Intent mainStarted() {
        // Fails unless the next launch recorded by the application is MainActivity. Any other
        // started activity still queued ahead of it breaks the check.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }
}
