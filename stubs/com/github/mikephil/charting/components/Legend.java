/*
 * Stand-in for MPAndroidChart's Legend, which the app styles and switches off: the settings are
 * kept only.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {

    public enum LegendForm {
        LINE
    }

    public enum LegendHorizontalAlignment {
        RIGHT
    }

    private LegendForm form;
    private float formSize;
    private float formLineWidth;
    private LegendHorizontalAlignment horizontalAlignment;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setFormSize(float formSize) {
        this.formSize = formSize;
    }

    public void setFormLineWidth(float formLineWidth) {
        this.formLineWidth = formLineWidth;
    }

    public void setHorizontalAlignment(LegendHorizontalAlignment horizontalAlignment) {
        this.horizontalAlignment = horizontalAlignment;
    }
}
