/*
 * Shows a user's profile page: avatar, name, fan and follow counts, height, weight, target weight,
 * a like total and a list of posted trends, plus a second tab that shows a separate layout. When
 * the starting intent carries an "upcode" extra, the page shows that user read-only. Otherwise it
 * shows the user code stored in shared preferences and turns on the add icon and the edit clicks.
 * fetchData posts the user code to the person-center endpoint on a worker thread, stores the
 * parsed fields and trend rows in this activity's fields, then hands off to the main-thread
 * handler, which copies them into the views. Picking a height, weight or target weight updates its
 * text at once and posts the value to its own endpoint in the background.
 */
package com.fenvolio.mld.ys.activity;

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
import com.fenvolio.mld.ys.adapter.MySkinAdapter;
import com.lidroid.xutils.BitmapUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPersonalCoreActivity extends BaseysAbstractActivity implements View.OnClickListener {

	public HeaderysTitleLayout titleLayout;
	private String userid;
	private CircleImageView myskinphoto;
	private TextView myskinname;
	private TextView myskinfans;
	private TextView myskinfollow;
	private TextView myskinheight;
	private TextView myskinweight;
	private TextView myskintargetweight;
	public ListView myskinlist;
	/**
	 * Holds the "upcode" extra. An empty value marks the user's own page, and setupViews,
	 * setListener, onClick and the handler all branch on it, while userid holds the code actually
	 * sent to the server.
	 */
	private String getuserid;
	private BitmapUtils bitmapUtils;
	private String getid;
	private String getcustcode;
	private String getcustimg;
	private String getcustname;
	private String getfanscount;
	private String getcarescount;
	private String getheight;
	private String getweight;
	private String gettargetweight;
	private String gethitcount;
	private String getintro;
	/**
	 * Trend rows, each a map keyed by the JSON field names plus Creator. The list is created in
	 * setupViews, filled by the fetch thread, and given to MySkinAdapter by the handler.
	 */
	private ArrayList<HashMap<String, Object>> lists;
	private MySkinAdapter myskinadapter;
	private LinearLayout myskinfanslyout;
	private LinearLayout myskinfollowlyout;
	private RelativeLayout heightlyout;
	private RelativeLayout weightlyout;
	private RelativeLayout tweightlyout;
	private TextView allzan;
	private TextView myskindt;
	private TextView tv1;
	private TextView tv2;
	private TextView skin1;
	private TextView skin2;
	private LinearLayout babylayout;
	private TextView tvkong;

	@Override
	protected void setLayoutView() {
		setContentView(R.layout.bf_mask_myskin);
	}

	@Override
	protected void findViews() {
		titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_mask_myskin);
		myskinphoto = (CircleImageView)findViewById(R.id.myskin_photo);
		myskinname = (TextView)findViewById(R.id.myskin_name);
		myskinfans = (TextView)findViewById(R.id.myskin_fans);
		myskinfollow = (TextView)findViewById(R.id.myskin_follow);
		myskinheight = (TextView)findViewById(R.id.myskin_height);
		myskinweight = (TextView)findViewById(R.id.myskin_weight);
		myskintargetweight = (TextView)findViewById(R.id.myskin_target_weight);
		myskinfanslyout = (LinearLayout)findViewById(R.id.myskin_fans_lyout);
		myskinfollowlyout = (LinearLayout)findViewById(R.id.myskin_follow_lyout);
		heightlyout = (RelativeLayout)findViewById(R.id.height_lyout);
		weightlyout = (RelativeLayout)findViewById(R.id.weight_lyout);
		tweightlyout = (RelativeLayout)findViewById(R.id.t_weight_lyout);
		myskinlist = (ListView)findViewById(R.id.myskin_list);
		allzan = (TextView)findViewById(R.id.all_zan);
		babylayout = (LinearLayout)findViewById(R.id.baby_layout);
		tvkong = (TextView)findViewById(R.id.tv_kong);
		myskindt = (TextView)findViewById(R.id.myskin_dt);
		tv1 = (TextView)findViewById(R.id.tv_1);
		tv2 = (TextView)findViewById(R.id.tv_2);
		skin1 = (TextView)findViewById(R.id.skin_1);
		skin2 = (TextView)findViewById(R.id.skin_2);
		
		myskinlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
		
		// Read here so that setupViews and setListener, which both branch on it, see it. It is
		// null when the extra is absent.
		getuserid = getIntent().getStringExtra("upcode");
	}
	
	@Override
	protected void setupViews(Bundle savedInstanceState) {
		titleLayout.setTitle("个人中心");
		titleLayout.setTitleGravity(Gravity.CENTER);
		
		bitmapUtils = new BitmapUtils(this);
		
		lists = new ArrayList<HashMap<String,Object>>();
		
		// On another user's page their code is used. On the own page the stored code is used,
		// which can be empty when nobody is logged in, and only on the own page is the add icon
		// shown.
		if(StringUtils.isNotEmpty(getuserid)){
			userid = getuserid;
		}else{
			userid = SharedPreferencesUtil.getSettingNote(this, "myusercode","custcode");
			titleLayout.setRightIconOne(R.mipmap.add_img);
		}
		
	}

	@Override
	protected void setListener() {
		titleLayout.setHeaderOnClickListener(this);
		tv1.setOnClickListener(this);
		tv2.setOnClickListener(this);
		// The edit and fans/follow clicks are wired only on the own page, so on another user's
		// page those views do nothing when tapped.
		if(!StringUtils.isNotEmpty(getuserid)){
			myskinfanslyout.setOnClickListener(this);
			myskinfollowlyout.setOnClickListener(this);
			heightlyout.setOnClickListener(this);
			weightlyout.setOnClickListener(this);
			tweightlyout.setOnClickListener(this);
			myskinheight.setOnClickListener(this);
			myskinweight.setOnClickListener(this);
			myskintargetweight.setOnClickListener(this);
		}
	}

	@Override
	protected void fetchData() {
		// The network call and JSON parsing run off the main thread. Fields are filled first and
		// message 1 is sent last, so the handler only reads them once they are set. Any failure,
		// including a missing key (getString throws), sends message 2 instead when there is a
		// user, which tells the user; the views keep their layout defaults.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					
					
					HashMap<String, String> map = new HashMap<String, String>();
					// userid comes from setupViews. The reply's Data field is read as text and
					// parsed again into the profile object.
					map.put("CurUserCode", userid);
					String datas = HttpUtils.submitPostData("https://api.example:446/Beauty/PersonCenter", map, "utf-8");
					System.out.println(datas);
					JSONObject jsons = new JSONObject(datas);
					String mess = jsons.getString("Data");
					JSONObject json = new JSONObject(mess);
					getid = json.getString("Id");
					getcustcode = json.getString("CustCode");
					getcustimg = json.getString("CustImg");
					getcustname = json.getString("CustName");
					getfanscount = json.getString("FansCount");
					getcarescount = json.getString("CaresCount");
					getheight = json.getString("Height");
					getweight = json.getString("Weight");
					gettargetweight = json.getString("TargetWeight");
					gethitcount = json.getString("HitCount");
					getintro = json.getString("Intro");
					JSONArray btrends = json.getJSONArray("BTrends");
					// Each trend becomes one row. Creator is set to the profile owner's name for
					// every row, and any missing trend key throws and fails the whole fetch.
					for(int i=0;i<btrends.length();i++){
						HashMap<String, Object> item = new HashMap<String, Object>();
						JSONObject jsontrends = btrends.getJSONObject(i);
						item.put("Id", jsontrends.get("Id"));
						item.put("PicUrl", jsontrends.get("PicUrl"));
						item.put("Creator", getcustname);
						item.put("TrendsTitle", jsontrends.get("TrendsTitle"));
						item.put("PhoneType", jsontrends.get("PhoneType"));
						item.put("PushPosition", jsontrends.get("PushPosition"));
						item.put("CreateTimeStr", jsontrends.get("CreateTimeStr"));
						item.put("Imgs", jsontrends.get("Imgs"));
						item.put("ViewCount", jsontrends.get("ViewCount"));
						item.put("IsCare", jsontrends.get("IsCare"));
						item.put("IsHit", jsontrends.get("IsHit"));
						lists.add(item);
					}
					
					Message msg=Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
					
				} catch (Exception e) {
					e.printStackTrace();
					// with nobody logged in there is no profile, and the clicks ask to log in
					if(StringUtils.isNotEmpty(userid)){
						handler.sendEmptyMessage(2);
					}
				}
			}
		}).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The left header icon closes the page.
		case R.id.left_image_one_nclick:
			finish();
			break;
		case R.id.right_image_one_nclick:
			// The add icon is only shown on the own page, and this check also keeps the click
			// inert on another user's page.
			if(!StringUtils.isNotEmpty(getuserid)){
				startActivity(new Intent(this,DynamicAddActivity.class));
			}
			break;
		case R.id.myskin_fans_lyout:
			// This click is only wired on the own page, so userid is the stored code here. If it
			// is empty, a toast asks the user to log in instead of opening the fans page.
			if(StringUtils.isNotEmpty(userid)){
				startActivity(new Intent(this,MySkinFansActivity.class));
			}else{
				Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.myskin_follow_lyout:
			if(StringUtils.isNotEmpty(userid)){
				startActivity(new Intent(this,MySkinFollowActivity.class));
			}else{
				Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.myskin_height:
		case R.id.height_lyout:
			
			if(StringUtils.isNotEmpty(userid)){
				// The height picker starts at 175 within 100 to 250 cm and is built anew on every
				// tap.
				final NumberPicker picker = new NumberPicker(this);
				picker.setOffset(2);//偏移量
				picker.setRange(100, 250);//数字范围
				picker.setSelectedItem(175); 
				picker.setLabel("cm");
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(final String option) {
						// The text changes before the request is sent. The server reply is only
						// printed, so a failed save leaves the new value on screen until the next
						// fetch.
						myskinheight.setText(option);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									HashMap<String, String> map = new HashMap<String, String>();
									// The code is read again from preferences rather than taken
									// from userid. On the own page, the only place this picker
									// opens, both hold the same stored value.
									String custcode = SharedPreferencesUtil.getSettingNote(MyPersonalCoreActivity.this,"myusercode", "custcode");
									map.put("CurUserCode", custcode);
									map.put("Height", option);
									String datas = HttpUtils.submitPostData("https://api.example:446/Beauty/SetHeight", map, "utf-8");
									System.out.println(datas);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});  
				picker.show();
			}else{
				Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.myskin_weight:
		case R.id.weight_lyout:
			if(StringUtils.isNotEmpty(userid)){
				// Same flow as height, with a 20 to 200 kg range starting at 50, saved to the
				// weight endpoint.
				final NumberPicker picker = new NumberPicker(this);
				picker.setOffset(2);//偏移量
				picker.setRange(20, 200);//数字范围
				picker.setSelectedItem(50); 
				picker.setLabel("kg");         
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(final String option) {
						myskinweight.setText(option);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									HashMap<String, String> map = new HashMap<String, String>();
									String custcode = SharedPreferencesUtil.getSettingNote(MyPersonalCoreActivity.this,"myusercode", "custcode");
									map.put("CurUserCode",custcode);
									map.put("Weight", option);
									String datas = HttpUtils.submitPostData("https://api.example:446/Beauty/SetWeight", map, "utf-8");
									System.out.println(datas);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});   
				picker.show();
			}else{
				Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.myskin_target_weight:
		case R.id.t_weight_lyout:
			if(StringUtils.isNotEmpty(userid)){
				// Same picker settings as weight, but the pick goes into the target weight text
				// and its own endpoint.
				final NumberPicker picker = new NumberPicker(this);
				picker.setOffset(2);//偏移量
				picker.setRange(20, 200);//数字范围
				picker.setSelectedItem(50); 
				picker.setLabel("kg");         
				picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
					@Override
					public void onOptionPicked(final String option) {
						myskintargetweight.setText(option);
						new Thread(new Runnable() {
							@Override
							public void run() {
								try {
									HashMap<String, String> map = new HashMap<String, String>();
									String custcode = SharedPreferencesUtil.getSettingNote(MyPersonalCoreActivity.this,"myusercode", "custcode");
									map.put("CurUserCode",custcode);
									map.put("TargetWeight", option);
									String datas = HttpUtils.submitPostData("https://api.example:446/Beauty/SetTWeight", map, "utf-8");
									System.out.println(datas);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}).start();
					}
				});       
				picker.show();
			}else{
				Toast.makeText(this, "您还没有登录", Toast.LENGTH_SHORT).show();
			}
			break;
		// The first tab shows the trend list and hides babylayout, then repeats the handler's
		// empty check so the hint matches the rows loaded so far. Before the fetch returns, lists
		// is empty and the hint shows.
		case R.id.tv_1:
			tv1.setTextColor(getResources().getColor(R.color.text_red2));
			tv2.setTextColor(getResources().getColor(R.color.text_black2));
			skin1.setVisibility(View.VISIBLE);
			skin2.setVisibility(View.INVISIBLE);
			myskinlist.setVisibility(View.VISIBLE);
			babylayout.setVisibility(View.GONE);
			if(lists!=null&&lists.size()>0){
				tvkong.setVisibility(View.GONE);
			}else{
				// Another user's page gets the hint that its owner has not posted yet. The own
				// page gets a prompt to post a first trend.
				if(StringUtils.isNotEmpty(getuserid)){
					tvkong.setVisibility(View.VISIBLE);
					tvkong.setText("主人还未发布动态");
				}else{
					tvkong.setVisibility(View.VISIBLE);
					tvkong.setText("发布第一条动态开始记录你的生活");
				}
			}
			break;
		// The second tab hides the list and the empty hint and shows babylayout instead.
		case R.id.tv_2:
			tv1.setTextColor(getResources().getColor(R.color.text_black2));
			tv2.setTextColor(getResources().getColor(R.color.text_red2));
			skin1.setVisibility(View.INVISIBLE);
			skin2.setVisibility(View.VISIBLE);
			myskinlist.setVisibility(View.GONE);
			babylayout.setVisibility(View.VISIBLE);
			tvkong.setVisibility(View.GONE);
			break;
		}
	}
	
	/**
	 * Created when the activity object is constructed, so it uses the main thread's looper and may
	 * touch views. Returning false lets Handler.handleMessage run too, which does nothing here
	 * since it is not overridden.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			if(msg.what==1){
				// An empty image URL skips loading and leaves the layout's default avatar.
				if(StringUtils.isNotEmpty(getcustimg)){
					bitmapUtils.display(myskinphoto, getcustimg);
				}
				
				myskinname.setText(getcustname);
				myskinfans.setText(getfanscount);
				myskinfollow.setText(getcarescount);
				myskinheight.setText(getheight);
				myskinweight.setText(getweight);
				myskintargetweight.setText(gettargetweight);
				allzan.setText(gethitcount);
				// The trend count shown is the number of rows parsed; for example, three BTrends
				// entries show "3".
				myskindt.setText(lists.size()+"");
				
				if(lists!=null&&lists.size()>0){
					tvkong.setVisibility(View.GONE);
					// The adapter wraps the same lists the worker filled. Each successful fetch
					// builds a new one.
					myskinadapter = new MySkinAdapter(lists, MyPersonalCoreActivity.this);
					myskinlist.setAdapter(myskinadapter);
				}else{
					if(StringUtils.isNotEmpty(getuserid)){
						tvkong.setVisibility(View.VISIBLE);
						tvkong.setText("主人还未发布动态");
					}else{
						tvkong.setVisibility(View.VISIBLE);
						tvkong.setText("发布第一条动态开始记录你的生活");
					}
				}
				
			}else if(msg.what==2){
				// Message 2 comes only from a failed fetch with a non-empty userid.
				Toast.makeText(MyPersonalCoreActivity.this, "您的网络异常，请检查您的网络是否正常！", Toast.LENGTH_SHORT).show();
			}
			return false;
		}
	});
	
}
