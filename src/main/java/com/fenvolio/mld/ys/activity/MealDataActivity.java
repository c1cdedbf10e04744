/*
 * Shows a meal detail screen: a styled header, a set of detail text views and a two-page pager of
 * MealDetaFragment and MealChangeFragment switched by two radio buttons. onClick maps each button
 * to a page through showCurrentItem and moves a visible marker under the chosen button, while the
 * header's back icon finishes the activity. onResume shows a one-time PageNo extra if present,
 * otherwise the page recorded in currentPageNo.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.FragmentAdapter;
import com.fenvolio.mld.listener.MyOnPageChangeListener;
import com.fenvolio.mld.view.ScrollViewPager;
import com.fenvolio.mld.ys.fragment.MealChangeFragment;
import com.fenvolio.mld.ys.fragment.MealDetaFragment;

import java.util.ArrayList;

public class MealDataActivity extends FragmentActivity implements View.OnClickListener {
    public HeaderysTitleLayout titleLayout;
    private RadioGroup radioGroup;
    private RadioButton groupradio1, groupradio2;
    private ScrollViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private TextView mealname, mealtype, mealtime1, mealtime2, mealmoney, mealmanner, mealmode,
            mealview1, mealview2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否当前Activity是否被启动属于重用状态
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A reused instance brought to the front closes at once, skipping setup.
            finish();
            return;
        }
        initViewPager();
        getData();
    }

    private void initViewPager() {
        setContentView(R.layout.meal_data);
        titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_meal_data);//获取XML中自定义title对象
        titleLayout.setTitle("套餐详情");//设置标题
        // titleTextView, headerLayout and status_bar are reached directly as fields of the header
        // layout; the header and status bar get the same color.
        titleLayout.titleTextView.setTextColor(getResources().getColor(R.color.white));
        titleLayout.setTitleGravity(Gravity.CENTER);//设置title居中
        titleLayout.setLeftIconOne(R.mipmap.back);//设置左侧返回图标
        titleLayout.headerLayout.setBackgroundColor(getResources().getColor(R.color.title_bg_tc));//设置背景
        titleLayout.status_bar.setBackgroundColor(getResources().getColor(R.color.title_bg_tc));//设置状态栏

        mViewPager = (ScrollViewPager) findViewById(R.id.meal_view_pager);
        mViewPager.setNoScroll(true);
        mealtype = (TextView) findViewById(R.id.meal_data_type);
        mealname = (TextView) findViewById(R.id.meal_data_name);
        mealtime1 = (TextView) findViewById(R.id.meal_data_time1);
        mealtime2 = (TextView) findViewById(R.id.meal_data_time2);
        mealmoney = (TextView) findViewById(R.id.meal_data_money);
        mealmanner = (TextView) findViewById(R.id.meal_data_manner);
        mealmode = (TextView) findViewById(R.id.meal_data_mode);
        radioGroup = (RadioGroup) findViewById(R.id.meal_group);
        groupradio1 = (RadioButton) findViewById(R.id.meal_group_radio1);
        groupradio2 = (RadioButton) findViewById(R.id.meal_group_radio2);
        mealview1 = (TextView) findViewById(R.id.meal_data_view1);
        mealview2 = (TextView) findViewById(R.id.meal_data_view2);

        // The header and both tabs share this activity's onClick and are told apart by view id.
        titleLayout.setHeaderOnClickListener(this);//添加监听
        groupradio1.setOnClickListener(this);
        groupradio2.setOnClickListener(this);

        MealDetaFragment fragment1 = new MealDetaFragment();
        MealChangeFragment fragment2 = new MealChangeFragment();
        // List order sets the page indices: 0 is MealDetaFragment for the first tab and 1 is
        // MealChangeFragment for the second.
        mFragments.clear();
        mFragments.add(fragment1);
        mFragments.add(fragment2);

        mFragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        // A limit of 2 exceeds the one neighbour either page has, so both pages stay created.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(radioGroup));
    }

    @Override
    public void onClick(View v) {
        /**动画效果**/
        Animation actionAnimFactory = AnimationUtils.loadAnimation(
                MealDataActivity.this, R.anim.my_scale_radio_action);
        switch (v.getId()) {
            case R.id.left_image_one_nclick:
                finish();
                break;

            case R.id.meal_group_radio1:
                groupradio1.startAnimation(actionAnimFactory);
                showCurrentItem(0);
                // The two marker views swap visibility; INVISIBLE rather than GONE keeps each
                // marker's space, so the tab row layout does not shift.
                mealview1.setVisibility(View.VISIBLE);
                mealview2.setVisibility(View.INVISIBLE);
                break;
            case R.id.meal_group_radio2:
                groupradio2.startAnimation(actionAnimFactory);
                showCurrentItem(1);
                mealview1.setVisibility(View.INVISIBLE);
                mealview2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * pageNo keeps the last PageNo extra read, -1 for none; currentPageNo is the page last shown
     * and starts at 0.
     */
    private int pageNo = -1;
    private int currentPageNo = 0;

    private void getData() {
    }

    /**
     * @param i
     * @Title: showCurrentItem
     * @return void
     * @Description: 切换到指定页面并记录当前页.
     */
    public void showCurrentItem(int i) {
        if (i == 1) {
            ((MealChangeFragment) mFragments.get(i)).getActivity();
        }

        // Recording the index lets onResume restore this page when the screen comes back to the
        // foreground.
        mViewPager.setCurrentItem(i);
        currentPageNo = i;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent lets onResume see a PageNo extra sent to a running instance.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra applies once: after use it is overwritten with -1. For example, PageNo 1 shows
        // MealChangeFragment now, and later resumes restore currentPageNo instead. Only the pager
        // moves here; the marker views change only in onClick.
        pageNo = getIntent().getIntExtra("PageNo", -1);
        if (pageNo != -1) {
            showCurrentItem(pageNo);
            getIntent().putExtra("PageNo", -1);
        } else {
            showCurrentItem(currentPageNo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
