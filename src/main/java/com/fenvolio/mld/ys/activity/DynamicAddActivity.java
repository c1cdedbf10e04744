/*
 * Screen for writing and publishing a post: text, up to nine pictures, and an optional phone model
 * and location. Picked pictures go into selectPathList while a background task writes a scaled
 * copy of each and feeds thumbnails to the grid adapter, whose last cell stays the add button. On
 * publish, each picture is uploaded through UpaliServer with the storage client built in
 * fetchData. Results come back as handler messages tagged with the current run, and once every
 * picture has a URL, UpMyServer posts the text, position, model and joined URLs. Location fixes
 * and layout shifts arrive through the same handler.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.baidu.location.LocationClient;
import com.fenvolio.mld.R;
import com.fenvolio.mld.activity.ShowPictureAvtivity;
import com.fenvolio.mld.content.Constants;
import com.fenvolio.mld.json.BasicsJson;
import com.fenvolio.mld.json.DynamicJson;
import com.fenvolio.mld.util.BDLocationManager;
import com.fenvolio.mld.util.FileUtils;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.PhoneUtils;
import com.fenvolio.mld.util.PictureUtil;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.util.StringUtils;
import com.fenvolio.mld.util.UpaliServer;
import com.fenvolio.mld.view.MyGridView;
import com.fenvolio.mld.view.SolveEditTextScrollClash;
import com.fenvolio.mld.view.WaitingDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.fireking.app.imagelib.entity.ImageBean;
import org.fireking.app.imagelib.tools.Config;
import org.fireking.app.imagelib.widget.PicSelectActivity;

/**
 * 发表动态
 */
public class DynamicAddActivity extends BaseysAbstractActivity implements View.OnClickListener {
    public HeaderysTitleLayout titleLayout;//标题栏
    /**
     * One holder shared by every getView call; it only points at the cell being bound at that
     * moment.
     */
    private ViewHolder viewHolder = null;
    private ScrollView scroll;
    private EditText etcontent;//编辑内容
    private MyGridView gridimgs;//图片
    private LinearLayout bfdatall;//整体布局
    private LinearLayout addphonell;//手机型号布局
    private LinearLayout addmapll;//所在地布局
    private TextView addphone;//手机型号
    private TextView addmap;//所在地
    /**
     * Request code that onActivityResult matches for results from PicSelectActivity.
     */
    private static final int REQUEST_CODE_SELECT_PICTURE = 0x129;
    /**
     * Pictures chosen so far, in pick order. Its size sets the nine-picture limit and how many
     * URLs a publish waits for. Each entry's tempPath stays null until AsyncLoadedPhoto has
     * written its scaled copy.
     */
    private List<ImageBean> selectPathList;
    private PicGridViewAdapter picAdapter;
    /**
     * Parts of the last location fix, filled in by the location message; only province and city
     * are shown.
     */
    private String provence, city, region, road;
    private BDLocationManager bdLocationManager;
    /**
     * Uploader bound to the handler; it reports each upload with message 201 or 202.
     */
    private UpaliServer UPimgs;
    /**
     * Storage client, set by the thread started in fetchData; it stays null until that request
     * succeeds.
     */
    private OSS oss;
    /**
     * Upload target from the same reply; it is passed unchanged to every upload of this screen.
     */
    private String objectKey, bucketName;
    private ArrayList<String> serverUrls = new ArrayList<String>();//上传后返回的图片地址
    private int uploadRun;//第几次发表；上传的index是uploadRun * 10 + 图片序号，之前那次迟到的结果不计

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.bf_dynamic_add);
    }

    @Override
    protected void findViews() {
        titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_bf_add);
        scroll = (ScrollView) findViewById(R.id.bf_add_scroll);
        etcontent = (EditText) findViewById(R.id.bf_add_content);
        gridimgs = (MyGridView) findViewById(R.id.bf_add_gridView);
        addphonell = (LinearLayout) findViewById(R.id.bf_add_phone_ll);
        bfdatall = (LinearLayout) findViewById(R.id.bf_data_ll);
        addphone = (TextView) findViewById(R.id.bf_add_phone);
        addmapll = (LinearLayout) findViewById(R.id.bf_add_map_ll);
        addmap = (TextView) findViewById(R.id.bf_add_map);
        initPicGridView();
    }

    /**
     * The grid starts with one entry, the 200x200 add-picture bitmap. addPhoto inserts each photo
     * in front of it, so it remains the last cell, which getView treats as the add button.
     */
    private void initPicGridView() {
        picAdapter = new PicGridViewAdapter();
        gridimgs.setAdapter(picAdapter);
        gridimgs.setSelector(R.color.white);

        Bitmap bm = ThumbnailUtils.extractThumbnail(BitmapFactory.decodeResource(this.getResources(), R.mipmap.add_pic_add), 200, 200);
        picAdapter.addPhoto(bm);
        picAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("");
        titleLayout.setTitleGravity(Gravity.CENTER);
        titleLayout.setRightIconOne(R.mipmap.fabiao);

        // The uploader and the location manager report to the same handler, so every result is
        // handled on the main thread.
        UPimgs = new UpaliServer(this, handler);
        scroll.setVerticalScrollBarEnabled(false);
        selectPathList = new ArrayList<>();
        addphone.setText(PhoneUtils.getModel());
        etcontent.setOnTouchListener(new SolveEditTextScrollClash(etcontent));
        bdLocationManager = new BDLocationManager(handler);
        // Consent is set before initLocation. A failure to start is only logged, and the location
        // text is left as it is.
        LocationClient.setAgreePrivacy(true);
        try {
            bdLocationManager.initLocation();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
        addphonell.setOnClickListener(this);
        addmapll.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {

        // The network work runs off the main thread. The token request carries no parameters, and
        // an empty reply or any exception leaves oss, objectKey and bucketName unset.
        new Thread(new Runnable() {
            //获取上传图片的参数
            @Override
            public void run() {
                try {
                    String url = "https://api.example:446/Beauty/GetSTSToken";
                    String res = HttpUtils.submitPostData(url, null, "utf-8");
                    System.out.println(res);
                    if (StringUtils.isNotEmpty(res)) {
                        Gson gson = new Gson();
                        DynamicJson upImgj = gson.fromJson(res, DynamicJson.class);
                        // The reply carries short-lived credentials and the upload target; the key
                        // and bucket are kept for every later upload.
                        objectKey = upImgj.Data.objectKey;
                        bucketName = upImgj.Data.bucketName;
                        String AccessKeyId = upImgj.Data.AccessKeyId;
                        String SecretKey = upImgj.Data.SecretKeyId;
                        String SecurityToken = upImgj.Data.SecurityToken;
                        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(AccessKeyId, SecretKey, SecurityToken);
                        ClientConfiguration config = new ClientConfiguration();
                        config.setConnectionTimeout(15 * 1000); // 连接超时
                        config.setSocketTimeout(15 * 1000); // socket超时
                        config.setMaxConcurrentRequest(5); // 最大并发请求数
                        config.setMaxErrorRetry(2); // 失败后最大重试次数
                        OSSLog.enableLog();
                        String endpoint = "oss-cn-qingdao.aliyuncs.com";
                        // The client is assigned last, after its config: 15-second connect and
                        // socket timeouts, at most 5 parallel requests and 2 retries.
                        oss = new OSSClient(DynamicAddActivity.this, endpoint, credentialProvider, config);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Starts one publish run. The run counter goes up and old URLs are cleared first, so the
     * handler drops results from an older run. Example: on the third publish, pictures 0 to 4 are
     * tagged 30 to 34, and 34 / 10 = 3 matches the run. With at most nine pictures the index stays
     * below 10, so the division gives back the run. With no pictures the post is sent at once.
     */
    private void uploadPictures() {
        WaitingDialog.show(this, "请稍候...", true);
        uploadRun++;
        serverUrls.clear();
        if (selectPathList.size() > 0) {
            for (int i = 0; i < selectPathList.size(); i++) {
                // Each picture is uploaded with this run and its index. The results come back
                // through handler messages 201 and 202, with that value in arg1. A picture whose
                // scaled copy is not ready yet (picked just now) is uploaded as it is.
                ImageBean item = selectPathList.get(i);
                UPimgs.UpaliServer1(item.tempPath != null ? item.tempPath : item.path, bucketName, objectKey, oss, uploadRun * 10 + i);
            }
        } else {
            UpMyServer();
        }
    }

    public void UpMyServer() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The views are read when the thread runs, so the current model and location
                    // text, including the hide texts, are what get posted.
                    String getctlknow = etcontent.getText().toString();
                    String getPhone = addphone.getText().toString();
                    String getmap = addmap.getText().toString();
                    String CurUserCode = SharedPreferencesUtil.getSettingNote(DynamicAddActivity.this, "myusercode", "custcode");
                    String CurShopCode = SharedPreferencesUtil.getSettingNote(DynamicAddActivity.this, "myusercode", "shopcode");

                    HashMap<String, String> parms = new HashMap<>();
                    parms.put("title", getctlknow);
                    // While no fix has replaced the locating text, the position is sent empty.
                    if (getmap.equals("正在定位...")) {
                        parms.put("position", "");
                    } else {
                        parms.put("position", getmap);
                    }
                    parms.put("phoneType", getPhone);
                    parms.put("CurUserCode", CurUserCode);
                    parms.put("CurShopCode", CurShopCode);
                    // The URLs are joined with commas and the trailing comma is cut: ["a","b"]
                    // becomes "a,b," and then "a,b". With no URLs, imgs is "".
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < serverUrls.size(); i++) {
                        stringBuilder.append(serverUrls.get(i));
                        stringBuilder.append(",");
                    }
                    parms.put("imgs", stringBuilder.length() >= 1 ? stringBuilder.toString().substring(0, stringBuilder.toString().length() - 1) : "");

                    String result = HttpUtils.submitPostData("https://api.example:446/Beauty/DynamicPublish", parms, "utf-8");
                    System.out.println(result);
                    Gson gson = new Gson();
                    final BasicsJson basicsJson = gson.fromJson(result, BasicsJson.class);
                    // The dialog closes whether or not the reply parsed.
                    WaitingDialog.cancelDialog();
                    // No answer (a failed request or an empty body): the failure shows as for an
                    // upload, and the screen stays for another try.
                    if (basicsJson == null) {
                        // The tag uploadRun * 10 divides back to the current run, so the handler's
                        // stale check lets this failure through.
                        handler.obtainMessage(202, uploadRun * 10, 0).sendToTarget();
                        return;
                    }
                    // Any parsed reply closes the screen, whatever it says; only its Tips text is
                    // shown.
                    finish();
                    if (basicsJson.Tips != null) {
                        // Toast 需在主线程显示
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(DynamicAddActivity.this, basicsJson.Tips, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception, including a failed parse, ends as the same failure message
                    // for the current run.
                    handler.obtainMessage(202, uploadRun * 10, 0).sendToTarget();
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image_one_nclick://返回
                finish();
                break;
            case R.id.right_image_one_nclick://发表
                if (StringUtils.isNotEmpty(etcontent.getText().toString())) {
                    uploadPictures();
                } else {
                    Toast.makeText(DynamicAddActivity.this, "还输入要发布的内容！", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bf_add_phone_ll://显示或关闭手机型号
                // Each row flips between its value and a fixed hide text, and UpMyServer sends
                // whichever is shown.
                if (!addphone.getText().toString().equals("不展示手机型号")) {
                    addphone.setText("不展示手机型号");
                } else {
                    addphone.setText(PhoneUtils.getModel());
                }
                break;
            case R.id.bf_add_map_ll://显示或关闭地理位置
                if (!addmap.getText().toString().equals("不展示地理位置")) {
                    addmap.setText("不展示地理位置");
                } else {
                    // Turning location back on shows the locating text until the next fix replaces it.
                    addmap.setText("正在定位...");
                    LocationClient.setAgreePrivacy(true);
                    try {
                        bdLocationManager.initLocation();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_SELECT_PICTURE:
                final List<ImageBean> selectA = (List<ImageBean>) data.getSerializableExtra("images");
                // Paths are recorded at once. tempPath is only filled in later by
                // AsyncLoadedPhoto; until then a publish uploads the original.
                selectPathList.addAll(selectA);
                // The task gets only the new batch, so earlier pictures are not scaled again.
                new AsyncLoadedPhoto(selectA).execute();
                break;
            default:
                break;
        }
    }

    /**
     * Opens the picker with the number of pictures still allowed, as a string: with 4 chosen,
     * "UP_TP" is "5". At 9, only the toast shows.
     */
    public void putimgs() {
        Intent intent = new Intent(this, PicSelectActivity.class);
        if (selectPathList.size() == 9) {
            Toast.makeText(DynamicAddActivity.this, "最多选择9张图片哦~", Toast.LENGTH_SHORT).show();
        } else {
            intent.putExtra("UP_TP", String.valueOf(9 - selectPathList.size()));
            startActivityForResult(intent, REQUEST_CODE_SELECT_PICTURE);
        }
    }

    /**
     * One handler serves layout shifts (3, 4), upload results (201, 202) and location fixes. It is
     * built with the activity on the main thread, so it may change views.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3://改变bfdatall的位置
                    LinearLayout.LayoutParams lp3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // The negative top margin pulls the info block up by 190 pixels while the
                    // tenth cell is hidden.
                    lp3.setMargins(10, -190, 10, 10);
                    bfdatall.setLayoutParams(lp3);
                    break;
                case 4://改变bfdatall的位置
                    LinearLayout.LayoutParams lp4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp4.setMargins(10, 10, 10, 10);
                    bfdatall.setLayoutParams(lp4);
                    break;
                case 201://上传一张成功
                    if (msg.arg1 / 10 != uploadRun) {
                        break;//之前那次发表迟到的结果
                    }
                    if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                        serverUrls.add(String.valueOf(msg.obj));
                    } else {
                        // An empty result is a failed upload.
                        handler.sendMessage(handler.obtainMessage(202, msg.arg1, 0));
                    }
                    System.out.println(serverUrls.size());
                    System.out.println(selectPathList.size());
                    // The publish goes on once the URL count reaches the picture count; for
                    // example, with three pictures the third success calls UpMyServer. URLs are
                    // kept in the order their results arrive, not in pick order.
                    if (serverUrls.size() >= selectPathList.size()) {
                        UpMyServer();
                    }
                    break;
                case 202://上传一张失败
                    if (msg.arg1 / 10 != uploadRun) {
                        break;//之前那次发表迟到的结果
                    }
                    // A failure drops this run's URLs and closes the dialog. Publishing again
                    // starts a new run.
                    serverUrls.clear();
                    WaitingDialog.cancelDialog();
                    Toast.makeText(DynamicAddActivity.this, "发表失败！", Toast.LENGTH_SHORT).show();
                    break;
                case BDLocationManager.MSG_CODE_RECEIVE_LOCATION://地理位置
                    // A fix arrives as comma-separated text with at least province, city and
                    // district; a fourth part is the road. With fewer than three parts the text is
                    // unchanged. Example: "A,B,C" shows "A B".
                    if (StringUtils.isNotEmpty(String.valueOf(msg.obj))) {
                        String[] locatio = String.valueOf(msg.obj).split(",");
                        System.out.println(msg.obj);
                        if (locatio.length > 2) {
                            provence = locatio[0];
                            city = locatio[1];
                            region = locatio[2];
                            road = locatio.length > 3 ? locatio[3] : "";
                            addmap.setText(provence + " " + city);
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Holder for one grid cell's picture and delete button, stored as the cell's tag.
     */
    private class ViewHolder {
        public ImageView imageView;
        public ImageButton imageBtn;
    }

    /**
     * 自定义GridView适配器
     */
    class PicGridViewAdapter extends BaseAdapter {
        /**
         * Thumbnails in grid order with the add-button bitmap last; at most 10 entries, nine
         * photos plus that button.
         */
        private List<Bitmap> imgs = new ArrayList<>();

        /**
         * Inserts just before the last entry so the add button stays at the end: [add] becomes
         * [p1, add], then [p1, p2, add]. The index is 0 only for an empty list. Once ten entries
         * exist, further photos are dropped.
         */
        public void addPhoto(Bitmap bm) {
            if (imgs.size() > 9)
                return;
            int index = imgs.size() - 1;
            if (index < 0)
                index = 0;
            imgs.add(index, bm);
        }

        /**
         * Removes the same position from the thumbnails and the picked pictures, which relies on
         * both lists sharing positions for photo cells.
         */
        public void removePhoto(int position) {
            imgs.remove(position);
            selectPathList.remove(position);
        }

        public void removeAllPhoto() {
            imgs.clear();
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        @Override
        public Object getItem(int position) {
            return imgs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(getBaseContext()).inflate(R.layout.bf_dynamic_add_img, null);
                viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_img);
                viewHolder.imageBtn = (ImageButton) convertView.findViewById(R.id.item_btn);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final Bitmap bm = imgs.get(position);
            viewHolder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            viewHolder.imageView.setImageBitmap(bm);
            viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The last cell opens the picker. The limit is nine minus the photos shown: 3
                    // photos plus the button give size 4, and 9 - 4 + 1 = 6.
                    if (position == imgs.size() - 1) {
                        int limit = 9 - imgs.size() + 1;
                        Config.setLimit(limit);
                        if (selectPathList.size() >= 9) {
                            Toast.makeText(getBaseContext(), "最多选择9张！", Toast.LENGTH_SHORT).show();
                        } else {
                            putimgs();
                        }
                    } else {
                        // Other cells open the viewer with text such as
                        // {pics:"p1,p2,",index:1,url:0}: every original path with a trailing
                        // comma, plus this cell's position.
                        StringBuilder contentBuilder = new StringBuilder("{");
                        contentBuilder.append("pics:\"");

                        StringBuilder pathsBuilder = new StringBuilder();
                        for (ImageBean bean : selectPathList) {
                            pathsBuilder.append(bean.path);
                            pathsBuilder.append(",");
                        }
                        contentBuilder.append(pathsBuilder);
                        contentBuilder.append("\",");
                        contentBuilder.append("index:").append(position).append(",").append("url:0");
                        contentBuilder.append("}");

                        Intent intent = new Intent(DynamicAddActivity.this, ShowPictureAvtivity.class);
                        intent.putExtra("PICS_JSON", contentBuilder.toString());
                        startActivity(intent);
                        overridePendingTransition(R.anim.zoom_in, R.anim.alpha_out);
                    }
                }
            });
            // The add cell gets no delete button.
            if (position == imgs.size() - 1) {
                viewHolder.imageBtn.setVisibility(View.GONE);
            } else {
                viewHolder.imageBtn.setVisibility(View.VISIBLE);
            }
            //第十格：隐藏图片并调整布局位置
            if (position == 9) {
                // With nine photos, position 9 is the add cell. Hiding it ends picking from the
                // grid, and message 3 raises the info block.
                Message message = Message.obtain();
                message.what = 3;
                handler.sendMessage(message);
                viewHolder.imageView.setVisibility(View.GONE);
            } else {
                viewHolder.imageView.setVisibility(View.VISIBLE);
            }
            viewHolder.imageBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting a photo sends message 4 to restore the margins set by message 3,
                    // then redraws the grid.
                    Message message = Message.obtain();
                    message.what = 4;
                    handler.sendMessage(message);
                    removePhoto(position);
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }
    }

    /**
     * Prepares one newly picked batch. In the background each picture gets an upload copy and a
     * 200x200 thumbnail, and the thumbnails reach the adapter through progress updates on the main
     * thread.
     */
    class AsyncLoadedPhoto extends AsyncTask<Object, Bitmap, Object> {
        List<ImageBean> data;

        AsyncLoadedPhoto(List<ImageBean> data) {
            this.data = data;
        }


        @Override
        protected Object doInBackground(Object... params) {
            try {
                for (int i = 0; i < data.size(); i++) {
                    ImageBean item = data.get(i);
                    // GIFs are not scaled; their upload path is the original file.
                    if (item.path.toLowerCase().endsWith(".gif")) {
                        item.tempPath = item.path;
                    } else {
                        String tempPath;
                        // The copy goes in the temp folder under the picture's display name, or
                        // under six random characters plus ".jpg" when it has none.
                        if (StringUtils.isNotEmpty(item.displayName)) {
                            tempPath = Constants.PIC_TEMP_PATH + item.displayName;
                        } else {
                            tempPath = Constants.PIC_TEMP_PATH + FileUtils.getInstance().genRandomStr(6) + ".jpg";
                        }
                        // The upload copy is bounded to 640x960. The grid thumbnail below is taken
                        // from the original path at 200x200. tempPath is set once the copy is
                        // written, so a publish never uploads a half-written file.
                        PictureUtil.getSmallBitmap(item.path, tempPath, 640, 960);
                        item.tempPath = tempPath;
                    }
                    Bitmap bm = PictureUtil.getImageThumbnail(item.path, 200, 200);
                    // A thumbnail that fails to decode is skipped, so no grid cell is added for
                    // it.
                    if (bm != null) publishProgress(bm);
                }
            } catch (Exception e) {
                // An exception ends the loop. Later pictures of the batch get no copy and no
                // thumbnail, and a publish uploads their originals.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Bitmap... values) {
            // Runs on the main thread; each thumbnail goes in front of the add button.
            for (Bitmap bm : values) {
                picAdapter.addPhoto(bm);
            }
            picAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(Object o) {
            // Turns off the title-bar progress indicator once the batch is done.
            setProgressBarIndeterminateVisibility(false);
        }
    }
}
