package com.fenvolio.mld.ys.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.ys.activity.BeautifulActivity;
import com.fenvolio.mld.ys.activity.MaskMainActivity;
import com.fenvolio.mld.ys.activity.MaskPopCourse;
import com.fenvolio.mld.ys.activity.MaskPopWinShare;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SmartMaskTest {

    /**
     * Runs before every test, so no test depends on the device, Bluetooth, permission or GPS state
     * an earlier one left.
     */
    @Before
    public void freshDevice() throws Exception {
        maskInRange();
    }

    /**
     * Starts the back-end and a fresh FastBle with the mask in range; Bluetooth, the location
     * permission and GPS on, as MaskFragment checks them.
     */
    public static void maskInRange() throws Exception {
        backend.ShopServer.start();
        // FastBle's singleton field is set to null, so any instance an earlier test left behind,
        // with its scan or connection, is dropped.
        ReflectionHelpers.setStaticField(BleManager.class, "instance", null);
        // These are static, so they would carry the connected device and the values of isstar and
        // intw over from an earlier test; they are put back here before each one.
        MaskFragment.bleDevice = null;
        MaskFragment.isstar = 2;
        MaskFragment.intw = 0;
        Context app = RuntimeEnvironment.getApplication();
        // These three switches are what scanWaitsForBluetoothTheLocationPermissionAndGps turns off
        // one at a time; with all three on, opening the mask screen goes straight to a scan.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void maskRunsASessionAndPostsItsReadings() throws Exception {
        // Counted before the run, this number is also the index the new session gets, because
        // MaskDataList lists a user's sessions oldest first and top 1000 returns all of them.
        int sessions = sessions("C003").length();
        WebScreen home = WebScreen.homeTab();
        home.send(22, "{\"custCode\":\"C003\",\"IsLogin\":\"1\",\"ShopCode\":\"S01\"}");
        home.send(51, "{\"act\":3}");
        BeautifulActivity beautiful = home.open(BeautifulActivity.class);

        beautiful.findViewById(R.id.beautiful_main_layout2).performClick();
        // Robolectric only records the activity BeautifulActivity started, so its intent is built
        // into a real MaskMainActivity here.
        MaskMainActivity mask = Robolectric.buildActivity(MaskMainActivity.class,
                shadowOf(beautiful).getNextStartedActivity()).setup().get();
        // Fragment 0 is the mask tab, 1 the skin tab and 2 the spread tab, the order the casts
        // below rely on.
        View screen = fragment(mask, 0).getView();
        TextView search = screen.findViewById(R.id.mask_ss_tv);
        assertEquals("搜索中...", search.getText().toString());
        assertEquals(View.VISIBLE, search.getVisibility());
        awaitSkinCharts(mask);
        // Nine seconds of looper time let the scan find YYLX888 and connect; the toast and the
        // hidden search label both show the connection.
        idle(9);
        assertEquals("已连接设备:YYLX888", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.getVisibility());

        // take1 in the time dialog, then mask_tila_tv, then start: the frame, the countdown and
        // the 8-minute session checked below all follow from this choice.
        screen.findViewById(R.id.mask_time_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take1).performClick();
        screen.findViewById(R.id.mask_tila_tv).performClick();
        screen.findViewById(R.id.mask_pend).performClick();
        idle(3);
        // FastBle logs the written frame as spaced hex; 3 s after the start the countdown already
        // reads 7:58 and the battery shows 100%.
        assertEquals("de 09 03 01 00 08 00 01 ed", lastFrame());
        assertEquals("7:58", text(screen, R.id.mask_time_end));
        assertEquals("100%", text(screen, R.id.battery_tv));

        // The second press pauses: its frame differs from the start frame only in its next-to-last
        // byte, and after 5 s the countdown still reads 7:58, so paused time is not counted.
        screen.findViewById(R.id.mask_pend).performClick();
        idle(5);
        assertEquals("de 09 03 01 00 08 00 00 ed", lastFrame());
        assertEquals("7:58", text(screen, R.id.mask_time_end));
        screen.findViewById(R.id.mask_pend).performClick();
        screen.findViewById(R.id.mask_water_tv).performClick();
        idle(1);
        assertEquals("de 09 05 01 00 08 00 01 ed", lastFrame());

        // Back hands the device and the running state to BeautifulActivity for the next launch.
        mask.onBackPressed();
        // Robolectric does not pass an activity's result to the one that started it, so the result
        // the mask screen set on back is delivered to BeautifulActivity by hand before the second
        // launch.
        shadowOf(beautiful).receiveResult(shadowOf(beautiful).getNextStartedActivityForResult().intent,
                shadowOf(mask).getResultCode(), shadowOf(mask).getResultIntent());
        beautiful.findViewById(R.id.beautiful_main_layout2).performClick();
        Intent again = shadowOf(beautiful).getNextStartedActivity();
        // The second launch carries the running state as "1" and the connected device, so the
        // reopened screen has no need to scan again.
        assertEquals("1", again.getStringExtra("get_star"));
        assertEquals("YYLX888", ((BleDevice) again.getParcelableExtra("get_ble")).getName());
        mask = Robolectric.buildActivity(MaskMainActivity.class, again).setup().get();
        screen = fragment(mask, 0).getView();
        // The button shows the pause label and the search label stays hidden: the session goes on
        // without a rescan or a new start press.
        assertEquals("暂停", text(screen, R.id.mask_pend));
        assertEquals(View.GONE, screen.findViewById(R.id.mask_ss_tv).getVisibility());
        awaitSkinCharts(mask);
        idle(60);
        assertEquals("6:54", text(screen, R.id.mask_time_end));

        // Seven more minutes bring it to 0:0, written without zero padding; only after the
        // countdown ends does a new session appear on the back-end.
        idle(7 * 60);
        assertEquals("0:0", text(screen, R.id.mask_time_end));
        // The post may reach the back-end after the looper work above is done, so the count is
        // waited for rather than read once.
        WebScreen.await(() -> sessions("C003").length() == sessions + 1);
        // Water rose by one for each of the 8 minutes.
        JSONObject water = sessions("C003").getJSONObject(sessions);
        assertEquals(8, water.getInt("After") - water.getInt("Before"));
    }

    @Test
    public void scanWaitsForBluetoothTheLocationPermissionAndGps() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        // With Bluetooth off, opening the screen only shows a toast asking for it to be turned on.
        open("C003");
        assertEquals("请先打开蓝牙", ShadowToast.getTextOfLatestToast());

        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With the permission denied, the screen asks for fine location.
        MaskMainActivity mask = open("C003");
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(mask).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) mask.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mask = open("C003");
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("需要打开GPS", shadowOf(gps).getMessage().toString());
        // Earlier started activities are cleared, so the next one read is the one the GPS dialog's
        // positive button starts.
        shadowOf(mask).clearNextStartedActivities();
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // idle(0) runs the work the click posted without moving the clock.
        idle(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(mask).getNextStartedActivity().getAction());
        // The negative button finishes the activity; nine seconds later no device has been found,
        // so no scan ran behind the dialog.
        gps.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(0);
        assertTrue(mask.isFinishing());
        idle(9);
        assertNull(MaskFragment.bleDevice);
    }

    @Test
    public void scanStartsOnceTheUserGrantsLocationOrTurnsGpsOnInTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MaskMainActivity mask = open("C003");
        ShadowActivity.PermissionsRequest asked = shadowOf(mask).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Robolectric records a permission request without answering it, so the grant is passed to
        // the screen's callback here.
        mask.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        idle(9);
        assertEquals("YYLX888", MaskFragment.bleDevice.getName());

        LocationManager location = (LocationManager) mask.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        mask = open("C003");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The settings screen was started for a result; it is delivered as RESULT_CANCELED with
        // GPS now on, and a device is still expected nine seconds later.
        shadowOf(mask).receiveResult(shadowOf(mask).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle(9);
        assertEquals("YYLX888", MaskFragment.bleDevice.getName());
    }

    @Test
    public void startNeedsALoginAConnectedMaskAndATime() {
        View screen = fragment(open("C003"), 0).getView();
        screen.findViewById(R.id.mask_time_set).performClick();
        // Setting a time before a device is connected only shows a toast.
        assertEquals("请先连接设备", ShadowToast.getTextOfLatestToast());
        idle(9);
        screen.findViewById(R.id.mask_pend).performClick();
        // Once connected, start without a time is refused and the button keeps its start label.
        assertEquals("请先设置时间", ShadowToast.getTextOfLatestToast());
        assertEquals("开始", text(screen, R.id.mask_pend));

        screen.findViewById(R.id.mask_time_set).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.take3).performClick();
        screen.findViewById(R.id.mask_pend).performClick();
        idle(1);
        // take3 leads to a start frame with 10 where take1's frame had 08.
        assertEquals("de 09 02 01 00 10 00 01 ed", lastFrame());
        assertEquals("暂停", text(screen, R.id.mask_pend));
        screen.findViewById(R.id.mask_time_set).performClick();
        // While a run is going, the time cannot be set again.
        assertEquals("已设置时间", ShadowToast.getTextOfLatestToast());

        // open(null) stores a null custcode, and start then answers with the not-logged-in toast.
        fragment(open(null), 0).getView().findViewById(R.id.mask_pend).performClick();
        assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuShowsTheCourseAndSwitchingTheDeviceDisconnectsUntilARescan() {
        Fragment maskFragment = fragment(open("C003"), 0);
        View screen = maskFragment.getView();
        idle(9);
        screen.findViewById(R.id.right_image_one_nclick).performClick();
        // The popups are private fields of the fragment, read by reflection: popwindows is the
        // menu and popwindows1 the course popup.
        MaskPopWinShare menu = ReflectionHelpers.getField(maskFragment, "popwindows");
        assertTrue(menu.isShowing());
        menu.coursepop.performClick();
        assertTrue(((MaskPopCourse) ReflectionHelpers.getField(maskFragment, "popwindows1")).isShowing());
        // Choosing the course closes the menu.
        assertTrue(!menu.isShowing());

        screen.findViewById(R.id.right_image_one_nclick).performClick();
        ((MaskPopWinShare) ReflectionHelpers.getField(maskFragment, "popwindows")).switchpop.performClick();
        idle(1);
        // Switching the device drops the connection: the label shows the disconnected text, the
        // battery shows --% and the static device is cleared.
        assertEquals("连接已断开...", text(screen, R.id.mask_ss_tv));
        assertEquals("--%", text(screen, R.id.battery_tv));
        assertNull(MaskFragment.bleDevice);

        // Tapping the label starts a new search, which connects again within nine seconds.
        screen.findViewById(R.id.mask_ss_tv).performClick();
        assertEquals("搜索中...", text(screen, R.id.mask_ss_tv));
        idle(9);
        assertEquals("YYLX888", MaskFragment.bleDevice.getName());
    }

    @Test
    public void skinDataChartsTheLast7OrAMonthOfSessionsAndTheSpreadTabLoadsItsPage() throws Exception {
        // insert drops oil by 5 and raises water by 5, so these seven sessions give water 30..36
        // before and 35..41 after, and oil 40..46 before: the exact series checked below.
        for (int i = 0; i < 7; i++) {
            insert("C002", 40 + i, 30 + i);
        }
        MaskMainActivity mask = open("C002");
        // tab_radio3 shows the skin tab, fragment 1.
        mask.findViewById(R.id.tab_radio3).performClick();
        SkinFragment skin = (SkinFragment) fragment(mask, 1);
        LineChart water = skin.getView().findViewById(R.id.skin_moisture);
        LineChart oil = skin.getView().findViewById(R.id.skin_oilin);
        WebScreen.await(() -> chart(water) != null);
        int all = points(water, 0).size();
        // The first view holds at least 8 points, more than the 7 inserted, which tells it apart
        // from the 7-day view.
        assertTrue(all >= 8);

        skin.getView().findViewById(R.id.right_image_one_nclick).performClick();
        MaskPopWinShare history = ReflectionHelpers.getField(skin, "popwindows");
        assertEquals("前7天", ((TextView) history.switchpop.findViewById(R.id.text1)).getText().toString());
        // chart returns the LineData object itself, so a new load is noticed by reference, not by
        // content.
        Object before = chart(water);
        history.switchpop.performClick();
        WebScreen.await(() -> chart(water) != before);
        // Set 0 of the water chart holds the Before values and set 1 the After values, oldest
        // first.
        assertEquals("[30.0, 31.0, 32.0, 33.0, 34.0, 35.0, 36.0]", points(water, 0).toString());
        assertEquals("[35.0, 36.0, 37.0, 38.0, 39.0, 40.0, 41.0]", points(water, 1).toString());
        assertEquals("[40.0, 41.0, 42.0, 43.0, 44.0, 45.0, 46.0]", points(oil, 0).toString());

        Object week = chart(water);
        skin.getView().findViewById(R.id.right_image_one_nclick).performClick();
        history.coursepop.performClick();
        WebScreen.await(() -> chart(water) != week);
        // coursepop goes back to the longer range, with as many points as the first view.
        assertEquals(all, points(water, 0).size());

        // Two quick choices: only the last one's points are drawn, once each.
        Object month = chart(water);
        skin.getView().findViewById(R.id.right_image_one_nclick).performClick();
        history.switchpop.performClick();
        skin.getView().findViewById(R.id.right_image_one_nclick).performClick();
        history.coursepop.performClick();
        WebScreen.await(() -> chart(water) != month);
        // After the first change, the extra second and idle let the answer for the other choice
        // arrive late; a count still equal to all shows that it neither replaced the last choice
        // nor added points.
        Thread.sleep(1000);
        WebScreen.idle();
        assertEquals(all, points(water, 0).size());

        mask.findViewById(R.id.tab_radio4).performClick();
        // tab_radio4 moves the pager to page 2, the spread tab, whose web view is checked only for
        // its URL.
        assertEquals(2, ((ViewPager) mask.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("https://api.example:446/MH/MySpread#new", ((KJMaskFragment) fragment(mask, 2)).webLayout.getUrl());
    }

    /** Opens the mask screen as the given user (none when null). */
    private static MaskMainActivity open(String user) {
        // commit writes synchronously, unlike apply, so the user is stored before setup; a null
        // value means no one is logged in.
        RuntimeEnvironment.getApplication().getSharedPreferences("myusercode", Context.MODE_PRIVATE).edit()
                .putString("custcode", user).commit();
        // No intent is given, so this launch carries no device or running state, unlike the one
        // from BeautifulActivity.
        return Robolectric.buildActivity(MaskMainActivity.class).setup().get();
    }

    /** Posts a session whose oil falls and water rises by 5. */
    private static void insert(String user, int oil, int water) {
        Map<String, String> params = new HashMap<>();
        params.put("CurUserCode", user);
        params.put("beforeOil", "" + oil);
        params.put("afterOil", "" + (oil - 5));
        params.put("beforeWater", "" + water);
        params.put("afterWater", "" + (water + 5));
        // submitPostData returns the answer, so the session is stored by the time insert returns;
        // the reply is not checked.
        HttpUtils.submitPostData("https://mask.example:446/Beauty/MaskInsert", params, "utf-8");
    }

    /**
     * Waits for the skin tab's charts behind the mask tab: their 3 s animation runs the clock on
     * when it plays, so it is over before a countdown is timed, however late the data comes.
     */
    private static void awaitSkinCharts(MaskMainActivity mask) throws Exception {
        // Only the water chart is waited on.
        LineChart water = fragment(mask, 1).getView().findViewById(R.id.skin_moisture);
        WebScreen.await(() -> chart(water) != null);
    }

    private static LineData chart(LineChart chart) {
        // Read from the chart's data field by reflection; it stays null until a load sets it, and
        // each load puts in a new LineData object, which callers compare by reference.
        return ReflectionHelpers.getField(chart, "data");
    }

    private static List<Float> points(LineChart chart, int set) {
        List<Float> ys = new ArrayList<>();
        // Y values of the data set at index set, in entry order; throws a NullPointerException if
        // no data has been loaded yet.
        for (Entry entry : chart(chart).getDataSets().get(set).getEntries()) {
            ys.add(entry.getY());
        }
        return ys;
    }

    private static Fragment fragment(FragmentActivity activity, int index) {
        // The index follows the order in which the activity added its fragments.
        return activity.getSupportFragmentManager().getFragments().get(index);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void idle(int seconds) {
        // Moves the paused main looper's clock forward and runs every task that falls due; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The last frame the mask received, as FastBle logs it. */
    private static String lastFrame() {
        String frame = null;
        // Every FastBle log line is scanned and the last write wins; the result is null when
        // nothing was written.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FastBle")) {
            if (item.msg.startsWith("write ")) {
                // 6 is the length of "write ".
                frame = item.msg.substring(6);
            }
        }
        return frame;
    }

    /** The user's mask sessions on the back-end, as water readings. */
    private static JSONArray sessions(String user) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("CurUserCode", user);
        params.put("top", "1000");
        // MaskDataList answers oldest first and keeps only the last top sessions, so 1000 keeps
        // all of them here; each WaterParts item carries Before, After and CreateTimeStr.
        String answer = HttpUtils.submitPostData("https://api.example:446/Beauty/MaskDataList", params, "utf-8");
        return new JSONObject(answer).getJSONObject("Data").getJSONArray("WaterParts");
    }
}
