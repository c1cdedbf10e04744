/*
 * Binds one comment per entry of lists into a bf_dynamic_details_item row. It fills in the
 * commenter's name, text and time, and loads the photo through BitmapUtils with a placeholder
 * first.
 */
package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 动态详情适配器。
 */

public class DynamicDetailsAdapter extends BaseAdapter {
	Context context;
	ArrayList<HashMap<String, Object>> lists;
	BitmapUtils bitmapUtils;
	
	public DynamicDetailsAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		this.lists = lists;
		this.context = context;
		// One BitmapUtils per adapter; getView uses it to load each commenter photo into its
		// ImageView.
		bitmapUtils=new BitmapUtils(context);
	}

	@Override
	public int getCount() {
		// lists must be non-null; every method here uses it without a check.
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
			convertView = View.inflate(context, R.layout.bf_dynamic_details_item, null);
			holder.photo = (ImageView) convertView.findViewById(R.id.dy_deta_item_photo);
			holder.name=(TextView)convertView.findViewById(R.id.dy_deta_item_name);
			holder.content=(TextView)convertView.findViewById(R.id.dy_deta_item_content);
			holder.time=(TextView)convertView.findViewById(R.id.dy_deta_item_time);
			holder.commently=(LinearLayout)convertView.findViewById(R.id.dy_deta_item_comment);
			holder.zanly=(LinearLayout)convertView.findViewById(R.id.dy_deta_item_zan);
			holder.comment=(TextView)convertView.findViewById(R.id.dy_deta_comment);
			holder.zan=(TextView)convertView.findViewById(R.id.dy_deta_zan);					
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// PicOn must be present, since toString() on a missing value throws. The placeholder goes
		// in first, so a recycled row never keeps the previous commenter's photo; the photo is
		// loaded only when the string is non-empty.
		String pic=lists.get(position).get("PicOn").toString();
		// Prints the photo value to standard output on every bind.
		System.out.println(pic);
		holder.photo.setImageResource(R.mipmap.dlrb);
		if(StringUtils.isNotEmpty(pic)){
		bitmapUtils.display(holder.photo, pic);
		}
		// CommentorOn, CommentsOn and OnTimeStr must be present, since toString() on a missing
		// value throws.
		holder.name.setText(lists.get(position).get("CommentorOn").toString());
		holder.content.setText(lists.get(position).get("CommentsOn").toString());
		holder.time.setText(lists.get(position).get("OnTimeStr").toString());

		return convertView;
	}

	/**
	 * Holds each row's views after the first inflate so recycled rows skip the lookups.
	 */
	class ViewHolder {	
		ImageView photo;
		TextView name,content,time,comment,zan;
		LinearLayout commently,zanly;
	}

}
