/*
 * Tests the agreement popup and the privacy page, each in a plain Activity host. The accept and
 * decline buttons store isStar under "userisstar": "2" for accept, which also starts MainActivity,
 * and "1" for decline. Decline needs a second tap to close the popup and finish the host. The
 * clickable span in the agreement text opens PowersAcitvity, which loads a bundled asset page.
 */
package com.fenvolio.mld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.welcome.PowersAcitvity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The agreement popup and the privacy page (nothing in the app opens them). */
@RunWith(RobolectricTestRunner.class)
public class PopPactTest {

    @Test
    public void acceptStoresIsStarAndOpensTheMainScreen() {
        // A bare Activity hosts the popup, so only PopPact's own behaviour is under test.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PopPact pop = new PopPact(host);
        pop.showPopupWindow(host);
        assertTrue(pop.isShowing());

        // dialogpactbt is the accept button; it also closes the popup.
        pop.dialogpactbt.performClick();
        assertFalse(pop.isShowing());
        assertEquals("2", SharedPreferencesUtil.getSettingNote(host, "userisstar", "isStar"));
        assertEquals(MainActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void declineStoresIsStarAndASecondTapClosesTheHost() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PopPact pop = new PopPact(host);
        pop.showPopupWindow(host);

        // The first decline stores "1" and warns by toast, but the popup and the host stay.
        pop.dialogpactbt2.performClick();
        assertEquals("1", SharedPreferencesUtil.getSettingNote(host, "userisstar", "isStar"));
        assertEquals("再次点击退出APP！", ShadowToast.getTextOfLatestToast());
        assertTrue(pop.isShowing());
        assertFalse(host.isFinishing());

        // The second decline closes the popup and finishes the host.
        pop.dialogpactbt2.performClick();
        assertFalse(pop.isShowing());
        assertTrue(host.isFinishing());
    }

    @Test
    public void agreementLinkOpensThePrivacyPage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PopPact pop = new PopPact(host);
        Spanned text = (Spanned) pop.test.getText();
        // The first clickable span in the text is clicked with the text view as its widget.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(pop.test);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(PowersAcitvity.class.getName(), intent.getComponent().getClassName());

        PowersAcitvity privacy = Robolectric.buildActivity(PowersAcitvity.class, intent).setup().get();
        WebView page = privacy.findViewById(R.id.mWebView);
        // The privacy page is loaded from the app's assets, not from the network.
        assertEquals("file:///android_asset/Privacy.html", page.getUrl());
    }
}
