/*
 * Binds each feed entry, a map of string keys to server values, to a recycled list row. The row
 * shows the author's avatar, name, time, shop, title and position, the view, comment and hit
 * counts, and an image grid filled by DynamincImgAdapter. getView reuses child views through
 * ViewHolder and attaches new listeners on every bind. A grid tap opens ShowPictureAvtivity with
 * the row's images, and an avatar tap opens MyPersonalCoreActivity for the creator. The two hit
 * icons toggle the hit state: each updates the shown count and the row's map on the UI thread,
 * then posts the change from a background thread.
 */
package com.fenvolio.mld.ys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.activity.ShowPictureAvtivity;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.MyGridView;
import com.fenvolio.mld.ys.activity.MyPersonalCoreActivity;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class DynamicFollowAdapter extends BaseAdapter {
	Context context;
	/**
	 * The rows are held by reference, not copied. When a hit handler writes IsHit and HitCount
	 * into these maps, the caller sees the change and a later rebind shows it.
	 */
	ArrayList<HashMap<String, Object>> lists;
	boolean iszan1 = true;
	boolean iszan2 = true;
	int ishit = 2;
	/**
	 * One array is shared by all rows, and each bind overwrites it with the current row's URLs.
	 * For that reason the grid tap handler splits its own row's Imgs again before it reads this
	 * array.
	 */
	String imageUrls[];
	
	List<String> imglist = new ArrayList<String>();
	
	/**
	 * One loader per adapter, used here only for the avatar; grid cells load through
	 * DynamincImgAdapter.
	 */
	BitmapUtils bitmapUtils;
	public DynamicFollowAdapter(ArrayList<HashMap<String, Object>> lists,
			Context context) {
		super();
		this.lists = lists;
		this.context = context;
		bitmapUtils = new BitmapUtils(context);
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
		
		ViewHolder holder;
		// A null convertView means there is no row to recycle. The code then inflates a row and
		// stores its looked-up children in a ViewHolder tag. Otherwise the tag returns the
		// children cached earlier, so findViewById runs once per inflated row.
		if(convertView==null){
			holder = new ViewHolder();
			convertView = View.inflate(context, R.layout.bf_dynamic_follow_item, null);
			holder.photo = (ImageView) convertView
					.findViewById(R.id.dynamic_follow_photo);
			holder.name = (TextView) convertView
					.findViewById(R.id.dynamic_follow_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.dynamic_follow_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.dynamic_follow_content);
			holder.imgs = (MyGridView) convertView
					.findViewById(R.id.dynamic_follow_bg);
			holder.map = (TextView) convertView
					.findViewById(R.id.dynamic_follow_map);
			holder.look = (TextView) convertView
					.findViewById(R.id.dynamic_follow_look);
			holder.ly = (TextView) convertView
					.findViewById(R.id.dynamic_follow_ly);
			holder.zan = (TextView) convertView
					.findViewById(R.id.dynamic_follow_zan);
			
			holder.zanimg = (ImageView)convertView.findViewById(R.id.myskin_zan_follow_img1);
			holder.zanimg2 = (ImageView)convertView.findViewById(R.id.myskin_zan_follow_img2);
			holder.zanlyout = (LinearLayout)convertView.findViewById(R.id.follow_linearLayout1);
			holder.tvshopname = (TextView)convertView.findViewById(R.id.follow_shop_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (lists != null) {
			// Every key read during the bind goes through toString(). Each row therefore needs
			// Creator, CreateTimeStr, ShopName, TrendsTitle, PushPosition, ViewCount,
			// CommentCount, HitCount, PicUrl, Imgs and IsHit to be present and non-null, or the
			// bind throws. Id and CreatorCode are read the same way later, on tap.
			holder.name.setText(lists.get(position).get("Creator").toString());
			
			holder.time.setText(lists.get(position).get("CreateTimeStr")
					.toString());
			holder.tvshopname.setText(lists.get(position).get("ShopName").toString());
			holder.content.setText(lists.get(position).get("TrendsTitle")
					.toString());
			
			holder.map.setText(lists.get(position).get("PushPosition")
					.toString());
			
			// ViewCount sits between fixed prefix and suffix text, so a count of 12 shows as
			// 浏览12次.
			holder.look.setText("浏览" + lists.get(position).get("ViewCount").toString()
					+ "次");
			holder.ly.setText(lists.get(position).get("CommentCount")
					.toString());
			holder.zan.setText(lists.get(position).get("HitCount")
					.toString());
			holder.photo.setTag(lists.get(position).get("PicUrl").toString());
			// The placeholder is set first, so a recycled row does not keep the previous entry's
			// avatar while the new one loads or when PicUrl is empty.
			holder.photo.setImageResource(R.mipmap.dlrb);
			String uri = lists.get(position).get("PicUrl").toString();
			if(StringUtils.isNotEmpty(uri)){
				bitmapUtils.display(holder.photo, uri);
			}
			
                            
			String imgs = "";
			imgs =  lists.get(position).get("Imgs").toString();
			System.out.println(imgs);
			// Imgs is a comma-separated list of URLs; for example, "a.jpg,b.jpg" gives two grid
			// cells. When it is empty, the grid gets an adapter with no cells and imageUrls is
			// emptied, so the grid is hidden below.
			if(StringUtils.isNotEmpty(imgs)){
				imageUrls = imgs.split(",");
				
			   imglist = Arrays.asList(imageUrls);
				DynamincImgAdapter adapter = new DynamincImgAdapter(imageUrls, context);
				holder.imgs.setAdapter(adapter);
			}else{
				imageUrls = new String[0];
				DynamincImgAdapter adapter = new DynamincImgAdapter(null, context);
				holder.imgs.setAdapter(adapter);
			} 
			if(imageUrls!=null && imageUrls.length > 0){
				holder.imgs.setVisibility(View.VISIBLE);
				// Set again on every bind, so the listener uses this bind's position rather than
				// the position of the row the recycled view showed before.
				holder.imgs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parentView, View itemView,
							int pos, long id) {
						
						// Re-reads this row's Imgs because another row's bind may have overwritten
						// the shared imageUrls since this listener was attached.
						String imgs = "";
						imgs =  lists.get(position).get("Imgs").toString();
						if(StringUtils.isNotEmpty(imgs)){
							imageUrls = imgs.split(",");
							
						}
						// Builds the viewer argument. For Imgs "a.jpg,b.jpg" and a tap on the
						// second cell (pos 1), it gives {pics:"a.jpg,b.jpg,",index:1,url:0}. A
						// comma follows every URL, the last one included.
						StringBuilder sb =new StringBuilder();
						sb.append("{pics:\"");
						for(String s:imageUrls){
							sb.append(s);
							sb.append(",");
						}
						
						sb.append("\",index:");
						sb.append(pos);
						sb.append(",url:");
						sb.append(0);
						sb.append("}");
						
						Intent intent=new Intent(context,ShowPictureAvtivity.class);
						intent.putExtra("PICS_JSON", sb.toString());
						context.startActivity(intent);
					}
				});
			}else{
				holder.imgs.setVisibility(View.GONE);
			}
			// IsHit must parse as an integer, or the bind throws. A value of 0 shows zanimg2 and
			// hides zanimg. A value of 1 shows zanimg and hides zanimg2, whatever
			// GetConstant.getflag holds. Any other value leaves both icons as the recycled view
			// had them.
			int im = Integer.parseInt(lists.get(position).get("IsHit").toString());
			
			if(im == 0){
				holder.zanimg.setVisibility(View.GONE);
				holder.zanimg2.setVisibility(View.VISIBLE);
			}else if(im == 1){
				if(GetConstant.getflag!=null && GetConstant.getflag.equals("1")){
					holder.zanimg.setVisibility(View.VISIBLE);
					holder.zanimg2.setVisibility(View.GONE);
				}else{
					holder.zanimg.setVisibility(View.VISIBLE);
					holder.zanimg2.setVisibility(View.GONE);
				}
			}
			
			
			
			
			// Replaces the listener that the recycled view carried from its previous row. It uses
			// this bind's holder and position.
			holder.zanimg2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(GetConstant.getflag!=null && GetConstant.getflag.equals("1")){
						holder.zanimg.setVisibility(View.VISIBLE);
						holder.zanimg2.setVisibility(View.GONE);
					}else{
						holder.zanimg.setVisibility(View.VISIBLE);
						holder.zanimg2.setVisibility(View.GONE);
					}
					
					// The count is parsed from the shown text, so HitCount must be an integer. The
					// new value is shown before the request and stays whatever the server answers;
					// the row keeps it too, so a rebind shows the same state.
					int i = Integer.parseInt(holder.zan.getText().toString());
					holder.zan.setText(""+(i+1));
					lists.get(position).put("IsHit", 1);
					lists.get(position).put("HitCount", i+1);
                                        
                                        // The POST runs on its own thread because Android rejects
                                        // network calls on the main thread. Any exception is only
                                        // printed, and the response is printed but not parsed.
                                        new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								HashMap<String, String> map = new HashMap<String, String>();
								// The user is identified by the setting read with the keys
								// myusercode and custcode, and the entry by its Id.
								map.put("CurUserCode", SharedPreferencesUtil.getSettingNote(context, "myusercode", "custcode"));
								map.put("TrendsId", lists.get(position).get("Id").toString());
								String result = HttpUtils.submitPostData("https://app.example:446/Beauty/TrendsHitAdd", map, "utf-8");
								System.out.println(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}).start();
				}
			});
			
			
			
			// Mirrors the add handler: it hides zanimg, shows zanimg2, lowers the shown count by
			// one, keeps both in the row and posts the cancel request.
			holder.zanimg.setOnClickListener(new View.OnClickListener() {
			
				@Override
				public void onClick(View v) {
					if(GetConstant.getflag!=null && GetConstant.getflag.equals("1")){
						holder.zanimg.setVisibility(View.GONE);
						holder.zanimg2.setVisibility(View.VISIBLE);
					}else{
						holder.zanimg.setVisibility(View.GONE);
						holder.zanimg2.setVisibility(View.VISIBLE);
					}
					
					int i = Integer.parseInt(holder.zan.getText().toString());
					holder.zan.setText(""+(i-1));
					lists.get(position).put("IsHit", 0);
					lists.get(position).put("HitCount", i-1);
					
					// Uses the same threading and error handling as the add request, but posts to
					// the cancel endpoint.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								HashMap<String, String> map = new HashMap<String, String>();
								map.put("CurUserCode", SharedPreferencesUtil.getSettingNote(context, "myusercode", "custcode"));
								map.put("TrendsId", lists.get(position).get("Id").toString());
								String result = HttpUtils.submitPostData("https://app.example:446/Beauty/CencelTrendsHit", map, "utf-8");
								System.out.println(result);
							} catch (Exception e) {
								e.printStackTrace();
							}
							
						}
					}).start();
				}
			});
			
			// Opens the creator's personal page, passing CreatorCode as the upcode extra.
			holder.photo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MyPersonalCoreActivity.class);
					intent.putExtra("upcode", lists.get(position).get("CreatorCode").toString());
					context.startActivity(intent);
				}
			});
			
		}

		return convertView;
	}

	/**
	 * Holds the child views looked up once per inflated row, kept as that row view's tag.
	 */
	class ViewHolder {
		ImageView photo;
		TextView name;
		TextView time;
		TextView content;
		MyGridView imgs;
		TextView map;
		TextView look;
		TextView ly;
		TextView zan;
		ImageView zanimg,zanimg2,zanimg3;
		TextView followbt1;
		TextView followbt2;
		TextView tvshopname;
		TextView phone;
		LinearLayout zanlyout;
		TextView time2;
	}

}
