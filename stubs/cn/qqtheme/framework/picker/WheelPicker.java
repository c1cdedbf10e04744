/*
 * Stand-in for AndroidPicker's wheel picker base (cn.qqtheme.framework, 1.1.x API): a dialog of
 * Android NumberPicker wheels side by side, with 取消 and 确定; 确定 hands the choice on.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.List;

public abstract class WheelPicker {

    protected final Activity activity;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Builds the row of wheels. */
    protected abstract View makeCenterView();

    /** Hands the selected values to the listener. */
    protected abstract void onSubmit();

    /**
     * Shows a centred dialog here, where AndroidPicker's picker is a popup at the bottom of the
     * screen with its buttons above the wheels.
     */
    public void show() {
        new AlertDialog.Builder(activity)
                .setView(makeCenterView())
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onSubmit();
                    }
                })
                .show();
    }

    /** Adds a wheel that takes an equal share of the row. */
    protected NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Shows values on the wheel (at least one), with the one at index selected. */
    protected static void fill(NumberPicker wheel, List<String> values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.size() - 1);
        wheel.setDisplayedValues(values.toArray(new String[values.size()]));
        wheel.setValue(selected);
    }
}
