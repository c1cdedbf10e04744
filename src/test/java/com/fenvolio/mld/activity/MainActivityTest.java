/*
 * Tests MainActivity's four web tabs. The fragment list holds their pages in tab order, and tab
 * clicks or a PageNo extra move the NoScrollViewPager. Back presses toast, then move the task to
 * the back. Page command 35 sets the red badges, which MainActivity keeps in static fields, so
 * they are read from the class after each command.
 */
package com.fenvolio.mld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.fenvolio.mld.Page;
import com.fenvolio.mld.R;
import com.fenvolio.mld.fragment.BaseFragment;
import com.fenvolio.mld.view.NoScrollViewPager;
import com.jauker.widget.BadgeView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Each test builds its own MainActivity, since the badge fields are static and the tabs' state
 * changes with clicks.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsWithFourWebTabsAndATabClickShowsItsPage() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        NoScrollViewPager pager = activity.findViewById(R.id.view_pager);

        List<String> pages = new ArrayList<>();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Fragments are read in tab order, so the URL list reads tab 0 to tab 3.
            pages.add(((BaseFragment) fragment).webLayout.getUrl());
        }
        assertEquals(List.of("https://app.example:446/home", "https://app.example:446/mall",
                "https://app.example:446/MBDLS/MBMall", "https://app.example:446/account"), pages);
        assertEquals(0, pager.getCurrentItem());

        // tab_radio4 is the fourth tab, pager position 3.
        activity.findViewById(R.id.tab_radio4).performClick();
        assertEquals(3, pager.getCurrentItem());
    }

    /** Tabs 1 and 3 load their page again (loading animation) when shown; tab 2 does not. */
    @Test
    public void tabsOneAndThreeInitTheirPageWhenShown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_radio2).performClick();
        activity.findViewById(R.id.tab_radio3).performClick();
        activity.findViewById(R.id.tab_radio4).performClick();
        // A visible loading layout shows that the tab loaded its page again when it was shown.
        assertEquals(View.VISIBLE, loader(activity, 1));
        assertEquals(View.GONE, loader(activity, 2));
        assertEquals(View.VISIBLE, loader(activity, 3));
    }

    @Test
    public void pageNoExtraShowsThatTabOnStartAndOnNewIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("PageNo", 3)).setup();
        NoScrollViewPager pager = controller.get().findViewById(R.id.view_pager);
        assertEquals(3, pager.getCurrentItem());

        // newIntent is given between pause and resume, as Android delivers it to a running screen.
        controller.pause().newIntent(new Intent().putExtra("PageNo", 1)).resume();
        assertEquals(1, pager.getCurrentItem());
        // A later resume keeps the tab shown.
        controller.pause().resume();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void backOnceToastsAndTwiceMovesTheTaskToTheBack() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only toasts; the second one right after it moves the task to the back
        // without finishing the screen.
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.exit_tips), ShadowToast.getTextOfLatestToast());
        assertFalse(shadowOf(activity).isTaskMovedToBack());

        activity.onBackPressed();
        assertTrue(shadowOf(activity).isTaskMovedToBack());
        assertFalse(activity.isFinishing());
    }

    /** Page id 35 from a tab: a count, a new count in its place, "99+", a dot, and hiding. */
    @Test
    public void redDotsFromThePage() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        BaseFragment home = (BaseFragment) activity.getSupportFragmentManager().getFragments().get(0);

        // i picks the badge (1 means badgeView1, over the second tab), c is the count and d shows
        // or hides it.
        Page.send(home.webLayout.getWebView(), 35, "{\"i\":1,\"c\":7,\"d\":1}");
        assertEquals("7", MainActivity.badgeView1.getText().toString());
        assertOver(activity.findViewById(R.id.tab_radio2), MainActivity.badgeView1);
        Page.send(home.webLayout.getWebView(), 35, "{\"i\":1,\"c\":8,\"d\":1}");
        ViewGroup tab2 = (ViewGroup) MainActivity.badgeView1.getParent();
        // One shown badge with "8" means the new count replaced the old one instead of adding a
        // second badge.
        assertEquals(List.of("8"), shownBadges(tab2));
        Page.send(home.webLayout.getWebView(), 35, "{\"i\":1,\"c\":0,\"d\":0}");
        // Count 0 with d 0 leaves no badge shown on that tab.
        assertEquals(List.of(), shownBadges(tab2));
        Page.send(home.webLayout.getWebView(), 35, "{\"i\":3,\"c\":120,\"d\":1}");
        // Counts above 99 show "99+", so 120 gives "99+".
        assertEquals("99+", MainActivity.badgeView3.getText().toString());
        assertTrue(MainActivity.badgeView3.isShown());
        assertOver(activity.findViewById(R.id.tab_radio4), MainActivity.badgeView3);

        Page.send(home.webLayout.getWebView(), 35, "{\"i\":0,\"c\":0,\"d\":1}");
        // A zero count with d 1 shows an empty dot.
        assertEquals("", MainActivity.badgeView0.getText().toString());
        assertTrue(MainActivity.badgeView0.isShown());
        Page.send(home.webLayout.getWebView(), 35, "{\"i\":0,\"c\":0,\"d\":0}");
        assertFalse(MainActivity.badgeView0.isShown());
    }

    /** The badge's frame spans the tab. */
    private static void assertOver(View tab, View badge) {
        View frame = (View) badge.getParent();
        // Comparing "left..right" strings makes a failure show both spans.
        assertEquals(tab.getLeft() + ".." + tab.getRight(), frame.getLeft() + ".." + frame.getRight());
    }

    private static List<String> shownBadges(ViewGroup frame) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < frame.getChildCount(); i++) {
            // Only shown BadgeView children count; the tab's other children are ignored.
            if (frame.getChildAt(i) instanceof BadgeView && frame.getChildAt(i).isShown()) {
                texts.add(((BadgeView) frame.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    private static int loader(MainActivity activity, int tab) {
        BaseFragment fragment = (BaseFragment) activity.getSupportFragmentManager().getFragments().get(tab);
        // The loading layout lives inside each tab's web layout.
        return fragment.webLayout.findViewById(R.id.loading_layout).getVisibility();
    }
}
