/*
 * Drives a Bluetooth LE facial mask from one screen: it connects to a device, sends 9-byte command
 * frames, and turns the device's notifications into a countdown, a battery level and simulated
 * moisture and oil readings. findViews either reuses a device passed in the launching intent or
 * goes through the Bluetooth, location permission and GPS checks, which end in setScanRule and
 * startScan. Clicks change mode, minute and status and call sendCmd. Notify data arrives in
 * readData's callback, is stored in fields and passed to the Handler, which updates the views and
 * calls updata when the countdown reaches 0:1. Static fields keep the device and running state
 * across instances, and the back button hands them to the caller as extras.
 */
package com.fenvolio.mld.ys.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.bluetooth.Constant;
import com.fenvolio.mld.bluetooth.ObserverManager;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.view.CustomDialog;
import com.fenvolio.mld.ys.activity.HeaderysTitleLayout;
import com.fenvolio.mld.ys.activity.MaskPopCourse;
import com.fenvolio.mld.ys.activity.MaskPopWinShare;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.HexUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaskFragment extends BaseysAbstractFragment implements View.OnClickListener {
    /*-----------智能面膜-------------*/
    public static final String GET_BLE="get_ble";
    public static final String GET_STAR="get_star";
    public static final String GET_INTW="get_intw";
    public static final String GET_INTO="get_into";
    public static final String GET_WI="get_wi";
    public static final String GET_OI="get_oi";
    /**
     * Static, so every instance of this fragment shares one device. onDisConnected sets it to
     * null, and each command path checks it for null before writing.
     */
    public static BleDevice bleDevice;

    /**
     * 0 means no duration has been picked yet, so show() highlights no option. The values 1 to 3
     * match the take1 to take3 buttons.
     */
    private int gettake=0;   //记住点击了1、2、3；
    /**
     * Goes out as byte 2 of every frame. The face, neck and water buttons set it to 2, 3 and 5
     * respectively.
     */
    private byte mode=2;     //模式    ；
    /**
     * Goes out as byte 5 of every frame. The duration options set it to 8, 12 or 16, so the
     * starting 10 only goes out if a frame is sent before any choice is made.
     */
    private byte minute=10;  //分钟   ；
    /**
     * Goes out as byte 7. It starts at 0, so the frame sent right after a scan connects carries 0
     * unless start was pressed earlier.
     */
    private byte status=0;

    private MaskPopWinShare popwindows;
    private MaskPopCourse popwindows1;
    private String userid;
    private Dialog dialog;
    private Button dltake1,dltake2,dltake3;
    /**
     * isone is 1 while no duration is set and 2 once one is; mask_pend refuses to start while it
     * is 1. getmin is the last minute value that advanced the readings, with 0 meaning there is no
     * baseline yet.
     */
    private int isone=1,getmin;
    /**
     * intw and into are the shown moisture and oil percentages. wi and oi are the heights, in
     * layout pixels, of the two bar images. Because they are static, they survive a new fragment
     * instance.
     */
    public static int intw,into,wi=100,oi=130;
    /**
     * isintw and isinto hold the starting readings uploaded as the before values. isstar is 1
     * while a session runs and 2 while stopped.
     */
    public static int isintw,isinto,isstar=2;
    public TextView maskpend;

    public TextView batterytv,maskoiliness,maskmoisture,masktilatv,masksstv,masktimestar,
            masklevel,masktimeset,maskfacetv, masktimeend, maskwatertv;
    public Button  maskadd,maskreduce;
    public HeaderysTitleLayout titleLayout;
    public ImageView batteryimg,waterimg,oilimg;
    private String getstar;
    private String getintw;
    private String getinto;
    private String getwi;
    private String getoi;

    @Override
    protected int getLayoutId() {
        return R.layout.bf_mask_mask;
    }

    @Override
    protected void findViews(View view) {
        titleLayout = (HeaderysTitleLayout) view.findViewById(R.id.title_bar_mask_mask);   //头标题栏

        masksstv= (TextView) view.findViewById(R.id.mask_ss_tv);        //搜索状态
        maskfacetv= (TextView) view.findViewById(R.id.mask_face_tv);     //脸部
        masktilatv= (TextView) view.findViewById(R.id.mask_tila_tv);     //颈部
        maskwatertv= (TextView) view.findViewById(R.id.mask_water_tv);     //补水

        maskmoisture= (TextView) view.findViewById(R.id.mask_moisture);       //水分值
        maskoiliness= (TextView) view.findViewById(R.id.mask_oiliness);       //油脂值

        masktimestar= (TextView) view.findViewById(R.id.mask_time_star);      //开始时间设置
        masklevel= (TextView) view.findViewById(R.id.mask_level);           //档位

        maskpend= (TextView) view.findViewById(R.id.mask_pend);             //开始/暂停
        masktimeend= (TextView) view.findViewById(R.id.mask_time_end);       //结束时间
        maskadd = (Button) view.findViewById(R.id.mask_add);                 //增加
        maskreduce = (Button) view.findViewById(R.id.mask_reduce);          //减少
        masktimeset = (TextView) view.findViewById(R.id.mask_time_set);     //定时设置

        batteryimg = (ImageView) view.findViewById(R.id.battery_img);         //电量图片
        batterytv = (TextView) view.findViewById(R.id.battery_tv);           //电量
        waterimg = (ImageView) view.findViewById(R.id.skin_water_img);        //水分数值图片
        oilimg = (ImageView) view.findViewById(R.id.skin_oil_img);           //油脂数值图片

        // Drops the callbacks registered for the device held from earlier, before the static field
        // is overwritten by the one in the intent.
        BleManager.getInstance().clearCharacterCallback(bleDevice);

        bleDevice = getActivity().getIntent().getParcelableExtra(GET_BLE);

        getstar = getActivity().getIntent().getStringExtra(GET_STAR);
        getintw = getActivity().getIntent().getStringExtra(GET_INTW);
        getinto = getActivity().getIntent().getStringExtra(GET_INTO);
        getwi = getActivity().getIntent().getStringExtra(GET_WI);
        getoi = getActivity().getIntent().getStringExtra(GET_OI);

            // Restores a running session handed back by the caller. Each value goes through
            // Integer.parseInt, so whenever GET_STAR is present the other four extras must also
            // hold numbers.
            if (getstar!=null){
                isstar=Integer.parseInt(getstar);
                intw=Integer.parseInt(getintw);
                into=Integer.parseInt(getinto);
                wi=Integer.parseInt(getwi);
                oi=Integer.parseInt(getoi);

                if (isstar==1){
                    maskpend.setText("暂停");
                }else {
                    maskpend.setText("开始");
                }
            }


        // With a device already in hand, it connects and subscribes at once. Without one, the
        // search path runs, and that connects to whatever the scan finds.
        if (bleDevice!=null){
            connect(bleDevice);
            readData(bleDevice);
        }else {

            checkPermissions();   //权限询问
        }
    }


    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("智能面膜");
        titleLayout.setLeftIconOne(R.mipmap.fh_green);
        titleLayout.setRightIconOne(R.mipmap.mask_set_img);
        titleLayout.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
        maskfacetv.setOnClickListener(this);  //脸部
        masktilatv.setOnClickListener(this); //颈部
        maskwatertv.setOnClickListener(this);  //补水
        maskpend.setOnClickListener(this);
        maskadd.setOnClickListener(this);
        maskreduce.setOnClickListener(this);
        masktimeset.setOnClickListener(this);
        batteryimg.setOnClickListener(this);
        batterytv.setOnClickListener(this);  //电量
        masksstv.setOnClickListener(this);  //搜索状态
    }

    @Override
    protected void onInvisible() {
    }

    @Override
    protected void fetchData() {
        // A null userid means no login; start/pause and the suggested-start dialog both check it
        // before sending anything.
        userid = SharedPreferencesUtil.getSettingNote(getActivity(), "myusercode", "custcode");

        // intw is 0 only before any readings exist in this process, because the static value
        // outlives the fragment. So the random starting values are drawn once, and are copied as
        // the before values for updata.
        if (intw ==0){   //初始化水分和油脂
            intw= StringUtils.getRandom(30,35);      //水分
            into= StringUtils.getRandom(45,50);

            isintw=intw;
            isinto=into;
        }
    }
    /**
     * Sets each bar's height straight from wi or oi, as pixels, and rewrites both percentage
     * labels. It is called on every tick and again after a per-minute change.
     */
    public void wonum(){
        //-----------补水-----------
        ViewGroup.LayoutParams para = waterimg.getLayoutParams();
        para.height = wi;
        waterimg.setLayoutParams(para);
        maskmoisture.setText("水分:"+intw +"%");

        //-----------补油-----------
        ViewGroup.LayoutParams para1 = oilimg.getLayoutParams();
        para1.height = oi;
        oilimg.setLayoutParams(para1);
        maskoiliness.setText("油性:"+into +"%");
    }

    /**
     * Runs view work on the Handler's looper. Message 1 comes from each notification and message 2
     * from a disconnect. Returning false leaves the message unconsumed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what==1){
                // No zero padding is added, so 5 minutes and 7 seconds shows as "5:7".
                masktimeend.setText(getminute+":"+getsecond);

                // The upload fires only on the tick that reports exactly 0 minutes and 1 second,
                // so it depends on the device sending that tick.
                if (getminute==0&&getsecond==1){
                    updata();

                }
                // A raw reading of 37 gives b about 3.7 and d about 0.4, which is half of 0.8, so
                // percent comes out near 50 after ceil rounds up and shows battery_3. Readings
                // below 33 give negative percents and readings above 41 go past 100.
                float b=getbattery/10.0f;

                float d=(float)(b-3.3);
                int percent=(int)(Math.ceil((float)(d/0.8)*100));
                String bat=percent+"%";

                if (percent<25){
                    batteryimg.setImageResource(R.mipmap.battery_1);
                    batterytv.setText(bat);
                }else if (percent<50){
                    batteryimg.setImageResource(R.mipmap.battery_2);
                    batterytv.setText(bat);
                }else if (percent<75){
                    batteryimg.setImageResource(R.mipmap.battery_3);
                    batterytv.setText(bat);
                }else {
                    batteryimg.setImageResource(R.mipmap.battery_4);
                    batterytv.setText(bat);
                }

                // The bars stay hidden until the first tick arrives from the device.
                waterimg.setVisibility(View.VISIBLE);
                oilimg.setVisibility(View.VISIBLE);

                wonum();

                // With no baseline yet, the first reported minute becomes the baseline, so nothing
                // changes on that tick.
                if (getmin==0){
                    getmin=getminute;
                }
                // Only a drop of exactly one minute counts. For example, with getmin 8, a report
                // of 7 moves moisture 30 to 31, oil 47 to 46, wi 100 to 105 and oi 130 to 125, and
                // 7 becomes the new baseline. A jump of two minutes at once moves nothing and
                // leaves the baseline as it was.
                if ((getmin-getminute)==1){
                    getmin=getminute;

                    intw++;
                    into--;
                    wi=wi+5;
                    oi=oi-5;

                    wonum();
                }
            }
            if (msg.what==2){

                // Puts the screen back to stopped with no duration set, so the next start needs a
                // new duration or a live countdown.
                isstar=2;
                isone=1;
                masksstv.setVisibility(View.VISIBLE);
                masksstv.setText("连接已断开...");
                batterytv.setText("--%");
                masktimeend.setText("--:--");
                maskpend.setText("开始");
            }
            return false;

        }
    });
  /*定时完成之后上传的值*/
    public  void updata(){
        // The post runs on its own thread because Android does not allow network calls on the main
        // thread. The result is only printed, and any exception is printed and dropped.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path = "https://mask.example:446/Beauty/MaskInsert";
                    String encoding = "utf-8";
                    HashMap<String, String> params = new HashMap<String, String>();

                    // The before values come from fetchData and the after values reflect the
                    // per-minute changes. For example, 32 moisture and 47 oil with eight counted
                    // minutes become 40 and 39.
                    String beforeOil = String.valueOf(isinto);
                    String afterOil = String.valueOf(into);
                    String beforeWater = String.valueOf(isintw);
                    String afterWater = String.valueOf(intw);

                    params.put("CurUserCode", userid);
                    params.put("beforeOil", beforeOil);
                    params.put("afterOil", afterOil);
                    params.put("beforeWater", beforeWater);
                    params.put("afterWater", afterWater);
                    String result = HttpUtils.submitPostData(path, params, encoding);
                    System.out.println(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }).start();

        // Clears the stored suggested duration so that onResume does not offer it again after this
        // session.
        if (StringUtils.isNotEmpty(SharedPreferencesUtil.getSettingNote(getContext(), "masktime", "uptime"))){
            SharedPreferencesUtil.clear(getContext(), "masktime", "uptime");
        }
    }
  /**
   * Gives view the background drawable and gives tv the text color. The mode buttons use it to
   * mark one choice green and the other two as outlined.
   */
  public void getcolor(View view,int draw,TextView tv,int color){
      view.setBackgroundDrawable(getResources().getDrawable(draw));
      tv.setTextColor(getResources().getColor(color));
  }

  /**
   * The textSize argument is in sp. The chosen option uses 20 and the others use 15.
   */
  public  void getbcolor(TextView textView,int textSize,int color){
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,textSize);
      textView.setTextColor(getResources().getColor(color));
  }
    /**
     * Enlarges and greens option 1 and resets the other two. dltake2bg and dltake3bg do the same
     * for their own options.
     */
    public void dltake1bg(){
      getbcolor(dltake1,20,R.color.text_green2);
      getbcolor(dltake2,15,R.color.text_black);
      getbcolor(dltake3,15,R.color.text_black);
    }
    public void dltake2bg(){
        getbcolor(dltake1,15,R.color.text_black);
        getbcolor(dltake2,20,R.color.text_green2);
        getbcolor(dltake3,15,R.color.text_black);
    }
    public void dltake3bg(){
        getbcolor(dltake1,15,R.color.text_black);
        getbcolor(dltake2,15,R.color.text_black);
        getbcolor(dltake3,20,R.color.text_green2);
    }

    /**
     * Builds a full-width dialog anchored at the bottom with the three duration options. Their
     * clicks go to this fragment's onClick, which stores the minutes and dismisses the dialog.
     */
    public void show() {
        dialog=new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_layout,null);
        dltake1=view.findViewById(R.id.take1);
        dltake2=view.findViewById(R.id.take2);
        dltake3=view.findViewById(R.id.take3);

        dltake1.setOnClickListener(this);
        dltake2.setOnClickListener(this);
        dltake3.setOnClickListener(this);

        // Re-highlights the option picked last time. It runs after the buttons are found, since
        // getbcolor needs dltake1 to dltake3 to be set.
        if (gettake==1){
            dltake1bg();
        }else if (gettake==2){
            dltake2bg();
        }else if (gettake==3){
            dltake3bg();
        }

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // With no window, the method returns before show, so no dialog appears.
        if (window == null) {
            return;
        }
        window.setGravity(Gravity.BOTTOM);

        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        dialog.show();
    }

    /**
     * Builds the 9-byte frame. Only bytes 2, 5 and 7 vary, and the rest are fixed. For example,
     * mode 3, minute 12 and status 1 give DE 09 03 01 00 0C 00 01 ED.
     */
    private byte[] buildCmdMask() {
        byte[] mask = new byte[9];
        mask[0] = (byte) 0xDE;
        mask[1] = (byte) 0x09;
        mask[2] = mode;                    //模式
        mask[3] = (byte) 0x01;
        mask[4] = (byte) 0x00;
        mask[5] = minute;                   //分钟
        mask[6] = (byte) 0x00;
        mask[7] = status;                  //0x01 开始     0x00 暂停
        mask[8] = (byte) 0xED;
        return mask;
    }
    /**
     * Written by the notify callback and read by the Handler when message 1 arrives.
     */
    private int getbattery;
    private int getminute;
    private int getsecond;
    /**
     * Writes a frame built from mode, minute and status as they are at the moment of the call.
     * Both write callbacks only log, so a failed write changes no state.
     */
    private void sendCmd(BleDevice bleDevice) {
        BleManager.getInstance().write(
                bleDevice,
                Constant.SERVICE_UUID,
                Constant.CHARACTERISTIC_WRITE_UUID,
                buildCmdMask(),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(final int current, final int total, final byte[] justWrite) {
                        Log.e("MainActivity", "发送成功-----:" + HexUtil.formatHexString(justWrite, true));
                        Log.i("MainActivity", "返回值" + HexUtil.formatHexString(justWrite, true));
                    }

                    @Override
                    public void onWriteFailure(final BleException exception) {
                        Log.e("MainActivity", "发送失败");
                    }
                });
    }
    /**
     * Subscribes to the device's notify characteristic. Callers invoke it again after each
     * command, and every call registers the callback anew.
     */
    private void readData(BleDevice bleDevice) {
        BleManager.getInstance().notify(
                bleDevice,
                Constant.READ_SERVICE_UUID,
                Constant.READ_CHARACTERISTIC_WRITE_UUID,
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        Log.e("MainActivity", "打开Notify成功");
                    }

                    @Override
                    public void onNotifyFailure(final BleException exception) {
                        Log.e("MainActivity", "打开Notify倒计时失败" + exception.getDescription());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        Log.i("MainActivity", "设备Notify数据" + HexUtil.formatHexString(data, true));
                        // Expects at least 7 bytes, reading bytes 4, 5 and 6 as unsigned values
                        // through byteToInt.
                        getbattery = byteToInt(data[4]);   //电量
                        getminute=byteToInt(data[5]);  //分钟
                        getsecond=byteToInt(data[6]);   //秒数

                        // Hands the view updates to the Handler instead of touching views here.
                        Message msg=Message.obtain();
                        msg.what=1;
                        handler.sendMessage(msg);
                        Log.e("MainActivity", ""+getbattery );
                        Log.e("MainActivity", ""+getminute );
                        Log.e("MainActivity", ""+getsecond );
                    }
                });
    }
    /*-----------------------搜索和连接方法-----------------------*/
    private void startScan() {
        // Depends on the rule from setScanRule, which onPermissionGranted sets just before calling
        // this.
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                masksstv.setVisibility(View.VISIBLE);
                masksstv.setText("搜索中...");
            }

            @Override
            public void onScanning(BleDevice result) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
              // When several devices match, the first one in the list is used.
              if (scanResultList.size()>0){
                  masksstv.setText("已连接:"+scanResultList.get(0).getName());
                  MyToast.getInstance().showText("已连接设备:"+scanResultList.get(0).getName(),Toast.LENGTH_LONG);
                  masksstv.setVisibility(View.GONE);
                  bleDevice = scanResultList.get(0);

                  // connect is asynchronous: the command goes out before the connection is up and
                  // carries whatever mode, minute and status currently hold. The notify
                  // subscription follows once the connect succeeds.
                  connect(bleDevice);
                  sendCmd(bleDevice);    //开始//暂停
              }else{
                  // The label is set to the text that the mask_ss_tv click accepts as a retry
                  // request.
                  masksstv.setVisibility(View.VISIBLE);
                  masksstv.setText("重新搜索");
                  MyToast.getInstance().showText("没有搜索到设备",Toast.LENGTH_LONG);
              }
            }
        });
    }
    private void connect(BleDevice bleDevice) {
        // Only the success and disconnect callbacks act. A failed connect is only logged and
        // leaves the search label as it was.
        BleManager.getInstance().connect(bleDevice, new BleGattCallback() {
            @Override
            public void onStartConnect() {


            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.e("MainActivity", "连接失败");
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.e("MainActivity", "连接成功");
                // Subscribes only after the connection is up, since notify needs a live GATT link.
                readData(bleDevice);     //电量
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Both branches clear the shared device and post message 2. Only a disconnect the
                // app did not ask for also informs ObserverManager's observers.
                if (isActiveDisConnected){
                    MaskFragment.bleDevice=null;
                    Log.e("MainActivity", "断开成功" );
                    Message msg=Message.obtain();
                    msg.what=2;
                    handler.sendMessage(msg);
                }else {
                    MaskFragment.bleDevice=null;
                    Log.e("MainActivity", "连接已断开");
                    ObserverManager.getInstance().notifyObserver(device);
                    Message msg=Message.obtain();
                    msg.what=2;
                    handler.sendMessage(msg);
                }
            }
        });
    }
    private void setScanRule() {
        // Keeps only devices advertising the given name. After 8000 ms the scan ends and
        // onScanFinished receives the collected list.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(null)     // 只扫描指定的服务的设备
                .setDeviceName(true, "YYLX888")   // 只扫描指定广播名的设备
                .setDeviceMac(null)  // 只扫描指定mac的设备
                .setAutoConnect(false)   // 连接时的autoConnect参数
                .setScanTimeOut(8000)     // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    @Override
    public void onClick(View v) {
        // The take1 to take3 ids belong to the dialog built in show(). The title bar ids come
        // through setHeaderOnClickListener.
        switch (v.getId()){
            case R.id.left_image_one_nclick:
                // The back button returns the device to the caller under "mybledevice" and then
                // finishes the activity.
                Intent intent=new Intent();
                intent.putExtra("mybledevice", bleDevice);
                // The session values are added only while a session runs. The caller gets them
                // back under put-prefixed keys.
                if (isstar!=2){
                    intent.putExtra("putstar",""+isstar);
                    intent.putExtra("putintw",""+intw);
                    intent.putExtra("putinto",""+into);
                    intent.putExtra("putwi",""+wi);
                    intent.putExtra("putoi",""+oi);
                }
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            // Opens the menu popup. The switch entry disconnects everything, which in turn reaches
            // onDisConnected and resets the screen. The course entry opens MaskPopCourse with the
            // current device.
            case R.id.right_image_one_nclick:
                popwindows = new MaskPopWinShare(getActivity());
                popwindows.showPopupWindow(titleLayout.rightImageone);
                popwindows.switchpop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BleManager.getInstance().disconnect(bleDevice);
                        BleManager.getInstance().disconnectAllDevice();
                        popwindows.dismiss();

                    }
                });
                popwindows.coursepop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            popwindows1 = new MaskPopCourse(getActivity(),bleDevice);
                            popwindows1.showPopupWindow(titleLayout.rightImageone);

                        popwindows.dismiss();
                    }
                });

                break;
            // Presetting getmin to the chosen minutes makes the first reported minute below it
            // count as a one-minute step. The same holds for take2 and take3 with 12 and 16.
            case R.id.take1:
                minute=8;      //分钟
                gettake=1;
                isone=2;       //设置
                getmin=8;
                dltake1bg();
                dialog.dismiss();
                break;
            case R.id.take2:
                minute=12;      //分钟
                gettake=2;
                isone=2;        //设置
                getmin=12;
                dltake2bg();
                dialog.dismiss();
                break;
            case R.id.take3:
                minute=16;      //分钟
                gettake=3;
                isone=2;
                getmin=16;
                dltake3bg();
                dialog.dismiss();
                break;
            // The mode buttons require a device. The mode goes out at once while running; while
            // stopped, it is only stored and rides along with the next frame.
            case R.id.mask_face_tv:              //脸部
                if (bleDevice!=null){
                    if (isstar==1){
                        mode=2;
                        sendCmd(bleDevice);      //模式
                        readData(bleDevice);
                    }else {
                        mode=2;
                    }
                    getcolor(maskfacetv,R.drawable.shape_textview_green,maskfacetv,R.color.white);
                    getcolor(masktilatv,R.drawable.shape_textview_line,masktilatv,R.color.text_black);
                    getcolor(maskwatertv,R.drawable.shape_textview_line,maskwatertv,R.color.text_black);
                }else {
                    Toast.makeText(getActivity(),"请先连接设备",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mask_tila_tv:
                if (bleDevice!=null){
                    if (isstar==1){
                        mode=3;
                        sendCmd(bleDevice);      //模式
                        readData(bleDevice);
                    }else {
                        mode=3;
                    }
                    getcolor(maskfacetv,R.drawable.shape_textview_line,maskfacetv,R.color.text_black);
                    getcolor(masktilatv,R.drawable.shape_textview_green,masktilatv,R.color.white);
                    getcolor(maskwatertv,R.drawable.shape_textview_line,maskwatertv,R.color.text_black);
                }else {
                    Toast.makeText(getActivity(),"请先连接设备",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.mask_water_tv:
                if (bleDevice!=null){
                    if (isstar==1){
                        mode=5;
                        sendCmd(bleDevice);      //模式
                        readData(bleDevice);
                    }else {
                        mode=5;
                    }
                    getcolor(maskfacetv,R.drawable.shape_textview_line,maskfacetv,R.color.text_black);
                    getcolor(masktilatv,R.drawable.shape_textview_line,masktilatv,R.color.text_black);
                    getcolor(maskwatertv,R.drawable.shape_textview_green,maskwatertv,R.color.white);
                }else {
                    Toast.makeText(getActivity(),"请先连接设备",Toast.LENGTH_SHORT).show();
                }
                break;
            //---------加-----------
            case R.id.mask_add:
                // The level lives only in the label text, which is parsed back on each press. It
                // rises to at most 10.
                int level=Integer.parseInt(masklevel.getText().toString());
                if (level<10){
                    masklevel.setText((level+1)+"");
                }
                break;
            //---------减-----------
            case R.id.mask_reduce:
                int level1=Integer.parseInt(masklevel.getText().toString());
                // Lowers the level down to no less than 1.
                if (level1<=10&&level1>1){
                    masklevel.setText((level1-1)+"");
                }
                break;
            //---------开始/暂停-----------
            case R.id.mask_pend:
                // Start needs a login, a device, and a duration that is set either through the
                // dialog or by a live countdown.
                if (userid!=null){
                    if (bleDevice!=null){
                        // A countdown in the label means the device already has a duration, so
                        // start is allowed without the dialog.
                        if (!masktimeend.getText().toString().equals("--:--")){
                            isone=2;
                        }
                        // From stopped, it sends status 1 and shows pause. From running, it sends
                        // status 0 and shows start.
                        if (isstar==2){
                            if (isone==1){
                                Toast.makeText(getActivity(),"请先设置时间",Toast.LENGTH_SHORT).show();
                            }else {
                                isstar=1;
                                maskpend.setText("暂停");
                                status=0x01;   //开始
                                sendCmd(bleDevice);
                                readData(bleDevice);
                            }
                        }else if (isstar==1) {
                            isstar=2;
                            maskpend.setText("开始");
                            status=0x00;
                            sendCmd(bleDevice);
                            readData(bleDevice);
                        }
                    }else {
                        Toast.makeText(getActivity(),"请先连接设备",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                }
                break;
            //---------定时-----------
            case R.id.mask_time_set:
                // With a countdown showing, it only marks the time as set; otherwise it opens the
                // duration dialog.
                if (bleDevice!=null){
                    if (!masktimeend.getText().toString().equals("--:--")){
                        Toast.makeText(getActivity(),"已设置时间",Toast.LENGTH_SHORT).show();
                        isone=2;
                    }else{
                        show();
                    }
                }else {
                    Toast.makeText(getActivity(),"请先连接设备",Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.mask_ss_tv:
                // A new search starts only from the disconnected or retry label, so tapping it
                // during a search or while connected does nothing.
                String mask_state=masksstv.getText().toString();
                if (mask_state.equals("连接已断开...")||mask_state.equals("重新搜索")){
                    masksstv.setText("搜索中...");
                    checkPermissions();
                }
                break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {

        // Offers a start using a duration stored under "masktime"/"uptime", but only when stopped
        // and connected.
        String txt=SharedPreferencesUtil.getSettingNote(getContext(), "masktime", "uptime");
        String pend=maskpend.getText().toString();
        if (StringUtils.isNotEmpty(txt)&&pend.equals("开始")&&bleDevice!=null){
            // Only "8", "12" and "16" are handled; any other stored value shows no dialog and
            // stays stored.
            if (txt.equals("8")){
                CustomDialog.Builder builder1 = new CustomDialog.Builder(getActivity());
                builder1.setMessage("已给您推荐最佳时长：8分钟\n是否开始？");
                builder1.setTitle("提示");
                builder1.setPositiveButton("开始", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (userid!=null){
                            // This mirrors picking a duration and pressing start: it stores the
                            // minutes, marks the time as set, presets getmin, marks it running,
                            // then sends the start frame.
                            minute=8;      //分钟
                            isone=2;        //设置
                            getmin=8;
                            isstar=1;
                            maskpend.setText("暂停");
                            status=0x01;
                            sendCmd(bleDevice);
                            readData(bleDevice);
                            dialog.dismiss();
                        }else {
                            Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                            SharedPreferencesUtil.clear(getActivity(), "masktime", "uptime");
                            dialog.dismiss();
                        }
                    }
                });
                builder1.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining clears the stored duration so that it is not offered
                                // again.
                                SharedPreferencesUtil.clear(getActivity(), "masktime", "uptime");
                                dialog.dismiss();
                            }
                        });

                builder1.create().show();
            }else if (txt.equals("12")){
                CustomDialog.Builder builder1 = new CustomDialog.Builder(getActivity());
                builder1.setMessage("已给您推荐最佳时长：12分钟\n是否开始？");
                builder1.setTitle("提示");
                builder1.setPositiveButton("开始", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (userid!=null){
                            minute=12;      //分钟
                            isone=2;         //设置
                            getmin=12;
                            isstar=1;
                            maskpend.setText("暂停");
                            status=0x01;
                            sendCmd(bleDevice);
                            readData(bleDevice);
                            dialog.dismiss();
                        }else {
                            Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                            SharedPreferencesUtil.clear(getActivity(), "masktime", "uptime");
                            dialog.dismiss();
                        }

                    }
                });
                builder1.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferencesUtil.clear(getActivity(), "masktime", "uptime");
                                dialog.dismiss();
                            }
                        });

                builder1.create().show();
            }else if (txt.equals("16")){
                CustomDialog.Builder builder1 = new CustomDialog.Builder(getActivity());
                builder1.setMessage("已给您推荐最佳时长：16分钟\n是否开始？");
                builder1.setTitle("提示");
                builder1.setPositiveButton("开始", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (userid!=null){
                            minute=16;      //分钟
                            isone=2;        //设置
                            getmin=16;
                            isstar=1;
                            maskpend.setText("暂停");
                            status=0x01;
                            sendCmd(bleDevice);
                            readData(bleDevice);
                            dialog.dismiss();
                        }else {
                            Toast.makeText(getActivity(),"您还没有登录",Toast.LENGTH_SHORT).show();
                            SharedPreferencesUtil.clear(getActivity(), "masktime", "uptime");
                            dialog.dismiss();
                        }

                    }
                });
                builder1.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                SharedPreferencesUtil.clear(getActivity(), "masktime", "uptime");
                                dialog.dismiss();
                            }
                        });

                builder1.create().show();
            }
        }
        super.onResume();
    }

    /*-----------------------权限询问方法-----------------------*/
    private void checkPermissions() {
        // With Bluetooth off, it only shows a toast and does not search; the user has to trigger
        // the search again.
        boolean bluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        if (!bluetooth){
            Toast.makeText(getActivity(),"请先打开蓝牙",Toast.LENGTH_SHORT).show();
        }else {
            // From Android 6, BLE scans return results only with location permission. Request code
            // 2 is used for the denied ones; an already-granted permission goes straight on to the
            // scan, and one granted in the prompt goes on from onRequestPermissionsResult.
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

            List<String> permissionDeniedList = new ArrayList<>();
            // Each permission already granted continues at once, and the others are gathered into
            // a single request.
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permission);
                } else {
                    permissionDeniedList.add(permission);
                }
            }
            if (!permissionDeniedList.isEmpty()) {
                String[] deniedPermissions = permissionDeniedList.toArray(new String[permissionDeniedList.size()]);
                requestPermissions(deniedPermissions, 2);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 is handled. Denied permissions lead nowhere, so no scan starts.
        if (requestCode == 2) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    onPermissionGranted(permissions[i]);
                }
            }
        }
    }

    /**
     * Back from the location settings (request code 1), the GPS check runs again: on, the scan
     * starts; still off, the dialog asks again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            onPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION);
        }
    }

    /**
     * Only the fine location permission leads anywhere: with GPS on, or before Android 6, it sets
     * the scan rule and starts the scan.
     */
    private void onPermissionGranted(String permission) {
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                // On Android 6 and later, a scan also needs location services on. The dialog
                // cannot be dismissed: cancel closes the screen, and "设置" opens location settings
                // with request code 1, whose result comes back to onActivityResult.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage("需要打开GPS")
                            .setNegativeButton(R.string.cancel,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            getActivity().finish();
                                        }
                                    })
                            .setPositiveButton("设置",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                            startActivityForResult(intent, 1);
                                        }
                                    })
                            .setCancelable(false)
                            .show();
                } else {
                    setScanRule();
                    startScan();
                }
                break;
        }
    }
    /**
     * A missing LocationManager counts as GPS off, which brings up the GPS dialog again.
     */
    private boolean checkGPSIsOpen() {
        LocationManager locationManager =
                (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    //Byte字节转化成无符号数；
    public static int byteToInt(byte b)
    {
        // Masking keeps the low 8 bits, so a byte of (byte)0xC8, which Java reads as -56, becomes
        // 200.
        return b & 0xFF;
    }
}
