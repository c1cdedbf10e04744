/*
 * Shows the line items of one stock document and lets the user void it. onCreate reads RecordId,
 * DocumentStatus and type from the intent, and initViewPager picks the detail URL and column
 * layout for types 1 to 4. preparaData queues a Volley request whose listener parses the "Data"
 * array into lists and posts message 3; handler then binds lists to the adapter that matches type.
 * The void button sends a second request chosen by type, shows the returned Tips text and closes
 * the screen.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Listener;
import com.android.volley.RequestQueue;
import com.android.volley.request.StringRequest;
import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.BillStorageDataAdapter;
import com.fenvolio.mld.adapter.BillStorageDataAdapter3;
import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.json.MyJson;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.view.HeaderTitleLayout;
import com.fenvolio.mld.view.MyListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单据详情
 */
public class BillStorageDataActivity extends BaseActivity implements View.OnClickListener {
    private HeaderTitleLayout titleLayout;
    private MyListView bill_list_data;
    private LinearLayout The_four_column;
    private Button bt_login_login;
    /**
     * Data array from the most recent detail response.
     */
    JSONArray jsonAry;
    /**
     * Row maps shared between the response listener, which fills them, and handler, which binds
     * them to the list view.
     */
    ArrayList<HashMap<String, Object>> lists;
    RequestQueue mQueue;
    String OutHouse;
    String InHouse;
    /**
     * Void URL built on each click of the void button.
     */
    String strurl;
    String RecordId;
    /**
     * Detail URL set in initViewPager and read by preparaData, so their order in onCreate matters.
     */
    String ip;
    /**
     * Document kind from the intent: 1 and 2 share one detail endpoint, 3 is inventory and 4 is
     * transfer; it defaults to 0 when the extra is absent.
     */
    int type;
    private RelativeLayout the_three_column;
    private TextView Aggregate_amount;
    String DocumentStatus;
    private LinearLayout warehousing_ll;
    private LinearLayout out_library_ll;
    private TextView warehousing;
    private TextView out_library;
    private LinearLayout content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        RecordId = intent.getStringExtra("RecordId");
        DocumentStatus = intent.getStringExtra("DocumentStatus");
        type = intent.getIntExtra("type", 0);
        // Only transfer documents carry the in and out warehouse names, which initViewPager writes
        // into warehousing and out_library.
        if (type == 4) {
            InHouse = intent.getStringExtra("InHouse");
            OutHouse = intent.getStringExtra("OutHouse");
        }

        // initViewPager has to run first because it sets ip, which preparaData reads.
        initViewPager();
        addListener();
        preparaData();
    }

    private void initViewPager() {
        setContentView(R.layout.bill_storage_data);

        bill_list_data = (MyListView) findViewById(R.id.bill_list_data);
        bt_login_login = (Button) findViewById(R.id.bt_login_login);
        the_three_column = (RelativeLayout) findViewById(R.id.the_three_column);
        The_four_column = (LinearLayout) findViewById(R.id.The_four_column);
        Aggregate_amount = (TextView) findViewById(R.id.Aggregate_amount);
        content = (LinearLayout) findViewById(R.id.content);
        warehousing_ll = (LinearLayout) findViewById(R.id.warehousing_ll);
        out_library_ll = (LinearLayout) findViewById(R.id.out_library_ll);
        warehousing = (TextView) findViewById(R.id.warehousing);
        out_library = (TextView) findViewById(R.id.out_library);
        // Status "0" hides the void button and "1" shows it; any other value leaves the layout's
        // default visibility.
        if (DocumentStatus.equals("0")) {
            bt_login_login.setVisibility(View.GONE);
        } else if (DocumentStatus.equals("1")) {
            bt_login_login.setVisibility(View.VISIBLE);
        }

        if (type == 1) {
            this.ip = "https://stock-server.example:446/Stock/LoadStockDetail?RecordId=" + RecordId;
            the_three_column.setVisibility(View.VISIBLE);
            The_four_column.setVisibility(View.GONE);
        }
        if (type == 2) {
            this.ip = "https://stock-server.example:446/Stock/LoadStockDetail?RecordId=" + RecordId;
            the_three_column.setVisibility(View.VISIBLE);
            The_four_column.setVisibility(View.GONE);
        }
        // Inventory documents use the four-column header and also hide content.
        if (type == 3) {
            this.ip = "https://stock-server.example:446/Stock/LoadInventoryDetails?RecordId=" + RecordId;
            the_three_column.setVisibility(View.GONE);
            The_four_column.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        }
        if (type == 4) {
            this.ip = "https://stock-server.example:446/Stock/LoadTransferStockDetail?RecordId=" + RecordId;
            the_three_column.setVisibility(View.VISIBLE);
            The_four_column.setVisibility(View.GONE);
            warehousing_ll.setVisibility(View.VISIBLE);
            out_library_ll.setVisibility(View.VISIBLE);
            warehousing.setText(InHouse);
            out_library.setText(OutHouse);
        }
        titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
        titleLayout.setTitle("单据详情");
        titleLayout.setTitleGravity(Gravity.CENTER);
        titleLayout.setLeftIcon(R.mipmap.back);
        titleLayout.setLeftOnClickListener(this);
        bt_login_login.setOnClickListener(this);
    }

    private void preparaData() {
        // Inventory rows carry four stock fields; every other type carries Amount and Money and
        // also fills the total.
        if (type == 3) {
            lists = new ArrayList<HashMap<String, Object>>();
            mQueue = MYSJApplication.mQueue;
            StringRequest stringRequest = new StringRequest(0, ip, new Listener<String>() {

                @Override
                public void onSuccess(String str) {
                    try {
                        // Cleared on every response so a repeated response does not append its
                        // rows a second time.
                        lists.clear();
                        JSONObject jsonObj1 = new JSONObject(str);
                        jsonAry = jsonObj1.getJSONArray("Data");
                        for (int i = 0; i < jsonAry.length(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            JSONObject json = jsonAry.getJSONObject(i);
                            map.put("CommodityName", json.get("CommodityName"));
                            map.put("SystemInventory", json.get("SystemInventory"));
                            map.put("ActualInventory", json.get("ActualInventory"));
                            map.put("InventoryDifference", json.get("InventoryDifference"));
                            lists.add(map);
                            Log.i("key", "lists.size:-->" + lists.size());
                            // Each parsed row posts a message with what 3, and handler rebuilds
                            // the adapter from lists each time.
                            Message massage = Message.obtain();
                            massage.what = 3;
                            handler.sendMessage(massage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mQueue.add(stringRequest);
        } else {
            lists = new ArrayList<HashMap<String, Object>>();
            mQueue = MYSJApplication.mQueue;
            StringRequest stringRequest = new StringRequest(0, ip, new Listener<String>() {

                @Override
                public void onSuccess(String str) {
                    try {
                        lists.clear();
                        JSONObject jsonObj1 = new JSONObject(str);
                        jsonAry = jsonObj1.getJSONArray("Data");
                        List<Integer> list = new ArrayList<Integer>();
                        for (int i = 0; i < jsonAry.length(); i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            JSONObject json = jsonAry.getJSONObject(i);
                            map.put("CommodityName", json.get("CommodityName"));
                            map.put("Amount", json.get("Amount"));
                            map.put("Money", json.get("Money"));
                            lists.add(map);
                            // Amount is cast to Integer, so a non-integer value throws and lands
                            // in the catch. The sum is recomputed over all amounts so far after
                            // each row, so amounts 2, 3 and 5 show 2, then 5, then 10.
                            list.add((Integer) json.get("Amount"));
                            Iterator it = list.iterator();
                            int sum = 0;
                            while (it.hasNext()) {
                                sum += ((Integer) it.next()).intValue();
                            }
                            Aggregate_amount.setText(String.valueOf(sum));
                            System.out.println(sum);
                            Log.i("key", "lists.size:-->" + lists.size());


                            Message massage = Message.obtain();
                            massage.what = 3;
                            handler.sendMessage(massage);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mQueue.add(stringRequest);
        }

    }

    /**
     * Created without a looper, so it is bound to the thread that builds the activity; setAdapter
     * therefore runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {


            switch (msg.what) {
                case 3:
                    // Picks BillStorageDataAdapter3 for the four inventory fields and
                    // BillStorageDataAdapter for the Amount and Money rows.
                    if (type == 3) {
                        BillStorageDataAdapter3 myAdapter = new BillStorageDataAdapter3(lists,
                                BillStorageDataActivity.this);
                        bill_list_data.setAdapter(myAdapter);
                    } else {
                        BillStorageDataAdapter myAdapter = new BillStorageDataAdapter(lists, BillStorageDataActivity.this);
                        bill_list_data.setAdapter(myAdapter);

                    }
                    break;


            }


        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                this.finish();
                break;
            // Each type has its own void endpoint for the same RecordId.
            case R.id.bt_login_login:
                if (type == 1) {
                    strurl = "https://stock-server.example:446/Stock/ToVoidInStockRecords?RecordId=" + RecordId;
                }
                if (type == 2) {
                    strurl = "https://stock-server.example:446/Stock/ToVoidOutStockRecords?RecordId=" + RecordId;
                }
                if (type == 3) {
                    strurl = "https://stock-server.example:446/Stock/ToVoidInventoryRecords?RecordId=" + RecordId;
                }
                if (type == 4) {
                    strurl = "https://stock-server.example:446/Stock/ToVoidTransferStockRecords?RecordId=" + RecordId;
                }

                StringRequest stringRequest = new StringRequest(0, strurl, new Listener<String>() {

                    @Override
                    public void onSuccess(String str) {
                        try {
                            // The response is parsed with Gson into MyJson, its Tips text is
                            // shown, and the screen closes; a parse failure is printed and the
                            // screen stays open.
                            MyJson myGson = new Gson().fromJson(str, MyJson.class);
                            MyToast.getInstance().showText(myGson.Tips, Toast.LENGTH_LONG);
                            BillStorageDataActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // mQueue was assigned in preparaData during onCreate, so it is set before any
                // click.
                mQueue.add(stringRequest);
                break;
        }
    }

    private void addListener() {

    }
}
