package com.fenvolio.mld.ys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.mylist.XListView;
import com.fenvolio.mld.mylist.XListView.IXListViewListener;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.ys.activity.DynamicCaseDetailsActivity;
import com.fenvolio.mld.ys.adapter.DynamicCaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicCaseFragment extends BaseysAbstractFragment implements IXListViewListener{
	
	public XListView caselist;
	private DynamicCaseAdapter dynamiccaseadapter;
	private ArrayList<HashMap<String,Object>> lists;
	private Handler mHandler;
	private int pageIndex=1,pageSize=10;
	private String tips,userid;
	private JSONArray jsonAry;
	private int isgetdata;
	private TextView casenotlogin;
	
	@Override
	protected int getLayoutId() {
		
		return R.layout.bf_dynamic_case;
	}
	@Override
	protected void findViews(View view) {
		caselist = (XListView)view.findViewById(R.id.dynamic_case_list);
		casenotlogin = (TextView)view.findViewById(R.id.case_not_login);
		caselist.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), DynamicCaseDetailsActivity.class);
				// Rows are offset by one from lists, so position 1 maps to index 0. Without the -1
				// every tap opens the next item, and the last row throws.
				intent.putExtra("id",lists.get(position - 1).get("Id").toString());
				startActivity(intent);
			}
		});
	}

	@Override
	protected void setListener() {
		
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		mHandler = new Handler();
		caselist.setPullLoadEnable(true);
		caselist.setXListViewListener(this);
		lists = new ArrayList<HashMap<String,Object>>();
		// the first fetch runs before onResume, so it needs the stored user already
		isnotlogin();
	}
	/*
	 * 是否已经登录
	*/
	public void isnotlogin(){
		// An empty user code means not logged in. The same userid is sent as CurUserCode in
		// fetchData.
		userid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
		if (StringUtils.isNotEmpty(userid)) {
			caselist.setVisibility(View.VISIBLE);
			casenotlogin.setVisibility(View.GONE);
		}else {
			caselist.setVisibility(View.GONE);
			casenotlogin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void fetchData() {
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
					// Type "2" selects this tab's feed from the same endpoint the follow tab calls
					// with "1".
					map.put("type", "2");
					map.put("flag", GetConstant.getflag);
					String temps = HttpUtils.submitPostData("https://app.example:446/Beauty/DynamicList", map, "utf-8");
					System.out.println(temps);
					// A null response leaves the list as it was and sends message 4, which shows
					// the failure.
					if (temps!=null) {
						JSONObject job = new JSONObject(temps);
						// A missing Tips or Data field throws into the catch, and no rows are
						// added for that page; message 4 shows the failure.
						tips = job.getString("Tips");
						jsonAry = job.getJSONArray("Data");
						ArrayList<HashMap<String,Object>> rows = new ArrayList<HashMap<String,Object>>();
						for (int i=0;i<jsonAry.length();i++) {
							HashMap<String,Object> item = new HashMap<String, Object>();
							JSONObject jobc = jsonAry.getJSONObject(i);
							item.put("Id", jobc.get("Id"));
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
						msg.what =3;
						msg.obj = rows;
						handler.sendMessage(msg);
					}else {
						handler.sendEmptyMessage(4);
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(4);
				}
				
			}
		}).start();
	}
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 3) {
				// The page's rows join lists here, on the main thread that the adapter reads it
				// on. A new adapter is built on every page, which resets the scroll position.
				// setSelection brings it back near the old end, e.g. a count of 20 jumps to row
				// 11.
				lists.addAll((ArrayList<HashMap<String,Object>>) msg.obj);
				dynamiccaseadapter = new DynamicCaseAdapter(lists,getActivity());
				caselist.setAdapter(dynamiccaseadapter);
				if (pageIndex != 1) {
					caselist.setSelection(dynamiccaseadapter.getCount()-9);
				}
			}else if (msg.what == 4) {
				Toast.makeText(caselist.getContext(), "页面加载失败", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});
	private void onLoad() {
		caselist.stopRefresh();
		caselist.stopLoadMore();
		caselist.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// onLoad runs right after the thread starts, so the refresh header closes before the data
		// arrives.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				pageIndex = 1;
				lists.clear();
				if (dynamiccaseadapter != null) {
					dynamiccaseadapter.notifyDataSetChanged();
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
				pageIndex++;
				// Only a Tips value of "no" (any case) fetches another page. pageIndex is still
				// incremented when nothing more is fetched.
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
		// Must run first: it refreshes userid, which the check below reads.
		isnotlogin();
		// 未登录时记下状态，登录后回到页面时再加载一次数据
		if (StringUtils.isNotEmpty(userid)) {
			// The value 4 is only a marker set below. Setting it to 10 stops the fetch from
			// repeating on later resumes.
			if (isgetdata == 4) {
				lists = new ArrayList<HashMap<String,Object>>();
				fetchData();
				isgetdata = 10;
			}
		}else {
			isgetdata = 4;
		}
		
		super.onResume();
	}
	@Override
	protected void onInvisible() {

	}

}
