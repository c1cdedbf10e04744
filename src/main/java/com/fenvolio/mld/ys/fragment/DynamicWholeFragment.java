/*
 * Shows a paged, pull-to-refresh list of dynamic posts for the stored user, or a not-logged-in
 * notice when no user code is stored. fetchData posts the current pageIndex and pageSize on a
 * worker thread and turns the reply's Data array into row maps. It hands them to the main-thread
 * handler, which appends them to lists and rebuilds the adapter. onRefresh goes back to page 1 and
 * empties lists before fetching, while onLoadMore moves to the next page and fetches only while
 * the last reply's Tips is "no". onResume fetches again once a user appears after an earlier
 * resume that found none.
 */
package com.fenvolio.mld.ys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.mylist.XListView;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.ys.activity.DynamicAddActivity;
import com.fenvolio.mld.ys.activity.DynamicDetailsActivity;
import com.fenvolio.mld.ys.adapter.DynamicWholeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态录列表-全部-fragment
 *
 */
public class DynamicWholeFragment extends BaseysAbstractFragment implements XListView.IXListViewListener, View.OnClickListener {

    public ImageView addfillwhole;
    public XListView wholelist;
    /**
     * Main-thread handler used only to delay the refresh and load-more work by 2000 ms, so that
     * work runs on the same thread as the data handler.
     */
    private Handler mHandler;

    //定义String变量
    private String userid;
    /**
     * Tips from the last reply. onLoadMore fetches another page only while it equals "no",
     * ignoring case, so while it is still null before any reply the toast says everything is
     * loaded.
     */
    private String tips;

    //定义文本控件
    private TextView wholenotlogin;

    //定义Json
    private JSONArray jsonAry;

    //自定义适配器
    private DynamicWholeAdapter dynamicadapter;

    //定义List
    private ArrayList<HashMap<String, Object>> lists;

    /**
     * Starts at 0. onResume sets it to 2 when no user is stored. On a later resume that finds a
     * user while it is 2, it refetches and sets it to 10, so that refetch happens once per
     * logged-out then logged-in pair of resumes.
     */
    private int isgetdata;

    //分页使用
    private int pageIndex = 1;  //显示第几页面
    private int pageSize = 10;   //每页显示的条目数

    /*加载数据Handler*/
    private Handler handler = new Handler(new Handler.Callback() {
        // Created with the fragment, so it runs on the main looper. what 1 carries one page of
        // rows in obj, and what 2 means the request returned nothing or parsing threw.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                // The page's rows come in obj and join lists here, on the main thread that the
                // adapter reads it on. The adapter is rebuilt on every page, which is why the
                // scroll position has to be restored below.
                lists.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
                dynamicadapter = new DynamicWholeAdapter(lists, getActivity());
                wholelist.setAdapter(dynamicadapter);
                if (pageIndex != 1) {
                    // Keeps the view near where the user was rather than at the top of the new
                    // adapter. If the adapter counts 20 rows after the second page, the selection
                    // goes to 20 - 9 = 11.
                    wholelist.setSelection(dynamicadapter.getCount() - 9); //让lisview滑到之前的位置
                }
            } else if (msg.what == 2) {
                Toast.makeText(wholelist.getContext(), "页面加载失败", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    protected void findViews(View v) {
        wholelist = (XListView) v.findViewById(R.id.dynamic_whole_list);
        wholenotlogin = (TextView) v.findViewById(R.id.whole_not_login);
        addfillwhole = (ImageView) v.findViewById(R.id.add_fill_whole);


        wholelist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent dddintent = new Intent(getActivity(), DynamicDetailsActivity.class);
                // The code treats position as one past the lists index, so position 1 opens
                // lists.get(0). The row's Id is sent as a string extra named id.
                dddintent.putExtra("id", lists.get(position - 1).get("Id").toString());
                startActivity(dddintent);

            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        mHandler = new Handler();
        // Turns on the load-more footer, and the fragment itself receives onRefresh and
        // onLoadMore.
        wholelist.setPullLoadEnable(true);
        wholelist.setXListViewListener(this);

        // lists has to exist before any fetch result reaches the handler, because the handler only
        // appends to it.
        lists = new ArrayList<HashMap<String, Object>>();
        // the first fetch runs before onResume, so it needs the stored user already
        isnotlogin();

    }

    @Override
    protected void setListener() {
        addfillwhole.setOnClickListener(this);
    }

    //登录状态检测
    public void isnotlogin() {
        //自定义文件存取userid
        userid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
        //如果userid不等于空（也就是说登录了）
        if (StringUtils.isNotEmpty(userid)) {
            // A non-empty stored code shows the list and hides the notice; otherwise the reverse.
            // Either way userid keeps the value read here, and the next request sends it.
            wholelist.setVisibility(View.VISIBLE);
            wholenotlogin.setVisibility(View.GONE);
        } else {
            wholelist.setVisibility(View.GONE);
            wholenotlogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void fetchData() {

        // A getflag of "1" picks the alternate add icon, while null or any other value picks the
        // default. The same flag is also sent with the request.
        if (GetConstant.getflag != null && GetConstant.getflag.equals("1")) {
            addfillwhole.setImageResource(R.mipmap.addfill_qf);
        } else {
            addfillwhole.setImageResource(R.mipmap.addfill);
        }
        // Network and JSON work run off the main thread, and views are touched only through
        // handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //建立HashMap存储需要传输的数据
                    HashMap<String, String> map = new HashMap<String, String>();
                    //为Map添加数据
                    String index = String.valueOf(pageIndex);
                    String size = String.valueOf(pageSize);
                    map.put("pageIndex", index);
                    map.put("pageSize", size);
                    // userid is whatever isnotlogin last read and may be empty when nobody is
                    // logged in.
                    map.put("CurUserCode", userid);
                    map.put("type", "0");
                    map.put("flag", GetConstant.getflag);

                    //调用上传HttpUtils对象中的submitPostData(请求路径，上传的数据，编码格式)
                    String result = HttpUtils.submitPostData("https://api.example:446/Beauty/DynamicList", map, "utf-8");
                    System.out.println(result);

                    //判断返回值
                    if (result != null) {
                        JSONObject object = new JSONObject(result);
                        // Tips is stored before Data is read, so it changes even when a later key
                        // in the same reply is missing.
                        tips = object.getString("Tips");

                        // Every element must carry all fifteen keys below, because get throws on a
                        // missing key. The catch then sends message 2, and the whole page is
                        // dropped.
                        jsonAry = object.getJSONArray("Data");
                        ArrayList<HashMap<String, Object>> rows = new ArrayList<HashMap<String, Object>>();
                        for (int i = 0; i < jsonAry.length(); i++) {
                            HashMap<String, Object> item = new HashMap<String, Object>();
                            JSONObject jo = jsonAry.getJSONObject(i);

                            item.put("Id", jo.get("Id"));
                            item.put("ShopName", jo.get("ShopName"));
                            item.put("TrendsTitle", jo.get("TrendsTitle"));
                            item.put("PhoneType", jo.get("PhoneType"));
                            item.put("PushPosition", jo.get("PushPosition"));
                            item.put("Imgs", jo.get("Imgs"));
                            item.put("CreateTimeStr", jo.get("CreateTimeStr"));
                            item.put("IsCare", jo.get("IsCare"));
                            item.put("IsHit", jo.get("IsHit"));
                            item.put("PicUrl", jo.get("PicUrl"));
                            item.put("Creator", jo.get("Creator"));
                            item.put("HitCount", jo.get("HitCount"));
                            item.put("CommentCount", jo.get("CommentCount"));
                            item.put("ViewCount", jo.get("ViewCount"));
                            item.put("CreatorCode", jo.get("CreatorCode"));

                            // The handler appends the page to lists; only onRefresh clears the
                            // list, so pages accumulate.
                            rows.add(item);
                        }

                        Log.i("key", "rows.size:-->" + rows.size());
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = rows;
                        // When the result is null or parsing throws, the list keeps its old
                        // adapter and message 2 shows the failure instead.
                        handler.sendMessage(msg);

                    } else {
                        handler.sendEmptyMessage(2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }

            }
        }).start();

    }

    /**
     * 刷新完成
     */
    private void onLoad() {
        // The same method ends both gestures, so it stops the refresh header and the load-more
        // footer together and labels the refresh time.
        wholelist.stopRefresh();
        wholelist.stopLoadMore();
        wholelist.setRefreshTime("刚刚");
    }

    @Override
    public void onRefresh() {
        // After the 2000 ms delay this runs on the main thread, the same thread the data handler
        // appends on, so lists is only changed from that thread.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //加载数据
                pageIndex = 1;

                lists.clear();
                // dynamicadapter is null until a fetch has built it. Clearing and notifying
                // before the refetch stops stale rows from showing while the first page reloads.
                if (dynamicadapter != null) {
                    dynamicadapter.notifyDataSetChanged();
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
                //在这里添加延迟事件
                pageIndex++;
                // Only a Tips of "no" from the last reply requests the page just counted up to.
                // Any other value, including null before a first reply, shows the all-loaded toast
                // instead.
                if ("no".equalsIgnoreCase(tips)) {
                    fetchData();
                    onLoad();
                } else {
                    Toast.makeText(getActivity(), "已加载全部", Toast.LENGTH_SHORT).show();
                    onLoad();
                }
            }
        }, 2000);
    }

    /**
     * Nothing is done when the fragment is hidden.
     */
    @Override
    protected void onInvisible() {

    }

    @Override
    public void onResume() {
        // Rereads the stored user, so a login or logout made on another screen shows up here.
        isnotlogin();
        if (StringUtils.isNotEmpty(userid)){
            if (isgetdata == 2) {
                // A new list rather than clear(). The handler appends to whichever list the field
                // holds, and the old adapter keeps its list until the new page replaces the
                // adapter.
                lists = new ArrayList<HashMap<String, Object>>();
                fetchData();
                isgetdata = 10;
            }
        }else {
            isgetdata = 2;
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_fill_whole:
                //如果已登录
                if (StringUtils.isNotEmpty(SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode"))) {
                    // Rereads the stored code instead of using userid, so the check uses the login
                    // state at the moment of the tap.
                    startActivity(new Intent(getActivity(), DynamicAddActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还没有登录!", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bf_dynamic_whole;
    }

}
