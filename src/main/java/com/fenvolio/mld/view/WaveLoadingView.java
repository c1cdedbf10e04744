/*
 * Draws a round progress gauge: an outlined circle, a filled wave clipped to the circle whose
 * height follows the percent, and the percent as centred text. setPercent stores the value and
 * asks for a redraw. onDraw rebuilds both paths from the current size on every call.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 波浪进度球：圆里的水面随setPercent的百分比升高，水面带波浪，中间显示百分数
 */
public class WaveLoadingView extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path circle = new Path();
    private Path wave = new Path();
    private int percent;

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius fits the smaller half-dimension, less 2 px, so the 3 px stroke centred on it
        // stays inside the view.
        float r = Math.min(cx, cy) - 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.parseColor("#CEAC89"));
        canvas.drawCircle(cx, cy, r, paint);

        //水面高度：0%在圆底，100%在圆顶；波形随百分比平移，看起来在流动
        float level = cy + r - 2 * r * percent / 100f;
        // Example: r = 100, cy = 100 and percent 25 give a level of 200 - 50 = 150, a quarter of
        // the way up from the bottom at 200.
        wave.reset();
        wave.moveTo(cx - r, cy + r);
        // The wave is sampled every 4 px. The sine has a period of 2r, one full wave across the
        // circle, and an amplitude of r/12. The term percent * 8 shifts its phase as the value
        // changes.
        for (float x = cx - r; x <= cx + r; x += 4) {
            wave.lineTo(x, level + (float) Math.sin((x + percent * 8) * Math.PI / r) * r / 12);
        }
        wave.lineTo(cx + r, cy + r);
        // Closing the path along the bottom edge turns the wave into a filled region.
        wave.close();
        circle.reset();
        circle.addCircle(cx, cy, r, Path.Direction.CW);
        canvas.save();
        // Clipping to the circle trims the square corners of the wave region; save and restore
        // keep that clip from affecting the text.
        canvas.clipPath(circle);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#E8D5C0"));
        canvas.drawPath(wave, paint);
        canvas.restore();

        paint.setColor(Color.parseColor("#333333"));
        paint.setTextSize(r / 3);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent + descent centres the text vertically on cy.
        canvas.drawText(percent + "%", cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
