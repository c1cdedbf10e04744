/*
 * Stand-in for MPAndroidChart's YAxis: a chart has one on each side.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
