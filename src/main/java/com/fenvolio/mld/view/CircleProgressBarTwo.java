/*
 * Once colors are given, replaces the arc's plain colour with a sweep gradient around the view's
 * centre, keeping the parent's ring and text.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.graphics.SweepGradient;
import android.util.AttributeSet;

/**
 * 圆环进度条，进度弧用setColorArray给的颜色渐变
 */
public class CircleProgressBarTwo extends CircleProgressBar {
    private int[] colors;

    public CircleProgressBarTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColorArray(int[] colors) {
        this.colors = colors;
        // Redraws at once so the new colours show without a change in progress.
        invalidate();
    }

    @Override
    protected void setArcColor() {
        if (colors == null) {
            super.setArcColor();
        } else {
            // The colours are spread evenly around the whole circle starting at the right side (0
            // degrees), not at the arc's start at the top.
            paint.setShader(new SweepGradient(getWidth() / 2f, getHeight() / 2f, colors, null));
        }
    }
}
