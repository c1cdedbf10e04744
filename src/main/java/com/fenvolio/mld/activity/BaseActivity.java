/*
 * Hosts the app's web page in a WebView and acts as the native side of its JavaScript bridge. The
 * page calls InJavaScript.sendTo(what, data), onJsBack turns that call into a Message on mHandler,
 * and onHandlerBack switches on the code to open screens, start payments, scanning, pickers or
 * location, or change the title bar. Answers go back by loading
 * "javascript:$.Raw.CallBack(code,'text')" into the page, usually with the same code number.
 * Activity results, pay results found on resume and network changes reach the page the same way.
 * The fields order, url, urlsss and selectPathList carry state from a request to its later result.
 */
package com.fenvolio.mld.activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.fenvolio.mld.R;
import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.app.Powers;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.http.VolleyRequest;
import com.fenvolio.mld.json.Body;
import com.fenvolio.mld.json.MyJson;
import com.fenvolio.mld.json.Order;
import com.fenvolio.mld.json.SearchBoxJson;
import com.fenvolio.mld.json.TimeJson;
import com.fenvolio.mld.observer.ListenerManagerBFS;
import com.fenvolio.mld.observer.ListenerManagerFourthFinish;
import com.fenvolio.mld.observer.ListenerManagerThreeFinish;
import com.fenvolio.mld.observer.ListenerManagerTwoFinish;
import com.fenvolio.mld.pay.PayManager;
import com.fenvolio.mld.pay.alipay.PayResult;
import com.fenvolio.mld.qx.PermissionListener;
import com.fenvolio.mld.receiver.NetChangedReceiver;
import com.fenvolio.mld.util.AssetsUtils;
import com.fenvolio.mld.util.BDLocationManager;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.util.SPHelper;
import com.fenvolio.mld.util.SendShare;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.util.ToastUtils;
import com.fenvolio.mld.util.UploadAvatar;
import com.fenvolio.mld.util.Util;
import com.fenvolio.mld.view.HeaderTitleLayout;
import com.fenvolio.mld.view.MyWebViewLayout;
import com.fenvolio.mld.view.WaitingDialog;
import com.fenvolio.mld.ys.activity.BeautifulActivity;
import com.fenvolio.mld.ys.activity.Constant;
import com.fenvolio.mld.ys.activity.MyPersonalCoreActivity;
import com.fenvolio.mld.ys.activity.NavMapActivity;
import com.fenvolio.mld.ys.activity.NewsActivity;
import com.google.gson.Gson;
import com.google.zxing.activity.CaptureActivity;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.fireking.app.imagelib.entity.ImageBean;
import org.fireking.app.imagelib.widget.PicSelectActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseActivity extends BaseAbstractActivity {
    /**
     * Codes the page passes as the first argument of sendTo; onHandlerBack switches on them, and
     * most replies reuse the same number in CallBack. They share one switch with the private codes
     * below, so every value must be distinct.
     */
    protected static final int GET_DEVICE_ID = 6;
    protected static final int SHARE = 9;
    protected static final int LOACATION_CALLBACK = 10;
    protected static final int PAY_INFO = 3;
    protected static final int RETURN = 100;
    protected static final int SET_VERSION = 5;
    protected static final int ADD_ESSAY = 21;
    protected static final int GET_USER_ID = 22;
    protected static final int UP_WINEBEAUTY = 34;
    protected static final int RETURN_REFRESH = 30;
    protected static final int CURRENT_NUMBER = 31;
    protected static final int LITTLE_RED_DOT = 35;
    protected static final int CHANGE_TITLE_NEW = 36;
    protected static final int UPLOAD_AVATAR = 1;
    protected static final int CHANGE_PICTURE = 32;
    protected static final int LOGIN_STATUS = 41;
    protected static final int SWEEP_ONE_SWEEP = 40;
    protected static final int SEARCH_BOX = 42;
    protected static final int CHOOSE_TIME = 43;
    protected static final int LOGIN_ICON = 300;
    protected static final int NAV_MAP = 61;
    protected static final int CITY_PICKER = 52;
    protected static final int BLUET_PRINT = 51;
    protected static final int CLIP_MANAGER = 71;
    protected static final int SHOW_PICTURE = 20;
    protected static final int TITLE_COLOR = 60;
    protected static final int CHANGE_TITLE = 200;
    protected static final int PAY_QMWX = 303;

    /**
     * REQUEST_CODE_UPLOAD_PICTURE is used only as a handler message code, posted after images are
     * picked; REQUEST_CODE_SELECT_PICTURE is the picker's request code.
     */
    private static final int REQUEST_CODE_UPLOAD_PICTURE = 0x12a;
    private static final int REQUEST_CODE_SELECT_PICTURE = 0x129;

    /**
     * Request codes for the scanner and the time pickers, matched in onActivityResult.
     */
    private static final int SWEEP_ONE_SWEEP_VALUE = 0x12d;
    private static final int TIME_DATA_STAR_END = 0x12b;
    /**
     * Images picked but not yet sent to the page; onActivityResult fills it and the
     * REQUEST_CODE_UPLOAD_PICTURE case empties it after the last one is sent.
     */
    private List<ImageBean> selectPathList;
    /**
     * Page address that is reloaded when the network returns and passed to backToMain by
     * RETURN_REFRESH; because it is static, one value is shared by every instance of this class
     * and its subclasses.
     */
    public static String url;
    /**
     * Set to 1 when a reconnect replaces the bundled error page; the next RETURN then finishes the
     * activity instead of stepping back in history, and resets it to 0.
     */
    public int urlsss;
    /**
     * RETURN_REFRESH uses the values 3, 4 and 5 to choose which finish broadcast to send, and
     * CURRENT_NUMBER reports it to the page.
     */
    public  int ceng;
    /**
     * Order from the latest pay request; each result path sets its pt to that path's own value (0,
     * 1 or 2), sets f to 1 for success, 0 for failure or 2 for cancel, and sends its JSON as
     * CallBack 3.
     */
    protected Order order;
    protected BDLocationManager locationManager;
    protected HeaderTitleLayout titleBar;
    protected MyWebViewLayout webLayout;

    protected FrameLayout mFullscreenLayout;
    protected FrameLayout mContentLayout;

    protected NetChangedReceiver mNetChangedReceiver;

    /**
     * Built on the main thread with the no-argument constructor, so it is bound to the main
     * looper; every message posted to it, whether from the bridge, the location manager,
     * PayManager or the image thread, is handled there by onHandlerBack.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            onHandlerBack(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initView creates webLayout and mUploadAvatar, which onDestroy, onActivityResult and
        // onResume use without null checks; initPageData creates selectPathList before any image
        // result can arrive.
        locationManager = new BDLocationManager(mHandler);
        initView();
        initPageData();
        mNetChangedReceiver = new NetChangedReceiver();
        // On every connectivity change the web layout is told the new state; on reconnect the
        // static url, if it is set, is loaded again.
        mNetChangedReceiver.setOnNetChangedListener(
                BaseActivity.this,
                new NetChangedReceiver.OnNetChangedListener() {
                    @Override
                    public void onNetConnected(boolean connected) {
                        if (webLayout != null)

                            webLayout.onNetChanged(connected);
                        if (connected && webLayout != null){
                            if (StringUtils.isNotEmpty(url)) {
                                // When the visible page is the bundled error page, urlsss marks it
                                // so that a later RETURN closes the activity rather than stepping
                                // back in history.
                                if (webLayout.getUrl().equals("file:///android_asset/error_page.html")) {
                                    urlsss = 1;
                                    webLayout.startUrl(url);
                                } else {
                                    webLayout.startUrl(url);
                                }
                            }
                        }

                    }
                });
        // false keeps the status bar translucent instead of making it fully transparent.
        translucentStatusBar(this, false);

    }

    /**
     * Lets content draw under the status bar. true clears the translucent flag, paints the bar
     * transparent and asks for a stable fullscreen layout; false sets the translucent flag and
     * resets the UI flags to visible. setStatusBarColor requires API 21.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (hideStatusBarBackground){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else{
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
        // The first child of the content frame is the inflated layout; turning off
        // fitsSystemWindows and reapplying insets stops it padding itself below the status bar.
        // Before setContentView there is no child, and this step is skipped.
        ViewGroup mContentView = (ViewGroup) window.findViewById(Window.ID_ANDROID_CONTENT);
        View mChildView = mContentView.getChildAt(0);
        if (mChildView != null) {
            ViewCompat.setFitsSystemWindows(mChildView, false);
            ViewCompat.requestApplyInsets(mChildView);
        }
    }

    /**
     * Returns a new VolleyRequest bound to this activity on every call; nothing is cached.
     */
    protected synchronized VolleyRequest getVolleyRequest() {
        return new VolleyRequest(this);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * It is protected, so a subclass can replace it, but the rest of this class expects titleBar,
     * webLayout and mUploadAvatar to be set here.
     */
    protected void initView() {
        setContentView(R.layout.activity_web);
        mFullscreenLayout = (FrameLayout) findViewById(R.id.fullscreen_content);
        mContentLayout = (FrameLayout) findViewById(R.id.main_content);
        titleBar = (HeaderTitleLayout) findViewById(R.id.title_bar);
        webLayout = (MyWebViewLayout) findViewById(R.id.web_layout);
        titleBar.leftVI();

        // Exposes the bridge to page scripts under the name InJavaScript, so the page calls
        // InJavaScript.sendTo(code, text).
        webLayout.getWebView().addJavascriptInterface(new InJavaScript(), "InJavaScript");
        titleBar.setWebView(webLayout.getWebView());
        titleBar.setLayout(webLayout.getRefreshLayout());
        mUploadAvatar = new UploadAvatar(this, webLayout);
    }

    UploadAvatar mUploadAvatar;

    @Override
    protected void onDestroy() {
        // Releases the image cache and the network receiver before super.onDestroy runs.
        mUploadAvatar.clearCache();
        if (mNetChangedReceiver != null) {
            mNetChangedReceiver.unRegisterSelf(this);
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result reaches the avatar uploader, cancelled ones included, before the resultCode
        // check returns.
        mUploadAvatar.handleResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            // Pay result. putPayResult may create a new order, so its return value replaces the
            // field.
            case 10: // 支付结果
                order = putPayResult(webLayout, order, data);
                break;
            case SWEEP_ONE_SWEEP_VALUE:
                if (data != null) {
                    // 转义后再拼入脚本，防止扫码内容跳出字符串
                    String sweepResult = String.valueOf(data.getStringExtra("sweep"))
                            .replace("\\", "\\\\").replace("'", "\\'");
                    // Backslashes are doubled before quotes are escaped: a'b becomes a\'b, whereas
                    // escaping the quotes first would give a\\'b, where the quote ends the string.
                    webLayout.loadUrl("javascript:$.Raw.CallBack(40,'" + sweepResult + "')");
                }
                break; // 无数据时不回传
            case TIME_DATA_STAR_END:
                if (data != null) {
                    // The picker's "time_data" extra is sent to the page as CallBack 43.
                    String  time_data = data.getStringExtra("time_data");
                    webLayout.loadUrl("javascript:$.Raw.CallBack(43,'" + time_data + "')");
                }
                break; // 无数据时不回传
            case REQUEST_CODE_SELECT_PICTURE:
                // New picks are appended, so several picks made before an upload are all sent
                // together.
                List<ImageBean> paths = (List<ImageBean>) data.getSerializableExtra("images");
                selectPathList.addAll(paths);
                if (selectPathList.size() != 0) {
                    WaitingDialog.show(this, "处理中...", false);
                }
                // A background thread waits one second and then posts REQUEST_CODE_UPLOAD_PICTURE,
                // so the decoding and sending run later on the main thread while the dialog is
                // showing.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mHandler.sendEmptyMessage(REQUEST_CODE_UPLOAD_PICTURE);
                    }
                }).start();
                break;

        }
    }


    /**
     * Sends UnionPay's answer (request code 10, the extra "pay_result") to the page as
     * CallBack(3, order) and closes the waiting dialog; the tab pages use it too.
     */
    public static Order putPayResult(MyWebViewLayout webLayout, Order order, Intent data) {
        // A result can arrive with no stored order; a new one is made so the page still gets an
        // answer.
        if(order==null){
            order = new Order();
        }
        // pt is always 2 on this path.
        order.pt = 2;
        // A missing result Intent counts as failure.
        if (data==null){
            order.f = 0;
            webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
            WaitingDialog.cancelDialog();
        }else {
            Bundle bundle = data.getExtras();
            String errMsg = bundle.getString("pay_result");
            // Matching ignores case; any other text leaves f at its earlier value.
            if (errMsg.equalsIgnoreCase("success")) {//成功
                order.f = 1;
            } else if (errMsg.equalsIgnoreCase("fail")) {//失败
                order.f = 0;
            } else if (errMsg.equalsIgnoreCase("cancel")) {//取消
                order.f = 2;
            }
            webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
            WaitingDialog.cancelDialog();
        }
        // Callers must keep the returned order, since it may be a new object.
        return order;
    }

    /**
     * Sends the picture file at path to the page as base64 JPEG (CallBack 34); the tab pages use it
     * too.
     */
    public static void putPicture(MyWebViewLayout webLayout, String path) {
        // 先读尺寸，大图按2的倍数缩到最长边不超过1920再解码，免得整图解码占满内存
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // inSampleSize doubles while the longer side divided by it exceeds 1920. A 4000x3000 photo
        // tries 1 (4000) and 2 (2000), then stops at 4 (1000), so it decodes at 1000x750. If the
        // size can't be read, outWidth and outHeight are -1 and the loop does not run.
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > 1920) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bp = BitmapFactory.decodeFile(path, options);
        if (bp == null) {// 无法解码的文件不回传
            return;
        }
        // Base64.DEFAULT breaks lines every 76 characters; the trimmed text goes through
        // Util.replaceBlank before it is put inside the single-quoted script.
        byte[] bytes = bitmap2Bytes(bp);
        String imgBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
        String s = imgBase64.trim();
        String putPictures = Util.replaceBlank(s);

        webLayout.loadUrl("javascript:$.Raw.CallBack(34,'" + putPictures + "')");
    }

    public static byte[] bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // JPEG at quality 10 out of 100 keeps the base64 text short at the cost of detail.
        bm.compress(Bitmap.CompressFormat.JPEG, 10, bos);
        return bos.toByteArray();
    }

    private void initPageData() {
        // Must exist before any image result arrives, since onActivityResult adds to it without a
        // null check.
        selectPathList = new ArrayList<ImageBean>();
    }

    protected void onJsBack(int what, String obj) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.obj = obj;
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Runs on the main thread for every code and does nothing until initView has set webLayout.
     * Cases parse msg.obj as JSON with Gson or org.json; codes not listed are ignored.
     */
    protected void onHandlerBack(Message msg) {
        if(webLayout==null)
            return;
        switch (msg.what) {
            // Opens the photo source chooser; its result reaches mUploadAvatar.handleResult in
            // onActivityResult.
            case UPLOAD_AVATAR:
                mUploadAvatar.showSelectPhotoDialog();
                break;
            // Replies with the app version from Util.getVersion.
            case SET_VERSION:
                webLayout.loadUrl("javascript:$.Raw.CallBack(5,'" + Util.getVersion() + "')");
                break;
            case PAY_INFO:

                // The page's JSON becomes the stored order, which the result paths complete later.
                // PayManager gets this handler, and codes 101 and 102 below handle pay results and
                // errors.
                order = new Gson().fromJson(String.valueOf(msg.obj), Order.class);
                PayManager payManager = new PayManager(getApplicationContext());
                payManager.pay(this, mHandler, order);
                break;
            case SHARE:
                // Without storage permission, only the permission request is made and nothing is
                // shared; the page has to ask again once it is granted.
                int permission = ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE");
                if (permission != PackageManager.PERMISSION_GRANTED) {
                    Powers.StoragePower(this);
                } else {
                    Body.Share mShare = new Gson().fromJson(String.valueOf(msg.obj), Body.Share.class);
                    if (mShare != null) {
                        SendShare.send(this, mShare.t, mShare.d, mShare.p, mShare.u, webLayout);
                    }
                }
                break;
            // Hides the second input field before applying the title command text.
            case CHANGE_TITLE:
                titleBar.initEditText2GONE();
                titleBar.changeFromCommand(String.valueOf(msg.obj));
        break;

            case RETURN_REFRESH:
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                    try {
                        MyJson rt = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);

                        // Field l picks the exit. 1 finishes. 2 with ceng 3, 4 or 5 sends
                        // "finish2", "finish3" or "finish4" to the matching listener manager and
                        // finishes, and does nothing for any other ceng. Any value above 2 returns
                        // to main at url. Example: l=2 with ceng=4 sends "finish3" and finishes. A
                        // NumberFormatException is logged by the catch below, and the rest of the
                        // case is skipped.
                        if (Integer.valueOf(rt.l) == 1) {
                            finish();
                        } else if (Integer.valueOf(rt.l) == 2) {
                            if (ceng == 3) {
                                ListenerManagerTwoFinish.getInstance().sendBroadCast("finish2");
                                finish();
                            } else if (ceng== 4) {
                                ListenerManagerThreeFinish.getInstance().sendBroadCast("finish3");
                                finish();
                            }else if (ceng== 5) {
                                ListenerManagerFourthFinish.getInstance().sendBroadCast("finish4");
                                finish();
                            }
                        } else if (Integer.valueOf(rt.l) == 3) {

                            MYSJApplication.getInstance().backToMain(url);
                        } else if (Integer.valueOf(rt.l) == 4) {
                            MYSJApplication.getInstance().backToMain(url);
                        } else if (Integer.valueOf(rt.l) > 1 && Integer.valueOf(rt.l) != 2) {
                            MYSJApplication.getInstance().backToMain(url);
                        }

                        // After l, field i from 0 to 4 returns to main with one of five fixed
                        // pages (home, mall, home/sl, msg, account); other values do nothing. Both
                        // fields act on the same message, so backToMain may be called twice.
                        if (Integer.valueOf(rt.i) == 0) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/" + "home");
                        } else if (Integer.valueOf(rt.i) == 1) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/" + "mall");
                        } else if (Integer.valueOf(rt.i) == 2) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/" + "home/sl");
                        } else if (Integer.valueOf(rt.i) == 3) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/" + "msg");
                        } else if (Integer.valueOf(rt.i) == 4) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/" + "account");
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case CURRENT_NUMBER:
                // Replies with ceng as text, e.g. '3'.
                webLayout.loadUrl("javascript:$.Raw.CallBack(31,'" + ceng + "')");
                break;
            case CHANGE_PICTURE://更改标题头像
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                    String changPicture = String.valueOf(msg.obj);

                    // Drops the first and last characters, such as quotes around a JSON string:
                    // "[abc]" gives abc. The text needs at least two characters; with only one,
                    // substring throws.
                    String withoutFirst = changPicture.subSequence(1, changPicture.length()).toString();
                    String pictureUrl = withoutFirst.substring(0, withoutFirst.length() - 1);
                    FinalBitmap.mFinalBitmap.display(titleBar.rightButton, pictureUrl);
                }
                break;
            case ADD_ESSAY:
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                    try {
                        JSONObject jsonOBJ = new JSONObject(String.valueOf(msg.obj));
                        JSONArray shopsArray = jsonOBJ.getJSONArray("shops");
                        // Two passes over "shops" build the name and code lists in the same order,
                        // so index n of each belongs to the same shop.
                        ArrayList pName = new ArrayList();

                        for (int j = 0; j < shopsArray.length(); j++) {
                            JSONObject object = shopsArray.getJSONObject(j);
                            Object po = object.get("name");
                            pName.add(po.toString());
                        }
                        ArrayList codeList = new ArrayList();
                        for (int m = 0; m < shopsArray.length(); m++) {
                            JSONObject object = shopsArray.getJSONObject(m);
                            Object co = object.get("code");
                            codeList.add(co.toString());
                        }
                        // getString and getInt throw JSONException when a key is missing; the
                        // catch below logs it and nothing opens. The user id is saved as User_ID,
                        // then BillStorageActivity opens with the id, the type and both lists.
                        String userid = jsonOBJ.getString("userid");
                        int type = jsonOBJ.getInt("type");
                        if (userid != null) {
                            SPHelper.saveString(this, "User_ID", userid);

                            Intent intent = new Intent(this, BillStorageActivity.class);
                            if (userid != null) {
                                intent.putExtra("userid", userid);
                                intent.putExtra("type", type);
                                intent.putStringArrayListExtra("name", pName);
                                intent.putStringArrayListExtra("code", codeList);

                            }
                            startActivity(intent);
                        } else {
                            MyToast.getInstance().showText("请先登录！", Toast.LENGTH_SHORT);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case UP_WINEBEAUTY:
                MyJson mystrsk = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);

                // The count is passed on as text in "UP_TP"; the picked images come back under
                // REQUEST_CODE_SELECT_PICTURE.
                if (Integer.valueOf(mystrsk.count) != null) {
                    Intent intent = new Intent(this, PicSelectActivity.class);
                    intent.putExtra("UP_TP", String.valueOf(mystrsk.count));
                    startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
                }
                break;
            case GET_USER_ID:
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                    String GETUSERID = String.valueOf(msg.obj);
                    System.out.println(GETUSERID);
                    MyJson mystr = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);
                    String customer = mystr.custCode;//顾客编码
                    String islogin = mystr.IsLogin;//是否登陆
                    String shopcode = mystr.ShopCode;//商户编码
                    // IsLogin must be numeric text. 0 removes the stored customer and shop codes;
                    // any other number saves both under "myusercode".
                    if (Integer.parseInt(islogin) == 0) {
                        SharedPreferencesUtil.clear(this, "myusercode", "custcode");

                        SharedPreferencesUtil.clear(this, "myusercode", "shopcode");


                    } else {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("custcode", customer);
                        params.put("shopcode", shopcode);
                        SharedPreferencesUtil.saveSettingNote(this, "myusercode", params);
                    }
                }
                break;
            case CHANGE_TITLE_NEW:
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {


                    try {
                        MyJson mystrs = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);

                        titleBar.titleText();
                        titleBar.titleTextViewnew2.setText(mystrs.t);
                        // The title shows t, and each tap runs the script in c inside the page.
                        titleBar.setTextnew2OnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String script = mystrs.c;
                                webLayout.loadUrl("javascript:" + script);
                            }
                        });
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case LITTLE_RED_DOT:
                // Passes the text to the static MainActivity.red.
                MainActivity.red(String.valueOf(msg.obj));
                break;
            case PAY_QMWX:

                // Works like PAY_INFO but first shows a waiting dialog, which the result paths
                // close with WaitingDialog.cancelDialog.
                WaitingDialog.show(this, "生成订单信息", false);
                order = new Gson().fromJson(String.valueOf(msg.obj), Order.class);
                PayManager payManagers = new PayManager(getApplicationContext());
                payManagers.pay(this, mHandler, order);

                break;
            case LOGIN_ICON:
                // Calls the page's $.Call with a fixed label instead of CallBack.
                webLayout.loadUrl("javascript:$.Call('美吧')");

                break;
            case LOGIN_STATUS:
                // Sends "bfs" to the listeners registered with ListenerManagerBFS.
                ListenerManagerBFS.getInstance().sendBroadCast("bfs");
                break;
            case SWEEP_ONE_SWEEP:
                // Opens the scanner; its "sweep" result reaches the page as CallBack 40 from
                // onActivityResult.
                startActivityForResult(new Intent(this, CaptureActivity.class), SWEEP_ONE_SWEEP_VALUE);
                break;
            case SEARCH_BOX:
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                    try {
                        SearchBoxJson searchBox = new Gson().fromJson(String.valueOf(msg.obj), SearchBoxJson.class);
                        // Shows the second input with hint p; field i decides how a tap is
                        // handled.
                        titleBar.initEditText2();
                        titleBar.input2.setHint(searchBox.p);

                        if (Integer.valueOf(searchBox.i)==1) {
                            titleBar.setinput2OnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    String input = titleBar.input2.getText().toString();
                                    // Empty input sends nothing. Otherwise the text, escaped in
                                    // the same order as the scan result, goes out as CallBack 33
                                    // and the field is cleared.
                                    if (input.length() != 0) {
                                        String inputText = input.replace("\\", "\\\\").replace("'", "\\'");
                                        webLayout.loadUrl("javascript:$.Raw.CallBack(33,'" + inputText + "')");
                                        titleBar.input2.setText("");
                                    }

                                }

                            });
                        }else if(Integer.valueOf(searchBox.i)==0){
                            titleBar.input2.isFocusable();
                            // The field stops taking focus on touch, so a tap only triggers the
                            // listener, which sends CallBack 37 with no text.
                            titleBar.input2.setFocusableInTouchMode(false);
                            titleBar.setinput2OnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    webLayout.loadUrl("javascript:$.Raw.CallBack(37)");

                                }
                            });
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                }
                break;
            case REQUEST_CODE_UPLOAD_PICTURE: {
                // Each image is sent as its own CallBack 34. The list is cleared and the dialog
                // closed only at the last index, so an empty list leaves both as they are. Entries
                // without a path are skipped but still count toward the last index.
                for (int i = 0; i < selectPathList.size(); i++) {
                    if (selectPathList.get(i).getPath() != null) {
                        putPicture(webLayout, selectPathList.get(i).getPath());
                    }
                    if (i == selectPathList.size() - 1) {
                        selectPathList.clear();
                        WaitingDialog.cancelDialog();
                    }
                }
                break;
            }
            case CHOOSE_TIME:
                // type 1 opens TimeChooseBirthday with st only, and type 0 opens TimeData with st,
                // et and mt; both answer under TIME_DATA_STAR_END. Any other type opens nothing.
                TimeJson starandEndTime = new Gson().fromJson(String.valueOf(msg.obj), TimeJson.class);
                if (starandEndTime.type == 1) {
                    Intent intent = new Intent(this, TimeChooseBirthday.class);
                    intent.putExtra("STTIME", starandEndTime.st);
                    startActivityForResult(intent, TIME_DATA_STAR_END);
                } else if (starandEndTime.type == 0) {
                    Intent intent = new Intent(this, TimeData.class);
                    intent.putExtra("STTIME", starandEndTime.st);
                    intent.putExtra("ETTIME", starandEndTime.et);
                    intent.putExtra("MTTIME", starandEndTime.mt);
                    startActivityForResult(intent, TIME_DATA_STAR_END);
                }
                break;
            case CITY_PICKER:
                MyJson getCity = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);
                try {
                    ArrayList<AddressPicker.Province> data = new ArrayList<>();
                    // The province list is read from the city.json asset and parsed with fastjson
                    // every time the picker is requested.
                    String json = AssetsUtils.readText(this, "city.json");
                    data.addAll(JSON.parseArray(json, AddressPicker.Province.class));
                    AddressPicker picker = new AddressPicker(this, data);
                    // Preselects the page's province, city and area only when a province is given.
                    if (StringUtils.isNotEmpty(getCity.Prov)) {
                        picker.setSelectedItem(getCity.Prov, getCity.City, getCity.Area);
                    }
                    picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province, String city, String county) {
                            Toast.makeText(BaseActivity.this.getBaseContext(), province + "," + city + "," + county, Toast.LENGTH_LONG).show();
                            // The pick is sent as one comma-joined text, e.g.
                            // province,city,county. Any exception while loading or showing is
                            // swallowed, and the page gets no answer.
                            webLayout.loadUrl("javascript:$.Raw.CallBack(52,'" + province + "," + city + "," + county + "')");
                        }
                    });
                    picker.show();
                } catch (Exception e) {
                }


                break;
            case BLUET_PRINT:
                MyJson action = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);
                // act 1, 2 and 3 open MyPersonalCoreActivity, NewsActivity and BeautifulActivity;
                // other values open nothing.
                if (action.act == 1) {
                    startActivity(new Intent(this, MyPersonalCoreActivity.class));
                }
                if (action.act == 2) {
                    startActivity(new Intent(this, NewsActivity.class));
                }
                if (action.act == 3) {
                    startActivity(new Intent(this, BeautifulActivity.class));
                }
                break;
            case NAV_MAP:
                MyJson getNavPrints = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);
                // A non-empty name is the only check. All five fields go to the map screen as
                // text, and the page hears ok at once; with no name, a toast shows and the page
                // gets an error message instead.
                if(StringUtils.isNotEmpty(getNavPrints.name)) {
                    Intent intent = new Intent(this, NavMapActivity.class);
                    intent.putExtra("getlng", String.valueOf(getNavPrints.lng));
                    intent.putExtra("getlat", String.valueOf(getNavPrints.lat));
                    intent.putExtra("getname", String.valueOf(getNavPrints.name));
                    intent.putExtra("getaddress", String.valueOf(getNavPrints.address));
                    intent.putExtra("getscale", String.valueOf(getNavPrints.scale));
                    startActivity(intent);
                    webLayout.loadUrl("javascript:$.Raw.CallBack(61,'{\"msg\":\"ok\"}')");
                }else{
                    ToastUtils.showToastCenterShort(this,"商户地址更新中···");
                    webLayout.loadUrl("javascript:$.Raw.CallBack(61,'{\"msg\":\"位置信息为空\"}')");
                }
                break;
            case TITLE_COLOR:
                // Only stores flag in the static GetConstant.getflag; nothing is redrawn here.
                GetConstant.getflag = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class).flag;
                break;
            case SHOW_PICTURE:
                // The permission request does not block: the viewer opens with the JSON even while
                // the request is pending.
                if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    Powers.StoragePower(this);
                }
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                    Intent intent = new Intent(this, ShowPictureAvtivity.class);
                    intent.putExtra("PICS_JSON", String.valueOf(msg.obj));
                    super.startActivity(intent);
                    overridePendingTransition(R.anim.zoom_in, R.anim.alpha_out);
                }
                break;
            case CLIP_MANAGER:
                // 获取剪贴板管理器
                ClipboardManager cml = (ClipboardManager) getSystemService(
                        Context.CLIPBOARD_SERVICE);
                if (cml != null) {
                    // Only the first clip item is used, and only if it has text; otherwise the
                    // page gets no reply. The text becomes the data field of a JSON text inside
                    // the single-quoted script.
                    ClipData clipData = cml.getPrimaryClip();
                    if (clipData != null) {
                        // 剪贴板中有内容时取第一项
                        if (clipData.getItemCount() > 0) {
                            ClipData.Item item = clipData.getItemAt(0);
                            if (item != null && item.getText() != null) {
                                // 转义后再拼入脚本，防止剪贴板内容跳出字符串
                                String s = item.getText().toString()
                                        .replace("\\", "\\\\").replace("'", "\\'");
                                webLayout.loadUrl("javascript:$.Raw.CallBack(71,'{\"msg\":\"ok\",\"data\":\"" + s + "\"}')");
                            }
                        }
                    }
                }
                break;

            case GET_DEVICE_ID:
                // Sends the stored ONLY_ID, or an empty text if none is stored.
                webLayout.loadUrl("javascript:$.Raw.CallBack(6,'" + SPHelper.getString(this, "ONLY_ID", "") + "')");
                String GETID = SPHelper.getString(this, "ONLY_ID", "");
                System.out.println(GETID);
                break;
            case LOACATION_CALLBACK:
                // Privacy consent is set on LocationClient before initLocation. A finishing
                // activity skips the start, and start failures are only logged. The location
                // manager was built with mHandler, and its MSG_CODE_RECEIVE_LOCATION message is
                // handled in the next case.
                LocationClient.setAgreePrivacy(true);
                if (!isFinishing()) {
                    try {
                        locationManager.initLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case BDLocationManager.MSG_CODE_RECEIVE_LOCATION: // 定位结果
                if (!isFinishing()) {
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        return;
                    }
                    // An empty address counts as a failed fix; latitude and longitude are sent
                    // either way, as 0.0 when the bundle lacks them.
                    String addr = String.valueOf(msg.obj);
                    double latitude = bundle.getDouble(
                            "latitude");
                    double longitude = bundle.getDouble(
                            "longitude");

                    if (StringUtils.isNotEmpty(addr)) {
                        webLayout.loadUrl("javascript:$.Raw.CallBack(10,'{\"msg\":\"ok\",\"lat\":" + latitude + ",\"lng\":" + longitude + "}')");
                    }else {
                        webLayout.loadUrl("javascript:$.Raw.CallBack(10,'{\"msg\":\"定位失败\",\"lat\":" + latitude + ",\"lng\":" + longitude + "}')");
                    }
                }
                break;

            case RETURN:
                // Steps back in page history first; with no history, the activity finishes.
                if (webLayout.getWebView().canGoBack()) {
                    // After a reconnect from the error page, one back step is replaced by closing
                    // the activity.
                    if(urlsss ==1){
                        urlsss =0;
                        finish();
                    }else {
                        webLayout.getWebView().goBack();
                    }
                } else {
                    finish();
                }
                break;

            case 101: // 支付宝支付结果
                if (order == null) {
                    order = new Order();
                }
                // pt is 0 on this path, and PayResult reads the status from the result text.
                order.pt = 0;
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();

                // resultStatus 为9000代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    order.f = 1;//成功
                } else {
                    order.f = 0;//失败
                    // Only status "6001" becomes 2; every status other than "9000" otherwise stays
                    // 0.
                    if (!TextUtils.equals(resultStatus, "8000") && TextUtils.equals(resultStatus, "6001")) {
                        order.f = 2;//取消
                    }
                }
                webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
                WaitingDialog.cancelDialog();

                break;
            case 102: // 支付出错
                WaitingDialog.cancelDialog();
                String ss = String.valueOf(msg.obj);
                Toast.makeText(this, ss, Toast.LENGTH_LONG).show();
                // The dialog is closed and the error shown; the page gets a failure only if an
                // order is stored.
                if (order!=null) {

                    order.f = 0;
                    webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
                }
                break;
        }
    }

    @Override

    public void onPause() {

        super.onPause();


        // Pauses the WebView while the activity is hidden; onResume resumes it.
        if (webLayout != null) {
            if (webLayout.getWebView() != null) {

                webLayout.getWebView().onPause();


            }

        }

    }

    @Override

    public void onResume() {

        super.onResume();

        webLayout.getWebView().onResume();
        // A nonzero "wx_pay_result" in preferences is a pay result waiting for the page: 1 gives
        // f=1, 2 gives f=2, 3 gives f=0, and other values leave f unchanged. It is reset to 0
        // after sending, so each result is sent once.
        int mainActivity = SPHelper.getInt(this, "wx_pay_result", 0);
        if(mainActivity!=0){
            // A new order gets pt=1; an existing order keeps its pt.
            if(order==null){
                order = new Order();
                order.pt=1;
            }

            switch (mainActivity){
                case 1:
                    order.f=1;
                    break;
                case 2:
                    order.f=2;
                    break;
                case 3:
                    order.f=0;
                    break;
            }
            webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
            System.out.println(order.toJson());
            WaitingDialog.cancelDialog();
            SPHelper.saveInt(this,"wx_pay_result",0);
        }
        // Constant.gobakedata holds a second pending result as numeric text; 1, 2 and 0 map to f
        // the same way, and it is set back to null so it is handled once. A negative value sends
        // nothing and stays set; text that is not a number makes parseInt throw.
        String gobakedata = Constant.gobakedata;
        if(StringUtils.isNotEmpty(gobakedata)){
            int aliPaycode = Integer.parseInt(gobakedata);
            if(aliPaycode>=0){
                if(order==null){
                    order = new Order();
                    order.pt=1;
                }
                switch (aliPaycode){
                    case 1:
                        order.f=1;
                        break;
                    case 2:
                        order.f=2;
                        break;
                    case 0:
                        order.f=0;
                        break;
                }
                webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
                WaitingDialog.cancelDialog();
                SPHelper.saveInt(this,"wx_pay_result",0);
                Constant.gobakedata = null;
            }
        }


    }

    private PermissionListener mlistener;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request codes 1 to 5 each show one toast per permission, granted or denied; other codes
        // show nothing. grantResults is read at every index of permissions.
        if (requestCode == 1) {
            int i = 0;
            for (i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this,"权限"+permissions[i]+"申请成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"权限"+permissions[i]+"申请失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 2) {
            int i = 0;
            for (i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,"权限"+permissions[i]+"申请成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"权限"+permissions[i]+"申请失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 3) {
            int i = 0;
            for (i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,"权限"+permissions[i]+"申请成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"权限"+permissions[i]+"申请失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 4) {
            int i = 0;
            for (i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,"权限"+permissions[i]+"申请成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"权限"+permissions[i]+"申请失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
        if (requestCode == 5) {
            int i = 0;
            for (i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(this,"权限"+permissions[i]+"申请成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,"权限"+permissions[i]+"申请失败",Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    public class InJavaScript {

        /**
         * 此方法为供js调用的方法
         */
        @JavascriptInterface
        public void sendTo(int what, String data) {
            // Runs on a WebView thread; onJsBack hands the call to the main thread.
            onJsBack(what, data);
        }

    }
}
