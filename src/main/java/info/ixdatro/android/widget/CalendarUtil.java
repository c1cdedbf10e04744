/*
 * Builds the string lists that feed the date and time pickers. Every list comes from numbers,
 * which counts from one bound to the other, both included, and zero-pads when asked. A lazily
 * created singleton is handed out, although the class holds no state.
 */
package info.ixdatro.android.widget;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The number lists of the date and time pickers. Index i of each list is the value a setDefault
 * call picks with i: year - 1900, month - 1, day - 1, the hour, the minute.
 */
public class CalendarUtil {

    private static final int FIRST_YEAR = 1900;
    private static final int LAST_YEAR = 2100;

    private static CalendarUtil singleton;

    /**
     * synchronized, so two threads cannot each create an instance on first use.
     */
    public static synchronized CalendarUtil getSingleton() {
        if (singleton == null) {
            singleton = new CalendarUtil();
        }
        return singleton;
    }

    /**
     * "1900" to "2100".
     */
    public List<String> getYears() {
        return numbers(FIRST_YEAR, LAST_YEAR, false);
    }

    /**
     * "01" to "12".
     */
    public List<String> getMonths() {
        return numbers(1, 12, true);
    }

    /**
     * "01" to the last day of the month; month0 counts from 0 (January).
     */
    public List<String> getDays(int year, int month0) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        // clear() drops the current time fields first, so only the year, the month and day 1 set
        // the date. getActualMaximum then gives the length of that month; a leap-year February
        // gives 29.
        calendar.set(year, month0, 1);
        return numbers(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH), true);
    }

    /**
     * "1" to "12" for TimePicker.HOUR, else "0" to "23".
     */
    public List<String> getHours(int hourType) {
        // Any value other than TimePicker.HOUR gets the 24-hour list.
        return hourType == TimePicker.HOUR ? numbers(1, 12, false) : numbers(0, 23, false);
    }

    /**
     * "00" to "59".
     */
    public List<String> getMinute() {
        return numbers(0, 59, true);
    }

    private static List<String> numbers(int from, int to, boolean twoDigits) {
        List<String> list = new ArrayList<String>();
        for (int i = from; i <= to; i++) {
            // %02d turns 5 into "05"; wider numbers such as 1900 print unchanged.
            list.add(twoDigits ? String.format("%02d", i) : String.valueOf(i));
        }
        return list;
    }
}
