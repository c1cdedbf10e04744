/*
 * Binds each row of a feed list, one HashMap per post, to a recycled row view: it fills the text
 * fields from fixed keys and loads the poster's photo and the post's pictures through xUtils
 * BitmapUtils. A ViewHolder kept in the row's tag avoids repeated findViewById calls on reused
 * views. The comma-separated picture string fills a grid whose adapter is replaced on every bind.
 * Tapping a grid cell builds a small text payload of the row's pictures and the tapped index, then
 * opens the picture viewer activity with it. The imgArray and imageList fields are shared by all
 * rows and hold only the most recently bound values.
 */
package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.activity.ShowPictureAvtivity;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.MyGridView;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class MySkinAdapter extends BaseAdapter {
	Context context;
	BitmapUtils bitmapUtils;
	ArrayList<HashMap<String, Object>> lists;
	List<String> imageList = new ArrayList<String>();
	String[] imgArray;
	public MySkinAdapter(ArrayList<HashMap<String, Object>> lists, Context context) {
		this.lists = lists;
		this.context = context;
		// One BitmapUtils per adapter, reused by every bind to load images asynchronously into the
		// given ImageView.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		View view;
		// convertView is null only when the list has no view to recycle; then the layout is
		// inflated once and its children cached in a ViewHolder that the else branch reads back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context, R.layout.bf_mask_myskin_item, null);
			viewHolder.photo = (ImageView) view.findViewById(R.id.myskin_photo);
			viewHolder.name = (TextView) view.findViewById(R.id.myskin_name);
			viewHolder.time = (TextView) view.findViewById(R.id.myskin_time);
			viewHolder.content = (TextView) view
					.findViewById(R.id.myskin_content);
			viewHolder.imgs = (MyGridView) view
					.findViewById(R.id.myskin_bg);
			viewHolder.phone = (TextView) view
					.findViewById(R.id.myskin_phone);
			viewHolder.map = (TextView) view
					.findViewById(R.id.myskin_map);
			viewHolder.look = (TextView) view
					.findViewById(R.id.myskin_look);
			viewHolder.ly = (TextView) view
					.findViewById(R.id.myskin_ly);
			viewHolder.zan = (TextView) view
					.findViewById(R.id.myskin_zan);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		// Every row map must hold non-null values for PicUrl, Imgs, Creator, CreateTimeStr,
		// TrendsTitle, PhoneType, PushPosition, ViewCount, IsCare and IsHit, since each is read
		// through toString().
		viewHolder.photo.setTag(lists.get(position).get("PicUrl").toString());
		// The placeholder is set before the load starts, so a recycled row does not keep showing
		// the previous row's photo while the new one loads, or when PicUrl is empty.
		viewHolder.photo.setImageResource(R.mipmap.dlrb);
		String imgUrl = lists.get(position).get("PicUrl").toString();
		if(StringUtils.isNotEmpty(imgUrl)){
			bitmapUtils.display(viewHolder.photo, imgUrl);
		}
		String imgs=lists.get(position).get("Imgs").toString();
		System.out.println(imgs);
		if(StringUtils.isNotEmpty(imgs)){
			// For example, "a.jpg,b.jpg" becomes a two-element array; String.split drops trailing
			// empty strings, so "a.jpg," gives one element.
			imgArray = imgs.split(",");
			imageList=Arrays.asList(imgArray);
			viewHolder.imgs.setAdapter(new DynamincImgAdapter(imgArray, context));
		}else{
			// a row without pictures must not keep the previous row's
			imgArray = null;
			viewHolder.imgs.setAdapter(new DynamincImgAdapter(null, context));
		}
		// Visibility follows the imgArray field, which this bind has set from the row's Imgs.
		if(imgArray!=null&&imgArray.length>0){
			viewHolder.imgs.setVisibility(View.VISIBLE);
			// The listener is set again on every bind so it captures this call's position rather
			// than the row the recycled grid showed before.
			viewHolder.imgs
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent,
						View view, int pos, long id) {
					// The row's Imgs is read again at tap time because imgArray may by then hold
					// another row's pictures from a later bind.
					final String imgs=lists.get(position).get("Imgs").toString();
					if(StringUtils.isNotEmpty(imgs)){
						imgArray = imgs.split(",");
						
					}
					// JSON-like payload for the picture viewer: {pics:"a,b,",index:n,url:0}
					StringBuilder sb=new StringBuilder();
					sb.append("{pics:");
					sb.append("\"");
					// Each picture is followed by a comma, so tapping the second cell of
					// "a.jpg,b.jpg" yields {pics:"a.jpg,b.jpg,",index:1,url:0}.
					for (String img : imgArray) {
						sb.append(img);
						sb.append(",");
					}
					sb.append("\"");
					sb.append(",index:");
					sb.append(pos);
					sb.append(",url:");
					sb.append(0);
					sb.append("}");
					Intent iPic = new Intent(context,
							ShowPictureAvtivity.class);
					iPic.putExtra("PICS_JSON",
							sb.toString());
					// Android requires this flag to start an activity from a Context that is not
					// an Activity, so the call works whichever context the adapter was given.
					iPic.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(iPic);
				}
			});
		}else{
			viewHolder.imgs.setVisibility(View.GONE);
		}
		
		viewHolder.name.setText(lists.get(position).get("Creator").toString());
		viewHolder.time.setText(lists.get(position).get("CreateTimeStr").toString());
		viewHolder.content.setText(lists.get(position).get("TrendsTitle").toString());
		viewHolder.phone.setText(lists.get(position).get("PhoneType").toString());
		viewHolder.map.setText(lists.get(position).get("PushPosition").toString());
		// ViewCount is wrapped in fixed label text, while IsCare and IsHit are shown as their raw
		// text.
		viewHolder.look.setText("浏览"+lists.get(position).get("ViewCount").toString()+"次");
		viewHolder.ly.setText(lists.get(position).get("IsCare").toString());
		viewHolder.zan.setText(lists.get(position).get("IsHit").toString());
		return view;
	}

	class ViewHolder {
		private TextView name;
		private ImageView photo;
		private TextView time;
		private TextView content;
		private MyGridView imgs;
		private TextView phone;
		private TextView map;
		private TextView look;
		private TextView ly;
		private TextView zan;

	}

}
