/*
 * Loads one user's before-and-after skin measurements from a remote endpoint and plots them on
 * five line charts. fetchData reads the user code, picks between the chart scroll view and the
 * empty-state text, then starts a worker thread that posts the request, parses the WaterParts and
 * OilParts arrays into row maps and sends both lists to mHandler. The handler, on the main thread,
 * appends the rows to Wlist and Olist, turns each row into two chart entries plus a time label,
 * and redraws every chart through moisture. The history popup clears all of these shared lists,
 * sets a new row count in uptop and calls fetchData again.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.ys.activity.HeaderysTitleLayout;
import com.fenvolio.mld.ys.activity.MaskPopWinShare;
import com.fenvolio.mld.ys.activity.SetLineChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkinFragment extends BaseysAbstractFragment implements View.OnClickListener{


    public HeaderysTitleLayout titleLayout;
    private LineChart skinmoisture;
    private LineChart skinoilin;
    private LineChart skinfair;
    private LineChart skincompact;
    private LineChart skinelastic;
    public ArrayList<HashMap<String, Object>> Wlist;
    public ArrayList<HashMap<String, Object>> Olist;
    public List<String> timeLabels = new ArrayList<>();
    public List<Entry> WVals1 = new ArrayList<>();
    public List<Entry> WVals2 = new ArrayList<>();
    public List<Entry> OVals1 = new ArrayList<>();
    public List<Entry> OVals2 = new ArrayList<>();
    private String userid ;
    private TextView moisturetv;
    private TextView oilintv;
    public TextView skinnotdata;
    private MaskPopWinShare popwindows;
    private ScrollView cardtypescroll;
    /**
     * Sent as the request's top parameter. It starts at 12, and the history popup sets it to 7 or
     * 30; the new value also holds for every later load.
     */
    private int uptop = 12;
    /**
     * Counts the loads started. Only the answer of the latest load is drawn, so an earlier load
     * still running when a history choice starts a new one adds no points.
     */
    private int loads;
    @Override
    protected int getLayoutId() {
        return R.layout.bf_mask_skin;
    }

    /**
     * A Handler built without an explicit Looper uses the looper of the thread that creates the
     * fragment. Message handling therefore runs on that thread, and the lists are only changed
     * there.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Messages from a load that has since been replaced are dropped. For example,
                    // when loads is 2 and a message arrives with arg1 of 1, nothing is added.
                    if (msg.arg1 != loads) {
                        break;
                    }
                    // The worker's rows are added here, on the main thread, where the lists are
                    // also cleared and read.
                    ArrayList<HashMap<String, Object>>[] rows = (ArrayList<HashMap<String, Object>>[]) msg.obj;
                    Wlist.addAll(rows[0]);
                    Olist.addAll(rows[1]);
                    // Each entry's x is the list size before it is added, so rows get x = 0, 1, 2
                    // and so on, in server order. Only water rows add labels, so the oil chart
                    // reads its labels from the water rows by index.
                    for(Map<String, Object> m :Wlist){
                        String before = m.get("Before").toString();
                        String after = m.get("After").toString();
                        String creattime = m.get("CreateTimeStr").toString();
                        // Before and After must be integer text. A JSON number 72 stored as an
                        // Integer prints as "72" and parses, but a value such as 72.5 makes
                        // parseInt throw.
                        int Y1 = Integer.parseInt(before);
                        int Y2 = Integer.parseInt(after);
                        WVals1.add(new Entry(WVals1.size(),Y1));
                        WVals2.add(new Entry(WVals2.size(), Y2));
                        timeLabels.add(creattime);
                    }
                    for(Map<String, Object> ma :Olist){
                        String before = ma.get("Before").toString();
                        String after = ma.get("After").toString();
                        int Y1 = Integer.parseInt(before);
                        int Y2 = Integer.parseInt(after);
                        OVals1.add(new Entry(OVals1.size(),Y1));
                        OVals2.add(new Entry(OVals2.size(), Y2));
                    }
                    // Each call rebuilds one chart from the full cumulative lists, not only from
                    // the rows that just arrived.
                    moisture(WVals1,WVals2,skinmoisture);
                    moisture(OVals1,OVals2,skinoilin);
                    moisture(WVals1,WVals2,skinfair);
                    moisture(WVals1,WVals2,skincompact);
                    moisture(WVals1,WVals2,skinelastic);
                    break;
                default:
                    break;
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // by default.
            return false;
        }
    });

    @Override
    protected void findViews(View view) {
        titleLayout = (HeaderysTitleLayout) view.findViewById(R.id.title_bar_mask_skin);
        skinmoisture = (LineChart) view.findViewById(R.id.skin_moisture);
        skinoilin = (LineChart) view.findViewById(R.id.skin_oilin);
        skinfair = (LineChart) view.findViewById(R.id.skin_fair);
        skincompact = (LineChart) view.findViewById(R.id.skin_compact);
        skinelastic = (LineChart) view.findViewById(R.id.skin_elastic);
        skinnotdata = (TextView) view.findViewById(R.id.skin_not_data);
        cardtypescroll = (ScrollView) view.findViewById(R.id.card_type_scroll);
        moisturetv = (TextView) view.findViewById(R.id.moisture_tv);
        oilintv = (TextView) view.findViewById(R.id.oilin_tv);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("皮肤数据");
        titleLayout.setTitleGravity(Gravity.CENTER);
        titleLayout.setLeftIconOne(R.mipmap.fh_green);
        titleLayout.setRightIconOne(R.mipmap.history_img);
        cardtypescroll.setVerticalScrollBarEnabled(false);
        // Wlist and Olist stay null until this runs, and the handler appends to them, so a load's
        // message must not be handled before setupViews.
        Wlist = new ArrayList<HashMap<String, Object>>();
        Olist = new ArrayList<HashMap<String, Object>>();
        popwindows = new MaskPopWinShare(getActivity());
        popwindows.setview();

    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        userid = SharedPreferencesUtil.getSettingNote(getActivity(),"myusercode","custcode");
        // When the user code is empty, the charts are hidden and skinnotdata is shown. The request
        // below starts in either case.
        if (StringUtils.isNotEmpty(userid)){
            cardtypescroll.setVisibility(View.VISIBLE);
            skinnotdata.setVisibility(View.GONE);
        }else {
            cardtypescroll.setVisibility(View.GONE);
            skinnotdata.setVisibility(View.VISIBLE);
        }
        // The request runs off the main thread. The rows are collected in local lists and handed to
        // the handler with message 1, tagged with this load's number.
        final int load = ++loads;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ArrayList<HashMap<String, Object>> wrows = new ArrayList<HashMap<String, Object>>();
                    ArrayList<HashMap<String, Object>> orows = new ArrayList<HashMap<String, Object>>();
                    Map<String,String> params =new HashMap<>();
                    // userid and uptop are fields, read on the worker thread at the moment the
                    // request is built.
                    params.put("CurUserCode",userid);
                    params.put("top",uptop+"");
                    String result = HttpUtils.submitPostData("https://api.example:446/Beauty/MaskDataList",params,"utf-8");
                    System.out.println(result);
                    JSONObject jsonobject = new JSONObject(result);
                    String data =jsonobject.getString("Data");
                    // Data is read as text and then parsed again, so it may arrive either as a
                    // nested object or as a JSON-encoded string.
                    JSONObject jsonObject =new JSONObject(data);
                    JSONArray jsonAryW = jsonObject.getJSONArray("WaterParts");

                    for(int i=0;i<jsonAryW.length();i++){
                        HashMap<String, Object> listmap = new HashMap<String, Object>();
                        // Missing keys make item.get throw, which ends the whole load in the catch
                        // below. No partial list is sent.
                        JSONObject item = jsonAryW.getJSONObject(i);
                        listmap.put("Before",item.get("Before"));
                        listmap.put("After",item.get("After"));
                        listmap.put("CreateTimeStr",item.get("CreateTimeStr"));
                        wrows.add(listmap);
                    }

                    JSONArray jsonAryO = jsonObject.getJSONArray("OilParts");
                    for(int i=0;i<jsonAryO.length();i++){
                        HashMap<String, Object> listmap = new HashMap<String, Object>();
                        JSONObject item = jsonAryO.getJSONObject(i);
                        listmap.put("Before",item.get("Before"));
                        listmap.put("After",item.get("After"));
                        listmap.put("CreateTimeStr",item.get("CreateTimeStr"));
                        orows.add(listmap);
                    }


                    final Message msg = Message.obtain();
                    msg.what = 1;
                    msg.arg1 = load;
                    // Index 0 holds the water rows and index 1 the oil rows. The handler unpacks
                    // them in that order.
                    msg.obj = new ArrayList[]{wrows, orows};
                    mHandler.sendMessage(msg);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    /**
     * Draws the two series on one chart with the shared label list. Each entry's x value is an
     * index into timeLabels.
     */
    public void moisture(List<Entry> VAL1,List<Entry> VAL2,LineChart mLineChart){
        // The labels mean "before use" and "after use", and they appear in each chart's legend.
        LineDataSet set = new LineDataSet(VAL1, "使用前");
        LineDataSet set2 = new LineDataSet(VAL2, "使用后");

        LineData data = new LineData(set,set2);
        SetLineChart.setchart(mLineChart);
        SetLineChart.setLine1(set,getActivity());
        SetLineChart.setLine2(set2,getActivity());
        // Every chart shares the one timeLabels list, so each x index needs a matching label.
        SetLineChart.setXAxis(mLineChart,timeLabels);
        SetLineChart.setYAxis(mLineChart);

        mLineChart.setData(data);
    }
    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image_one_nclick:
                getActivity().finish();
                break;
            case R.id.right_image_one_nclick://历史记录
                // The listeners are set again each time the popup opens. Each view keeps one click
                // listener, so the new one replaces the old.
                popwindows.showPopupWindow(titleLayout.rightImageone);
                popwindows.switchpop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            // Clearing first makes x indices and labels restart at 0. Without it,
                            // the new rows would be appended after the old ones on every chart.
                            WVals1.clear();
                            WVals2.clear();
                            OVals2.clear();
                            OVals1.clear();
                            timeLabels.clear();
                            Wlist.clear();
                            Olist.clear();
                            uptop = 7;
                            fetchData();
                        // The popup closes after fetchData returns, which happens right after the
                        // worker thread starts and before any data arrives.
                        popwindows.dismiss();
                    }});
                popwindows.coursepop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        WVals1.clear();
                        WVals2.clear();
                        OVals2.clear();
                        OVals1.clear();
                        timeLabels.clear();
                        Wlist.clear();
                        Olist.clear();
                        uptop = 30;
                        fetchData();
                        popwindows.dismiss();
                    }
                });
                break;
        }
    }
}
