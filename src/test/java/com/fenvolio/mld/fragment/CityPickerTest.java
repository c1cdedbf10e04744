/*
 * Checks the city picker: the tab's page sends id 52 with an optional Prov/City/Area place, the
 * user confirms the dialog, and the choice comes back joined with commas.
 */
package com.fenvolio.mld.fragment;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.fenvolio.mld.WebScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** City picker (page id 52): assets/city.json in the picker, the choice back as CallBack(52). */
@RunWith(RobolectricTestRunner.class)
public class CityPickerTest {

    /**
     * Sends the place, presses the latest dialog's positive button, then idles so the callback
     * script runs before the last script is read.
     */
    private static String pick(WebScreen tab, String json) throws Exception {
        tab.send(52, json);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        WebScreen.idle();
        return tab.lastScript();
    }

    @Test
    public void thePlaceTheTabsPageNamesIsPickedAndSentBack() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        // The chosen place is also shown as a toast, using the same comma-joined text.
        assertEquals("javascript:$.Raw.CallBack(52,'江苏省,苏州市,姑苏区')",
                pick(tab, "{\"Prov\":\"江苏省\",\"City\":\"苏州市\",\"Area\":\"姑苏区\"}"));
        assertEquals("江苏省,苏州市,姑苏区", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutAPlaceThePickerStartsAtTheFirst() throws Exception {
        // With no place in the JSON, the picker stays on its first entries, which are the three
        // values asserted here.
        assertEquals("javascript:$.Raw.CallBack(52,'北京市,市辖区,东城区')", pick(WebScreen.homeTab(), "{}"));
    }
}
