/*
 * Shows one post, chosen by the id passed in the intent. fetchData posts the current user code and
 * that id on a background thread and parses the title, body, time and comments into fields. It
 * then sends message 1 to the main-thread handler, which fills the views and sets the comment
 * adapter. The left icon of the title bar closes the screen.
 */
package com.fenvolio.mld.ys.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.HtmlImageGetter;
import com.fenvolio.mld.util.HttpUtils;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.view.MyListView;
import com.fenvolio.mld.ys.adapter.DynamicDetailsAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态详情：标题、正文、发布时间和评论列表
 */
public class DynamicDetailsActivity extends BaseysAbstractActivity implements View.OnClickListener {
    public HeaderysTitleLayout titleLayout;//标题栏
    private TextView detailstitle;
    private TextView detailstime;
    private TextView detailstext;
    private MyListView commentlist;
    /**
     * Read in findViews from the "id" extra; it is null if the extra is absent.
     */
    private String getid;//接收的id
    /**
     * Written by the worker thread and read by the handler only after message 1.
     */
    private String getTitle, getDetail, getTime;
    /**评论，每条含PicOn、CommentorOn、CommentsOn、OnTimeStr*/
    private ArrayList<HashMap<String, Object>> lists = new ArrayList<HashMap<String, Object>>();

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.bf_dynamic_details);
    }

    @Override
    protected void findViews() {
        titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_dy_details);
        detailstitle = (TextView) findViewById(R.id.dy_details_title);
        detailstime = (TextView) findViewById(R.id.dy_details_time);
        detailstext = (TextView) findViewById(R.id.dy_details_text);
        commentlist = (MyListView) findViewById(R.id.dy_details_comments);
        // Read here because findViews runs before fetchData, which sends it.
        getid = getIntent().getStringExtra("id");
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("动态详情");
        titleLayout.setTitleGravity(Gravity.CENTER);
    }

    @Override
    protected void setListener() {
        // Both title-bar icons report to onClick, where only the left one is handled.
        titleLayout.setHeaderOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // The network call runs off the main thread; the views are touched only in the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("CurUserCode", SharedPreferencesUtil.getSettingNote(DynamicDetailsActivity.this, "myusercode", "custcode"));
                    map.put("Id", getid);
                    // This call blocks until the response arrives; any failure here or in the
                    // parsing below goes to the catch.
                    String result = HttpUtils.submitPostData("https://api.example:446/Beauty/DynamicDetail", map, "utf-8");
                    // The text of Data is parsed again as its own JSON object.
                    JSONObject data = new JSONObject(new JSONObject(result).getString("Data"));
                    getTitle = data.getString("TrendsTitle");
                    getDetail = data.getString("Detail");
                    getTime = data.getString("CreateTimeStr");
                    // optJSONArray gives null when Comments is absent or is not an array; the loop
                    // condition then skips the loop, and the post still shows with no comments.
                    JSONArray comments = data.optJSONArray("Comments");
                    for (int i = 0; comments != null && i < comments.length(); i++) {
                        JSONObject jo = comments.getJSONObject(i);
                        HashMap<String, Object> item = new HashMap<String, Object>();
                        // jo.get throws if a key is missing, which abandons the whole result
                        // rather than just this comment.
                        item.put("PicOn", jo.get("PicOn"));
                        item.put("CommentorOn", jo.get("CommentorOn"));
                        item.put("CommentsOn", jo.get("CommentsOn"));
                        item.put("OnTimeStr", jo.get("OnTimeStr"));
                        lists.add(item);
                    }
                    // Sent only after every field and the comment list are filled.
                    handler.sendEmptyMessage(1);
                } catch (Exception e) {
                    // When any exception occurs, no message is sent and the views stay as the
                    // layout left them.
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs on the
     * thread where views may be changed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                detailstitle.setText(getTitle);
                detailstime.setText(getTime);
                // Images in the HTML body are resolved through HtmlImageGetter, which is given the
                // TextView they appear in.
                detailstext.setText(Html.fromHtml(getDetail, new HtmlImageGetter(DynamicDetailsActivity.this, detailstext), null));
                commentlist.setAdapter(new DynamicDetailsAdapter(lists, DynamicDetailsActivity.this));
            }
            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_image_one_nclick://返回
                finish();
                break;
            default:
                break;
        }
    }
}
