/*
 * Clips the ImageView's normal drawing to the largest circle centred in the view.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片：只显示图片在控件内切圆里的部分
 */
public class CircleImageView extends ImageView {
    private Path circle = new Path();

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        circle.reset();
        // Rebuilt on every draw so the circle follows the current size; e.g. 200x100 gives a
        // radius-50 circle at (100, 50).
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        // save and restore limit the clip to this draw, so later drawing on the canvas is not
        // clipped.
        canvas.save();
        canvas.clipPath(circle);
        super.onDraw(canvas);
        canvas.restore();
    }
}
