/*
 * Tests the date screens in two ways. start builds them straight from string extras, and fromTab
 * runs the whole cycle from a tab through WebScreen: command 43, the started screen, its result
 * handed back, and the script the app then ran on the page. Refusals are checked through the
 * latest toast and the screen staying open.
 */
package com.fenvolio.mld.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fenvolio.mld.R;
import com.fenvolio.mld.WebScreen;

import info.ixdatro.android.widget.ScrollerNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Dates (page id 43): TimeData (range, month) and TimeChooseBirthday, back as CallBack(43). */
@RunWith(RobolectricTestRunner.class)
public class DatesTest {

    /**
     * Extras come as name-value pairs. With none, the intent is empty and the screen starts
     * without prefilled dates.
     */
    private static <T extends TimeData> T start(Class<T> type, String... extras) {
        Intent intent = new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The page asks a tab for dates; the user taps the start (set from the wheels) and takes them. */
    private static String fromTab(Class<? extends TimeData> type, String json) throws Exception {
        WebScreen tab = WebScreen.homeTab();
        tab.send(43, json);
        // open checks that the started screen is of the asked type before building it.
        TimeData dates = tab.open(type);
        // The tap on the start field sets it from the wheels before OK is pressed.
        dates.star_time.performClick();
        dates.ok_bt.performClick();
        // The screen must have finished; its result reaches the tab, which then writes the
        // CallBack script read below.
        tab.answer(dates);
        return tab.lastScript();
    }

    @Test
    public void aRangeFromATabComesBackAsStartAndEnd() throws Exception {
        // A range comes back as start and end joined by "|".
        assertEquals("javascript:$.Raw.CallBack(43,\"2024-03-05|2024-03-09\")",
                fromTab(TimeData.class, "{\"type\":0,\"st\":\"2024-03-05\",\"et\":\"2024-03-09\"}"));
    }

    @Test
    public void aBirthdayFromATabComesBackAsOneDate() throws Exception {
        assertEquals("javascript:$.Raw.CallBack(43,\"1990-05-21\")",
                fromTab(TimeChooseBirthday.class, "{\"type\":1,\"st\":\"1990-05-21\"}"));
    }

    @Test
    public void monthModeReturnsTheMonthOnTheWheels() {
        TimeData dates = start(TimeData.class, "MTTIME", "2024-03");
        // The toggle switches to month mode, where the MTTIME extra fills the month.
        dates.toggle.performClick();
        assertEquals("2024-03", dates.time_month.getText().toString());

        dates.ok_bt.performClick();
        // The month is returned under the TIME_DATA key.
        assertEquals("2024-03", shadowOf(dates).getResultIntent().getStringExtra(TimeData.TIME_DATA));
    }

    /** The day wheel holds the days of the prefilled start's month. */
    @Test
    public void thePrefilledMonthsDaysAreOnTheWheel() {
        // 2024 is a leap year, so February's wheel ends at 29, and the prefilled start selects day
        // 29.
        TimeData dates = start(TimeData.class, "STTIME", "2024-02-29", "ETTIME", "2024-03-01");
        ScrollerNumberPicker days = dates.findViewById(R.id.day);
        assertEquals("29", days.getItemText(days.getListSize() - 1));
        assertEquals("29", days.getSelectedText());
    }

    @Test
    public void aReversedOrClearedDateIsRefused() {
        // A start after its end is refused.
        TimeData dates = start(TimeData.class, "STTIME", "2024-03-09", "ETTIME", "2024-03-05");
        dates.ok_bt.performClick();
        assertEquals("选择时间段无效Orz", ShadowToast.getTextOfLatestToast());

        // An empty end is refused the same way, and the screen stays open.
        TimeData noEnd = start(TimeData.class, "STTIME", "2024-03-09", "ETTIME", "");
        noEnd.ok_bt.performClick();
        assertEquals("选择时间段无效Orz", ShadowToast.getTextOfLatestToast());
        assertFalse(noEnd.isFinishing());

        // delete_iv clears the dates. The toast is reset so the next check sees only the toast
        // this tap shows.
        dates.findViewById(R.id.delete_iv).performClick();
        ShadowToast.reset();
        dates.ok_bt.performClick();
        assertEquals("选择时间段无效Orz", ShadowToast.getTextOfLatestToast());
        assertFalse(dates.isFinishing());

        // The birthday screen has its own message when no date is chosen.
        TimeChooseBirthday birthday = start(TimeChooseBirthday.class);
        birthday.delete_iv.performClick();
        birthday.ok_bt.performClick();
        assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
        assertFalse(birthday.isFinishing());
    }
}
