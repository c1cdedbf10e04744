/*
 * Checks page id 10 on the home tab. With location permission granted, the location result takes
 * its coordinates from the bdlocation.* system properties set here and reaches the page as
 * CallBack(10, {msg, lat, lng}). Without permission, the page gets the permission explanation and
 * a failed answer. The properties are cleared after each test so later tests start without a
 * place.
 */
package com.fenvolio.mld.util;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.fenvolio.mld.WebScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Location (page id 10): one Baidu fix, answered with CallBack(10, {msg, lat, lng}). */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {

    @After
    public void clearPlace() {
        System.clearProperty("bdlocation.latitude");
        System.clearProperty("bdlocation.longitude");
        System.clearProperty("bdlocation.city");
    }

    @Test
    public void aTabGetsThePlaceOfTheFix() throws Exception {
        // The city is set too but does not appear in the page's answer.
        System.setProperty("bdlocation.latitude", "30.25");
        System.setProperty("bdlocation.longitude", "120.15");
        System.setProperty("bdlocation.city", "杭州市");
        WebScreen tab = WebScreen.homeTab();
        shadowOf(tab.host.getApplication()).grantPermissions(ACCESS_COARSE_LOCATION);
        tab.send(10, "");

        assertEquals("javascript:$.Raw.CallBack(10,'{\"msg\":\"ok\",\"lat\":30.25,\"lng\":120.15}')",
                tab.lastScript());
    }

    @Test
    public void withoutPermissionItAsksAndAFailedFixSaysSo() throws Exception {
        WebScreen tab = WebScreen.homeTab();
        // No permission is granted, so this one request both opens the explanation dialog and
        // answers failed.
        tab.send(10, "");

        assertEquals("定位权限申请说明：", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // 4.9E-324 is Double.MIN_VALUE, which the failed answer carries for both lat and lng.
        assertEquals("javascript:$.Raw.CallBack(10,'{\"msg\":\"定位失败\",\"lat\":4.9E-324,\"lng\":4.9E-324}')",
                tab.lastScript());
    }
}
