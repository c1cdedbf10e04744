/*
 * Binds inventory count rows to an AdapterView through the bill_storage_data_item3 layout. Each
 * row shows the commodity name, the system quantity, the counted quantity and their difference.
 * Unlike the bill adapters, it has no status labels. A ViewHolder kept as the view tag lets
 * recycled rows skip findViewById.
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

public class BillStorageDataAdapter3 extends BaseAdapter{
	Context context;
	ArrayList<HashMap<String, Object>> lists;
	public BillStorageDataAdapter3(ArrayList<HashMap<String, Object>> lists, Context context) {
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
		// The position serves as the id, so ids are not tied to particular items.
		return position;
	}

	@Override
	public View getView(int position, final View convertView, ViewGroup parent) {
		ViewHolder holder;
		// convertView is declared final, so a local copy is needed to hold a newly inflated row.
		View view = convertView;
    	if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.bill_storage_data_item3,null);
			holder.CommodityName = (TextView)view.findViewById(R.id.commodity_name_item_four);
			holder.SystemInventory = (TextView)view.findViewById(R.id.systeminventory_itme);
			holder.ActualInventory = (TextView)view.findViewById(R.id.actualinventory_itme);
			holder.InventoryDifference = (TextView)view.findViewById(R.id.inventorydifference_itme);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// Values are read by key and shown as strings. A missing key throws a NullPointerException
		// at toString().
		holder.CommodityName.setText(lists.get(position).get("CommodityName").toString());
		holder.SystemInventory.setText(lists.get(position).get("SystemInventory").toString());
		holder.ActualInventory.setText(lists.get(position).get("ActualInventory").toString());
		holder.InventoryDifference.setText(lists.get(position).get("InventoryDifference").toString());

	return view;
	}

	class ViewHolder {		
		TextView CommodityName;
		TextView SystemInventory;
		TextView ActualInventory;
		TextView InventoryDifference;
	}
	
}
