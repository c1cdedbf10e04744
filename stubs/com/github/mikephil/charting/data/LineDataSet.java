/*
 * Stand-in for MPAndroidChart's LineDataSet: the points of one line and how it is drawn. The
 * stand-in chart draws the line and its values; it draws no circles and no legend, so the circle
 * settings and the label do nothing.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private int color = 0xFF8CEAFF;
    /**
     * MPAndroidChart's LineDataSet starts at a width of 2.5 dp.
     */
    private float lineWidth = 1f;
    /**
     * False by default here, while MPAndroidChart draws a set's values unless told not to.
     */
    private boolean drawValues;
    private float valueTextSize = 9f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setCircleColor(int circleColor) {
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
    }

    public boolean isDrawValues() {
        return drawValues;
    }

    public void setDrawValues(boolean drawValues) {
        this.drawValues = drawValues;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    /** In dp. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }
}
