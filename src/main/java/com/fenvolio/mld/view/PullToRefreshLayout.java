/*
 * Moves the Pullable child up or down under the finger and shows a header bar above it or a footer
 * bar below it. dispatchTouchEvent tracks the pull in pullY and shifts the views through move. On
 * release past barHeight it enters REFRESHING or LOADING and calls the listener; otherwise the
 * content springs back. Outside INIT, touches pass straight through and no new pull starts, until
 * refreshFinish shows the result and returns to INIT half a second later.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 上拉下拉刷新控件
 * 包住一个实现了Pullable的子控件：子控件可以下拉时拉出头部，松开后回调onRefresh；
 * 可以上拉时拉出底部，松开后回调onLoadMore；处理完后调用refreshFinish收起
 */
public class PullToRefreshLayout extends FrameLayout {
    /**状态：初始、正在刷新、正在加载*/
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;
    /**
     * A new pull can begin only in INIT.
     */
    private int state = INIT;
    private OnRefreshListener mListener;
    /**可拉动的子控件*/
    private View pullableView;
    /**头部和底部的提示文字*/
    private TextView headView, loadView;
    /**头部和底部的高度，拉过这个距离松开才刷新或加载*/
    private int barHeight;
    /**当前拉动的距离，下拉为正，上拉为负*/
    private float pullY;
    /**
     * Y of the previous event, so each move adds only the step since then.
     */
    private float lastY;
    /**本次手势是否拉动了控件*/
    private boolean pulled;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof Pullable) {
                // When several children are Pullable the last one wins; with none, touches always
                // pass through untouched.
                pullableView = getChildAt(i);
            }
        }
        // 60dp in pixels, e.g. 180 at density 3.
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);
        // The bars are added after the inflated children, so they draw on top of the content.
        headView = addBar(Gravity.TOP);
        loadView = addBar(Gravity.BOTTOM);
        // Puts the bars at their hidden starting places: the header one bar height above the top,
        // the footer one bar height below the bottom.
        move(0);
    }

    private TextView addBar(int gravity) {
        TextView bar = new TextView(getContext());
        bar.setGravity(Gravity.CENTER);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight, gravity));
        return bar;
    }

    /**按拉动距离移动子控件，头部和底部跟着它露出来*/
    private void move(float y) {
        pullY = y;
        if (pullableView != null) {
            pullableView.setTranslationY(y);
        }
        // Each bar keeps one bar height away from the content's edge, so a pull of y pixels
        // reveals y pixels of the bar.
        headView.setTranslationY(y - barHeight);
        loadView.setTranslationY(y + barHeight);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (pullableView == null || state != INIT) {
            return super.dispatchTouchEvent(ev);
        }
        Pullable pullable = (Pullable) pullableView;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                pulled = false;
                break;
            case MotionEvent.ACTION_MOVE:
                //拉动距离只算手指移动的一半，有阻力感
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                // && binds tighter than ||: a downward pull already under way continues, and a new
                // one starts at pullY 0 only when canPullDown allows it. Math.max keeps it from
                // crossing into an upward pull.
                if (pullY > 0 || pullY == 0 && dy > 0 && pullable.canPullDown()) {
                    move(Math.max(0, pullY + dy));
                    headView.setText(pullY > barHeight ? "释放立即刷新" : "下拉刷新");
                    pulled = true;
                } else if (pullY < 0 || dy < 0 && pullable.canPullUp()) {
                    move(Math.min(0, pullY + dy));
                    loadView.setText(-pullY > barHeight ? "释放立即加载" : "上拉加载更多");
                    pulled = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A release past one bar height, e.g. pullY 200 with barHeight 180, holds the
                // content at exactly one bar and fires the callback; a shorter pull, or no
                // listener, springs back to 0.
                if (pullY > barHeight && mListener != null) {
                    state = REFRESHING;
                    move(barHeight);
                    headView.setText("正在刷新...");
                    mListener.onRefresh(this);
                } else if (-pullY > barHeight && mListener != null) {
                    state = LOADING;
                    move(-barHeight);
                    loadView.setText("正在加载...");
                    mListener.onLoadMore(this);
                } else {
                    move(0);
                }
                break;
            default:
                break;
        }
        // A gesture that never pulled, such as a tap, reaches the child unchanged.
        if (!pulled) {
            return super.dispatchTouchEvent(ev);
        }
        //拉动时子控件不再处理这次手势
        MotionEvent cancel = MotionEvent.obtain(ev);
        // The child gets a cancel instead of the real event, which stops its own scrolling or
        // click, so the child and the pull don't both react.
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
        // Returning true keeps the rest of this gesture coming to this layout.
        return true;
    }

    /**
     * 刷新或加载结束，显示结果后收起
     * @param result 0成功（调用方只传0）
     */
    public void refreshFinish(int result) {
        if (state == LOADING) {
            loadView.setText("加载成功");
        } else {
            headView.setText("刷新成功");
        }
        // The result text shows for 500 ms before the content moves back; the state stays non-INIT
        // until then, so no pull can start in between.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                state = INIT;
                move(0);
            }
        }, 500);
    }
}
