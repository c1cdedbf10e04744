/*
 * Hosts a web page in a WebView and lets it reach native features. The page calls sendTo on the
 * object registered as InJavaScript, passing a numeric id and a text payload. That call is posted
 * to mHandler as a Message, and onHandlerBack runs the matching action on the handler's thread.
 * Answers go back to the page as javascript: URLs that call $.Raw.CallBack with a numeric id, sent
 * right away, from onActivityResult when a started screen returns, or from onResume for payment
 * results left in preferences or a static field. The nested chrome and view clients handle file
 * choosing, titles, load errors and link routing, and share the chooser callbacks and camera path
 * with onActivityResult. onCreateView must run before init, because init needs both webLayout and
 * url.
 */
package com.fenvolio.mld.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.qqtheme.framework.picker.AddressPicker;

import com.alibaba.fastjson.JSON;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fenvolio.mld.R;
import com.fenvolio.mld.activity.BaseActivity;
import com.fenvolio.mld.activity.BillStorageActivity;
import com.fenvolio.mld.activity.MainActivity;
import com.fenvolio.mld.activity.ShowPictureAvtivity;
import com.fenvolio.mld.activity.TestTwoActivity;
import com.fenvolio.mld.activity.TimeChooseBirthday;
import com.fenvolio.mld.activity.TimeData;
import com.fenvolio.mld.activity.WebActivity;
import com.fenvolio.mld.app.MYSJApplication;
import com.fenvolio.mld.app.Powers;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.content.WebPageJumpStrategy;
import com.fenvolio.mld.json.Body;
import com.fenvolio.mld.json.MyJson;
import com.fenvolio.mld.json.Order;
import com.fenvolio.mld.json.TimeJson;
import com.fenvolio.mld.observer.IListenerBFS;
import com.fenvolio.mld.observer.ListenerManagerBFS;
import com.fenvolio.mld.observer.ListenerManagerFourthFinish;
import com.fenvolio.mld.observer.ListenerManagerThreeFinish;
import com.fenvolio.mld.observer.ListenerManagerTwoFinish;
import com.fenvolio.mld.pay.PayManager;
import com.fenvolio.mld.pay.alipay.PayResult;
import com.fenvolio.mld.receiver.NetChangedReceiver;
import com.fenvolio.mld.util.AssetsUtils;
import com.fenvolio.mld.util.BDLocationManager;
import com.fenvolio.mld.util.ImageFilePath;
import com.fenvolio.mld.util.Logger;
import com.fenvolio.mld.util.MtaoBao;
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

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.fireking.app.imagelib.entity.ImageBean;
import org.fireking.app.imagelib.widget.PicSelectActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment 基类
 *
 */
public class BaseFragment extends Fragment implements IListenerBFS {
    /**
     * Compared with 3, 4 and 5 when the page asks to close (RETURN_REFRESH with l == 2) to pick
     * which finish broadcast to send, and sent to the page as-is by CURRENT_NUMBER; this class
     * never assigns it.
     */
    public int ceng;
    /**
     * Page loaded by init, reloaded when the network comes back while the error page shows, and
     * reloaded after a link is handed to an external app; it must be set before init or nothing
     * loads.
     */
    public String url;
    /**
     * These int constants are Message.what values: a page call such as sendTo(3, payload) reaches
     * onHandlerBack as PAY_INFO. Each value must stay distinct from the other ids in that switch,
     * including 101, 102 and the location message that share the same handler.
     */
    protected static final int UPLOAD_AVATAR = 0x01;// 上传头像
    protected static final int SHARE = 0x09;// 分享
    protected static final int GET_DEVICE_ID = 0x06;// 获取设备号
    protected static final int SET_VERSION = 0x05;// 获取版本号
    protected static final int PAY_INFO = 0x03;// 获取支付信息
    protected static final int LOACATION_CALLBACK = 0x0A;// 定位回调信息
    protected static final int FIRST_INSTALL = 0x0B;// 第一次安装
    protected static final int ADD_ESSAY = 0x15;
    protected static final int SHOW_PICTURE = 0x14;// 长按显示图片

    protected static final int GET_USER_ID = 0x16;//获得用户ID

    protected static final int  CHANGE_PICTURE = 0x20;



    public MyWebViewLayout webLayout;
    protected boolean isInit;

    protected HeaderTitleLayout titleBar;

    protected BDLocationManager locationManager;//百度定位

    protected String mLocation;

    private String address;

    //支付需要的订单信息
    protected Order order;
    /**
     * Request code for the chooser started by onShowFileChooser; its result is answered through
     * mFilePathCallback.
     */
    public static final int INPUT_FILE_REQUEST_CODE = 1;
    protected static final int RETURN_REFRESH = 30;
    protected static final int CHANGE_TITLE = 0Xc8;
    protected static final int TITLE_COLOR = 0X3c;
    protected static final int LITTLE_RED_DOT = 0X23;
    protected static final int NAV_MAP = 0X3D;
    protected static final int BLUET_PRINT = 0X33;
    protected static final int CLIP_MANAGER = 0X47;
    protected static final int CHOOSE_TIME = 0X2B;
    protected static final int LOGIN_STATUS = 0X29;
    protected static final int SWEEP_ONE_SWEEP = 0X28;
    protected static final int CURRENT_NUMBER = 0X1F;
    protected static final int LOGIN_ICON = 0X12C;
    protected static final int CHANGE_TITLE_NEW = 0X24;
    protected static final int  UP_WINEBEAUTY = 0X22;
    protected static final int  CITY_PICKER = 0X34;

    /**
     * Request codes for screens this fragment starts itself: onActivityResult turns
     * SWEEP_ONE_SWEEP_VALUE into page callback 40, TIME_DATA_STAR_END into callback 43, and
     * REQUEST_CODE_SELECT_PICTURE into one putPicture per chosen image.
     */
    private static final int SWEEP_ONE_SWEEP_VALUE= 0X12D;
    private static final int TIME_DATA_STAR_END= 0X12B;
    private static final int REQUEST_CODE_SELECT_PICTURE = 297;
    /**
     * Handled like PAY_INFO, except that a waiting dialog is shown before payment starts.
     */
    protected static final int PAY_QMWX = 0X12f;

    /**
     * The pending answer for onShowFileChooser. Only one is kept at a time, and it is null once
     * answered.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * createImageFile sets this to the bare absolute path, and onShowFileChooser then rewrites it
     * with a "file:" prefix. It is read in onActivityResult when the camera returns no Intent.
     */
    private String mCameraPhotoPath;
    /**
     * Request code used by the openFileChooser overloads; its result is answered through
     * mUploadMessage.
     */
    private static final int FILECHOOSER_RESULTCODE = 2;
    private NetChangedReceiver mNetChangedReceiver;

    /**
     * Single-Uri callback stored by openFileChooser, answered and cleared in the
     * FILECHOOSER_RESULTCODE branch.
     */
    private ValueCallback<Uri> mUploadMessage;

    // 上传头像
    private UploadAvatar mUploadAvatar;

    /**
     * Built without a Looper argument, so it runs on the looper of the thread that creates the
     * fragment. JavaScript bridge calls, location results and anything PayManager posts all funnel
     * through it into onHandlerBack.
     */
    protected Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg != null) {

                onHandlerBack(msg);

            }
        }
    };

    /**
     * Keeps only the city from a fix and drops its last character before storing the result in
     * address. For example, a city "ABCD" gives address "ABC". A null location leaves address
     * unchanged.
     */
    private BDLocationListener mMyLocationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            if (StringUtils.isNotEmpty(location.getCity())) {
                builder.append(location.getCity());
            }
            address = builder.deleteCharAt(builder.length() - 1).toString();
        }
    };


    /**
     * Every launch through this fragment, including those from the nested clients and
     * onHandlerBack, gets the slide-in-right and fade-out transition. SHOW_PICTURE calls
     * super.startActivity directly so it can use a zoom transition instead.
     */
    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.alpha_out);

    }

    /**
     * overridePendingTransition has to come straight after the start call to apply. This override
     * also covers the chooser, scanner, time and picture screens started for a result.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.slide_in_right,
                R.anim.alpha_out);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_center, null);
        titleBar = (HeaderTitleLayout) view.findViewById(R.id.title_bar);
        webLayout = (MyWebViewLayout) view.findViewById(R.id.web_layout);

        titleBar.leftGon();
        // "InJavaScript" is the global name the page uses to reach sendTo. It stays registered for
        // every page this WebView loads.
        webLayout.getWebView().addJavascriptInterface(
                new InJavaScript(), "InJavaScript");
        webLayout.getWebView().setOnKeyListener(null);

        titleBar.setWebView(webLayout.getWebView());
        titleBar.setLayout(webLayout.getRefreshLayout());
        // With the fragment, the crop screens answer to this fragment's onActivityResult.
        mUploadAvatar = new UploadAvatar(getActivity(), this, webLayout);
        // Given mHandler so that its results reach onHandlerBack, where the
        // MSG_CODE_RECEIVE_LOCATION case reads them.
        locationManager = new BDLocationManager(mHandler);
        // Registers this fragment so that ListenerManagerBFS can call bfs.
        ListenerManagerBFS.getInstance().registerListtener(this);
        // Applies the translucent status-bar mode to the whole host window each time a view is
        // created.
        translucentStatusBar(getActivity(),false);

        return view;
    }

    /**
     * Loads url at most once per fragment instance, because isInit stays true afterwards. Called
     * before onCreateView (webLayout null) or with an empty url, it does nothing and leaves isInit
     * false, so a later call can still load.
     */
    public void init() {
        if (!isInit && StringUtils.isNotEmpty(url) && webLayout != null) {
            webLayout.startUrl(url);
            isInit = true;
        }
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Built here because it needs the activity; onDestroy unregisters it from the same
        // activity.
        mNetChangedReceiver = new NetChangedReceiver();
        mNetChangedReceiver.setOnNetChangedListener(getActivity(),
                new NetChangedReceiver.OnNetChangedListener() {

                    @Override
                    public void onNetConnected(boolean isAvailability) {
                        if (webLayout != null)
                            webLayout.onNetChanged(isAvailability);
                        // Reloads url only when the network is back and the WebView shows the
                        // asset error page that onReceivedError loads, so a working page is never
                        // reloaded by a network change.
                        if (isAvailability && webLayout != null && StringUtils.isNotEmpty(url)
                                && webLayout.getUrl().equals("file:///android_asset/error_page.html")) {
                            webLayout.loadUrl(url);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to mUploadAvatar first, whatever its request code, before the switch
        // below looks at it.
        mUploadAvatar.handleResult(requestCode, resultCode, data);
        //添加接收二维码返回值，没有返回数据时不回传
        switch (requestCode){
            case PayManager.PAY_REQUEST_CODE_YL: // 银联支付结果，由MainActivity转来
                if (resultCode == Activity.RESULT_OK) {
                    // putPayResult reads the returned data, and its return value replaces order.
                    order = BaseActivity.putPayResult(webLayout, order, data);
                }
                break;
            case REQUEST_CODE_SELECT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    // Chosen image paths are pushed to the page one call at a time, in list order.
                    for (ImageBean picture : (List<ImageBean>) data.getSerializableExtra("images")) {
                        BaseActivity.putPicture(webLayout, picture.getPath());
                    }
                }
                break;
            case SWEEP_ONE_SWEEP_VALUE:
                if(data!=null){
                    String sweep = data.getStringExtra("sweep");
                    // String.valueOf turns a missing extra into the text "null" instead of
                    // failing, and toJsString quotes it. A scanned value abc reaches the page as
                    // $.Raw.CallBack(40,"abc"). A result without an Intent sends nothing.
                    webLayout.loadUrl("javascript:$.Raw.CallBack(40," + toJsString(String.valueOf(sweep)) + ")");
                }
                break;
            case TIME_DATA_STAR_END:
                if(data!=null) {
                    String timeData = data.getStringExtra("time_data");
                    // Sent the same way as the scan result but under callback 43. Both time
                    // screens started by CHOOSE_TIME answer here.
                    webLayout.loadUrl("javascript:$.Raw.CallBack(43," + toJsString(String.valueOf(timeData)) + ")");
                }
                break;
            case 803:
                // For request code 803, RESULT_OK reloads the current page; any other result code
                // leaves it as it is.
                if(resultCode == Activity.RESULT_OK){
                    webLayout.getWebView().reload();
                }

        }

        /**
         * This callback can return the file uri of the selected file
         * return Uri file handler
         */

        if (requestCode == FILECHOOSER_RESULTCODE) {

            // With no pending single-Uri callback there is nothing to answer, and returning here
            // also skips the final super call.
            if (null == this.mUploadMessage) {
                return;

            }
            // A cancel or missing data answers with null. A content Uri that ImageFilePath can
            // turn into a path is replaced by a file Uri built from that path; otherwise the
            // original Uri is passed on.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null
                    : data.getData();

            if (result != null) {

                String path = ImageFilePath.getPath(getActivity(), result);

                if (!TextUtils.isEmpty(path)) {

                    result = Uri.parse("file:///" + path);

                }

            }

            // Answered exactly once and then cleared, so a later chooser starts from a clean
            // state.
            mUploadMessage.onReceiveValue(result);

            mUploadMessage = null;

        }
        // the below code is for the case of the above requestCode is
        // INPUT_FILE_REQUEST_CODE

        else if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {

            // Stays null on cancel, or when there is neither a camera path nor a data string; the
            // WebView still receives that null.
            Uri[] results = null;

            // check in case the user pick a file and not take a picture
            if (resultCode == Activity.RESULT_OK) {
                // A camera capture writes to EXTRA_OUTPUT and may return no Intent, so the path
                // saved by onShowFileChooser is used as the result.
                if (data == null) {
                    // check is the image captured by the camera is saved.
                    if (mCameraPhotoPath != null) {
                        Logger.d("camera_photo_path", mCameraPhotoPath);
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }

                } else {
                    String dataString = data.getDataString();
                    Logger.d("camera_dataString", dataString);
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }

            }

            // Always answered, even with null, before being cleared, so the page's file input is
            // never left waiting on this request.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;

        } else {
            super.onActivityResult(requestCode, resultCode, data);

        }

    }

    @Override
    public void onDestroy() {
        // getActivity() is still attached during onDestroy, so the receiver is removed from the
        // same activity it was set up with.
        mUploadAvatar.clearCache();
        if (mNetChangedReceiver != null) {
            mNetChangedReceiver.unRegisterSelf(getActivity());
        }
        super.onDestroy();
    }

    public class InJavaScript {

        @JavascriptInterface
        public void sendTo(final int id, final String obj) {
            onJsBack(id, obj);
        }

    }

    /**
     * Names the file from the 12-hour clock: at 14:05:09 the name is 020509tmp.png. Two requests
     * with the same hhmmss reuse the same name.
     */
    private File createImageFile()  {


        // Create an image file name

        SimpleDateFormat sdf=new SimpleDateFormat("hhmmss");
        String timeStamp=sdf.format(new Date());

        String imageFileName = timeStamp+ "tmp";

        // Placed in the root of external storage.
        File storageDir = new File(Environment.getExternalStorageDirectory()+"/");

        File imageFile = new File(storageDir, imageFileName + ".png");
        // Recorded before the file exists; onShowFileChooser replaces it with a "file:"-prefixed
        // form once it has a non-null file.
        mCameraPhotoPath = imageFile.getAbsolutePath();

        // An existing file with the same name is reused. A creation failure is only logged, and
        // the File object is returned anyway.
        if (!imageFile.exists()) {

            try {

                imageFile.createNewFile();

            } catch (IOException e) {

                e.printStackTrace();

            }

        }

        return imageFile;

    }

    /**
     * Shares mFilePathCallback, mUploadMessage and mCameraPhotoPath with onActivityResult, which
     * completes each chooser started here.
     */
    public class BaseWebChromeClient extends WebChromeClient {

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePath,

                                         FileChooserParams fileChooserParams) {

            // Double check that we don't have any existing callbacks

            if (mFilePathCallback != null) {

                // A chooser still left open is answered with null first, so its request ends
                // before the new callback takes its place.
                mFilePathCallback.onReceiveValue(null);

            }

            mFilePathCallback = filePath;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // The camera option is offered only when some activity can take pictures and the
            // target file was created; otherwise the chooser shows only the content picker.
            if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {

                // create the file where the photo should go

                File photoFile = null;

                try {

                    photoFile = createImageFile();

                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);

                } catch (Exception ex) {

                    // Error occurred while creating the File

                    Log.e("WebViewSetting", "Unable to create Image File", ex);

                }

                // continue only if the file was successfully created

                if (photoFile != null) {

                    // Stored as a "file:" string so onActivityResult can pass it straight to
                    // Uri.parse; the path /sdcard/010203tmp.png becomes
                    // file:/sdcard/010203tmp.png.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                    System.out.println( mCameraPhotoPath);
                } else {

                    takePictureIntent = null;

                }

            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);

            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);

            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;

            if (takePictureIntent != null) {

                intentArray = new Intent[]{takePictureIntent};
                System.out.println(takePictureIntent);

            } else {

                intentArray = new Intent[0];

            }

            // The content picker is the main intent and the camera intent goes in
            // EXTRA_INITIAL_INTENTS, so both show up in a single chooser.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);

            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);

            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");

            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Goes through this fragment's startActivityForResult override, so the result comes
            // back to onActivityResult under INPUT_FILE_REQUEST_CODE with the slide transition
            // applied.
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            // Returning true tells the WebView that filePath will be answered later.
            return true;

        }

        //为标题赋值
        @Override
        public void onReceivedTitle(WebView view, String title) {
            titleBar.setTitle(title);   //动态设置标题
            super.onReceivedTitle(view, title);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);

            i.addCategory(Intent.CATEGORY_OPENABLE);

            i.setType("image/*");

            // Started on the activity, so the result lands there first. This fragment's
            // FILECHOOSER_RESULTCODE branch sees it only when the activity passes it on.
            getActivity().startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);

            i.addCategory(Intent.CATEGORY_OPENABLE);

            i.setType("image/*");

            getActivity().startActivityForResult(

                    Intent.createChooser(i, "Image Chooser"),

                    FILECHOOSER_RESULTCODE);

        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

            mUploadMessage = uploadMsg;

            Intent i = new Intent(Intent.ACTION_GET_CONTENT);

            i.addCategory(Intent.CATEGORY_OPENABLE);

            i.setType("image/*");

            getActivity().startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILECHOOSER_RESULTCODE);

        }

    }

    /**
     * An inner class, so each instance belongs to the fragment that made it and uses that
     * fragment's webLayout and url.
     */
    public class BaseWebViewClient extends WebViewClient {

        protected BaseWebViewClient() {

        }

        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {
            // Loading stops first and the asset error page replaces the page. onNetConnected
            // checks for this exact URL to decide when to reload url.
            view.stopLoading();
            webLayout.loadUrl("file:///android_asset/error_page.html");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs for every finished page, the error page included, so Action4Approve30 and
            // callback 72 are sent again on each load.
            webLayout.stopLoading();
            JCollectionAuth.setAuth(getActivity(), true);
            webLayout.loadUrl("javascript:Action4Approve30()");
            String getextInfo = SharedPreferencesUtil.getSettingNote(getActivity(), "extInfodata", "getextInfo");
            if(StringUtils.isNotEmpty(getextInfo)){
                // (char) 34 is the double quote, so a stored value xyz produces
                // $.Raw.CallBack(72,'{"msg":"ok","data":"xyz"}').
                webLayout.loadUrl("javascript:$.Raw.CallBack(72,'{"+(char) 34 + "msg" +(char) 34 +":" +(char) 34 + "ok"+(char) 34 +","+(char) 34 + "data"+(char) 34 +":" +(char) 34+getextInfo +(char) 34+"}')");
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if (url.startsWith("tel:")) {
                // Powers.StatePower runs before dialing. ACTION_DIAL only opens the dialer with
                // the number filled in, so the call happens only after the user confirms.
                Powers.StatePower(getActivity());
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                if(url.toLowerCase().contains("taobao")) {
                    // Links containing the marker go to the external app when MtaoBao reports it
                    // installed, and open in WebActivity otherwise. Either way, returning true
                    // keeps this WebView from loading them.
                    if (!MtaoBao.isInstallByread(MtaoBao.mTaoBao)) {
                        if (url.startsWith("taobao")) {
                            // Only the first occurrence is replaced, so a link that starts with
                            // the marker keeps the rest of its address with https in front.
                            String jumpUrl = url.replaceFirst("taobao", "https");
                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("URL", jumpUrl);
                            startActivity(intent);

                        } else {

                            Intent intent = new Intent(getActivity(), WebActivity.class);
                            intent.putExtra("URL", url);
                            startActivity(intent);
                        }
                        return true;
                    }
                    // The first "https" is swapped for the marker so the installed app takes the
                    // link, and NEW_TASK starts it in its own task. Then the fragment's own url is
                    // reloaded; the parameter shadows the field, hence BaseFragment.this.url.
                    String jumpUrl = url.replaceFirst("https", "taobao");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jumpUrl));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    webLayout.loadUrl(BaseFragment.this.url);
                    return true;
                }else {
                    // Other links that match WebPageJumpStrategy.SECONDStrategy open in
                    // TestTwoActivity. Anything left returns false, so this WebView loads it
                    // itself.
                    if (WebPageJumpStrategy.SECONDStrategy(url)) {
                        Intent intent = new Intent(getActivity(), TestTwoActivity.class);
                        intent.putExtra("URL", url);
                        startActivity(intent);
                        return true;

                    }
                }
            }

            return false;
        }

    }
    private static String toJsString(String value) {
        return JSONObject.quote(value).replace("%", "\\u0025");
    }

    /**
     * Runs on the JavaScript bridge thread. obtainMessage takes a pooled Message, and sendMessage
     * hands the id and payload to the handler's thread, so all view work happens there. Being
     * protected, it can be overridden to intercept ids before the handler sees them.
     */
    protected void onJsBack(final int id, final String obj) {

        if (mHandler != null) {
            Message message = mHandler.obtainMessage();
            message.what = id;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // Guarded so that a pause before the view exists does nothing.
        if(webLayout != null && webLayout.getWebView() != null){
            webLayout.getWebView().onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        webLayout.getWebView().onResume();
        // Callback 72 is re-sent on every resume as well as on every page finish, with the same
        // stored value.
        String getextInfo = SharedPreferencesUtil.getSettingNote(getActivity(), "extInfodata", "getextInfo");
        if (StringUtils.isNotEmpty(getextInfo)) {
            webLayout.loadUrl("javascript:$.Raw.CallBack(72,'{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "ok" + (char) 34 + "," + (char) 34 + "data" + (char) 34 + ":" + (char) 34 + getextInfo + (char) 34 + "}')");
        }
        String qintandata = SharedPreferencesUtil.getSettingNote(getActivity(), "qintandata", "isqiantan");
        // Any non-empty value under qintandata/isqiantan triggers callback 70 carrying only msg
        // ok. The stored value itself is neither sent nor cleared here.
        if (StringUtils.isNotEmpty(qintandata)) {
            webLayout.loadUrl("javascript:$.Raw.CallBack(70,'{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "ok" + (char) 34 + "}')");

        }
        //金额充值结果处理
        int wxPayResult = SPHelper.getInt(getActivity(), "wx_pay_result", 0);
        // Only the tab that is shown paid; the pager marks it, the other tabs leave the answer.
        if (wxPayResult != 0 && getUserVisibleHint()) {
            // A result with no order from this fragment still gets reported: a new Order is made
            // with pt 1.
            if(order==null){
                order = new Order();
                order.pt = 1;
            }
            // 1 maps to f 1, 2 to f 2 and 3 to f 0. Any other non-zero value leaves f as it was
            // but still sends callback 3. Saving 0 afterwards makes each stored result report only
            // once.
            switch (wxPayResult) {
                case 1:
                    order.f = 1;
                    break;
                case 2:
                    order.f = 2;
                    break;
                case 3:
                    order.f = 0;
                    break;
            }
            webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
            WaitingDialog.cancelDialog();
            SPHelper.saveInt(getActivity(), "wx_pay_result", 0);
        }

        //金额充值结果处理
        String aliPay = Constant.gobakedata;
        // gobakedata is a static string shared across the app; a value such as "1" sets f 1 and is
        // then cleared. Negative numbers pass the emptiness check but are neither reported nor
        // cleared, so they wait for the next resume.
        if (StringUtils.isNotEmpty(aliPay) && getUserVisibleHint()) {
            int alipayIntResult = Integer.parseInt(aliPay);
            if (alipayIntResult >= 0) {
                if(order==null){
                    order = new Order();
                    order.pt = 1;
                }
                switch (alipayIntResult) {
                    case 0:
                        order.f = 0;
                        break;
                    case 1:
                        order.f = 1;
                        break;
                    case 2:
                        order.f = 2;
                        break;
                }
                webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
                WaitingDialog.cancelDialog();
                SPHelper.saveInt(getActivity(), "wx_pay_result", 0);
                Constant.gobakedata=null;
            }
        }
    }



    /**
     * Dispatches on msg.what, and for ids that come from sendTo, msg.obj is the page's text
     * payload. It returns early before onCreateView has run, ignores ids without a case, and can
     * be overridden to add or replace cases.
     */
    protected void onHandlerBack(Message msg) {
        if (webLayout == null)
            return;
        switch (msg.what) {
            case PAY_QMWX:
                // Only this id shows the waiting dialog before paying; the 101 and 102 cases and
                // onResume cancel it.
                WaitingDialog.show(getActivity(), "生成订单信息", false);
                order = new Gson().fromJson(String.valueOf(msg.obj),
                        Order.class);
                // mHandler is passed along, so any message PayManager posts to it lands in this
                // same switch.
                new PayManager(getContext()).pay(getActivity(), mHandler, order);
                break;
            case PAY_INFO:// 支付信息
                order = new Gson().fromJson(String.valueOf(msg.obj),
                        Order.class);
                new PayManager(getContext()).pay(getActivity(), mHandler, order);
                break;
            // Sets pt 0, then maps resultStatus "9000" to f 1, "6001" to f 2 and anything else to
            // f 0, and sends the order to the page as callback 3.
            case 101:// 支付宝支付结果
                if (order == null) {
                    order = new Order();
                }
                order.pt = 0;
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    order.f = 1;
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    order.f = 2;
                } else {
                    order.f = 0;
                }
                webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
                WaitingDialog.cancelDialog();
                break;
            case 102:
                // Shows the text payload, then reports f 0 through callback 3 only if an order
                // exists; without one, the page gets no callback.
                WaitingDialog.cancelDialog();
                Toast.makeText(getActivity(), String.valueOf(msg.obj), Toast.LENGTH_LONG).show();
                if(order!=null){
                    order.f = 0;
                    webLayout.loadUrl("javascript:$.Raw.CallBack(3,'" + order.toJson() + "')");
                }
                break;

            case RETURN_REFRESH:// 刷新或者退出
                if(StringUtils.isNotEmpty(String.valueOf(msg.obj))){
                    try{
                        MyJson myJson = new Gson().fromJson(String.valueOf(msg.obj),
                                MyJson.class);
                        // l and i are read independently. l 1 finishes the activity; 2 sends the
                        // finish broadcast for ceng 3, 4 or 5 and finishes, and does nothing for
                        // any other ceng; 3, 4 or any value above 2 returns to main with url.
                        // After that, i from 0 to 4 picks a fixed main page. A non-numeric value
                        // throws NumberFormatException, which is caught and skips the remaining
                        // checks.
                        if (Integer.valueOf(myJson.l) == 1) {
                            getActivity().finish();
                        } else if (Integer.valueOf(myJson.l) == 2) {
                            if(ceng==3){
                                ListenerManagerTwoFinish.getInstance().sendBroadCast("finish2");
                                getActivity().finish();

                            }
                            if(ceng==4){
                                ListenerManagerThreeFinish.getInstance().sendBroadCast("finish3");
                                getActivity().finish();
                            }
                            if(ceng==5){
                                ListenerManagerFourthFinish.getInstance().sendBroadCast("finish4");
                                getActivity().finish();
                            }

                        }else if (Integer.valueOf(myJson.l) == 3) {
                            MYSJApplication.getInstance().backToMain(url);

                        }else if (Integer.valueOf(myJson.l) == 4) {
                            MYSJApplication.getInstance().backToMain(url);
                        }else if (Integer.valueOf(myJson.l) > 1 && Integer.valueOf(myJson.l) != 2) {
                            MYSJApplication.getInstance().backToMain(url);
                        }
                        if (Integer.valueOf(myJson.i) == 0) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/home");

                        } else if (Integer.valueOf(myJson.i) == 1) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/mall");
                        } else if (Integer.valueOf(myJson.i) == 2) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/home/sl");
                        } else if (Integer.valueOf(myJson.i) == 3) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/msg");
                        } else if (Integer.valueOf(myJson.i) == 4) {
                            MYSJApplication.getInstance().backToMain("https://app.example:446/account");
                        }

                    }catch (NumberFormatException e){
                        e.printStackTrace();
                    }
                }

                break;

            case SET_VERSION:// 获取版本号
                // Util.getVersion goes to the page as callback 5, inside single quotes.
                webLayout.loadUrl("javascript:$.Raw.CallBack(5,'" + Util.getVersion() + "')");

                break;
            case GET_DEVICE_ID:// 获取设备号
                // ONLY_ID is read from preferences and is empty if never stored, in which case the
                // page gets ''.
                webLayout.loadUrl("javascript:$.Raw.CallBack(6,'" + SPHelper.getString(getActivity(), "ONLY_ID", "") + "')");
                String id = SPHelper.getString(getActivity(), "ONLY_ID", "");
                System.out.println(id);
                break;

            case SHARE:// 分享

                // Without storage permission, the permission is requested and this share is
                // dropped, so the page must ask again after the user grants it. A payload that
                // Gson reads as null sends nothing.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Powers.StoragePower(getActivity());

                } else {
                    Body.Share share = new Gson().fromJson(String.valueOf(msg.obj), Body.Share.class);
                    if (share != null) {
                        SendShare.send(getActivity(), share.t, share.d, share.p, share.u, webLayout);
                    }
                }

                break;

            case UPLOAD_AVATAR:// 上传头像
                // The dialog's later results come back through onActivityResult, which passes
                // every result to mUploadAvatar.
                mUploadAvatar.showSelectPhotoDialog();
                break;

            case LOACATION_CALLBACK:// 定位 回调
                // The permission request does not wait for an answer: initLocation is tried right
                // away either way, and any exception from it is only logged.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    Powers.StateLocation(getActivity());

                }
                LocationClient.setAgreePrivacy(true);
                if (!getActivity().isFinishing()) {
                    try {
                        locationManager.initLocation();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case BDLocationManager.MSG_CODE_RECEIVE_LOCATION: // 定位结果回调
                if (!getActivity().isFinishing()) {
                    Bundle bundle = msg.getData();
                    if (bundle != null) {
                        // address is the message text, and lat/lng come from the bundle, reading
                        // 0.0 when missing. A fix at 30.5, 114.3 sends
                        // $.Raw.CallBack(10,'{"msg":"ok","lat":30.5,"lng":114.3}'); an empty
                        // address sends the failure text with the same coordinates.
                        String address = String.valueOf(msg.obj);
                        double lat = bundle.getDouble("latitude");
                        double lng = bundle.getDouble("longitude");
                        if (StringUtils.isNotEmpty(address)) {
                            webLayout.loadUrl("javascript:$.Raw.CallBack(10,'{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "ok" + (char) 34 + "," + (char) 34 + "lat" + (char) 34 + ":" + lat + "," + (char) 34 + "lng" + (char) 34 + ":" + lng + "}')");
                        } else {
                            webLayout.loadUrl("javascript:$.Raw.CallBack(10,'{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "定位失败" + (char) 34 + "," + (char) 34 + "lat" + (char) 34 + ":" + lat + "," + (char) 34 + "lng" + (char) 34 + ":" + lng + "}')");
                        }
                    }
                }
                break;

            case LOGIN_ICON:
                // Calls the page's $.Call with a fixed argument; no callback id is involved.
                webLayout.loadUrl("javascript:$.Call('美吧')");
                break;
            case ADD_ESSAY:
                if (StringUtils.isNotEmpty(String.valueOf(msg.obj)) ) {
                    try {
                        // The shops array is read twice into parallel lists that share an index:
                        // [{"name":"A","code":"1"},{"name":"B","code":"2"}] gives name [A, B] and
                        // code [1, 2].
                        JSONObject mJSONObject = new JSONObject(String.valueOf(msg.obj));
                        JSONArray mJSONArray = mJSONObject.getJSONArray("shops");
                        ArrayList<String> name = new ArrayList<String>();
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            String shopName = mJSONArray.getJSONObject(i).get("name")
                                    .toString();
                            name.add(shopName);
                        }

                        ArrayList<String> code = new ArrayList<String>();// code
                        for (int i = 0; i < mJSONArray.length(); i++) {
                            String shopcode = mJSONArray.getJSONObject(i).get("code")
                                    .toString();
                            code.add(shopcode);
                        }
                        // getString and getInt throw JSONException when the key is missing; the
                        // catch below logs it, and no screen opens.
                        String userids = mJSONObject.getString("userid");
                        int type = mJSONObject.getInt("type");

                        if (userids != null) {
                            // The id is saved as User_ID before BillStorageActivity starts with
                            // the two lists, the id and the type.
                            SPHelper.saveString(getActivity(), "User_ID",userids);
                            Intent mIntent = new Intent(getActivity(), BillStorageActivity.class);
                            if (userids != null) {
                                mIntent.putExtra("userid", userids);
                                mIntent.putExtra("type", type);
                                mIntent.putStringArrayListExtra("name", name);
                                mIntent.putStringArrayListExtra("code", code);
                            }
                            startActivity(mIntent);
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
            case GET_USER_ID:
                if(StringUtils.isNotEmpty(String.valueOf(msg.obj))){
                    String s=String.valueOf(msg.obj);
                    System.out.println(s);
                    MyJson myJson = new Gson().fromJson(String.valueOf(msg.obj),
                            MyJson.class);
                    String custCode = myJson.custCode;
                    String IsLogin = myJson.IsLogin;
                    String ShopCode = myJson.ShopCode;
                    // IsLogin "0" clears custcode and shopcode in the myusercode store; any other
                    // number saves both codes there together.
                    if((Integer.parseInt(IsLogin))==0){
                        SharedPreferencesUtil.clear(getActivity(),"myusercode","custcode");
                        SharedPreferencesUtil.clear(getActivity(),"myusercode","shopcode");
                    }else{
                        Map<String, String> shopcode = new HashMap<String, String>();
                        shopcode.put("custcode", custCode);
                        shopcode.put("shopcode", ShopCode);
                        SharedPreferencesUtil.saveSettingNote(getActivity(), "myusercode", shopcode);
                    }

                }
                break;
            case SHOW_PICTURE:
                // As with SHARE, the permission request does not block; unlike SHARE, the picture
                // screen still opens.
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    Powers.StoragePower(getActivity());

                }

                if(StringUtils.isNotEmpty(String.valueOf(msg.obj))){
                    Intent intent=new Intent(getActivity(),ShowPictureAvtivity.class);
                    intent.putExtra("PICS_JSON", String.valueOf(msg.obj));
                    // super.startActivity skips this class's slide transition, so the zoom_in
                    // transition on the next line applies instead.
                    super.startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.zoom_in,R.anim.alpha_out);
                }
                break;
            case CHANGE_TITLE:
                if (titleBar != null)
                    titleBar.changeFromCommand(String.valueOf(msg.obj));
                break;
            case  CHANGE_PICTURE:
                if(StringUtils.isNotEmpty(String.valueOf(msg.obj))){
                    // Drops the first and last characters: a payload "pic.png", quotes included,
                    // becomes pic.png, which FinalBitmap shows on the title bar's right button.
                    String urlString = String.valueOf(msg.obj).subSequence( 1, String.valueOf(msg.obj).length()).toString();
                    String pictureUrl = urlString.substring(0, urlString.length()-1);
                    FinalBitmap.mFinalBitmap.display(titleBar.rightButton, pictureUrl);
                }
                break;
            case CURRENT_NUMBER:
                // ceng goes to the page as text in single quotes, so 3 becomes '3'.
                webLayout.loadUrl("javascript:$.Raw.CallBack(31,'"+ceng+"')");

                break;
            case LOGIN_STATUS:
                titleBar.titleTextG();
                break;
            case LITTLE_RED_DOT:
                // MainActivity.red is static, so the payload reaches the main screen whichever
                // activity hosts this fragment.
                MainActivity.red(String.valueOf(msg.obj));
                break;
            case NAV_MAP:
                MyJson myJson = new Gson().fromJson(String.valueOf(msg.obj),
                        MyJson.class);
                // A non-empty name opens NavMapActivity with the five values as strings. Both
                // branches answer the page with callback 61, ok or the empty-location text.
                if(StringUtils.isNotEmpty(myJson.name)){
                    Intent intent = new Intent(getActivity(),NavMapActivity.class);
                    intent.putExtra("getlng", String.valueOf(myJson.lng));
                    intent.putExtra("getlat",String.valueOf(myJson.lat));
                    intent.putExtra("getname",String.valueOf(myJson.name));
                    intent.putExtra("getaddress",String.valueOf(myJson.address));
                    intent.putExtra("getscale",String.valueOf(myJson.scale));
                    startActivity(intent);
                    webLayout.loadUrl("javascript:$.Raw.CallBack(61,'{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "ok" + (char) 34 + "}')");
                }else {
                    ToastUtils.showToastCenterShort(getActivity(),"商户地址更新中···");
                    webLayout.loadUrl("javascript:$.Raw.CallBack(61,'{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "位置信息为空" + (char) 34 + "}')");
                }


                break;
            case BLUET_PRINT:
                MyJson myJson2 = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);
                // act 1, 2 and 3 each open one screen; any other value opens nothing.
                if (myJson2.act == 1){
                    Intent intent = new Intent(getActivity(),MyPersonalCoreActivity.class);
                    startActivity(intent);
                }
                if (myJson2.act == 2){
                    Intent intent = new Intent(getActivity(),NewsActivity.class);
                    startActivity(intent);
                }
                if (myJson2.act == 3){
                    Intent intent = new Intent(getActivity(),BeautifulActivity.class);
                    startActivity(intent);
                }

                break;
            case CLIP_MANAGER:

                // Only the first clip item's text is used. It is quoted once inside the JSON, and
                // toJsString quotes the whole JSON again so the page gets one string argument:
                // clip text ab"c arrives as the string {"msg":"ok","data":"ab\"c"}. An empty
                // clipboard or an item with no text sends nothing.
                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                if (cm != null) {
                    ClipData data = cm.getPrimaryClip();
                    if (data != null && data.getItemCount()>0) {
                        ClipData.Item item = data.getItemAt(0);
                        if(item != null && item.getText() != null) {
                            String content = item.getText().toString();
                            String json = "{" + (char) 34 + "msg" + (char) 34 + ":" + (char) 34 + "ok" + (char) 34 + "," + (char) 34 + "data" + (char) 34 + ":" + JSONObject.quote(content) + "}";
                            webLayout.loadUrl("javascript:$.Raw.CallBack(71," + toJsString(json) + ")");

                        }
                    }
                }
                break;

            case CHOOSE_TIME:
                    // Both screens start under TIME_DATA_STAR_END, so the picked value returns to
                    // the page as callback 43 from onActivityResult. A type other than 0 or 1
                    // opens nothing.
                    TimeJson timejson = new Gson().fromJson(String.valueOf(msg.obj), TimeJson.class);
                    if(timejson.type==1) {
                        Intent intent = new Intent( getActivity(),TimeChooseBirthday.class);
                        intent.putExtra("STTIME",timejson.st);
                        startActivityForResult(intent,TIME_DATA_STAR_END);
                    }
                    else if(timejson.type==0){
                        Intent intent = new Intent( getActivity(),TimeData.class);
                        intent.putExtra("STTIME",timejson.st);
                        intent.putExtra("ETTIME",timejson.et);
                        intent.putExtra("MTTIME",timejson.mt);
                        startActivityForResult(intent,TIME_DATA_STAR_END);
                    }
                    break;
            case  CHANGE_TITLE_NEW:
                if(StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                        try {
                            // myJson1 is final because the click listener reads c later, and each
                            // tap loads c as a javascript: URL in this WebView. A null t leaves
                            // the title as it is.
                            final MyJson myJson1 = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);
                            if (myJson1.t != null) {
                                titleBar.titleText();
                                titleBar.titleTextViewnew2.setText(myJson1.t);
                                titleBar.setTextnew2OnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String script = myJson1.c;
                                        webLayout.loadUrl("javascript:"+script);
                                    }
                                });
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }

                }
                break;
            case SWEEP_ONE_SWEEP:
                // The scan result comes back under SWEEP_ONE_SWEEP_VALUE and goes to the page as
                // callback 40.
                startActivityForResult(new Intent(getActivity(), CaptureActivity.class), SWEEP_ONE_SWEEP_VALUE);
                break;
            case  CITY_PICKER:
                // city.json is read from assets and parsed into provinces each time the picker
                // opens, and Prov preselects only when it is non-empty. A pick P, C, D is toasted
                // and sent as callback 52 with 'P,C,D'. Any exception while loading or showing is
                // swallowed, and the page then gets no callback.
                MyJson mymyson = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);

                try {
                    ArrayList<AddressPicker.Province> list = new ArrayList<>();
                    list.addAll(JSON.parseArray(AssetsUtils.readText(getActivity(), "city.json"), AddressPicker.Province.class));
                    AddressPicker picker = new AddressPicker(getActivity(), list);
                   if(StringUtils.isNotEmpty(mymyson.Prov)){
                       picker.setSelectedItem(mymyson.Prov, mymyson.City, mymyson.Area);
                   }
                    picker.setOnAddressPickListener(new AddressPicker.OnAddressPickListener() {
                        @Override
                        public void onAddressPicked(String province, String city, String county) {

                            Toast.makeText(getActivity(), province + "," + city + "," + county, Toast.LENGTH_LONG).show();
                            webLayout.loadUrl("javascript:$.Raw.CallBack(52,'"+province + "," + city + "," + county+"')");
                        }
                    });
                    picker.show();

                } catch (Exception ignored) {
                }


                break;
            case  UP_WINEBEAUTY:
                MyJson myJson0 = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class);

                if(Integer.valueOf(myJson0.count)!=null){
                    // count travels as the UP_TP extra in text form. The chosen images return
                    // under REQUEST_CODE_SELECT_PICTURE, and each path goes to putPicture.
                    Intent intent0 = new Intent(getActivity(),PicSelectActivity.class);
                    intent0.putExtra("UP_TP",String.valueOf(myJson0.count));
                    startActivityForResult(intent0,REQUEST_CODE_SELECT_PICTURE);
                }

                break;

            case TITLE_COLOR:
                // getflag is a static field, so the value holds for everything that reads
                // GetConstant, not just this fragment.
                GetConstant.getflag = new Gson().fromJson(String.valueOf(msg.obj), MyJson.class).flag;
                break;

        }

    }




    /**
     * Static and applied to the activity's whole window. true makes the bar transparent with
     * content drawn beneath it, and false uses the translucent status flag with normal system UI.
     */
    public static void translucentStatusBar(Activity activity, boolean hideStatusBarBackground) {
        // 沉浸状态栏
        Window window = activity.getWindow();
        // setStatusBarColor takes effect only while the window draws the system bar backgrounds
        // and FLAG_TRANSLUCENT_STATUS is clear, which is why the true branch clears it.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        if (hideStatusBarBackground) {
            //noinspection NewApi
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //noinspection NewApi
            window.setStatusBarColor(Color.TRANSPARENT);

            // LAYOUT_FULLSCREEN with LAYOUT_STABLE lets content extend under the status bar while
            // keeping the insets it is given stable.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        } else {
            // The translucent flag alone lets content go under a tinted bar;
            // SYSTEM_UI_FLAG_VISIBLE resets any earlier layout flags.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);

        }

        // The first child of android.R.id.content is the activity's inflated root. Turning off
        // fitsSystemWindows and asking for insets again lets it extend under the bar instead of
        // being padded below it. With no child, nothing is adjusted.
        ViewGroup vg = (ViewGroup) window.findViewById(android.R.id.content);
        View rootView = vg.getChildAt(0);
        if (rootView != null) {
            ViewCompat.setFitsSystemWindows(rootView, false);
            ViewCompat.requestApplyInsets(rootView);
        }

    }

    @Override
    public void bfs(String title) {
        // Called through ListenerManagerBFS after the registration in onCreateView. The title
        // argument is not used, and titleBar must already exist.
        titleBar.titleTextG();
        titleBar.initEditText2GONE();

    }
}
