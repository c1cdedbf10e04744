package com.fenvolio.mld.view;

/**
 * Pullable接口
 * 嵌套下拉刷新控件的子控件需要实现当前Pullable接口
 */
public interface Pullable {
    /**
     * 是否可以下拉
     * @return
     */
    boolean canPullDown();

    /**
     * 是否可以上拉加载更多数据
     * @return
     */
    boolean canPullUp();
}
