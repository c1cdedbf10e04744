/*
 * Stand-in for AndroidPicker's OptionPicker (1.1.x API): one wheel of options with a label beside
 * it; the listener gets the chosen option, without the label.
 */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class OptionPicker extends WheelPicker {

    protected final List<String> options = new ArrayList<>();
    protected int selectedIndex;
    private String label = "";
    private OnOptionPickListener listener;
    private android.widget.NumberPicker wheel;

    protected OptionPicker(Activity activity) {
        super(activity);
    }

    /**
     * The original wheel shows this many rows around the selection; Android's NumberPicker always
     * shows one, so it changes nothing here.
     */
    public void setOffset(int offset) {
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER_VERTICAL);
        wheel = addWheel(row);
        fill(wheel, options, selectedIndex);
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        row.addView(labelView);
        return row;
    }

    @Override
    protected void onSubmit() {
        listener.onOptionPicked(options.get(wheel.getValue()));
    }

    public interface OnOptionPickListener {
        void onOptionPicked(String option);
    }
}
