/*
 * Binds bill rows, one map per row, to an AdapterView through the bill_storage_item2 layout. The
 * layout adds an outbound-mode field filled from OutTypeName. Rows are inflated once and their
 * TextViews kept in a ViewHolder tag. Each bind sets the status labels from DocumentStatus and
 * then writes five text fields.
 */
package com.fenvolio.mld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenvolio.mld.R;

import java.util.ArrayList;
import java.util.HashMap;

public class BillStorageAdapter2 extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, Object>> lists;
	/**
	 * Reset from the current row's holder at each getView call, so they always point at that row's
	 * labels.
	 */
	TextView bill_state,bill_state_zf;
	public BillStorageAdapter2(ArrayList<HashMap<String, Object>> lists, Context context) {
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position, so it does not stay with a bill when the list changes.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// The null parent means the root's layout parameters are not taken from the list.
			convertView = View.inflate(context, R.layout.bill_storage_item2,null);
            bill_state = (TextView) convertView.findViewById(R.id.bill_state);
            bill_state_zf = (TextView) convertView.findViewById(R.id.bill_state_zf);
            holder.bill_state = bill_state;
            holder.bill_state_zf = bill_state_zf;
			holder.SystemDocumentNumber = (TextView)convertView.findViewById(R.id.bill_number);
			holder.DocumentTime = (TextView)convertView.findViewById(R.id.bill_time);
			holder.TotalAmount = (TextView)convertView.findViewById(R.id.bill_money);
			holder.HappenHouse = (TextView)convertView.findViewById(R.id.bill_warehouse);
			holder.OutTypeName = (TextView)convertView.findViewById(R.id.outbound_mode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			// 复用的行需使用其自身的状态控件
			bill_state = holder.bill_state;
			bill_state_zf = holder.bill_state_zf;
		}
		// "0" shows bill_state_zf, and "1" shows bill_state. Other values skip both branches, so a
		// reused row keeps its earlier visibility.
		if (lists.get(position).get("DocumentStatus").toString().equals("0")){
			bill_state.setVisibility(View.GONE);
			bill_state_zf.setVisibility(View.VISIBLE);
		} else if (lists.get(position).get("DocumentStatus").toString().equals("1")){
			bill_state.setVisibility(View.VISIBLE);
			bill_state_zf.setVisibility(View.GONE);
		}

		holder.SystemDocumentNumber.setText(lists.get(position).get("SystemDocumentNumber").toString());
		holder.DocumentTime.setText(lists.get(position).get("DocumentTime").toString());
		holder.TotalAmount.setText(lists.get(position).get("TotalAmount").toString());
		holder.HappenHouse.setText(lists.get(position).get("HappenHouse").toString());
		// OutTypeName, like the other four keys, must exist in every map, or toString() throws a
		// NullPointerException.
		holder.OutTypeName.setText(lists.get(position).get("OutTypeName").toString());

		return convertView;
	}

	class ViewHolder {
		TextView bill_state;
		TextView bill_state_zf;
		TextView SystemDocumentNumber;
		TextView DocumentTime;
		TextView TotalAmount;
		TextView HappenHouse;
		TextView OutTypeName;
	}

}
