/*
 * Fills in the base fragment's steps for a coupon list: it finds the ListView and gives it a
 * CouponAdapter over a new empty list. The listener, data and visibility steps do nothing.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ys.adapter.CouponAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券列表页，CouponActivity的三个标签页都用它
 */
public class CouponNormalFragment extends BaseysAbstractFragment {
    private ListView couponlist;
    private ArrayList<HashMap<String, Object>> lists;

    @Override
    protected int getLayoutId() {
        return R.layout.coupon_normal;
    }

    @Override
    protected void findViews(View view) {
        couponlist = (ListView) view.findViewById(R.id.coupon_normal_list);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        // A fresh list is made each time the view is created, so a recreated view starts empty.
        lists = new ArrayList<HashMap<String, Object>>();
        // CouponAdapter弹出二维码窗口需要Activity
        couponlist.setAdapter(new CouponAdapter(lists, getActivity()));
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void fetchData() {
    }

    @Override
    protected void onInvisible() {
    }
}
