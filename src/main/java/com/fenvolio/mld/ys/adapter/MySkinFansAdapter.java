/*
 * Shows a list of users, one HashMap per row, with an avatar, a name, a fan count and a pair of
 * follow and unfollow buttons of which only one is visible. The row's IsCare value picks the
 * visible button at bind time. A tap swaps the buttons, writes the new IsCare back into the same
 * map, and posts the add or cancel request on a new thread. That request carries the current user
 * code from shared preferences and the row's CreatorCode. Views are recycled through a ViewHolder
 * kept in each row's tag.
 */
package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class MySkinFansAdapter extends BaseAdapter {
	Context context;
	BitmapUtils bitmapUtils;
	ArrayList<HashMap<String, Object>> lists;
	public MySkinFansAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		this.lists = lists;
		this.context = context;
		bitmapUtils=new BitmapUtils(context);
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View view;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.bf_mask_fans_item, null);
			viewHolder.photo = (ImageView) view.findViewById(R.id.fans_photo);
			viewHolder.name = (TextView) view.findViewById(R.id.fans_name);
			viewHolder.num = (TextView) view.findViewById(R.id.fans_num);
			viewHolder.follow1 = (TextView) view.findViewById(R.id.fans_follow1);
			viewHolder.follow2 = (TextView) view
					.findViewById(R.id.fans_follow2);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// CustImg, CustName, Count, IsCare and CreatorCode must be non-null in every row map,
		// since each is read through toString(); an empty CustImg skips the load and leaves the
		// image view as it was.
		String imgs=lists.get(position).get("CustImg").toString();
		System.out.println(imgs);
		if(StringUtils.isNotEmpty(imgs)){
			bitmapUtils.display(viewHolder.photo, imgs);
		}
		viewHolder.name.setText(lists.get(position).get("CustName").toString());
		viewHolder.num.setText("粉丝数:" + lists.get(position).get("Count").toString());
		// IsCare must parse as an integer: 0 shows follow1, any other number shows follow2, and
		// text such as "true" throws NumberFormatException. The Integer that the click handlers
		// store prints as "0" or "1", so it parses again on rebind.
		if(Integer.parseInt(lists.get(position).get("IsCare").toString())==0){
			viewHolder.follow1.setVisibility(View.VISIBLE);
			viewHolder.follow2.setVisibility(View.GONE);
		}else{
			viewHolder.follow1.setVisibility(View.GONE);
			viewHolder.follow2.setVisibility(View.VISIBLE);
		}
		// A final alias the anonymous listeners can capture; the listeners are replaced on every
		// bind, so a recycled row acts on this call's position.
		final ViewHolder holder=viewHolder;
		viewHolder.follow1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons swap at once, before the request is sent, and the row's IsCare with
				// them, so a rebind shows the new state. The response is only printed and never
				// changes the view.
				holder.follow1.setVisibility(View.GONE);
				holder.follow2.setVisibility(View.VISIBLE);
				lists.get(position).put("IsCare", 1);
				// The request runs on its own thread because Android rejects network calls on the
				// main thread; each tap starts a new thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							HashMap<String, String> params = new HashMap<String, String>();

							// The current user's code is read from preferences on every request
							// rather than cached in the adapter.
							params.put("CurUserCode",
									SharedPreferencesUtil
											.getSettingNote(context,
													"myusercode", "custcode"));
							params.put("TrendsCreateCode", lists.get(position)
									.get("CreatorCode").toString());

							String result = HttpUtils.submitPostData(
									"https://api.example:446/Beauty/TrendsCareAdd", params, "utf-8");
							System.out.println(result);
						} catch (Exception e) {
							// A failed request is only logged; the buttons and IsCare keep the
							// state set before the thread started.
							e.printStackTrace();
						}
						
					}
				}).start();
				
			}
		});
		// The reverse of follow1: it shows follow1 again, sets IsCare to 0 and sends the cancel
		// request with the same two parameters.
		viewHolder.follow2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				holder.follow2.setVisibility(View.GONE);
				holder.follow1.setVisibility(View.VISIBLE);
				lists.get(position).put("IsCare", 0);
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							HashMap<String, String> params = new HashMap<String, String>();

							params.put("CurUserCode",
									SharedPreferencesUtil
											.getSettingNote(context,
													"myusercode", "custcode"));
							params.put("TrendsCreateCode", lists.get(position)
									.get("CreatorCode").toString());

							String result = HttpUtils.submitPostData(
									"https://api.example:446/Beauty/CencelTrendsCare", params, "utf-8");
							System.out.println(result);
						} catch (Exception e) {
							e.printStackTrace();
						}
						
					}
				}).start();
				
				
			}
		});
		return view;
	}
	class ViewHolder {
		private ImageView photo;
		private TextView name;
		private TextView num;
		private TextView follow1,follow2;

	}

}
