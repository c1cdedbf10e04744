/*
 * Stand-in for MPAndroidChart's AxisBase: an axis's range, line and labels. The stand-in chart
 * uses the range, the axis line and, on the x axis, the labels; it draws no grid, and the grid
 * and label count settings do nothing.
 */
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {

    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;
    private boolean drawAxisLine = true;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private boolean drawLabels = true;
    private float granularity = 1f;
    private IndexAxisValueFormatter valueFormatter;

    /** The set minimum, else the data's. */
    public float minimum(float dataMinimum) {
        return Float.isNaN(axisMinimum) ? dataMinimum : axisMinimum;
    }

    /** The set maximum, else the data's. */
    public float maximum(float dataMaximum) {
        return Float.isNaN(axisMaximum) ? dataMaximum : axisMaximum;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setAxisMaximum(float max) {
        axisMaximum = max;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    public void setDrawAxisLine(boolean enabled) {
        drawAxisLine = enabled;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** In dp. */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawLabels(boolean enabled) {
        drawLabels = enabled;
    }

    /** Labels are at least this far apart. */
    public float getGranularity() {
        // Here every multiple of it gets a label, whereas MPAndroidChart spaces labels by its
        // label count and uses granularity only as the least step.
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** The label of an axis value: the formatter's text, else the number. */
    public String label(float value) {
        // Without a formatter this stub prints Java's float text (3 gives "3.0"), unlike
        // MPAndroidChart, whose default axis formatter drops decimals the spacing does not need.
        return valueFormatter != null ? valueFormatter.getFormattedValue(value) : String.valueOf(value);
    }

    public void setValueFormatter(IndexAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public void setDrawGridLines(boolean enabled) {
    }

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setLabelCount(int count) {
    }
}
