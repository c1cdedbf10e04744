/*
 * Binds one row of the inherited lists to each list item, reading the keys CommodityName, Amount
 * and Money. Inflated row views are reused: each carries a ViewHolder in its tag, so the three
 * findViewById lookups happen once per row view, not once per bind.
 */
package com.fenvolio.mld.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenvolio.mld.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Binds the rows of a stock-in, stock-out or transfer document (name, amount, money) under the
 * three column heads; the row list is held as in BillStorageDataAdapter3.
 */
public class BillStorageDataAdapter extends BillStorageDataAdapter3 {

	public BillStorageDataAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		super(lists, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View view = convertView;
		// A new row is inflated only when the list offers no recycled view. A recycled view
		// already carries its holder in its tag.
		if (view == null) {
			holder = new ViewHolder();
			view = View.inflate(context, R.layout.bill_storage_data_item, null);
			holder.CommodityName = (TextView) view.findViewById(R.id.commodity_name_item);
			holder.Amount = (TextView) view.findViewById(R.id.amount_itme);
			holder.Money = (TextView) view.findViewById(R.id.money_itme);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		HashMap<String, Object> row = lists.get(position);
		// String.valueOf turns a missing key into the text "null" instead of throwing. For
		// example, a row {CommodityName=Rice, Amount=3} shows Rice, 3 and null.
		holder.CommodityName.setText(String.valueOf(row.get("CommodityName")));
		holder.Amount.setText(String.valueOf(row.get("Amount")));
		holder.Money.setText(String.valueOf(row.get("Money")));
		return view;
	}

	class ViewHolder {
		TextView CommodityName;
		TextView Amount;
		TextView Money;
	}
}
