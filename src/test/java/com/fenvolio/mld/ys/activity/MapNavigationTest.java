/*
 * Checks the map screen for a place. Page id 61 answers ok and starts NavMapActivity, whose Baidu
 * map is centered and zoomed on the place with a marker there. The map button opens a chooser with
 * one row per map app (Amap, Baidu, Tencent). A row whose app is installed starts that app's route
 * URI, while a missing app gives a toast and starts nothing. Apps are installed through the shadow
 * package manager and stay installed for the rest of the test.
 */
package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MapNavigationTest {

    /**
     * Package names behind the three chooser rows, in row order.
     */
    private static final String AMAP = "com.autonavi.minimap", BAIDU = "com.baidu.BaiduMap", TENCENT = "com.tencent.map";

    @Test
    public void pageOpensThePlaceAndEachMapAppRoutesToIt() throws Exception {
        WebScreen home = WebScreen.homeTab();
        // scale becomes the map's zoom level.
        home.send(61, "{\"name\":\"美丽店\",\"lat\":\"36.06\",\"lng\":\"120.38\",\"address\":\"青岛市市南区\",\"scale\":\"16\"}");
        assertEquals("javascript:$.Raw.CallBack(61,'{\"msg\":\"ok\"}')", home.lastScript());
        NavMapActivity map = home.open(NavMapActivity.class);

        BaiduMap baiduMap = ((MapView) map.findViewById(R.id.bmapView)).getMap();
        MapStatus status = baiduMap.getMapStatus();
        assertEquals(36.06, status.target.latitude, 0);
        assertEquals(120.38, status.target.longitude, 0);
        assertEquals(16f, status.zoom, 0);
        // overlays is a private field of the map, read by reflection; its first entry is the
        // marker, placed on the map's target.
        List<?> markers = ReflectionHelpers.getField(baiduMap, "overlays");
        assertEquals(status.target, ReflectionHelpers.getField(markers.get(0), "position"));

        // With all three installed, every row starts a route.
        install(AMAP, BAIDU, TENCENT);
        // The route puts lat and lng in dlat and dlon, 36.06 and 120.38, and the name in dname.
        assertEquals("amapuri://route/plan/?dlat=36.06&dlon=120.38&dname=美丽店&dev=0&t=0", route(map, R.id.take1));
        assertEquals("baidumap://map/direction?destination=latlng:36.06,120.38|name:美丽店&mode=driving&src=com.fenvolio.mld",
                route(map, R.id.take2));
        assertEquals("qqmap://map/routeplan?type=drive&tocoord=36.06,120.38&to=美丽店", route(map, R.id.take3));

        // A place without a name opens nothing and tells the page why.
        home.send(61, "{\"name\":\"\",\"lat\":\"36.06\",\"lng\":\"120.38\"}");
        assertEquals("javascript:$.Raw.CallBack(61,'{\"msg\":\"位置信息为空\"}')", home.lastScript());
        // The failed request starts no activity on the home screen.
        assertNull(shadowOf(home.host).getNextStartedActivity());
    }

    @Test
    public void chooserOffersTheInstalledAppsOrAllThreeWhenNone() {
        // Built directly with the extras the screen reads; address and scale are the string
        // "null".
        Intent place = new Intent(RuntimeEnvironment.getApplication(), NavMapActivity.class)
                .putExtra("getlat", "36.06").putExtra("getlng", "120.38").putExtra("getname", "美丽店")
                .putExtra("getaddress", "null").putExtra("getscale", "null");
        NavMapActivity map = Robolectric.buildActivity(NavMapActivity.class, place).setup().get();
        // With scale "null" the zoom is 11.
        assertEquals(11f, ((MapView) map.findViewById(R.id.bmapView)).getMap().getMapStatus().zoom, 0);

        // No map app is installed, so all three rows are shown.
        assertEquals("VVV", offered(map));
        chooser(map).findViewById(R.id.take1).performClick();
        assertEquals("请先安装高德地图客户端", ShadowToast.getTextOfLatestToast());
        // The toast replaces the route: nothing is started.
        assertNull(shadowOf(map).getNextStartedActivity());

        install(BAIDU);
        // Once one app is installed, only its row is shown.
        assertEquals("-V-", offered(map));
    }

    private static void install(String... packages) {
        for (String name : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        }
    }

    private static Dialog chooser(NavMapActivity map) {
        // The map button opens the chooser, which is then the latest dialog.
        map.findViewById(R.id.map_img_but).performClick();
        return ShadowDialog.getLatestDialog();
    }

    /** The route the choice opens. */
    private static String route(NavMapActivity map, int choice) {
        chooser(map).findViewById(choice).performClick();
        // Returns the data URI of the activity the row started; throws if none was started.
        return shadowOf(map).getNextStartedActivity().getData().toString();
    }

    /** V for each of Amap, Baidu and Tencent that the chooser shows, - for a hidden one. */
    private static String offered(NavMapActivity map) {
        Dialog dialog = chooser(map);
        String shown = "";
        for (int id : new int[]{R.id.take1, R.id.take2, R.id.take3}) {
            shown += dialog.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-";
        }
        // Closes the chooser once its rows have been read.
        dialog.dismiss();
        return shown;
    }
}
