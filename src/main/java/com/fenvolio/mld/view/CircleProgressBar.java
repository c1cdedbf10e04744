/*
 * Draws a grey ring, a coloured arc that grows clockwise from the top with progress, and the
 * number in the centre. setProgress animates the stored value over one second: each animation step
 * sets progress and asks for a redraw, and onDraw reads the value. setArcColor is the hook
 * subclasses override, called just before the arc is drawn.
 */
package com.fenvolio.mld.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条：灰色底环上从顶部顺时针画出进度(0-100)的弧，中间显示数值
 */
public class CircleProgressBar extends View {
    /**
     * Protected so subclasses can set a shader on it in setArcColor; onDraw clears the shader for
     * the track and the text.
     */
    protected Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();
    private int progress;

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置进度
     * @param progress 0-100
     * @param animate 是否从当前值动画过渡（调用方都传true）
     */
    public void setProgress(int progress, boolean animate) {
        // Animates from the value on screen, so a call during a running animation continues from
        // wherever that one has reached.
        ValueAnimator animator = ValueAnimator.ofInt(this.progress, progress);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                CircleProgressBar.this.progress = (Integer) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /**进度弧的画笔颜色*/
    protected void setArcColor() {
        paint.setColor(Color.parseColor("#CEAC89"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a twelfth of the shorter side, and the oval is inset by half a stroke so
        // the thick line stays inside the view; e.g. 120x120 gives stroke 10 and oval 5..115.
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        oval.set(stroke / 2, stroke / 2, getWidth() - stroke / 2, getHeight() - stroke / 2);
        // Clears any gradient a subclass set during the last draw, so the grey track is drawn in a
        // plain colour.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.parseColor("#EEEEEE"));
        canvas.drawArc(oval, 0, 360, false, paint);
        setArcColor();
        // Starts at -90 degrees, the top; progress 25 sweeps 360*25/100 = 90 degrees to the right
        // side, and the float divisor keeps fractions of a degree.
        canvas.drawArc(oval, -90, 360 * progress / 100f, false, paint);

        paint.setShader(null);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#333333"));
        // The text is a quarter of the view's height.
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // drawText's y is the baseline; subtracting half of descent+ascent puts the middle of the
        // digits on the view's middle.
        canvas.drawText(String.valueOf(progress), getWidth() / 2f,
                getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
