/*
 * Stand-in for MPAndroidChart's XAxis: the stand-in chart draws its labels under the lines (the
 * position setting does nothing), turned by the rotation angle.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * MPAndroidChart's default is TOP; labels here always sit below.
     */
    public enum XAxisPosition {
        BOTTOM
    }

    private float labelRotationAngle;

    public void setPosition(XAxisPosition position) {
    }

    public float getLabelRotationAngle() {
        return labelRotationAngle;
    }

    public void setLabelRotationAngle(float angle) {
        labelRotationAngle = angle;
    }
}
