/*
 * Shows the meal list screen through the base activity's hooks. These set the layout, views, title
 * and header listener, and fetchData posts a message whose handling attaches a MealAdapter to the
 * list. Any row opens MealDataActivity, and the header's back icon closes the screen.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.ys.adapter.MealAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class MealActivity extends BaseysAbstractActivity implements View.OnClickListener {
    public HeaderysTitleLayout titleLayout;
    public ListView listview;
    private ArrayList<HashMap<String, Object>> lists;

    private MealAdapter mealadapter;

    @Override
    protected void setLayoutView() {
        setContentView(R.layout.meal_list);
    }

    @Override
    protected void findViews() {
        titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_meal);
        listview = (ListView) findViewById(R.id.meal_list);
        // Every row opens the same MealDataActivity with no extras; position and id are not used.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MealActivity.this, MealDataActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        titleLayout.setTitle("套餐");//设置标题
        titleLayout.setTitleGravity(Gravity.CENTER);//设置title居中

        lists = new ArrayList<HashMap<String, Object>>();
    }

    @Override
    protected void setListener() {
        titleLayout.setHeaderOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        // The adapter is set only when the handler processes what == 1 on its looper, after
        // fetchData has returned.
        Message msg = Message.obtain();
        msg.what = 1;
        handler.sendMessage(msg);
    }

    /**
     * Created in a field initializer, so it binds to the looper of the thread building the
     * activity. Returning false lets Handler.handleMessage run afterwards as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                mealadapter = new MealAdapter(null, getApplicationContext());
                listview.setAdapter(mealadapter);
            }
            return false;
        }
    });

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header click listener routes here, and its back icon closes the screen.
            case R.id.left_image_one_nclick:
                finish();
                break;

            default:
                break;
        }
    }
}
