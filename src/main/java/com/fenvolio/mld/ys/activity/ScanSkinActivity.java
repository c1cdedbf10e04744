/*
 * Shows a three-page skin report behind a simulated progress screen. initViewPager binds the
 * views, puts three fragments into a pager and starts a worker thread. That thread raises status
 * from 0 to 100 with a 65 ms pause per step and signals mHandler after each step. mHandler updates
 * the wave percent and a stage message, then swaps the loading layout for the data layout at 100.
 * Tab clicks and onResume both go through showCurrentItem, and onResume prefers a "PageNo" intent
 * extra over the last page shown.
 */
package com.fenvolio.mld.ys.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.FragmentAdapter;
import com.fenvolio.mld.listener.MyOnPageChangeListener;
import com.fenvolio.mld.view.NoScrollViewPager;
import com.fenvolio.mld.view.WaveLoadingView;
import com.fenvolio.mld.ys.fragment.ScanSkinProblemFragment;
import com.fenvolio.mld.ys.fragment.ScanSkinTextureFragment;
import com.fenvolio.mld.ys.fragment.ScanSkinWholeFragment;
import com.clj.fastble.BleManager;

import java.util.ArrayList;

public class ScanSkinActivity extends FragmentActivity implements
        View.OnClickListener {
	public HeaderysTitleLayout titleLayout;
	private Context mContext;
	private NoScrollViewPager mViewPager;
	private RadioGroup radioGroup;
	private RadioButton radioWhole, radioProblem, radioFZ;
	private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Page requested through the "PageNo" extra. -1 means no page was requested.
	 */
	private int pageNo = -1;
	/**
	 * Last page passed to showCurrentItem. onResume returns to it when no "PageNo" extra is
	 * present.
	 */
	private int currentPageNo = 0;
	private WaveLoadingView waveLoading;
	private RelativeLayout waveLoadinglayout;
	private LinearLayout datalayout;
	private TextView scanskintext;
	/**
	 * Progress from 0 to 100. Only the worker thread writes it; the handler reads it for each
	 * message.
	 */
	private int status = 0;
	/**
	 * Maps status to a stage message: up to 20 is the first stage, 21 to 50 the second, and so on.
	 * For example, 35 shows the second message and 95 the fifth. At 100 it leaves the text alone
	 * and hides the loading layout.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 0x111:
				waveLoading.setPercent(status);
				if (status <= 20) {
					scanskintext.setText("正在分析肌肤年龄...");
				} else if (status > 20 && status <= 50) {
					scanskintext.setText("正在识别颜值...");
				} else if (status > 50 && status <= 70) {
					scanskintext.setText("正在检测毛孔...");
				} else if (status > 70 && status <= 90) {
					scanskintext.setText("正在检测黑眼圈...");
				} else if (status > 90 && status <= 99) {
					scanskintext.setText("正在生成肤质报告...");
				} else if (status >= 100) {
					waveLoadinglayout.setVisibility(View.GONE);
					datalayout.setVisibility(View.VISIBLE);
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the activity finishes without
		// building views. The return stops the rest of onCreate, including the BLE setup.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		// initViewPager assigns mContext itself, so the argument passed here is still null and the
		// method does not use it.
		initViewPager(mContext);
		
		
		// Sets up BleManager with the application context: one reconnect attempt after 5000 ms, a
		// 20000 ms connect timeout and a 5000 ms operation timeout.
		BleManager.getInstance().init(getApplication());
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(20000)
                .setOperateTimeout(5000);
		
		
	}

	/**
	 * Must run before the worker thread starts, because the handler uses waveLoading, scanskintext
	 * and both layouts found here.
	 */
	private void initViewPager(Context context) {
		mContext = this;
		setContentView(R.layout.bf_mask_scan_main);
		titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_mask_scan_skin);
		mViewPager = (NoScrollViewPager) findViewById(R.id.mcan_main_view_pager);
		mViewPager.setNoScroll(true);
		radioGroup = (RadioGroup) findViewById(R.id.mcan_main_group);
		radioWhole = (RadioButton) findViewById(R.id.mcan_main_tab_radio1);
		radioProblem = (RadioButton) findViewById(R.id.mcan_main_tab_radio3);
		radioFZ = (RadioButton) findViewById(R.id.mcan_main_tab_radio2);

		waveLoadinglayout = (RelativeLayout) findViewById(R.id.scan_skin_waveLoading_layout);
		waveLoading = (WaveLoadingView) findViewById(R.id.scan_skin_waveLoading);
		datalayout = (LinearLayout) findViewById(R.id.scan_skin_data_layout);
		scanskintext = (TextView) findViewById(R.id.scan_skin_text);

		titleLayout.setTitle("肤质报告");
		titleLayout.setTitleGravity(Gravity.CENTER);
		radioWhole.setOnClickListener(this);
		radioProblem.setOnClickListener(this);
		radioFZ.setOnClickListener(this);
		titleLayout.setHeaderOnClickListener(this);

		ScanSkinWholeFragment wholeFragment = new ScanSkinWholeFragment();
		ScanSkinTextureFragment textureFragment = new ScanSkinTextureFragment();
		ScanSkinProblemFragment problemFragment = new ScanSkinProblemFragment();
		// 设置适配器;
		mFragments.clear();
		mFragments.add(wholeFragment);
		mFragments.add(textureFragment);
		mFragments.add(problemFragment);
		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(mFragmentAdapter);
		// A limit of 3 keeps every one of the three page fragments alive while another page is
		// shown.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(
				radioGroup));
		// Runs 100 iterations of about 65 ms each, roughly 6.5 s in total. The message sent after
		// status reaches 100 is the one that reveals the report.
		new Thread() {
			public void run() {
				super.run();
				while (status < 100) {
					doWork();
					status++;
					mHandler.sendEmptyMessage(0x111);
				}
			}
		}.start();
	}

	/**
	 * Pauses the worker for 65 ms. If interrupted, it prints the trace and the loop simply goes
	 * on.
	 */
	private void doWork() {
		try {
			Thread.sleep(65);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loads the scale animation afresh on every click and plays it on the tapped tab before
	 * switching pages. The header id closes the activity.
	 */
	public void onClick(View v) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.my_scale_radio_action);// 加载动画
		switch (v.getId()) {
		case R.id.mcan_main_tab_radio1:
			radioWhole.startAnimation(animation);
			showCurrentItem(0);
			break;
		// The radio2 id opens page 1 and radio3 opens page 2. This matches radioFZ and radioProblem
		// as they are assigned.
		case R.id.mcan_main_tab_radio2:
			radioFZ.startAnimation(animation);
			showCurrentItem(1);
			break;
		case R.id.mcan_main_tab_radio3:
			radioProblem.startAnimation(animation);
			showCurrentItem(2);
			break;
		case R.id.left_image_one_nclick:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * which must be 0, 1 or 2. The stored currentPageNo is what onResume restores later.
	 */
	public void showCurrentItem(int which) {
		if (which == 1) {
			((ScanSkinTextureFragment) mFragments.get(which)).getActivity();
		}
		if (which == 2) {
			((ScanSkinProblemFragment) mFragments.get(which)).getActivity();
		}
		mViewPager.setCurrentItem(which);
		currentPageNo = which;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The extra is used once: after the jump it is reset to -1. For example, PageNo=2 shows
		// page 2 and sets currentPageNo to 2, so later resumes stay on page 2 until a tab is
		// tapped.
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
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

}
