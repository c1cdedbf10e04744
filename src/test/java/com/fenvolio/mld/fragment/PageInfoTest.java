/*
 * Checks the answers a tab's page gets about the app, the device and the user. Id 5 returns the
 * version, 6 the stored ONLY_ID, 71 the clipboard text, 300 a $.Call script, and 22 stores or
 * clears the user's codes under "myusercode".
 */
package com.fenvolio.mld.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.WebView;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.util.SPHelper;
import com.fenvolio.mld.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What a tab's page asks about the app, the device and the user. */
@RunWith(RobolectricTestRunner.class)
public class PageInfoTest {

    @Test
    public void pageGetsVersionDeviceIdClipboardAndCall() throws Exception {
        WebView page = WebScreen.homeTab().webView;
        Page.send(page, 5, null);
        // The version is answered as the string '1.0'.
        assertEquals("javascript:$.Raw.CallBack(5,'1.0')", Page.lastScript(page));

        // The id is already stored once the tab is open, so id 6 must answer exactly this stored
        // value.
        String id = SPHelper.getString(page.getContext(), "ONLY_ID", "");
        assertFalse(id.isEmpty());
        Page.send(page, 6, null);
        assertEquals("javascript:$.Raw.CallBack(6,'" + id + "')", Page.lastScript(page));

        // An empty clipboard gets no answer.
        Page.send(page, 71, null);
        // The last script is still the id-6 answer, which shows that 71 with an empty clipboard
        // sent nothing.
        assertEquals("javascript:$.Raw.CallBack(6,'" + id + "')", Page.lastScript(page));
        ClipboardManager clipboard = (ClipboardManager) page.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", "A1B2"));
        Page.send(page, 71, null);
        // Unlike the other ids, 71 answers in double quotes with a JSON object whose inner quotes
        // are backslash-escaped: msg "ok" and data holding the clipboard text.
        assertEquals("javascript:$.Raw.CallBack(71,\"{\\\"msg\\\":\\\"ok\\\",\\\"data\\\":\\\"A1B2\\\"}\")",
                Page.lastScript(page));
        // A link without text on the clipboard gets no answer either.
        clipboard.setPrimaryClip(ClipData.newRawUri("", Uri.parse("content://media/external/images/media/7")));
        Page.send(page, 71, null);
        // Unchanged from the previous answer, because a raw URI clip has no text to send.
        assertEquals("javascript:$.Raw.CallBack(71,\"{\\\"msg\\\":\\\"ok\\\",\\\"data\\\":\\\"A1B2\\\"}\")",
                Page.lastScript(page));

        Page.send(page, 300, null);
        assertEquals("javascript:$.Call('美吧')", Page.lastScript(page));
    }

    /** Id 22: a logged-in user is stored for the ys screens; a logout clears it. */
    @Test
    public void userIdIsStoredOnLoginAndClearedOnLogout() throws Exception {
        WebView page = WebScreen.homeTab().webView;
        Context context = page.getContext();
        // custCode and ShopCode are stored under the lower-case keys custcode and shopcode.
        Page.send(page, 22, "{\"custCode\":\"C100\",\"IsLogin\":\"1\",\"ShopCode\":\"S7\"}");
        assertEquals("C100", SharedPreferencesUtil.getSettingNote(context, "myusercode", "custcode"));
        assertEquals("S7", SharedPreferencesUtil.getSettingNote(context, "myusercode", "shopcode"));

        // IsLogin "0" removes both keys, so reading them gives null rather than an empty string.
        Page.send(page, 22, "{\"IsLogin\":\"0\"}");
        assertNull(SharedPreferencesUtil.getSettingNote(context, "myusercode", "custcode"));
        assertNull(SharedPreferencesUtil.getSettingNote(context, "myusercode", "shopcode"));
    }
}
