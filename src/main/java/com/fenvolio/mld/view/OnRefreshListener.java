package com.fenvolio.mld.view;

/**
 * 上拉下拉刷新的监听
 * 需要执行当前方法的值
 * onRefresh 加载完数据调用refreshFinish(0);
 * onLoadMore 加载完更多数据调用refreshFinish(0);
 *
 */
public interface OnRefreshListener {
    /**
     * 下拉刷新的回调
     *
     * @param pullToRefreshLayout
     */
    void onRefresh(PullToRefreshLayout pullToRefreshLayout);

    /**
     * 加载更多的回调
     *
     * @param pullToRefreshLayout
     */
    void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
}
