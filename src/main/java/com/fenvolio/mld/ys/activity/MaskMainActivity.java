/*
 * Hosts a main screen with a three-page pager of MaskFragment, SkinFragment and KJMaskFragment
 * driven by four radio tabs, and configures the shared BleManager. onCreate builds the views
 * through initViewPager, then sets up BLE. onClick switches pages through showCurrentItem, except
 * for the second tab, which opens ScanActivity. showCurrentItem records the page in currentPageNo,
 * which onResume restores unless the latest intent carries a PageNo extra. Back returns
 * MaskFragment's static state as the activity result.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.FragmentAdapter;
import com.fenvolio.mld.listener.MyOnPageChangeListener;
import com.fenvolio.mld.view.NoScrollViewPager;
import com.fenvolio.mld.ys.fragment.KJMaskFragment;
import com.fenvolio.mld.ys.fragment.MaskFragment;
import com.fenvolio.mld.ys.fragment.SkinFragment;
import com.clj.fastble.BleManager;

import java.util.ArrayList;

/**
 * @Package com.fenvolio.mld.ys.activity
 * @Description: 主页面
 **/
public class MaskMainActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Assigned inside initViewPager, so it is still null when onCreate passes it to that call.
     */
    private Context mContext;
    private NoScrollViewPager mViewPager;
    private FragmentAdapter mFragmentAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
    private RadioGroup radioGroup;
    private RadioButton radioMask, radioSkin, radioMySkin, radioScan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断是否当前Activity是否被启动属于重用状态
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // A reused instance brought to the front closes at once; returning here skips the view
            // and BLE setup for it.
            finish();
            return;
        }

        initViewPager(mContext);

        // The manager gets the application rather than the activity. Logging is enabled, one
        // reconnect is tried with a 5000 ms interval, connecting times out after 20000 ms and
        // other operations after 5000 ms.
        BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
    }

    /**
     * @Title: initViewPager
     * @param c
     * @return void
     * @Description: 初始化Fragment
     */
    private void initViewPager(Context c) {
        mContext = this;
        setContentView(R.layout.bf_mask_main);
        mViewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        mViewPager.setNoScroll(true);
        radioGroup = (RadioGroup) findViewById(R.id.tab_group);
        radioMask = (RadioButton) findViewById(R.id.tab_radio1);
        radioScan = (RadioButton) findViewById(R.id.tab_radio2);
        radioSkin = (RadioButton) findViewById(R.id.tab_radio3);
        radioMySkin = (RadioButton) findViewById(R.id.tab_radio4);
        radioMask.setOnClickListener(this);
        radioScan.setOnClickListener(this);
        radioSkin.setOnClickListener(this);
        radioMySkin.setOnClickListener(this);
        MaskFragment fragment1 = new MaskFragment();
        SkinFragment fragment2 = new SkinFragment();
        KJMaskFragment fragment3 = new KJMaskFragment();
        // List order fixes the page indices: 0 is MaskFragment, 1 SkinFragment and 2
        // KJMaskFragment, matched to tabs 1, 3 and 4. Clearing first keeps three entries if this
        // runs again.
        mFragments.clear();
        mFragments.add(fragment1);
        mFragments.add(fragment2);
        mFragments.add(fragment3);

        mFragmentAdapter = new FragmentAdapter(this.getSupportFragmentManager(), mFragments);
        mViewPager.setAdapter(mFragmentAdapter);
        // A limit of 3 covers the two neighbours any page can have, so all three pages stay
        // created.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(radioGroup));
    }

    @Override
    public void onClick(View v) {
        /**动画效果**/
        Animation actionAnimFactory = AnimationUtils.loadAnimation(
                MaskMainActivity.this, R.anim.my_scale_radio_action);
        switch (v.getId()) {
            case R.id.tab_radio1:
                radioMask.startAnimation(actionAnimFactory);
                showCurrentItem(0);
                break;
            case R.id.tab_radio2:
                radioScan.startAnimation(actionAnimFactory);
                // This tab starts ScanActivity without moving the pager, so currentPageNo keeps
                // the prior page.
                Intent intent = new Intent(this, ScanActivity.class);
                startActivity(intent);
                break;
            case R.id.tab_radio3:
                radioSkin.startAnimation(actionAnimFactory);
                showCurrentItem(1);
                break;

            case R.id.tab_radio4:
                radioMySkin.startAnimation(actionAnimFactory);
                showCurrentItem(2);
                break;

            default:
                break;
        }
    }

    private int pageNo = -1;
    private int currentPageNo = 0;

    /**
     * @param i
     * @Title: showCurrentItem
     * @return void
     * @Description: 切换到指定页面并记录当前页.
     */
    public void showCurrentItem(int i) {
        if (i == 1) {
            ((SkinFragment) mFragments.get(i)).getActivity();
        }

        if (i == 2) {
            ((KJMaskFragment) mFragments.get(i)).getActivity();
        }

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
        // Storing the new intent lets onResume read a PageNo extra sent to a running instance.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A PageNo extra applies once: after it is shown, the extra is set to -1, so later resumes
        // fall back to currentPageNo. For example, PageNo 2 shows KJMaskFragment, and returning
        // from ScanActivity keeps page 2.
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

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("mybledevice", MaskFragment.bleDevice);
        // The remaining fields become strings by concatenation with an empty string, so the caller
        // reads them with getStringExtra and must parse them.
        intent.putExtra("putstar", "" + MaskFragment.isstar);
        intent.putExtra("putintw", "" + MaskFragment.intw);
        intent.putExtra("putinto", "" + MaskFragment.into);
        intent.putExtra("putwi", "" + MaskFragment.wi);
        intent.putExtra("putoi", "" + MaskFragment.oi);
        // The result is set before finish so the caller receives it; super.onBackPressed is not
        // called, so back always ends here with RESULT_OK.
        setResult(RESULT_OK, intent);
        finish();
    }

}
