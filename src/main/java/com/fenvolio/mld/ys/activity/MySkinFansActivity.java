/*
 * Lists the logged-in user's fans page by page in a pull-to-refresh XListView. fetchData posts
 * pageIndex, pageSize 10 and the stored user code to the fans endpoint on a worker thread. It
 * turns each Data entry into a row map and sends that page's rows to the main-thread handler,
 * which appends them to lists. Pulling down resets to page 1 and fetches again; pulling up asks
 * for the next page only while the last reply's Tips is "no". Both gestures wait two seconds
 * before acting.
 */
package com.fenvolio.mld.ys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.mylist.XListView;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.ys.adapter.MySkinFansAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySkinFansActivity extends BaseysAbstractActivity implements View.OnClickListener,XListView.IXListViewListener{
	
	public HeaderysTitleLayout titleLayout;
	public XListView fanslist;
	/**
	 * Only delays the refresh and load-more work. Fetched pages arrive through handler instead.
	 */
	private Handler mHandler;
	private MySkinFansAdapter myskinfansadapter;
	private JSONArray jsonAry;
	private ArrayList<HashMap<String, Object>> lists;
	/**
	 * Tips from the latest reply. The value "no" is what lets onLoadMore request another page.
	 */
	private String tips;
	/**
	 * Pages are counted from 1.
	 */
	private int pageIndex=1;
	private int pageSize=10;  

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.bf_mask_fans);
	}

	@Override
	protected void findViews() {
		titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_mask_fans);
		fanslist = (XListView)findViewById(R.id.mask_fans);
		
		fanslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
	}
	
	@Override
	protected void setupViews(Bundle savedInstanceState) {
		
		titleLayout.setTitle("我的粉丝");
		titleLayout.setTitleGravity(Gravity.CENTER);
		
		mHandler = new Handler();
		fanslist.setPullLoadEnable(true);
		fanslist.setXListViewListener(this);
		lists = new ArrayList<HashMap<String,Object>>();
		
	}

	@Override
	protected void setListener() {
		titleLayout.setHeaderOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					HashMap<String, String> map = new HashMap<String, String>();
					String custcode = SharedPreferencesUtil.getSettingNote(MySkinFansActivity.this,"myusercode", "custcode");
					// pageIndex is read when the thread runs, so the request carries whatever page
					// onRefresh or onLoadMore last set.
					String indx = String.valueOf(pageIndex);
					String size = String.valueOf(pageSize);
					
					map.put("pageIndex", indx);
					map.put("pageSize", size);
					map.put("CurUserCode", custcode);
					map.put("search", "");
					String datas = HttpUtils.submitPostData("https://api.example:446/Beauty/MyFans", map, "utf-8");
					System.out.println(datas);
					// A null reply, or any parse error caught below, leaves the list unchanged and
					// shows the user nothing.
					if(datas!=null){
						JSONObject json = new JSONObject(datas);
						tips = json.getString("Tips");
						jsonAry = json.getJSONArray("Data");
						// The page's rows go to the main thread in the message; only the handler
						// touches lists, which the adapter reads.
						ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
						for(int i=0;i<jsonAry.length();i++){
							HashMap<String, Object> listmap=new HashMap<String, Object>();
							
							JSONObject itemJson = jsonAry.getJSONObject(i);
							listmap.put("CustImg", itemJson.get("CustImg"));
							listmap.put("CustName", itemJson.get("CustName"));
							listmap.put("Count", itemJson.get("Count"));
							listmap.put("TrendsUserCode", itemJson.get("TrendsUserCode"));
							listmap.put("Noticer", itemJson.get("Noticer"));
							// the fan is the user whom the row's follow buttons follow back
							listmap.put("CreatorCode", itemJson.get("Noticer"));
							listmap.put("IsCare", itemJson.get("IsCare"));
							
							rows.add(listmap);
						}
						Log.i("key","rows.size:-->"+rows.size());
						Message msg=Message.obtain();
						msg.what=1;
						msg.obj=rows;
						handler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_image_one_nclick:
			finish();
			break;
		}
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==1){
				lists.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
				// The adapter is built over lists once; later pages only notify it, so the list
				// keeps its scroll position.
				if(myskinfansadapter==null){
					myskinfansadapter = new MySkinFansAdapter(lists, getApplicationContext());
					fanslist.setAdapter(myskinfansadapter);
				}else{
					myskinfansadapter.notifyDataSetChanged();
				}
			}
			return false;
		}
	});
	

	private void onLoad() {
		fanslist.stopRefresh();
		fanslist.stopLoadMore();
		// Stops both the pull-down header and the load-more footer animations and labels the
		// refresh time as just now.
		fanslist.setRefreshTime("刚刚");
	}
	
	@Override
	public void onRefresh() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				pageIndex = 1;
				lists.clear();
				// the adapter only exists once a first page has been loaded
				if(myskinfansadapter!=null){
					myskinfansadapter.notifyDataSetChanged();
				}
				fetchData();
				// onLoad runs right after the request starts, so the spinner stops before the page
				// arrives.
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Example: after page 1 with Tips "no", this requests page 2, and the handler
				// appends its rows after the first ten. pageIndex is raised even when the else
				// branch fetches nothing.
				pageIndex++;
				// tips stays null until a first page arrives
				if("no".equalsIgnoreCase(tips)){
					fetchData();
					onLoad();
				}else{
					Toast.makeText(MySkinFansActivity.this, "已加载全部", Toast.LENGTH_SHORT).show();
					onLoad();
				}
			}
		}, 2000);
	}

}
