/*
 * Shows one case post. A background thread requests its detail using the id passed in the intent,
 * and the handler then fills in the title, time and HTML body on the main thread. A failed load
 * leaves the views empty and shows a toast.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.HtmlImageGetter;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 案例详情
 */
public class DynamicCaseDetailsActivity extends BaseysAbstractActivity implements View.OnClickListener {
    public HeaderysTitleLayout titleLayout;//标题栏
    private TextView detailstite;
    private TextView detailstime;
    private TextView detailsname;
    private TextView detailstext;
    /**
     * Taken from the "id" intent extra in findViews and sent as the "Id" parameter.
     */
    private String getid;//接收的id
    /**
     * Written by the fetch thread before it sends message 1, and read by the handler only after
     * that.
     */
    private String getTitle,getDetail,getTime;
    @Override
    protected void setLayoutView() {
        setContentView(R.layout.bf_dynamic_details_case);
    }

    @Override
    protected void findViews() {
        titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_dy_case);
        detailstite = (TextView) findViewById(R.id.case_details_tite);
        detailstime = (TextView) findViewById(R.id.case_details_time);
        detailsname = (TextView) findViewById(R.id.case_details_name);
        detailstext = (TextView) findViewById(R.id.case_details_text);
        Intent intent = getIntent();
        getid = intent.getStringExtra("id");

    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("案例详情");
        titleLayout.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String CurUserCode = SharedPreferencesUtil.getSettingNote(DynamicCaseDetailsActivity.this, "myusercode", "custcode");
                    HashMap<String, String> mapParamsIdet = new HashMap<>();
                    mapParamsIdet.put("CurUserCode", CurUserCode);
                    mapParamsIdet.put("Id", getid);
                    // Any failed request, parse or key error is caught: the views stay empty and
                    // message 2 shows the failure.
                    String strResult = HttpUtils.submitPostData("https://api.example:446/Beauty/DynamicDetail", mapParamsIdet, "utf-8");
                    System.out.println(strResult);
                    // The reply's "Data" is read as a string and parsed again as its own JSON
                    // object, which must hold TrendsTitle, Detail and CreateTimeStr.
                    JSONObject jsonObject = new JSONObject(strResult);
                    String Data = jsonObject.getString("Data");
                    JSONObject jsonObjectData = new JSONObject(Data);
                    getTitle = jsonObjectData.getString("TrendsTitle");
                    getDetail=jsonObjectData.getString("Detail");
                    getTime = jsonObjectData.getString("CreateTimeStr");

                    Message message = Message.obtain();
                    message.what = 1;
                    handler.sendMessage(message);

                }catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(2);
                }
            }
        }).start();

    }
    /**
     * The handler is created on the main thread, so the views are changed only here.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage (Message msg){
            switch(msg.what) {
                case 1:
                    detailstite.setText(getTitle);
                    detailstime.setText(getTime);
                    // The body is parsed as HTML. HtmlImageGetter supplies its images for
                    // detailstext, and no tag handler is given.
                    detailstext.setText(Html.fromHtml(getDetail, new HtmlImageGetter(DynamicCaseDetailsActivity.this, detailstext),null));
                    break;
                case 2:
                    Toast.makeText(DynamicCaseDetailsActivity.this, "页面加载失败", Toast.LENGTH_SHORT).show();
                    break;

            }
            return false;
        }
    });
    @Override
    public void onClick(View v) {
        // Only the back button is handled; it closes the screen.
        switch (v.getId()) {
            case R.id.left_image_one_nclick://返回
                finish();
                break;
            default:
                break;
        }
    }
}
