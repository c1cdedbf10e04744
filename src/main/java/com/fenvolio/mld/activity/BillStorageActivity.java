/*
 * Shows one of four kinds of stock records in a list, for a date range and optionally one shop;
 * the integer "type" extra (1 to 4) picks the kind. onCreate reads the extras and builds the views
 * with a default range covering the last 30 days, then preparaData sends a GET request with no
 * shop filter. Once BillStorageSearch returns a shop code, data sends the same request with an
 * added ShopCode parameter. Each response's "Data" array is copied into the lists field, and a
 * message with what 3 makes the handler bind that type's adapter to it. The two date pickers share
 * the mYear, mMonth and mDay fields and refresh the list through display and display2, and tapping
 * a row opens BillStorageDataActivity with that row's ids.
 */
package com.fenvolio.mld.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.android.volley.request.StringRequest;
import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.BillStorageAdapter;
import com.fenvolio.mld.adapter.BillStorageAdapter2;
import com.fenvolio.mld.adapter.BillStorageAdapter3;
import com.fenvolio.mld.adapter.BillStorageAdapter4;
import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.view.HeaderTitleLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BillStorageActivity extends BaseActivity implements View.OnClickListener {
	private HeaderTitleLayout titleLayout;
	private ListView bill_list;
	private RelativeLayout no_content;
	private RelativeLayout bill_list_rl;
	private TextView previous_time;// 开始日期
	private TextView after_time;// 结束日期
	/**
	 * Request code for BillStorageSearch; onActivityResult only reads a result that comes back
	 * under this code.
	 */
	private static final int SEARCH_RETURN = 789;
	/**
	 * Dialog ids passed to showDialog and matched in onCreateDialog: 1 edits the start date and 2
	 * edits the end date.
	 */
	final int DATE_DIALOG = 1;
	final int DATE_DIALOG2 = 2;
	private String previous_time_string;
	private String after_time_string;
	/**
	 * Date shared by both pickers: set to today at the end of onCreate and then overwritten by
	 * whichever picker was confirmed last; mMonth holds Calendar's zero-based month.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;
	/**
	 * Selects the title, the request path, the parsed keys and the adapter. It is 0 when the extra
	 * is absent, and then no title is set, no request is sent and the handler binds nothing.
	 */
	int type;
	String userid;
	/**
	 * Rows for the list adapter, each map holding one record's fields; every request replaces this
	 * field with a new list before its response arrives.
	 */
	ArrayList<HashMap<String, Object>> lists;
	RequestQueue mQueue;
	ArrayList<String> name = new ArrayList<String>();
	ArrayList<String> code = new ArrayList<String>();
	/**
	 * Shop code from the search screen: an empty value means no shop filter (preparaData), "1"
	 * leaves the current list untouched, and any other value is sent as ShopCode through data.
	 */
	String result = "";
	/**
	 * Holds the last unfiltered request address built by initViewPager or preparaData; data builds
	 * its own local address instead.
	 */
	String ip;
	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper and
	 * the adapters are set on that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 3:
				// Reads the lists field when the message is handled, so it binds whatever list the
				// most recent request created; a type outside 1 to 4 leaves the previous adapter
				// in place.
				if (type == 1) {
					BillStorageAdapter adapter = new BillStorageAdapter(lists,
							BillStorageActivity.this);
					bill_list.setAdapter(adapter);
				} else if (type == 2) {
					BillStorageAdapter2 adapter = new BillStorageAdapter2(lists,
							BillStorageActivity.this);
					bill_list.setAdapter(adapter);
				}else if (type == 3) {
					BillStorageAdapter3 adapter = new BillStorageAdapter3(lists,
							BillStorageActivity.this);
					bill_list.setAdapter(adapter);
				}else if (type == 4) {
					BillStorageAdapter4 adapter = new BillStorageAdapter4(lists,
							BillStorageActivity.this);
					bill_list.setAdapter(adapter);
				}
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The extras must be read before initViewPager, which uses type for the title and name to
		// decide whether to show the search icon.
		Intent i = getIntent();
		type = i.getIntExtra("type", 0);
		userid = i.getStringExtra("userid");
		// name and code are passed on to BillStorageSearch as they are; name also decides whether
		// the search icon appears.
		name = i.getStringArrayListExtra("name");
		code = i.getStringArrayListExtra("code");
		initViewPager();// 初始化内容
		addListener();
		// Sends the first unfiltered request for the default 30-day range that initViewPager has
		// just written into the two date strings.
		preparaData();
		previous_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG);
			}
		});
		after_time.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialog(DATE_DIALOG2);
			}
		});
		// Seeds the shared picker fields with today. This runs after initViewPager, whose local
		// mYear, mMonth and mDay hide these fields and hold the start date instead.
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Android calls onResume after each onActivityResult, so this branch mirrors that method;
		// with no shop chosen it fetches the unfiltered list again.
		if (result.equals("") || result == null) {
			preparaData();
		} else if (result.equals("1")) {
		} else {
			data();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SEARCH_RETURN) {
			// Takes the "code" extra that BillStorageSearch returns with its result.
			result = data.getStringExtra("code");
			if (result.equals("") || result == null) {
				preparaData();
			} else if (result.equals("1")) {
			} else {
				data();
			}
		}
	}

	/**
	 * Sends the same requests as preparaData with ShopCode=result appended, so only that shop's
	 * records come back. Type 2 also keeps OutTypeName and type 3 keeps DealMemo. Type 4 stores
	 * AllocationAmount, InHouse and OutHouse in place of TotalAmount and HappenHouse.
	 */
	public void data() {
		if (1 == type) {
			// The date values are the texts of the two date views, so their format follows
			// initViewPager or display and display2.
			String ip = "https://erp-server.example:446/Stock/LoadInStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string
					+ "&"
					+ "ShopCode="
					+ result;
			// The callback reads the lists field when the response arrives, so it writes into
			// whichever list the most recent request created.
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			// Method 0 is GET in Volley's method constants; only a success listener is passed.
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								// An empty "Data" array swaps the list for the empty-content view
								// and sends no message, so the old adapter stays bound but hidden.
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									// Each object becomes one map. JSONObject.get throws when a
									// key is missing, which jumps to the catch below; the rows
									// read so far stay in lists and no message is sent.
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("TotalAmount",
												object.get("TotalAmount"));
										map.put("HappenHouse",
												object.get("HappenHouse"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									// Message.obtain reuses a pooled Message; what 3 is the only
									// case the handler acts on.
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			// Adds the request to the application-wide queue; the response is handled later, after
			// data has returned.
			mQueue.add(rq);
		} else if (2 == type) {
			String ip = "https://erp-server.example:446/Stock/LoadOutStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string
					+ "&"
					+ "ShopCode="
					+ result;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("TotalAmount",
												object.get("TotalAmount"));
										map.put("HappenHouse",
												object.get("HappenHouse"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										// Outgoing records also carry OutTypeName, which the type
										// 2 adapter receives in each map.
										map.put("OutTypeName",
												object.get("OutTypeName"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		} else if (3 == type) {
			String ip = "https://erp-server.example:446/Stock/LoadInventoryRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string
					+ "&"
					+ "ShopCode=" + result;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("TotalAmount",
												object.get("TotalAmount"));
										map.put("HappenHouse",
												object.get("HappenHouse"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										// Type 3 records also carry DealMemo.
										map.put("DealMemo",
												object.get("DealMemo"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		}else if (4 == type) {
			String ip = "https://erp-server.example:446/Stock/LoadTransferStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string
					+ "&"
					+ "ShopCode=" + result;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										// Type 4 records have no TotalAmount or HappenHouse; the
										// item click listener later reads InHouse and OutHouse
										// from these maps.
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										 map.put("AllocationAmount",
										 object.get("AllocationAmount"));
										 map.put("InHouse",
										 object.get("InHouse"));
										 map.put("OutHouse",
										 object.get("OutHouse"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		}
	}
	
	/**
	 * Sends the request for the current type and date range without a shop filter and stores its
	 * address in the ip field; the parsing matches data type by type.
	 */
	public void preparaData() {
		if (1 == type) {
			ip = "https://erp-server.example:446/Stock/LoadInStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								// getJSONArray throws when "Data" is missing or is not an array,
								// and the catch swallows that, leaving the new list empty and the
								// views unchanged.
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("TotalAmount",
												object.get("TotalAmount"));
										map.put("HappenHouse",
												object.get("HappenHouse"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		} else if (2 == type) {
			ip = "https://erp-server.example:446/Stock/LoadOutStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("TotalAmount",
												object.get("TotalAmount"));
										map.put("HappenHouse",
												object.get("HappenHouse"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										map.put("OutTypeName",
												object.get("OutTypeName"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		} else if (3 == type) {
			ip = "https://erp-server.example:446/Stock/LoadInventoryRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate=" + after_time_string;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("TotalAmount",
												object.get("TotalAmount"));
										map.put("HappenHouse",
												object.get("HappenHouse"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										map.put("DealMemo",
												object.get("DealMemo"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		}else if (4 == type) {
			ip = "https://erp-server.example:446/Stock/LoadTransferStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate=" + after_time_string;
			lists = new ArrayList<HashMap<String, Object>>();
			mQueue = MYSJApplication.mQueue;
			StringRequest rq = new StringRequest(0, ip,
					new Listener<String>() {
						@Override
						public void onSuccess(String response) {
							try {
								lists.clear();
								JSONObject json = new JSONObject(response);
								JSONArray array = json.getJSONArray("Data");
								if (array.length() <= 0) {
									lists.clear();
									bill_list_rl.setVisibility(View.GONE);
									no_content.setVisibility(View.VISIBLE);
								} else {
									no_content.setVisibility(View.GONE);
									bill_list_rl.setVisibility(View.VISIBLE);
									for (int i = 0; i < array.length(); i++) {
										HashMap<String, Object> map = new HashMap<String, Object>();
										JSONObject object = array
												.getJSONObject(i);
										map.put("RecordId",
												object.get("RecordId"));
										map.put("SystemDocumentNumber",
												object.get("SystemDocumentNumber"));
										map.put("DocumentTime",
												object.get("DocumentTime"));
										map.put("DocumentStatus",
												object.get("DocumentStatus"));
										map.put("AllocationAmount",
										 object.get("AllocationAmount"));
										map.put("InHouse",
										 object.get("InHouse"));
										map.put("OutHouse",
										 object.get("OutHouse"));
										lists.add(map);
									}
									Log.i("key", "lists.size:-->" + lists.size());
									Message msg = Message.obtain();
									msg.what = 3;
									handler.sendMessage(msg);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			mQueue.add(rq);
		}
	}

	/**
	 * Inflates the layout, sets the header for the current type and writes the default range: the
	 * start is today minus 30 days and the end is today.
	 */
	private void initViewPager() {
		setContentView(R.layout.bill_storage);
		bill_list = (ListView) findViewById(R.id.bill_list);
		bill_list_rl = (RelativeLayout) findViewById(R.id.bill_list_rl);
		no_content = (RelativeLayout) findViewById(R.id.no_content);
		previous_time = (TextView) findViewById(R.id.previous_time);
		after_time = (TextView) findViewById(R.id.after_time);
		// The four type blocks differ only in their title text; the back icon finishes the
		// activity through onClick.
		if (1 == type) {
			titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
			titleLayout.setTitle("入库单据");
			titleLayout.setTitleGravity(Gravity.CENTER);
			titleLayout.setLeftIcon(R.mipmap.back);
			titleLayout.setLeftOnClickListener(this);
			// The search icon and its click handler are set only when the caller passed shop
			// names, so without them the shop filter cannot be opened.
			if(name.size() >0){
				titleLayout.setRightIcon(R.mipmap.search1);
				titleLayout.setRightOnClickListener(this);
			}
		}
		if (2 == type) {
			titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
			titleLayout.setTitle("出库单据");
			titleLayout.setTitleGravity(Gravity.CENTER);
			titleLayout.setLeftIcon(R.mipmap.back);
			titleLayout.setLeftOnClickListener(this);
			if(name.size() >0){
				titleLayout.setRightIcon(R.mipmap.search1);
				titleLayout.setRightOnClickListener(this);
			}
		}
		if (3 == type) {
			titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
			titleLayout.setTitle("仓库盘点");
			titleLayout.setTitleGravity(Gravity.CENTER);
			titleLayout.setLeftIcon(R.mipmap.back);
			titleLayout.setLeftOnClickListener(this);
			if(name.size() >0){
				titleLayout.setRightIcon(R.mipmap.search1);
				titleLayout.setRightOnClickListener(this);
			}
		}
		if (4 == type) {
			titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
			titleLayout.setTitle("调拨详情");
			titleLayout.setTitleGravity(Gravity.CENTER);
			titleLayout.setLeftIcon(R.mipmap.back);
			titleLayout.setLeftOnClickListener(this);
			if(name.size() >0){
				titleLayout.setRightIcon(R.mipmap.search1);
				titleLayout.setRightOnClickListener(this);
			}
		}
		Calendar date = Calendar.getInstance();
		// Calendar.add carries into month and year as needed, so going back 30 days from early in
		// a month lands in the previous month.
		date.add(Calendar.DAY_OF_MONTH, -30);
		int mYear = date.get(Calendar.YEAR);
		// MONTH is zero-based, hence the +1. Neither month nor day is zero-padded, so a month
		// index of 2 and day 5 print as 3 and 5, while the end date below uses two-digit fields
		// from the yyyy-MM-dd pattern.
		int mMonth = date.get(Calendar.MONTH) + 1;
		int mDay = date.get(Calendar.DAY_OF_MONTH);
		previous_time.setText(new StringBuffer().append(mYear).append("-")
				.append(mMonth).append("-").append(mDay));
		previous_time_string = previous_time.getText().toString();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		String time = format.format(new Date());
		after_time.setText(time);
		after_time_string = after_time.getText().toString();
		// preparaData builds these addresses again right after onCreate calls this method.
		if (1 == type) {
			ip = "https://erp-server.example:446/Stock/LoadInStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string;
		}
		if (2 == type) {
			ip = "https://erp-server.example:446/Stock/LoadOutStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate="
					+ after_time_string;
		}
		if (3 == type) {
			ip = "https://erp-server.example:446/Stock/LoadInventoryRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate=" + after_time_string;
		}
		if (4 == type) {
			ip = "https://erp-server.example:446/Stock/LoadTransferStockRecords?LoginUserCode="
					+ userid
					+ "&"
					+ "StarDate="
					+ previous_time_string
					+ "&"
					+ "EndDate=" + after_time_string;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// With managed dialogs, each id's dialog is built once and then reused, so its initial
		// date is whatever the shared fields held at the first showDialog for that id.
		switch (id) {
		case DATE_DIALOG:
			return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					mdateListener, mYear, mMonth, mDay);
		case DATE_DIALOG2:
			return new DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
					mdateListener2, mYear, mMonth, mDay);
		}
		// Ids other than the two date dialogs give no dialog.
		return null;
	}

	// 拿到选中的日期，显示到对应的日期文本上
	private DatePickerDialog.OnDateSetListener mdateListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			// Writes the shared fields, so if the other picker has not been created yet, it opens
			// on this date.
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			display();
		}
	};
	private DatePickerDialog.OnDateSetListener mdateListener2 = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			mYear = year;
			mMonth = month;
			mDay = dayOfMonth;
			display2();
		}
	};

	/**
	 * Writes the start-date text from the shared fields, reads both texts back into the request
	 * strings and fetches again, following the same shop rule as onResume.
	 */
	public void display() {
		// The picker's month is zero-based, so month 0 is written as 1; no zero padding is added.
		previous_time.setText(new StringBuffer().append(mYear).append("-")
				.append(mMonth + 1).append("-").append(mDay));
		previous_time_string = previous_time.getText().toString();
		after_time_string = after_time.getText().toString();
		if (result.equals("") || result == null) {
			preparaData();
		} else if (result.equals("1")) {
		} else {
			data();
		}
	}

	/**
	 * Works like display but for the end date; after this the end text no longer uses two-digit
	 * fields.
	 */
	public void display2() {
		after_time.setText(new StringBuffer().append(mYear).append("-")
				.append(mMonth + 1).append("-").append(mDay));
		previous_time_string = previous_time.getText().toString();
		after_time_string = after_time.getText().toString();
		if (result.equals("") || result == null) {
			preparaData();
		} else if (result.equals("1")) {
		} else {
			data();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks come from the header, which initViewPager gave this activity as its left and
		// right listener.
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.im_right:
			Intent intent = new Intent(this, BillStorageSearch.class);
			intent.putStringArrayListExtra("name", name);
			intent.putStringArrayListExtra("code", code);
			// The search screen gets both shop lists, and its answer comes back through
			// onActivityResult under SEARCH_RETURN.
			startActivityForResult(intent, SEARCH_RETURN);
			break;
		default:
			break;
		}
	}

	public void addListener() {
		// A row click opens the detail screen with the record's id, its status and the list type.
		bill_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BillStorageActivity.this,
						BillStorageDataActivity.class);
				// The row comes from the shown adapter, not the "lists" field, which a new request
				// replaces with an empty list while the old rows are still shown.
				HashMap<String, Object> row = (HashMap<String, Object>) parent.getItemAtPosition(position);
				// toString throws if the key is absent from the map; a JSON null stored as
				// JSONObject.NULL becomes the string "null".
				intent.putExtra("RecordId", row.get("RecordId").toString());
				intent.putExtra("DocumentStatus", row.get("DocumentStatus").toString());
				intent.putExtra("type", type);
				// Only type 4 rows carry InHouse and OutHouse, so reading them for any other type
				// would throw.
				if (type == 4) {
					intent.putExtra("InHouse", row.get("InHouse").toString());
					intent.putExtra("OutHouse", row.get("OutHouse").toString());
				}
					startActivity(intent);
			}

		});
	}

}
