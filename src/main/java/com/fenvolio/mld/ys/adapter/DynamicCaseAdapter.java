/*
 * Binds one dynamic case per entry of lists into a bf_dynamic_case_item row. It fills in creator,
 * time, title and a view-count line from each map.
 */
package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态案例。
 */

public class DynamicCaseAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> lists;
	BitmapUtils bitmapUtils;
	
	public DynamicCaseAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		this.lists = lists;
		this.context = context;
		bitmapUtils=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// lists must be non-null: getCount and getItem use it directly.
		return lists.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bf_dynamic_case_item, null);
			holder.imgs=(ImageView)convertView.findViewById(R.id.case_bg);
			holder.content=(TextView)convertView.findViewById(R.id.case_content);
			holder.name=(TextView)convertView.findViewById(R.id.case_nane);
			holder.look=(TextView)convertView.findViewById(R.id.case_look);
			holder.time=(TextView)convertView.findViewById(R.id.case_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}	
		// Creator, CreateTimeStr, TrendsTitle and ViewCount must all hold values, or toString()
		// throws. A ViewCount of 12 gives "浏览12次".
		if (lists != null) {
			holder.name.setText(lists.get(position).get("Creator").toString());
			holder.time.setText(lists.get(position).get("CreateTimeStr").toString());
			holder.content.setText(lists.get(position).get("TrendsTitle").toString());
			holder.look.setText("浏览"+lists.get(position).get("ViewCount").toString()+"次");
		}

		return convertView;
		
	}

	/**
	 * Views cached once per inflated row and reused through the tag.
	 */
	class ViewHolder {	
		ImageView imgs;
		TextView  content,name,look,time;	
	}

}
