/*
 * Coupon screen with three tabs, each a CouponNormalFragment page in a NoScrollViewPager with
 * setNoScroll(true). Clicking a radio button plays a scale animation, switches the page through
 * showCurrentItem and shows the indicator under that tab. showCurrentItem records the index in the
 * static currentPageNo. onResume restores that index unless the Intent carries a PageNo extra; the
 * extra is used once and then reset to -1. onNewIntent swaps in the new Intent first, so a fresh
 * PageNo is seen. A new instance launched with the brought-to-front flag finishes at once.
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
import com.fenvolio.mld.view.NoScrollViewPager;
import com.fenvolio.mld.ys.fragment.CouponNormalFragment;

import java.util.ArrayList;

public class CouponActivity extends FragmentActivity implements View.OnClickListener {
	public HeaderysTitleLayout titleLayout;

	private TextView couponview1, couponview2, couponview3;
	private RadioGroup radioGroup;
	private RadioButton groupradio1, groupradio2, groupradio3;
	private NoScrollViewPager mViewPager;
	private ArrayList<Fragment> mFragments = new ArrayList<>();
	private FragmentAdapter mFragmentAdapter;
	/**
	 * Static, so the last shown tab outlives this instance and is reused by the next instance's
	 * onResume.
	 */
	public static int currentPageNo;
	/**
	 * PageNo extra read in onResume; -1 means none was given.
	 */
	private int pageNo = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 是否残存，并且让其消失
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
			return;
		}
		initViewPager();
		getData();
		
		
	}

	private void getData() {
		 
	}

	

	/**
	 * setContentView comes first because every lookup, listener and the adapter below depend on
	 * the inflated views.
	 */
	private void initViewPager() {
		setContentView(R.layout.coupon_activity);
		titleLayout = (HeaderysTitleLayout) findViewById(R.id.title_bar_coupon);
		titleLayout.setTitle("优惠券");
		titleLayout.setTitleGravity(Gravity.CENTER);

		radioGroup = (RadioGroup) findViewById(R.id.coupon_group);
		groupradio1 = (RadioButton) findViewById(R.id.coupon_group_radio1);
		groupradio2 = (RadioButton) findViewById(R.id.coupon_group_radio2);
		groupradio3 = (RadioButton) findViewById(R.id.coupon_group_radio3);

		couponview1 = (TextView) findViewById(R.id.coupon_view1);
		couponview2 = (TextView) findViewById(R.id.coupon_view2);
		couponview3 = (TextView) findViewById(R.id.coupon_view3);

		mViewPager = (NoScrollViewPager) findViewById(R.id.coupon_view_pager);
		mViewPager.setNoScroll(true);
		
		titleLayout.setHeaderOnClickListener(this);
		groupradio1.setOnClickListener(this);
		groupradio2.setOnClickListener(this);
		groupradio3.setOnClickListener(this);

		Fragment f1 =  new CouponNormalFragment();
		Fragment f2 = new CouponNormalFragment();
		Fragment f3 = new CouponNormalFragment();
		mFragments.clear();
		// List order sets the page indices 0, 1 and 2 that the radio buttons and PageNo refer to.
		mFragments.add(f1);
		mFragments.add(f2);
		mFragments.add(f3);

		mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(),
				mFragments);
		mViewPager.setAdapter(mFragmentAdapter);
		// A limit of 3 exceeds the greatest distance between the three pages, so no page is
		// destroyed when switching.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(
				radioGroup));

	}

	@Override
	public void onClick(View v) {
		// Loaded on every click, so each tap gets its own Animation instance.
		Animation animation = AnimationUtils.loadAnimation(this,R.anim.my_scale_radio_action);
		switch (v.getId()) {
		case R.id.coupon_group_radio1:
			groupradio1.startAnimation(animation);
			showCurrentItem(0);
			couponview1.setVisibility(View.VISIBLE);
			couponview2.setVisibility(View.INVISIBLE);
			couponview3.setVisibility(View.INVISIBLE);
			break;
		case R.id.coupon_group_radio2:
			groupradio2.startAnimation(animation);
			showCurrentItem(1);
			couponview1.setVisibility(View.INVISIBLE);
			couponview2.setVisibility(View.VISIBLE);
			couponview3.setVisibility(View.INVISIBLE);
			break;
		case R.id.coupon_group_radio3:
			groupradio3.startAnimation(animation);
			showCurrentItem(2);
			couponview1.setVisibility(View.INVISIBLE);
			couponview2.setVisibility(View.INVISIBLE);
			couponview3.setVisibility(View.VISIBLE);
			break;
		case R.id.left_image_one_nclick:
			finish();
			break;
		}

	}

	public void showCurrentItem(int pageIndex) {
		if (pageIndex == 1) {
			((CouponNormalFragment) mFragments.get(pageIndex))
					.getActivity();
		}
		if (pageIndex == 2) {
			((CouponNormalFragment) mFragments.get(pageIndex))
					.getActivity();
		}
		// Switching the pager and storing the index together keeps currentPageNo equal to the
		// visible page.
		mViewPager.setCurrentItem(pageIndex);
		currentPageNo = pageIndex;
		// The indicator follows the page shown, also when onResume picks it.
		couponview1.setVisibility(pageIndex == 0 ? View.VISIBLE : View.INVISIBLE);
		couponview2.setVisibility(pageIndex == 1 ? View.VISIBLE : View.INVISIBLE);
		couponview3.setVisibility(pageIndex == 2 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent in onResume return this Intent, so its PageNo extra takes
		// effect.
		setIntent(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read from the current Intent; e.g. PageNo 2 opens the third tab.
		pageNo = getIntent().getIntExtra("PageNo", -1);
		if (pageNo != -1) {
			showCurrentItem(pageNo);
			// Writing -1 back uses up the extra, so a later resume returns to currentPageNo
			// instead of forcing this page again.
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
