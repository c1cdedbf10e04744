package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 套餐列表适配器，每行以文字显示一条套餐；列表为null时没有行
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
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) convertView;
        if (text == null) {
            text = (TextView) View.inflate(context, android.R.layout.simple_list_item_1, null);
        }
        text.setText(String.valueOf(lists.get(position)));
        return text;
    }
}
