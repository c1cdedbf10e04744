/*
 * Stand-in for AndroidPicker's NumberPicker (1.1.x API): an OptionPicker over a range of whole
 * numbers.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class NumberPicker extends OptionPicker {

    public NumberPicker(Activity activity) {
        super(activity);
    }

    /** Offers start to end, both included. */
    public void setRange(int start, int end) {
        options.clear();
        for (int i = start; i <= end; i++) {
            options.add(String.valueOf(i));
        }
    }

    /** Selects the given number; the first one when it is outside the range. */
    public void setSelectedItem(int item) {
        selectedIndex = Math.max(0, options.indexOf(String.valueOf(item)));
    }
}
