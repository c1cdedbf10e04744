/*
 * Shows and hides the pull header and the footer only by resizing their inner views. onTouchEvent
 * follows the finger in raw screen Y. While the list is at its top it grows the header, and on
 * release it either starts a refresh, holding the header at barHeight, or collapses it.
 * onScrollStateChanged and the footer click start a load-more. refreshing and loading block
 * repeats until the owner calls stopRefresh or stopLoadMore after its data arrives.
 */
package com.fenvolio.mld.mylist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 可下拉刷新、上拉加载更多的ListView
 * 第0行是刷新用的头部，条目的position要减1；头部拉过自身高度松开即刷新。
 * setPullLoadEnable(true)后显示底部，点击底部或向上滑到底时加载更多
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**刷新和加载更多的回调*/
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }

    private IXListViewListener mListener;
    private LinearLayout header;
    private TextView headerHint, headerTime;
    private TextView footer;
    /**头部和底部的高度*/
    private int barHeight;
    /**
     * -1 means no gesture is being tracked. It is reset on up or cancel.
     */
    private float lastY = -1;
    /**本次手势是否向上滑*/
    private boolean movingUp;
    private boolean refreshing, loading, pullLoadEnable;

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 60dp in pixels, for example 180 at density 3.0. It is both the refresh threshold and the
        // height of the shown footer.
        barHeight = (int) (60 * getResources().getDisplayMetrics().density);

        //列表的头部和底部按内容测量，高度0也会被撑开，所以各放一层定高的内容
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.VERTICAL);
        header.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        headerHint = new TextView(context);
        headerHint.setText("下拉刷新");
        headerTime = new TextView(context);
        header.addView(headerHint);
        header.addView(headerTime);
        // Added as not selectable. The content sits inside wrap at height 0, so the header is
        // hidden until it is resized.
        addHeaderView(wrap(header), null, false);

        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setText("查看更多");
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        // Hidden like the header until setPullLoadEnable(true) gives its content a height.
        addFooterView(wrap(footer), null, false);
        setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener listener) {
        mListener = listener;
    }

    /**是否显示底部、可以加载更多*/
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        // Only the inner view is resized. At height 0 the footer row stays in the list but shows
        // nothing.
        setBarHeight(footer, enable ? barHeight : 0);
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
    }

    /**刷新结束，收起头部*/
    public void stopRefresh() {
        refreshing = false;
        headerHint.setText("下拉刷新");
        setBarHeight(header, 0);
    }

    /**加载更多结束*/
    public void stopLoadMore() {
        loading = false;
        footer.setText("查看更多");
    }

    private LinearLayout wrap(View content) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        return layout;
    }

    private void setBarHeight(View bar, int height) {
        // Negative heights are clamped to 0, so pushing the header up past closed leaves it
        // closed.
        bar.getLayoutParams().height = Math.max(0, height);
        bar.requestLayout();
    }

    private void startLoadMore() {
        // If load-more is disabled, already running or has no listener, the footer text stays as
        // it is.
        if (pullLoadEnable && !loading && mListener != null) {
            loading = true;
            footer.setText("正在加载...");
            mListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // An event that comes with no start point after a reset, for example a gesture without
        // ACTION_DOWN, still gets one.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                movingUp = dy < 0;
                int shown = header.getLayoutParams().height;
                //在顶部下拉，或头部已拉出时，拉动头部而不滚动列表（拉动距离打折，有阻力感）
                if (!refreshing && getFirstVisiblePosition() == 0 && (shown > 0 || dy > 0)) {
                    // Finger travel is divided by 1.8, so 90px of drag opens the header 50px.
                    // Dragging up shrinks it again.
                    setBarHeight(header, shown + (int) (dy / 1.8f));
                    headerHint.setText(header.getLayoutParams().height > barHeight ? "松开刷新数据" : "下拉刷新");
                    // Consuming the move stops the list from scrolling while the header is being
                    // pulled.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // A release past barHeight starts a refresh and holds the header at exactly
                // barHeight. A shorter pull, or no listener, collapses it. During a refresh the
                // header is left alone.
                if (!refreshing && header.getLayoutParams().height > barHeight && mListener != null) {
                    refreshing = true;
                    headerHint.setText("正在刷新...");
                    setBarHeight(header, barHeight);
                    mListener.onRefresh();
                } else if (!refreshing) {
                    setBarHeight(header, 0);
                }
                break;
            default:
                break;
        }
        // Moves that pull the header were already consumed above. Every other event, including the
        // up, still reaches ListView for scrolling and clicks.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //向上滑动停下时底部露出来了，并且有数据行，就加载更多
        if (scrollState == SCROLL_STATE_IDLE && movingUp
                && getLastVisiblePosition() == getCount() - 1
                && getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
            startLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
