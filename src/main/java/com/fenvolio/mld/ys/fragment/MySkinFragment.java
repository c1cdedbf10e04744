/*
 * Shows the user's profile header (photo, name, fan and follow counts, height, weight, target
 * weight) and their own posts, loaded in one request. fetchData reads the reply on a worker thread
 * into string fields and appends each BTrends entry to lists. It then sends message 1, and the
 * main-thread handler copies those fields into the views and builds the adapter from lists. Taps
 * open the fans, follow or add-post screens, or a number picker whose choice is shown at once and
 * posted in the background. Every tap except the back arrow first requires a stored user code.
 */
package com.fenvolio.mld.ys.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.qqtheme.framework.picker.NumberPicker;
import cn.qqtheme.framework.picker.OptionPicker;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.CircleImageView;
import com.fenvolio.mld.ys.activity.DynamicAddActivity;
import com.fenvolio.mld.ys.activity.HeaderysTitleLayout;
import com.fenvolio.mld.ys.activity.MySkinFansActivity;
import com.fenvolio.mld.ys.activity.MySkinFollowActivity;
import com.fenvolio.mld.ys.adapter.MySkinAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的皮肤-fragment
 *
 */
public class MySkinFragment extends BaseysAbstractFragment implements View.OnClickListener {

    public HeaderysTitleLayout titleLayout;
    public ListView myskinlist;
    /**
     * Created in setupViews. The handler uses it to load the photo URL into myskinphoto.
     */
    private BitmapUtils bitmapUtils;

    private CircleImageView myskinphoto;

    //定义UI
    private TextView myskinname, myskinfans, myskinfollow, myskinheight, myskinweight, myskintargetweight;
    private LinearLayout myskinfanslyout, myskinfollowlyout;
    private RelativeLayout heightlyout, weightlyout, tweightlyout;

    //定义String变量
    private String userid, getid, getcustcode, getcustimg, getcustname, getfanscount, getcarescount,
            getheight, getweight, gettargetweight;

    //定义自定义adapter
    private MySkinAdapter myskinadapter;

    //定义List
    private ArrayList<HashMap<String, Object>> lists;


    /*加载网络数据Handler*/
    private Handler handler = new Handler(new Handler.Callback() {
        // Runs on the main looper and reads the string fields the worker thread filled before
        // sending message 1, so the views are written only here. what 2 arrives only when the
        // fetch failed while a user code was stored.
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                //判断getcustimg数据不为空
                if (StringUtils.isNotEmpty(getcustimg)) {
                    // An empty image URL leaves whatever picture the view already shows.
                    bitmapUtils.display(myskinphoto, getcustimg);
                }
                myskinname.setText(getcustname);
                myskinfans.setText(getfanscount);
                myskinfollow.setText(getcarescount);
                myskinheight.setText(getheight);
                myskinweight.setText(getweight);
                myskintargetweight.setText(gettargetweight);

                // fetchData appends without clearing, so the adapter gets the rows from every
                // fetch made so far, not only the latest.
                if (lists != null) {
                    myskinadapter = new MySkinAdapter(lists, getActivity());
                    myskinlist.setAdapter(myskinadapter);
                }
            } else if (msg.what == 2) {
                Toast.makeText(getActivity(), "您的网络异常，请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
    });

    @Override
    protected void findViews(View v) {
        titleLayout = (HeaderysTitleLayout) v.findViewById(R.id.title_bar_mask_myskin);
        myskinphoto = (CircleImageView) v.findViewById(R.id.myskin_photo);
        myskinname = (TextView) v.findViewById(R.id.myskin_name);
        myskinfans = (TextView) v.findViewById(R.id.myskin_fans);
        myskinfollow = (TextView) v.findViewById(R.id.myskin_follow);

        myskinheight = (TextView) v.findViewById(R.id.myskin_height);
        myskinweight = (TextView) v.findViewById(R.id.myskin_weight);
        myskintargetweight = (TextView) v.findViewById(R.id.myskin_target_weight);

        myskinfanslyout = (LinearLayout) v.findViewById(R.id.myskin_fans_lyout);
        myskinfollowlyout = (LinearLayout) v.findViewById(R.id.myskin_follow_lyout);

        heightlyout = (RelativeLayout) v.findViewById(R.id.height_lyout);
        weightlyout = (RelativeLayout) v.findViewById(R.id.weight_lyout);
        tweightlyout = (RelativeLayout) v.findViewById(R.id.t_weight_lyout);


        myskinlist = (ListView) v.findViewById(R.id.myskin_list);
        // Taps on post rows are accepted but do nothing.
        myskinlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("皮肤管理中心");
        titleLayout.setTitleGravity(Gravity.CENTER);
        titleLayout.setLeftIconOne(R.mipmap.fh_green);
        titleLayout.setRightIconOne(R.mipmap.add_img);
        // Built from the activity, so setupViews must run after the fragment is attached.
        bitmapUtils = new BitmapUtils(getActivity());


        // lists must exist before fetchData's thread appends to it. userid is read once below, so
        // the click checks use the login state from this point, while the picker uploads reread
        // the stored code.
        lists = new ArrayList<HashMap<String, Object>>();

        //自定义文件存取userid
        userid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
    }

    @Override
    protected void setListener() {
        // One listener serves the header, both count rows and the three body-value rows. The value
        // text and the row around it open the same picker.
        titleLayout.setHeaderOnClickListener(this);
        myskinfanslyout.setOnClickListener(this);
        myskinfollowlyout.setOnClickListener(this);

        myskinheight.setOnClickListener(this);
        myskinweight.setOnClickListener(this);
        myskintargetweight.setOnClickListener(this);


        heightlyout.setOnClickListener(this);
        weightlyout.setOnClickListener(this);
        tweightlyout.setOnClickListener(this);

    }

    @Override
    protected void fetchData() {

        // Parsing and network run off the main thread. This thread writes only the get fields and
        // lists and leaves the views to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    //建立HashMap存储需要传输的数据
                    HashMap<String, String> map = new HashMap<String, String>();
                    //为Map添加数据
                    map.put("CurUserCode", userid);

                    String result = HttpUtils.submitPostData("https://api.example:446/Beauty/PersonCenter", map, "utf-8");
                    System.out.println(result);

                    // A null result makes this constructor throw. The catch then sends message 2,
                    // which tells the user; the header and list stay empty.
                    JSONObject object = new JSONObject(result);
                    // Data is read as text and parsed again into its own object before the profile
                    // keys are taken from it.
                    String data = object.getString("Data");
                    JSONObject dataObject = new JSONObject(data);

                    // getString throws on any missing key. The fields set before that key keep
                    // their new values, the views are never updated, and the catch decides whether
                    // to warn.
                    getid = dataObject.getString("Id");
                    getcustcode = dataObject.getString("CustCode");
                    getcustimg = dataObject.getString("CustImg");
                    getcustname = dataObject.getString("CustName");
                    getfanscount = dataObject.getString("FansCount");
                    getcarescount = dataObject.getString("CaresCount");

                    getheight = dataObject.getString("Height");
                    getweight = dataObject.getString("Weight");
                    gettargetweight = dataObject.getString("TargetWeight");


                    // BTrends must be an array. Each entry keeps eleven of its values under the
                    // same keys, and each row is added after those already in lists.
                    JSONArray bTrends = dataObject.getJSONArray("BTrends");

                    for (int i = 0; i < bTrends.length(); i++) {
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        JSONObject jo = bTrends.getJSONObject(i);

                        item.put("Id", jo.get("Id"));
                        item.put("PicUrl", jo.get("PicUrl"));
                        // Creator comes from the profile's CustName read above, not from the entry
                        // itself.
                        item.put("Creator", getcustname);
                        item.put("TrendsTitle", jo.get("TrendsTitle"));
                        item.put("PhoneType", jo.get("PhoneType"));
                        item.put("PushPosition", jo.get("PushPosition"));
                        item.put("CreateTimeStr", jo.get("CreateTimeStr"));
                        item.put("Imgs", jo.get("Imgs"));
                        item.put("ViewCount", jo.get("ViewCount"));
                        item.put("IsCare", jo.get("IsCare"));
                        item.put("IsHit", jo.get("IsHit"));

                        lists.add(item);
                    }

                    Message msg = Message.obtain();
                    msg.what = 1;
                    // Sent last, after every field and row is filled. The message carries no
                    // object, because the handler reads the fields directly.
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                    // with nobody logged in there is no profile, and the clicks ask to log in
                    if (StringUtils.isNotEmpty(userid)) {
                        handler.sendEmptyMessage(2);
                    }
                }

            }
        }).start();

    }

    /**
     * Nothing is done when the fragment is hidden.
     */
    @Override
    protected void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back arrow closes the host activity, with no login check.
            case R.id.left_image_one_nclick:
                getActivity().finish();
                break;
            //右上添加点击事件
            case R.id.right_image_one_nclick:
                // userid was read in setupViews, so this reflects the login state from when the
                // views were set up.
                if (StringUtils.isNotEmpty(userid)) {

                    startActivity(new Intent(getActivity(), DynamicAddActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }
                break;

            // The fans and follow rows open their list screens only when a user code is stored.
            case R.id.myskin_fans_lyout:
                if (StringUtils.isNotEmpty(userid)) {

                    startActivity(new Intent(getActivity(), MySkinFansActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.myskin_follow_lyout:
                if (StringUtils.isNotEmpty(userid)) {

                    startActivity(new Intent(getActivity(), MySkinFollowActivity.class));
                } else {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }
                break;

            // Height uses a picker from 100 to 250 cm that starts at 175, whatever value is
            // currently shown beside it.
            case R.id.myskin_height:
            case R.id.height_lyout:
                if (StringUtils.isNotEmpty(userid)) {
                    //设置身高
                    NumberPicker picker = new NumberPicker(getActivity());
                    picker.setOffset(2);//偏移量
                    picker.setRange(100, 250);//数字范围
                    picker.setSelectedItem(175);
                    picker.setLabel("cm");
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(final String option) {
                            // The shown value changes at once and does not depend on the upload.
                            // The reply is only printed, and any exception is printed and dropped
                            // without reaching the handler.
                            myskinheight.setText(option);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //建立HashMap存储需要传输的数据
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        //为Map添加数据

                                        //自定义文件存取userid
                                        String myid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
                                        // Rereads the stored code on this thread instead of using
                                        // userid, and sends it with the picked value as Height.
                                        map.put("CurUserCode", myid);
                                        map.put("Height", option);

                                        String result = HttpUtils.submitPostData("https://api.example:446/Beauty/SetHeight", map, "utf-8");
                                        System.out.println(result);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        }

                    });
                    // The listener, and with it the upload, runs only after the user confirms a
                    // pick.
                    picker.show();
                } else {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same flow as height, with a 20 to 200 kg range starting at 50, and the choice posted
            // as Weight to SetWeight.
            case R.id.myskin_weight:
            case R.id.weight_lyout:
                if (StringUtils.isNotEmpty(userid)) {
                    //设置体重
                    NumberPicker picker = new NumberPicker(getActivity());
                    picker.setOffset(2);//偏移量
                    picker.setRange(20, 200);//数字范围
                    picker.setSelectedItem(50);//默认选中数字
                    picker.setLabel("kg");
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(final String option) {
                            // As with height, the text updates before the background post,
                            // whatever the post's outcome.
                            myskinweight.setText(option);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //建立HashMap存储需要传输的数据
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        //为Map添加数据

                                        //自定义文件存取userid
                                        String myid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
                                        map.put("CurUserCode", myid);
                                        map.put("Weight", option);

                                        String result = HttpUtils.submitPostData("https://api.example:446/Beauty/SetWeight", map, "utf-8");
                                        System.out.println(result);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        }

                    });
                    picker.show();
                } else {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }
                break;

            // Same flow again for the target weight. It shares the weight range and default and
            // posts TargetWeight to SetTWeight.
            case R.id.myskin_target_weight:
            case R.id.t_weight_lyout:
                if (StringUtils.isNotEmpty(userid)) {
                    //设置目标体重
                    NumberPicker picker = new NumberPicker(getActivity());
                    picker.setOffset(2);//偏移量
                    picker.setRange(20, 200);//数字范围
                    picker.setSelectedItem(50);//默认选中数字
                    picker.setLabel("kg");
                    picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                        @Override
                        public void onOptionPicked(final String option) {
                            // The target weight text changes at once, and the upload result is
                            // only printed.
                            myskintargetweight.setText(option);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        //建立HashMap存储需要传输的数据
                                        HashMap<String, String> map = new HashMap<String, String>();
                                        //为Map添加数据

                                        //自定义文件存取userid
                                        String myid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");
                                        map.put("CurUserCode", myid);
                                        map.put("TargetWeight", option);

                                        String result = HttpUtils.submitPostData("https://api.example:446/Beauty/SetTWeight", map, "utf-8");
                                        System.out.println(result);


                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }
                            }).start();
                        }

                    });
                    // The picker is shown only for a stored user, and taps from anyone else get
                    // the login toast below.
                    picker.show();
                } else {
                    Toast.makeText(getActivity(), "您还没有登录", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout resource returned for this fragment; its ids are the ones bound in findViews.
        return R.layout.bf_mask_myskin;
    }

}
