/*
 * Hosts a two-page pager that one of two tab groups switches between, with DynamicFragment at
 * index 0 and LmFragment at index 1. onCreate inflates the layout and binds views, wires the tab
 * buttons, then builds the fragment list and adapter. The static GetConstant.getflag decides which
 * tab group is visible. That check runs once on creation and again on every resume, so a flag
 * changed elsewhere takes effect when the user returns. Both groups drive the same pages and the
 * same pair of indicator views.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.FragmentAdapter;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.fragment.LmFragment;
import com.fenvolio.mld.listener.MyOnPageChangeListener;
import com.fenvolio.mld.view.NoScrollViewPager;
import com.fenvolio.mld.ys.fragment.DynamicFragment;

import java.util.ArrayList;

public class NewsActivity extends FragmentActivity implements
        View.OnClickListener {

    // Viewpager图形布局
    private NoScrollViewPager mViewPager;// 这里使用直接添加布局文件的形式
    private FragmentAdapter mFragmentAdapter;
    public RadioGroup radioGroup;
    public RadioGroup qfradiogroup;
    public RadioButton radionews;
    public RadioButton radiodynamic;
    public RadioButton qf_radio1;
    public RadioButton qf_radio2;
    // vRaido
    public TextView vradio1;
    public TextView vradio2;


    /**
     * fetchData fixes the page order, DynamicFragment at 0 and LmFragment at 1, and
     * showCurrentItem indexes into this list directly.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    // 记录当前item
    private int currentPageNo = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findViews must run first, because it calls setContentView and binds the views that
        // setListener and fetchData use.
        findViews();
        setListener();
        fetchData();
    }

    protected void findViews() {
        setContentView(R.layout.bf_news_main);

        mViewPager = findViewById(R.id.news_view_pager);

        radioGroup = findViewById(R.id.news_tab_group);
        qfradiogroup = findViewById(R.id.qf_radio_group);
        radionews = findViewById(R.id.news_tab_radio1);
        radiodynamic = findViewById(R.id.news_tab_radio2);
        qf_radio1 = findViewById(R.id.qf_radio1);
        qf_radio2 = findViewById(R.id.qf_radio2);

        vradio1 = findViewById(R.id.v_radio1);
        vradio2 = findViewById(R.id.v_radio2);
    }

    protected void setListener() {
        radionews.setOnClickListener(this);
        radiodynamic.setOnClickListener(this);

        qf_radio1.setOnClickListener(this);
        qf_radio2.setOnClickListener(this);
    }

    protected void fetchData() {

        DynamicFragment dyFragment = new DynamicFragment();// 话题

        LmFragment lmFragment =  new LmFragment();//论坛
        // 清空集合
        mFragments.clear();
        // 加入所有的fragment
        mFragments.add(dyFragment);
        mFragments.add(lmFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
                mFragments);

        // A limit of 2 covers both pages, so neither fragment's view is torn down when switching
        // tabs.
        mViewPager.setOffscreenPageLimit(2);
        // 设置适配器
        mViewPager.setAdapter(mFragmentAdapter);
        // 监听fragment事件
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(
                radioGroup));

        // A getflag of "1" shows qfradiogroup and hides radioGroup; null or any other value does
        // the reverse. The page-change listener above is given radioGroup only.
        if (GetConstant.getflag != null
                && GetConstant.getflag.equals("1")) {
            radioGroup.setVisibility(View.GONE);
            qfradiogroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            qfradiogroup.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The scale animation is loaded on every click and played only on the button that was
        // tapped.
        Animation anim = AnimationUtils.loadAnimation(this,
                R.anim.my_scale_radio_action);
        switch (v.getId()) {
            // The two groups mirror each other. news_tab_radio1 and qf_radio1 select page 0 and
            // show vradio1, while news_tab_radio2 and qf_radio2 select page 1 and show vradio2.
            case R.id.news_tab_radio1:
                radionews.startAnimation(anim);
                showCurrentItem(0);
                vradio1.setVisibility(View.VISIBLE);
                vradio2.setVisibility(View.INVISIBLE);
                break;
            case R.id.news_tab_radio2:
                radiodynamic.startAnimation(anim);
                showCurrentItem(1);
                vradio1.setVisibility(View.INVISIBLE);
                vradio2.setVisibility(View.VISIBLE);
                break;
            case R.id.qf_radio1:
                qf_radio1.startAnimation(anim);
                showCurrentItem(0);
                vradio1.setVisibility(View.VISIBLE);
                vradio2.setVisibility(View.INVISIBLE);
                break;
            case R.id.qf_radio2:
                qf_radio2.startAnimation(anim);
                showCurrentItem(1);
                vradio1.setVisibility(View.INVISIBLE);
                vradio2.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * xn is the page index, 0 or 1. setCurrentItem switches the pager and currentPageNo records
     * the choice.
     */
    public void showCurrentItem(int xn) {
        int checkNum = xn;
        LmFragment lm = null;
        if (checkNum == 1) {
            lm = (LmFragment) mFragments.get(checkNum);
            @SuppressWarnings("unused")
            Activity mContent = lm.getActivity();

        }
        mViewPager.setCurrentItem(xn);// 选择某一页
        currentPageNo = xn;
    }




    @Override
    public void onResume() {
        // Repeats the check from fetchData before super.onResume, so the visible group follows the
        // current getflag each time the activity returns.
        if (GetConstant.getflag != null
                && GetConstant.getflag.equals("1")) {
            radioGroup.setVisibility(View.GONE);
            qfradiogroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            qfradiogroup.setVisibility(View.GONE);
        }
        super.onResume();
    }
}
