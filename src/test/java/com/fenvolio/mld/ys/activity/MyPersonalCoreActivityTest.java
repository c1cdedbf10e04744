/*
 * Tests the personal center screen and its fans and follows lists under Robolectric, checking both
 * what the screen shows and what the back end returns afterwards for the same user. Each test
 * enters through open, which waits until the name has loaded; list opens a center, then opens the
 * screen that the center's row click started. Scrolls, pulls and load-more use real touch and
 * click events on the XListView, then run the main looper's clock, so posted delays pass without
 * real waiting. Network answers arrive on other threads, which is why results are awaited as
 * conditions.
 */
package com.fenvolio.mld.ys.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ShopPage;
import com.fenvolio.mld.WebScreen;
import com.fenvolio.mld.mylist.XListView;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Personal center (page id 51, act 1) of C100, who has 11 fans (C101 to C111) and follows C101
 * and C102; C101 follows C100 and C102 to C111. Only this class changes them: the pickers set
 * C101's figures, C100's fans list follows C103 and C101's follows list unfollows C102.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPersonalCoreActivityTest {

    @Test
    public void showsTheStoredUsersProfileAndTrends() throws Exception {
        MyPersonalCoreActivity center = open("C100");
        // The expected string lists the texts in the order the ids are given: name, fan count 11
        // (the eleven fans), height, weight, target weight, likes and trends.
        assertEquals("周小雨 11 168 55 50 1 1", ShopPage.texts(center, R.id.myskin_name,
                R.id.myskin_fans, R.id.myskin_height, R.id.myskin_weight, R.id.myskin_target_weight, R.id.all_zan, R.id.myskin_dt));
        // The first trend is read from the list's children, so it must be laid out at child 0; one
        // child in its picture grid means one picture.
        View trend = ((ListView) center.findViewById(R.id.myskin_list)).getChildAt(0);
        assertEquals("第一次来店里做皮肤检测", ShopPage.texts(trend, R.id.myskin_content));
        assertEquals(1, ((GridView) trend.findViewById(R.id.myskin_bg)).getChildCount());
    }

    @Test
    public void pickedHeightAndWeightsAreSavedAndReadBack() throws Exception {
        // C101 is used because only this class changes its figures, so the values read back are
        // the ones set here.
        MyPersonalCoreActivity center = open("C101");
        // Index 72 shows as 172, and indexes 32 and 25 show as 52 and 45, so height values sit 100
        // above the picker index and both weights 20 above.
        pick(center, R.id.height_lyout, 72);
        pick(center, R.id.weight_lyout, 32);
        pick(center, R.id.t_weight_lyout, 25);
        String figures = "172 52 45";
        assertEquals(figures, ShopPage.texts(center, R.id.myskin_height, R.id.myskin_weight, R.id.myskin_target_weight));

        // Waiting for the back end to hold the new figures makes the reopen below read saved
        // values instead of racing the save.
        WebScreen.await(() -> ShopPage.post("PersonCenter", "CurUserCode", "C101")
                .contains("\"Height\":\"172\",\"Weight\":\"52\",\"TargetWeight\":\"45\""));
        // A fresh center shows the figures come back from the server, not from the first screen's
        // views.
        MyPersonalCoreActivity again = open("C101");
        assertEquals(figures, ShopPage.texts(again, R.id.myskin_height, R.id.myskin_weight, R.id.myskin_target_weight));
    }

    @Test
    public void withNobodyLoggedInFansAndFiguresAskToLogIn() throws Exception {
        // Opened without open, because open waits for a name that is not loaded when nobody is
        // logged in.
        MyPersonalCoreActivity center = ShopPage.open(MyPersonalCoreActivity.class, ShopPage.send(null, 51, "{act:1}"));
        // Fans, follows and the height row must each only toast; the checks after the loop confirm
        // that no screen was started and no picker dialog was shown.
        for (int id : new int[] {R.id.myskin_fans_lyout, R.id.myskin_follow_lyout, R.id.height_lyout}) {
            center.findViewById(id).performClick();
            assertEquals("您还没有登录", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(center).getNextStartedActivity());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void fansPageLoadsMoreInPlaceAndKeepsTheFollowAndTheBackEndGetsIt() throws Exception {
        // The count of 12 is the list's header and footer around a first page of ten fans; the
        // eleventh fan, loaded later, makes it 13.
        XListView list = list("C100", R.id.myskin_fans_lyout, MySkinFansActivity.class, R.id.mask_fans);
        WebScreen.await(() -> list.getCount() == 12);
        // Following fan 03 marks C103 as followed; the back end's follows list is polled until it
        // holds that name.
        row(list, "粉丝03").findViewById(R.id.fans_follow1).performClick();
        WebScreen.await(() -> cares("C100").contains("粉丝03"));

        // Two long scrolls reach the end of the list, so the check below can tell whether
        // load-more keeps the scroll position instead of jumping back to the top.
        list.scrollListBy(1000);
        list.scrollListBy(1000);
        // The row tap lands while the next page still waits in the main thread's queue, and the
        // list must keep both its place and its rows.
        loadMoreTappingARow(list);
        WebScreen.await(() -> list.getCount() == 13);
        assertTrue(list.getFirstVisiblePosition() > 0);
        list.scrollListBy(-1000);
        list.scrollListBy(-1000);
        // After scrolling back, fan 03 must still show the followed button, so the appended page
        // did not reset the follow state made earlier.
        assertTrue(row(list, "粉丝03").findViewById(R.id.fans_follow2).isShown());
        // With all eleven fans shown, a further load-more only toasts that everything is loaded.
        loadMore(list);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        // A refresh reloads from the back end, so the followed state must now come from the
        // server's data.
        refresh(list);
        // The row can be missing for a moment while the list rebuilds, hence the null check inside
        // the wait.
        WebScreen.await(() -> row(list, "粉丝03") != null && row(list, "粉丝03").findViewById(R.id.fans_follow2).isShown());
    }

    @Test
    public void followsListLoadsMoreAndKeepsTheUnfollowAndTheBackEndGetsIt() throws Exception {
        // C101 follows eleven users, so its follows list goes from 12 to 13 entries just as the
        // fans list does.
        XListView list = list("C101", R.id.myskin_follow_lyout, MySkinFollowActivity.class, R.id.mask_follow);
        WebScreen.await(() -> list.getCount() == 12);
        loadMoreTappingARow(list);
        WebScreen.await(() -> list.getCount() == 13);
        loadMore(list);
        assertEquals("已加载全部", ShadowToast.getTextOfLatestToast());

        // Unfollowing C102 switches its row to the follow button; the back end's follows list must
        // then lose that name.
        row(list, "粉丝02").findViewById(R.id.fans_follow2).performClick();
        WebScreen.await(() -> !cares("C101").contains("粉丝02"));
        // After the pull but before any delay has run, the row is still listed and must already
        // show the unfollowed state.
        pull(list);
        assertTrue(row(list, "粉丝02").findViewById(R.id.fans_follow1).isShown());
        // Once the refresh delay passes, the reloaded list still contains C100 but no longer C102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        WebScreen.await(() -> row(list, "周小雨") != null && row(list, "粉丝02") == null);
    }

    private static MyPersonalCoreActivity open(String user) throws Exception {
        MyPersonalCoreActivity center = ShopPage.open(MyPersonalCoreActivity.class, ShopPage.send(user, 51, "{act:1}"));
        // The wait ends once the name view has text, which shows the profile answer has been
        // bound.
        WebScreen.await(() -> ((TextView) center.findViewById(R.id.myskin_name)).length() > 0);
        return center;
    }

    /** Opens the number picker of a figure's row and confirms the value at index. */
    private static void pick(MyPersonalCoreActivity center, int row, int index) {
        // The row click opens a dialog whose content view holds the NumberPicker as its first
        // child.
        center.findViewById(row).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setValue(index);
        // Idling the looper runs what the positive click posted, so the figure text is updated
        // before the caller reads it.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's fans or follows, opened from the row of the center. */
    private static XListView list(String user, int row, Class<? extends Activity> screen, int list) throws Exception {
        MyPersonalCoreActivity center = open(user);
        center.findViewById(row).performClick();
        // The list screen's intent is taken from the center's shadow and opened, so the returned
        // list belongs to that new screen.
        return ShopPage.open(screen, shadowOf(center).getNextStartedActivity()).findViewById(list);
    }

    private static String cares(String user) {
        // A page size of 20 covers all eleven entries, so a missing name is really absent and not
        // just on a later page.
        return ShopPage.post("MyCares", "CurUserCode", user, "pageIndex", "1", "pageSize", "20", "search", "");
    }

    /** The shown row of the named user, or null. */
    private static View row(ListView list, String name) {
        // Only children that are laid out are searched, so a row scrolled out of view reads as
        // null.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.fans_name);
            if (text != null && text.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps the list's footer and lets its delay pass. */
    private static void loadMore(XListView list) {
        HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
        ((ViewGroup) adapter.getView(adapter.getCount() - 1, null, list)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls to the top, pulls the list's header down, lets go and lets the refresh delay pass. */
    private static void refresh(XListView list) {
        pull(list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Scrolls to the top and pulls the list's header down, past the rows, and lets go. */
    private static void pull(XListView list) {
        list.scrollListBy(-1000);
        // The drag runs from y 10 to y 1000, far past the height of the rows, so the header is
        // pulled fully open before release.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        WebScreen.idle();
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1000, 0));
        WebScreen.idle();
    }

    /**
     * Loads more on a slow network, and taps a row once the fetch has the page but before the
     * main thread has handled its message.
     */
    private static void loadMoreTappingARow(XListView list) throws Exception {
        // The default selector is kept so the replacement can delegate to it and the finally block
        // can restore it.
        ProxySelector direct = ProxySelector.getDefault();
        CountDownLatch answer = new CountDownLatch(1);
        // A connection that consults the default ProxySelector blocks here, which holds the
        // load-more fetch until the latch opens.
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                try {
                    answer.await();
                } catch (InterruptedException e) {
                    // Interruption ends the wait early and restores the thread's interrupt flag
                    // for the caller.
                    Thread.currentThread().interrupt();
                }
                return direct.select(uri);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                direct.connectFailed(uri, address, e);
            }
        });
        try {
            // loadMore runs two seconds of looper time while the fetch is held, so the answer
            // cannot be handled during that idling.
            loadMore(list);
            // Once released, the fetch completes and posts its result; the loop polls up to 3000
            // times at 10 ms, 30 s in all, until the main looper has a message waiting.
            answer.countDown();
            for (int i = 0; i < 3000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
        } finally {
            // The selector is JVM-wide, so it is restored even if the load fails.
            ProxySelector.setDefault(direct);
        }
        // Child 1 is the first row after the header; touching 10 px below its top taps it before
        // the queued page is handled.
        float y = list.getChildAt(1).getTop() + 10;
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, y, 0));
    }
}
