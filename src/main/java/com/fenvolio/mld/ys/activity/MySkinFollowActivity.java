/*
 * Shows the signed-in user's followed accounts as a paged pull-to-refresh list. fetchData posts
 * the stored user code with pageIndex and pageSize from a worker thread. It turns each entry of
 * the response's Data array into a row map and sends the page to handler, which appends it to
 * lists on the main thread and then creates or notifies the adapter. Pull-to-refresh goes back to
 * page one and clears lists; load-more advances pageIndex and fetches only while the last
 * response's Tips was "no". tips and pageIndex are shared between the worker thread and the
 * delayed main-thread callbacks.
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
import com.fenvolio.mld.ys.adapter.MySkinFollowAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MySkinFollowActivity extends BaseysAbstractActivity
        implements View.OnClickListener, XListView.IXListViewListener {
    public HeaderysTitleLayout titleLayout;
    public XListView followlist;
    /**
     * Rows the adapter displays. Each page is appended here on the main thread, and a refresh
     * empties it, so it holds the loaded pages in request order.
     */
    private ArrayList<HashMap<String, Object>> lists;
    private Handler mHandler;

    /**
     * 1-based page number sent as pageIndex. onRefresh sets it back to 1, and onLoadMore
     * increments it before deciding whether to fetch.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /**
     * Tips value of the last response. It stays null until the first response arrives, and
     * "no".equalsIgnoreCase(null) is false, so a load-more before then shows the all-loaded toast.
     */
    private String tips;

    private JSONArray jsonAry;
    private MySkinFollowAdapter myskinfollowadapter;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.bf_mask_follow);
    }

    @Override
    protected void findViews() {
        titleLayout = findViewById(R.id.title_bar_mask_follow);
        followlist = findViewById(R.id.mask_follow);
        followlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("我的关注");
        titleLayout.setTitleGravity(Gravity.CENTER);
        // mHandler is created on the main thread, so the delayed refresh and load-more runnables
        // run there and may touch lists and the adapter directly.
        mHandler = new Handler();
        // 初始化
        followlist.setPullLoadEnable(true);
        followlist.setXListViewListener(this);

        // lists must exist before any page arrives, because handler appends to it and the adapter
        // is built over this same instance.
        lists = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // Network work runs off the main thread and the page reaches the UI only through handler.
        // A null result or any exception, such as bad JSON or a missing key, leaves the list
        // unchanged.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    String key = "custcode";// 转变成为一个变量
                    // The user code is read from the myusercode preferences under the custcode
                    // key, and whatever comes back is sent as CurUserCode.
                    String CurUserCode = SharedPreferencesUtil.getSettingNote(
                            MySkinFollowActivity.this, "myusercode", key);
                    // Example: on the first load pageIndex 1 and pageSize 10 are sent as the
                    // strings "1" and "10"; search is always sent empty.
                    String pageIndexs = String.valueOf(pageIndex);
                    String pageSizes = String.valueOf(pageSize);

                    params.put("pageIndex", pageIndexs);
                    params.put("pageSize", pageSizes);
                    params.put("CurUserCode", CurUserCode);
                    params.put("search", "");

                    String path = "https://api.example:446/Beauty/MyCares";
                    String result = HttpUtils.submitPostData(path, params,
                            "utf-8");
                    System.out.println(result);
                    if (result != null) {
                        JSONObject json = new JSONObject(result);
                        // getString and getJSONArray throw if Tips or Data is absent, and the
                        // catch below then drops the whole page.
                        tips = json.getString("Tips");
                        jsonAry = json.getJSONArray("Data");

                        // 本页的行随消息交给主线程，只有handler改动适配器读的lists
                        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < jsonAry.length(); i++) {
                            HashMap<String, Object> listmap = new HashMap<String, Object>();
                            JSONObject itemJson = jsonAry.getJSONObject(i);// 获取json对象
                            // Values are stored as the raw objects from JSONObject.get, so the
                            // adapter receives whatever types the server sent, including
                            // JSONObject.NULL for JSON nulls.
                            listmap.put("CustImg",
                                    itemJson.get("CustImg"));
                            listmap.put("CustName",
                                    itemJson.get("CustName"));
                            listmap.put("Count",
                                    itemJson.get("Count"));
                            listmap.put("TrendsUserCode",
                                    itemJson.get("TrendsUserCode"));
                            // the followed user is the one the row's buttons unfollow
                            listmap.put("CreatorCode", itemJson.get("TrendsUserCode"));
                            listmap.put("Noticer",
                                    itemJson.get("Noticer"));
                            listmap.put("IsCare",
                                    itemJson.get("IsCare"));
                            rows.add(listmap);
                        }
                        Log.i("key", "rows.size:-->" + rows.size());
                        // what = 1 is the only case handler acts on. obj carries a fresh list for
                        // this request, so the worker thread never touches lists itself.
                        Message message = Message.obtain();
                        message.what = 1;
                        message.obj = rows;
                        handler.sendMessage(message);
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
            default:
                break;
        }
    }

    /**
     * Ends both the pull-down and load-more indicators and sets the refresh-time label. Callers
     * run it right after fetchData starts the thread, so the indicators stop before the response
     * arrives.
     */
    private void onLoad() {
        followlist.stopRefresh();
        followlist.stopLoadMore();
        followlist.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // The old rows are cleared and the adapter notified before fetching, so stale rows
        // disappear before page 1 is requested again.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pageIndex = 1;
                lists.clear();
                if (myskinfollowadapter != null) {
                    myskinfollowadapter.notifyDataSetChanged();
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
                // pageIndex advances before the Tips check. Example: page 1 returns Tips "no", so
                // this requests page 2. If page 2 returns any other Tips, the next pull still
                // increments pageIndex but only shows the toast.
                pageIndex++;

                if ("no".equalsIgnoreCase(tips)) {
                    fetchData();
                    onLoad();
                } else {
                    Toast.makeText(MySkinFollowActivity.this, "已加载全部",
                            Toast.LENGTH_SHORT).show();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Built during field initialization on the main thread, so handleMessage runs there and is the
     * only place that appends to lists. Returning false lets Handler's own handleMessage run too,
     * which does nothing by default.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The unchecked cast relies on fetchData pairing what 1 with an ArrayList of
                    // row maps.
                    lists.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
                    // 适配器只建一次，之后的页只通知它，列表停在原来的位置
                    if (myskinfollowadapter == null) {
                        myskinfollowadapter = new MySkinFollowAdapter(lists,
                                getApplicationContext());
                        followlist.setAdapter(myskinfollowadapter);
                    } else {
                        myskinfollowadapter.notifyDataSetChanged();
                    }
                    break;
            }
            return false;
        }
    });
}
