/*
 * Checks page id 9 on the home tab. The page's JSON opens a dialog listing platforms, and picking
 * one starts Android's chooser wrapping a send intent built from that JSON. Without storage
 * permission only the explanation dialog appears, and its positive button requests that
 * permission.
 */
package com.fenvolio.mld.util;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.fenvolio.mld.WebScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Share (page id 9): the platform list, then Android's share chooser with the page's content. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * t becomes the subject, d the text with u appended after a space, and p is the picture.
     */
    private static final String SHARE = "{\"t\":\"新品\",\"d\":\"好物推荐\",\"p\":\"https://app.example:446/a.png\","
            + "\"u\":\"https://app.example:446/item/1\"}";

    @Test
    public void aTabSharesThroughThePlatformListToTheChooser() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        shadowOf(tab.host.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE);
        tab.send(9, SHARE);

        AlertDialog platforms = ShadowAlertDialog.getLatestAlertDialog();
        // Item 3 is the text message entry, the one that leads to the system chooser.
        assertEquals("ShortMessage", shadowOf(platforms).getItems()[3]);
        shadowOf(platforms).clickOnItem(3);
        Intent chooser = tab.next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新品", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is d, a space, then u.
        assertEquals("好物推荐 https://app.example:446/item/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void withoutStorageItOnlyAsksForThePermission() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        tab.send(9, SHARE);

        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("存储空间权限申请说明：", shadowOf(ask).getTitle());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the permission request run before the activity's last request is read.
        WebScreen.idle();
        assertEquals(WRITE_EXTERNAL_STORAGE, shadowOf(tab.host).getLastRequestedPermission().requestedPermissions[0]);
    }
}
