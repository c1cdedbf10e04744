/*
 * Shows a paged, pull-to-refresh list of posts of type "1" for the user code stored in
 * preferences. fetchData posts the page number, a page size of 10, the user and
 * GetConstant.getflag on a background thread. The parsed rows reach the main thread through
 * handler, which appends them to lists and rebuilds the adapter. isnotlogin switches between the
 * list and a not-logged-in label, and onResume fetches once more after a logged-out resume turns
 * into a logged-in one. The add button opens DynamicAddActivity only when a user code is present.
 */
package com.fenvolio.mld.ys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.mylist.XListView;
import com.fenvolio.mld.mylist.XListView.IXListViewListener;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.ys.activity.DynamicAddActivity;
import com.fenvolio.mld.ys.activity.DynamicDetailsActivity;
import com.fenvolio.mld.ys.adapter.DynamicFollowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicFollowFragment extends BaseysAbstractFragment implements IXListViewListener,OnClickListener {
	
	public XListView followlist;
	private DynamicFollowAdapter dynamicfollowadapter;
	private ArrayList<HashMap<String,Object>> lists;
	private Handler mHandler;
	/**
	 * pageIndex starts at 1. onRefresh resets it to 1 and onLoadMore raises it by one; fetchData
	 * reads its value when the thread runs. pageSize never changes.
	 */
	private int pageIndex=1,pageSize=10;
	/**
	 * tips is written by the background thread; onLoadMore fetches another page only when it
	 * equals "no", ignoring case. Before any response it is null, so a load-more then shows the
	 * all-loaded toast.
	 */
	private String tips,userid;
	private JSONArray jsonAry;
	private TextView follownotlogin;
	/**
	 * This instance's add button, from its own inflated view.
	 */
	public ImageView addfillfollow;
	/**
	 * isgetdata is 3 after a resume while logged out and 10 after the reload that follows login.
	 * It starts at 0, so a first resume while already logged in does not fetch.
	 */
	private int isgetdata ;

	@Override
	protected int getLayoutId() {
		return R.layout.bf_dynamic_follow;
	}
	
	@Override
	protected void findViews(View view) {
		followlist = (XListView)view.findViewById(R.id.dynamic_follow_list);
		follownotlogin = (TextView)view.findViewById(R.id.follow_not_login);
		addfillfollow = (ImageView)view.findViewById(R.id.add_fill_follow);
		followlist.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), DynamicDetailsActivity.class);
				// The clicked position is offset by one into lists, e.g. position 1 reads
				// lists.get(0).
				intent.putExtra("id",lists.get(position - 1).get("Id").toString());
				startActivity(intent);
			}
		});
	}
	/*
	 * 是否已经登录
	*/
	public void isnotlogin(){
		// An empty user code counts as logged out under StringUtils.isNotEmpty. userid keeps this
		// value for fetchData and onClick until the next call.
		userid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
		if (StringUtils.isNotEmpty(userid)) {
			followlist.setVisibility(View.VISIBLE);
			follownotlogin.setVisibility(View.GONE);
		}else {
			followlist.setVisibility(View.GONE);
			follownotlogin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		mHandler = new Handler();
		followlist.setPullLoadEnable(true);
		followlist.setXListViewListener(this);
		lists = new ArrayList<HashMap<String,Object>>();
		// the first fetch runs before onResume, so it needs the stored user already
		isnotlogin();
	}

	@Override
	protected void fetchData() {
		// Checking for null first avoids calling equals on a null flag. "1" picks the addfill_qf
		// icon, and any other value, or null, picks addfill.
		if (GetConstant.getflag != null && GetConstant.getflag.equals("1")) {
			addfillfollow.setImageResource(R.mipmap.addfill_qf);
		}else {
			addfillfollow.setImageResource(R.mipmap.addfill);	
		}
		
		// The request runs off the main thread. tips is written here; the page's rows go to
		// handler, which adds them to lists and builds the adapter on the main thread.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				try {
					HashMap<String,String> map = new HashMap<String, String>();
					String pageIndexs = String.valueOf(pageIndex);
					String pageSizes = String.valueOf(pageSize);
					map.put("pageIndex", pageIndexs);
					map.put("pageSize", pageSizes);
					map.put("CurUserCode", userid);
					map.put("type", "1");
					map.put("flag", GetConstant.getflag);
					String temps = HttpUtils.submitPostData("https://app.example:446/Beauty/DynamicList", map, "utf-8");
					System.out.println(temps);
					// A null response, or a missing Tips or Data field (which throws into the
					// catch), leaves the list unchanged and sends message 3, which shows the
					// failure.
					if (temps!=null) {
						JSONObject job = new JSONObject(temps);
						tips = job.getString("Tips");
						jsonAry = job.getJSONArray("Data");
						ArrayList<HashMap<String,Object>> rows = new ArrayList<HashMap<String,Object>>();
						// Each field is read with get, so a row missing any field throws. That
						// sends message 3 and drops the whole page.
						for (int i=0;i<jsonAry.length();i++) {
							HashMap<String,Object> item = new HashMap<String, Object>();
							JSONObject jobc = jsonAry.getJSONObject(i);
							item.put("Id", jobc.get("Id"));
							item.put("ShopName",jobc.get("ShopName"));
							item.put("TrendsTitle",jobc.get("TrendsTitle"));
							item.put("PhoneType",jobc.get("PhoneType"));
							item.put("PushPosition",jobc.get("PushPosition"));
							item.put("Imgs",jobc.get("Imgs"));
							item.put("CreateTimeStr",jobc.get("CreateTimeStr"));
							item.put("IsCare",jobc.get("IsCare"));
							item.put("IsHit",jobc.get("IsHit"));
							item.put("PicUrl",jobc.get("PicUrl"));
							item.put("Creator", jobc.get("Creator"));
							item.put("HitCount", jobc.get("HitCount"));
							item.put("CommentCount", jobc.get("CommentCount"));
							item.put("ViewCount", jobc.get("ViewCount"));
							item.put("CreatorCode", jobc.get("CreatorCode"));
							// handler appends the rows: load-more adds the next page, and
							// onRefresh clears lists first.
							rows.add(item);
						}
						Log.i("key", "rows.size:-->" + rows.size());
						Message msg = Message.obtain();
						msg.what =2;
						msg.obj = rows;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(3);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(3);
				}
				
			}
		}).start();
	}
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 2) {
				// The page's rows join lists here, on the main thread that the adapter reads it
				// on. A new adapter on every page resets the scroll. setSelection brings it back
				// near the old end, e.g. a count of 20 jumps to row 11.
				lists.addAll((ArrayList<HashMap<String,Object>>) msg.obj);
				dynamicfollowadapter = new DynamicFollowAdapter(lists,getActivity());
				followlist.setAdapter(dynamicfollowadapter);
				// On page 1 no selection is set, so a refreshed list starts at the top.
				if (pageIndex != 1) {
					followlist.setSelection(dynamicfollowadapter.getCount()-9);
				}
			}else if (msg.what == 3) {
				Toast.makeText(followlist.getContext(), "页面加载失败", Toast.LENGTH_SHORT).show();
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	/**
	 * onLoad is called right after fetchData starts the thread, so the refresh and load-more
	 * indicators stop before the response arrives.
	 */
	private void onLoad() {
		followlist.stopRefresh();
		followlist.stopLoadMore();
		followlist.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The 2000 ms delay runs on mHandler, which was created in setupViews on the main thread,
		// so lists and the adapter are touched on that thread.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageIndex = 1;
				// Clearing lists and notifying the old adapter empties the screen before page 1
				// arrives; the adapter is null before the first page has loaded.
				lists.clear();
				if (dynamicfollowadapter != null) {
					dynamicfollowadapter.notifyDataSetChanged();
				}
				fetchData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// pageIndex advances on every load-more, whether or not a request follows.
				pageIndex++;
				if ("no".equalsIgnoreCase(tips)) {
					fetchData();
					onLoad();
				} else {
					Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT)
							.show();
					onLoad();
				}
			}
		}, 2000);
	}
	
	@Override
	public void onResume() {
		isnotlogin();
		// 未登录时记下状态，登录后回到页面时再加载一次数据
		if (StringUtils.isNotEmpty(userid)) {
			if (isgetdata == 3) {
				// A new list replaces the old one, and handler appends the reloaded rows to it.
				// The old adapter keeps the previous list until handler builds a new adapter.
				lists = new ArrayList<HashMap<String,Object>>();
				fetchData();
				isgetdata = 10;
			}
		}else {
			isgetdata = 3;
		}
		super.onResume();
	}
	
	@Override
	protected void onInvisible() {

	}

	@Override
	protected void setListener() {
		addfillfollow.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.add_fill_follow:
			// This uses userid from the latest isnotlogin call, made in setupViews or onResume.
			if (StringUtils.isNotEmpty(userid)) {
				Intent intent = new Intent(getActivity(), DynamicAddActivity.class);
				startActivity(intent);
			}else {
				Toast.makeText(getActivity(), "您还没有登录!", Toast.LENGTH_SHORT).show();
			}
			
			break;
		default:
			break;
		}
	}
}
