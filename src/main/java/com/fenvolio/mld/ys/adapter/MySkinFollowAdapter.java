/*
 * Shows a list of users, one HashMap per row, with an avatar, a name, a fan count and a follow and
 * unfollow button pair in the same row layout as the fans list. The row's IsCare text picks which
 * button is visible. A tap swaps the buttons, writes the new IsCare into the same map, and posts
 * the add or cancel request on a new thread with the stored user code and the row's CreatorCode.
 * Rows are recycled through a ViewHolder stored in each view's tag.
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

/**
 * 我的关注适配器
 * */
public class MySkinFollowAdapter extends BaseAdapter {
	Context context;
	BitmapUtils bitmapUtils;
	ArrayList<HashMap<String, Object>> lists;
	public MySkinFollowAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		this.lists = lists;
		this.context = context;
		// One BitmapUtils per adapter, shared by every bind for asynchronous avatar loading.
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

	/**
	 * Uses the same row layout as the fans list.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		View view;
		// The layout is inflated and its children are looked up only when no view is recycled; a
		// reused view brings its holder back from its tag.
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
		// since each is read through toString(); an empty CustImg skips the load.
		String imgs=lists.get(position).get("CustImg").toString();
		System.out.println(imgs);
		if(StringUtils.isNotEmpty(imgs)){
			bitmapUtils.display(viewHolder.photo, imgs);
		}
		viewHolder.name.setText(lists.get(position).get("CustName").toString());
		viewHolder.num.setText("粉丝数:" + lists.get(position).get("Count").toString());
		// Every entry in this list is followed until a click on its row sets IsCare to 0
		if("0".equals(lists.get(position).get("IsCare").toString())){
			viewHolder.follow1.setVisibility(View.VISIBLE);
			viewHolder.follow2.setVisibility(View.GONE);
		}else{
			viewHolder.follow1.setVisibility(View.GONE);
			viewHolder.follow2.setVisibility(View.VISIBLE);
		}
		// A final alias for the anonymous listeners; they are replaced on every bind so a recycled
		// row acts on this call's position.
		final ViewHolder holder=viewHolder;
		viewHolder.follow1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The buttons swap before the add request is sent, and the row's IsCare with them,
				// so a rebind shows the new state. The printed response never changes the view.
				holder.follow1.setVisibility(View.GONE);
				holder.follow2.setVisibility(View.VISIBLE);
				lists.get(position).put("IsCare", 1);
				// The network call runs off the main thread, which Android requires; every tap
				// starts a new thread.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							HashMap<String, String> params = new HashMap<String, String>();

							params.put("CurUserCode",
									SharedPreferencesUtil
											.getSettingNote(context,
													"myusercode", "custcode"));
							// CreatorCode is read inside the thread, so the request uses whatever
							// that row map holds when the thread runs.
							params.put("TrendsCreateCode", lists.get(position)
									.get("CreatorCode").toString());

							String result = HttpUtils.submitPostData(
									"https://api.example:446/Beauty/TrendsCareAdd", params, "utf-8");
							System.out.println(result);
						} catch (Exception e) {
							// A failure is only logged; the buttons and IsCare keep the state
							// already set, so the screen can differ from the server.
							e.printStackTrace();
						}
						
					}
				}).start();
				
			}
		});
		// The reverse of follow1: it shows follow1 again, sets IsCare to 0 and sends the cancel
		// request with the same parameters.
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

							// The cancel request has the same parameters as the add request; only
							// the endpoint differs.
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
