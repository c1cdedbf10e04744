/*
 * Inflates meal_item for each row and fills in nothing, so every row shows the layout as designed.
 * The list is kept, but only getItem reads it.
 */
package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.fenvolio.mld.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 套餐列表适配器，每行是一条套餐布局。
 */
public class MealAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, Object>> lists;

    public MealAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
        this.lists = lists;
        this.context = context;
    }

    @Override
    public int getCount() {
        // As in CouponAdapter, the row count is fixed at 10, whatever lists holds.
        return 10;
    }

    @Override
    public Object getItem(int position) {
        // Reads lists directly, so position must be within its size.
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is returned as it is; only a missing row is inflated.
            convertView = View.inflate(context, R.layout.meal_item, null);
        }
        return convertView;
    }
}
