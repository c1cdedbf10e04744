/*
 * Draws a horizontal progress bar: a translucent rounded background grows in width and height from
 * zero, while a rounded fill animates from zero up to a target count. setTargetCount drives
 * everything. It clamps the target, resets the three animated values, starts a ValueAnimator for
 * the fill and, once the view is measured, two more for the background. Animator listeners write
 * the fields directly and post delayed messages to a main-looper Handler, whose setters clamp the
 * value and invalidate. onDraw then paints the background and a fill that is solid up to one third
 * of the scale and a gradient beyond it.
 */
package com.fenvolio.mld.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 带有背景框的自定义进度条
 */
public class SpringProgressView extends View {
    /**
     * Fill colours used in order: the first alone up to one third of maxCount, the first two as a
     * gradient up to two thirds, and all three beyond that.
     */
    private static final int[] SECTION_COLORS = {Color.parseColor("#FF62EBEE"), Color.parseColor("#FF50E2FB"), Color.parseColor("#FF4CE1FD")};

    private float currentCount = 0;// 当前进度
    /**
     * Clamped end of the fill animation; setCurrentCount never lets currentCount exceed it.
     */
    private float targetCount;
    /**
     * Top of the scale; onDraw divides currentCount by it to get the fill fraction.
     */
    private float maxCount;
    /**
     * Measured size in pixels, written by onMeasure; the background animates up to it and the fill
     * width is a fraction of mWidth.
     */
    private int mWidth;
    private int mHeight;

    private Paint mPaint;
    private Paint mBgPaint;//背景色画笔

    private int mBackGroundColor;//背景色

    /**
     * Length of the fill animation in ms, computed as count times speed.
     */
    private long DURATION;

    public SpringProgressView(Context context) {
        super(context);
        initView(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpringProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Sets up both paints; mPaint's colour and shader are replaced in every onDraw, so only
     * mBgPaint keeps the colour set here.
     */
    private void initView(Context context) {
        mBackGroundColor = Color.parseColor("#26000000");//背景色
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 消除锯齿
        mPaint.setColor(Color.rgb(71, 76, 80));
        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);// 消除锯齿
        mBgPaint.setColor(mBackGroundColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the current height gives fully round ends, e.g. a 40px-high bar
        // gets 20px radii.
        int px = (int) (mCurrentBgHeight / 2f);
        RectF bgRange = new RectF(0, 0, mCurrentBgWidth, mCurrentBgHeight);// 矩形区域
        canvas.drawRoundRect(bgRange, px, px, mBgPaint);

        // For example, currentCount 45 with maxCount 90 gives 0.5, which selects the two-colour
        // gradient.
        float percent = currentCount / maxCount;
        // The fill uses the full measured width times the fraction but the background's current
        // height, so it grows taller along with the background.
        RectF range = new RectF(0, 0, mWidth * percent, mCurrentBgHeight);// 矩形区域
        if (percent <= 1 / 3f) {
            // A gradient set at a larger percent would override the colour below.
            mPaint.setShader(null);
            // A zero fraction paints transparent instead of the first colour.
            if (percent != 0) {
                mPaint.setColor(SECTION_COLORS[0]);
            } else {
                mPaint.setColor(Color.TRANSPARENT);
            }
        } else {
            // Two colours up to two thirds, three beyond; e.g. 0.5 gives size 2 and 0.9 gives size
            // 3.
            int size = percent <= 2 / 3f ? 2 : 3;
            int[] colors = new int[size];
            System.arraycopy(SECTION_COLORS, 0, colors, 0, size);
            float[] pos = new float[size];
            if (size == 2) {
                pos[0] = 0;
                pos[1] = 1 - pos[0];
            } else {
                pos[0] = 0;
                pos[1] = maxCount / 3 / currentCount;
                pos[2] = 1 - pos[0] * 2;
            }
            pos[size - 1] = 1;
            // The gradient spans only the filled part, so the colours stretch with the fill; null
            // positions space the colours evenly.
            Shader mShader = new LinearGradient(0, 0, mWidth * percent, mCurrentBgHeight, colors,null, Shader.TileMode.MIRROR);
            mPaint.setShader(mShader);
        }
        canvas.drawRoundRect(range, px, px, mPaint);
    }

    /**
     * Converts dp to pixels, rounding half away from zero; e.g. 15dp at density 2.75 gives 41.25 +
     * 0.5, truncated to 41.
     */
    private int dipToPx(int dip) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dip * density + (dip >= 0 ? 1 : -1) * 0.5f);
    }

    /**
     * Call this before setTargetCount, which clamps the target against this value at call time.
     */
    public void setMaxCount(float count) {
        this.maxCount = count;
    }

    /**
     * Runs on the main thread through mHandler; caps the animated value at targetCount and
     * requests a redraw.
     */
    private void setCurrentCount(float count) {
        synchronized (mLock) {
            this.currentCount = count > targetCount ? targetCount : count;
            invalidate();
            return;
        }
    }

    /**
     * Background width is capped at the measured width before redrawing.
     */
    private void setCurrentBgWidth(float w) {
        synchronized (mLock) {
            this.mCurrentBgWidth = w > mWidth ? mWidth : w;
            invalidate();
            return;
        }
    }

    /**
     * Background height is capped at the measured height before redrawing.
     */
    private void setCurrentBgHeight(float h) {
        synchronized (mLock) {
            this.mCurrentBgHeight = h > mHeight ? mHeight : h;
            invalidate();
            return;
        }
    }

    public float getTargetCount() {
        return this.targetCount;
    }

    public float getMaxCount() {
        return this.maxCount;
    }

    public float getCurrentCount() {
        return this.currentCount;
    }

    /**
     * Nonzero counts below 10, negative ones included, are raised to 10; e.g. 3 and -5 both become
     * 10, and the result is then clamped to maxCount.
     */
    public void setTargetCount(float count) {
        if (count != 0 && count < 10) {
            count = 10;
        }
        targetCount = count > maxCount ? maxCount : count;
        // Every call restarts from zero, both the fill and the background; an earlier fill
        // animation stops here.
        if (countAnim != null) {
            countAnim.cancel();
        }
        // Zeroes the fill and the background before the animator is built, so the fill always
        // animates from 0.
        reset();
        countAnim = ValueAnimator.ofFloat(currentCount, targetCount);
        countAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        // The duration uses the raised but unclamped count; e.g. count 50 with speed 20 gives 1000
        // ms even when maxCount is 30.
        DURATION = (long) (count * speed);
        countAnim.setDuration(DURATION);
        countAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The listener only stores the value; the redraw happens 100 ms later through
                // message 1, so the drawn fill trails the animator.
                currentCount = (float) animation.getAnimatedValue();
                mHandler.sendEmptyMessageDelayed(1, 100);
            }
        });
        countAnim.start();
        // mHeight stays 0 until onMeasure runs; until then the background animation waits for
        // onMeasure via the flag.
        if (mHeight != 0) {
            startBgAnim();
        } else {
            needShowBgAnimDelay = true;
        }
    }

    /**
     * Set when setTargetCount runs before measuring; startBgAnim clears it, so the deferred start
     * happens only once.
     */
    private boolean needShowBgAnimDelay;
    private ValueAnimator countAnim;

    /**
     * Animates the background width and height from their current values to the measured size with
     * one shared duration of mWidth times bgSpeed; e.g. 300px wide gives 600 ms.
     */
    private void startBgAnim() {
        needShowBgAnimDelay = false;
        //背景框宽度动画
        ValueAnimator widthAnim = ValueAnimator.ofFloat(mCurrentBgWidth, mWidth);
        widthAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        long bgDuration = (long) (mWidth * bgSpeed);
        widthAnim.setDuration(bgDuration);
        widthAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentBgWidth = (float) animation.getAnimatedValue();
                mHandler.sendEmptyMessageDelayed(2, 100);
            }
        });
        widthAnim.start();
        //背景框高度动画
        ValueAnimator heightAnim = ValueAnimator.ofFloat(mCurrentBgHeight, mHeight);
        heightAnim.setInterpolator(new AccelerateDecelerateInterpolator());
        heightAnim.setDuration(bgDuration);
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentBgHeight = (float) animation.getAnimatedValue();
                mHandler.sendEmptyMessageDelayed(3, 100);
            }
        });
        heightAnim.start();
    }

    private void reset() {
        currentCount = 0;
        mCurrentBgWidth = 0;
        mCurrentBgHeight = 0;
        invalidate();
    }

    /**
     * speed is ms per count unit for the fill; bgSpeed is ms per pixel of width for the
     * background.
     */
    float speed = 20;
    float bgSpeed = 2;
    private float mCurrentBgWidth = 0;
    private float mCurrentBgHeight = 0;
    /**
     * A zero-length array used only as the monitor for the three setters.
     */
    private Object[] mLock = new Object[0];
    /**
     * Message codes 1, 2 and 3 re-apply the fill, the background width and the background height
     * through their clamping setters.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    setCurrentCount(currentCount);
                    break;
                case 2:
                    setCurrentBgWidth(mCurrentBgWidth);
                    break;
                case 3:
                    setCurrentBgHeight(mCurrentBgHeight);
                    break;
            }
        }
    };

    /**
     * Width takes the given size for EXACTLY and AT_MOST and 0 when unspecified; height is a fixed
     * 15dp unless it is given exactly.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width;
        int height = 0;
        //宽度模式
        if (widthSpecMode == MeasureSpec.EXACTLY
                || widthSpecMode == MeasureSpec.AT_MOST) {
            width = widthSpecSize;
        } else {
            //自由模式
            width = 0;
        }
        //高度模式
        if (heightSpecMode == MeasureSpec.AT_MOST ||
                heightSpecMode == MeasureSpec.UNSPECIFIED) {
            height = dipToPx(15);
            //高度指定15dp
        } else {
            height = heightSpecSize;
        }
        // Stored for onDraw and as the targets of the background animation.
        mWidth = width;
        mHeight = height;
        setMeasuredDimension(width, height);

        // Starts a background animation that setTargetCount could not start before the size was
        // known.
        if (needShowBgAnimDelay) {
            startBgAnim();
        }
    }
}
