/*
 * Hosts two child pages in a view pager and switches between them from either of two radio-button
 * groups, only one of which is shown at a time. findViews binds the views, setListener routes the
 * four buttons to onClick, and fetchData builds the pages and the adapter, so fetchData must run
 * before any click reaches showCurrentItem. The static flag in GetConstant picks which group is
 * visible, both when data is fetched and again on every resume.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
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

import java.util.ArrayList;

/**
 * 两个点击切换按钮样式的界面
 *
 */
public class NewsFragment extends BaseysAbstractFragment implements View.OnClickListener {
    // 本地fragment列表
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    // 本地Fragment适配器
    private FragmentAdapter mFragmentAdapter;
    // 以下控件设置为静态
    public static RadioButton radionews, radiodynamic;
    private NoScrollViewPager mViewPager;
    /**
     * Being static, these groups, the indicator texts and the buttons hold the views of whichever
     * instance ran findViews last, and other classes can reach them.
     */
    public static RadioGroup radioGroup, qfradiogroup;
    public static TextView vradio1, vradio2;
    public static RadioButton qf_radio1, qf_radio2;
    /**
     * Index of the page last chosen through showCurrentItem; it starts at the first page.
     */
    private int currentPageNo = 0;

    /**
     * 控件初始化
     */
    @Override
    protected void findViews(View view) {
        mViewPager = (NoScrollViewPager) view.findViewById(R.id.news_view_pager);
        radioGroup = (RadioGroup) view.findViewById(R.id.news_tab_group);
        qfradiogroup = (RadioGroup) view.findViewById(R.id.qf_radio_group);
        radionews = (RadioButton) view.findViewById(R.id.news_tab_radio1);
        radiodynamic = (RadioButton) view.findViewById(R.id.news_tab_radio2);
        qf_radio1 = (RadioButton) view.findViewById(R.id.qf_radio1);
        qf_radio2 = (RadioButton) view.findViewById(R.id.qf_radio2);
        vradio1 = (TextView) view.findViewById(R.id.v_radio1);
        vradio2 = (TextView) view.findViewById(R.id.v_radio2);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
    }

    @Override
    protected void setListener() {
        radionews.setOnClickListener(this);
        radiodynamic.setOnClickListener(this);

        qf_radio1.setOnClickListener(this);
        qf_radio2.setOnClickListener(this);
    }

    @Override
    protected void fetchData() {
        DynamicFragment tab1 = new DynamicFragment();
        LmFragment tab2 = new LmFragment();
        // Clearing first keeps the list at exactly two pages if fetchData runs again, so index 0
        // stays the DynamicFragment and index 1 the LmFragment.
        mFragments.clear();
        mFragments.add(tab1);
        mFragments.add(tab2);
        mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(),
                mFragments);
        // With only two pages, a limit of 2 keeps both alive once created, so switching tabs does
        // not rebuild either one.
        mViewPager.setOffscreenPageLimit(2); // 预加载两个页面
        mViewPager.setAdapter(mFragmentAdapter); // 设置适配器
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(
                radioGroup));
        // A flag of "1" shows the second button group and hides the first; null or any other value
        // does the reverse. The null check comes first because equals is called on the flag
        // itself.
        if (GetConstant.getflag != null && GetConstant.getflag.equals("1")) {
            radioGroup.setVisibility(View.GONE);
            qfradiogroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            qfradiogroup.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        Animation shake = AnimationUtils.loadAnimation(getActivity(),
                R.anim.my_scale_radio_action);
        // Both button pairs lead to the same two pages. Either first button selects page 0 and
        // shows vradio1, and either second button selects page 1 and shows vradio2. The other
        // marker is hidden with INVISIBLE, so it keeps its space in the layout.
        switch (v.getId()) {
            case R.id.news_tab_radio1:
                radionews.startAnimation(shake);
                showCurrentItem(0);
                vradio1.setVisibility(View.VISIBLE);
                vradio2.setVisibility(View.INVISIBLE);
                break;
            case R.id.news_tab_radio2:
                radiodynamic.startAnimation(shake);
                showCurrentItem(1);
                vradio1.setVisibility(View.INVISIBLE);
                vradio2.setVisibility(View.VISIBLE);
                break;
            case R.id.qf_radio1:
                qf_radio1.startAnimation(shake);
                showCurrentItem(0);
                vradio1.setVisibility(View.VISIBLE);
                vradio2.setVisibility(View.INVISIBLE);
                break;
            case R.id.qf_radio2:
                qf_radio2.startAnimation(shake);
                showCurrentItem(1);
                vradio1.setVisibility(View.INVISIBLE);
                vradio2.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    /**
     * 页卡切换
     */
    public void showCurrentItem(int Position) {
        if (Position == 1) {
            ((LmFragment) mFragments.get(Position)).getActivity();
        }
        mViewPager.setCurrentItem(Position);
        currentPageNo = Position;
    }

    @Override
    public void onResume() {
        // Repeats the check from fetchData so that a flag changed while the fragment was away
        // takes effect when it comes back.
        if (GetConstant.getflag != null && GetConstant.getflag.equals("1")) {
            radioGroup.setVisibility(View.GONE);
            qfradiogroup.setVisibility(View.VISIBLE);
        } else {
            radioGroup.setVisibility(View.VISIBLE);
            qfradiogroup.setVisibility(View.GONE);
        }
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bf_news_main;
    }

    @Override
    protected void onInvisible() {

    }

}
