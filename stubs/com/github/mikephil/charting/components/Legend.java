/*
 * Stand-in for MPAndroidChart's Legend, which the app styles and switches off: the stand-in chart
 * draws no legend, so its settings do nothing.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    /**
     * Unlike MPAndroidChart's, it lacks SQUARE and CIRCLE.
     */
    public enum LegendForm {
        LINE
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    public void setForm(LegendForm form) {
    }

    public void setFormSize(float formSize) {
    }

    public void setFormLineWidth(float formLineWidth) {
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
    }
}
