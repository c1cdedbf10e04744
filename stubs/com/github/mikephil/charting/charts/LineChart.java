/*
 * Stand-in for MPAndroidChart's LineChart (a renderer, not rebuilt): a view that draws each data
 * set as a plain polyline scaled to the axes' ranges, with its values over the points, the axis
 * lines, and the x axis labels under them. animateXY grows the lines in from the left and from the
 * bottom. It has no touch handling; the touch settings do nothing.
 */
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {

    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float phaseX = 1f;
    private float phaseY = 1f;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    /** Shows the first points over durationX ms and raises the lines over durationY ms. */
    public void animateXY(int durationX, int durationY) {
        animate(durationX, true);
        animate(durationY, false);
    }

    private void animate(int duration, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (x) {
                    phaseX = (Float) animation.getAnimatedValue();
                } else {
                    phaseY = (Float) animation.getAnimatedValue();
                }
                invalidate();
            }
        });
        animator.start();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setTouchEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no data this stub leaves the view blank, unlike MPAndroidChart, which writes its
        // no-data text in the middle of the chart.
        if (data == null) {
            return;
        }
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry entry : set.getEntries()) {
                minX = Math.min(minX, entry.getX());
                maxX = Math.max(maxX, entry.getX());
                minY = Math.min(minY, entry.getY());
                maxY = Math.max(maxY, entry.getY());
            }
        }
        if (maxX < minX) {
            return;
        }
        minX = xAxis.minimum(minX);
        maxX = Math.max(xAxis.maximum(maxX), minX + 1);
        minY = axisLeft.minimum(minY);
        maxY = Math.max(axisLeft.maximum(maxY), minY + 1);
        float density = getResources().getDisplayMetrics().density;

        // The room the x labels take under the plot once turned.
        float granularity = xAxis.getGranularity();
        float firstLabel = (float) Math.ceil(minX / granularity) * granularity;
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        boolean drawLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        float labelHeight = 0;
        paint.setTextSize(xAxis.getTextSize() * density);
        for (float x = firstLabel; drawLabels && x <= maxX; x += granularity) {
            float width = paint.measureText(xAxis.label(x));
            labelHeight = Math.max(labelHeight, (float) (width * Math.abs(Math.sin(angle))) + paint.getTextSize());
        }
        float left = 8 * density;
        float top = 16 * density;
        float right = getWidth() - 8 * density;
        float bottom = getHeight() - labelHeight - 4 * density;

        for (LineDataSet set : data.getDataSets()) {
            Path line = new Path();
            List<Entry> entries = set.getEntries();
            int shown = (int) Math.ceil(entries.size() * phaseX);
            paint.setColor(set.getColor());
            paint.setTextSize(set.getValueTextSize() * density);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < shown; i++) {
                Entry entry = entries.get(i);
                float px = left + (entry.getX() - minX) / (maxX - minX) * (right - left);
                float py = bottom - (entry.getY() - minY) * phaseY / (maxY - minY) * (bottom - top);
                if (i == 0) {
                    line.moveTo(px, py);
                } else {
                    line.lineTo(px, py);
                }
                if (set.isDrawValues()) {
                    canvas.drawText(String.valueOf((int) entry.getY()), px, py - 4 * density, paint);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(set.getLineWidth() * density);
            canvas.drawPath(line, paint);
        }

        paint.setStyle(Paint.Style.STROKE);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            axisLine(canvas, xAxis, left, bottom, right, bottom, density);
        }
        // The y axes get only their line here, while MPAndroidChart by default also writes value
        // labels along both the left and the right axis.
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            axisLine(canvas, axisLeft, left, top, left, bottom, density);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled()) {
            axisLine(canvas, axisRight, right, top, right, bottom, density);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(xAxis.getTextColor());
        paint.setTextSize(xAxis.getTextSize() * density);
        // Turned labels end at their point, straight ones are centred on it.
        paint.setTextAlign(angle == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
        for (float x = firstLabel; drawLabels && x <= maxX; x += granularity) {
            float px = left + (x - minX) / (maxX - minX) * (right - left);
            float py = bottom + paint.getTextSize();
            canvas.save();
            canvas.rotate(xAxis.getLabelRotationAngle(), px, py);
            canvas.drawText(xAxis.label(x), px, py, paint);
            canvas.restore();
        }
    }

    private void axisLine(Canvas canvas, AxisBase axis, float startX, float startY, float stopX, float stopY, float density) {
        paint.setColor(axis.getAxisLineColor());
        paint.setStrokeWidth(axis.getAxisLineWidth() * density);
        canvas.drawLine(startX, startY, stopX, stopY, paint);
    }
}
