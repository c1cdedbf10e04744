/*
 * Adds nothing to NoScrollViewPager: its only constructor passes the context and attributes
 * straight to it.
 */
package com.fenvolio.mld.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 套餐详情页用的ViewPager，与NoScrollViewPager相同
 */
public class ScrollViewPager extends NoScrollViewPager {

    public ScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
