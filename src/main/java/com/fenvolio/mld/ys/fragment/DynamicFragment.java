/*
 * Hosts three child list fragments in a NoScrollViewPager and switches between them with three
 * radio buttons. fetchData builds the "whole", "follow" and "case" pages in that order. It
 * attaches them through the child fragment manager and hands radioGroup to a
 * MyOnPageChangeListener. Each button tap plays a scale animation, moves the pager through
 * showCurrentItem and shows the one indicator TextView that matches the tapped tab.
 * showCurrentItem relies on the page order set in fetchData.
 */
package com.fenvolio.mld.ys.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.adapter.FragmentAdapter;
import com.fenvolio.mld.content.GetConstant;
import com.fenvolio.mld.listener.MyOnPageChangeListener;
import com.fenvolio.mld.view.NoScrollViewPager;

import java.util.ArrayList;

public class DynamicFragment extends BaseysAbstractFragment implements OnClickListener {
	
	private NoScrollViewPager mViewPager;
	/**
	 * This instance's tab views, from its own inflated view.
	 */
	public RadioGroup radioGroup;
	public RadioButton radiowhole,radiofollow,radiocase;
	public TextView qfradio1,qfradio2,qfradio3;
	/**
	 * The list is created in the constructor, so it exists before fetchData fills it. Index 0 is
	 * the whole page, 1 the follow page and 2 the case page.
	 */
	private ArrayList<Fragment> mFragments;
	private FragmentAdapter mFragmentAdapter;
	/**
	 * currentPageNo is written only by showCurrentItem and starts at 0, the page the pager shows
	 * first.
	 */
	private int currentPageNo = 0; 
	
	
	public DynamicFragment() {
		super();
		mFragments = new ArrayList<Fragment>();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.bf_dynamic_main;
	}

	@Override
	protected void findViews(View view) {
		mViewPager = (NoScrollViewPager) view.findViewById(R.id.dynmic_view_pager);
		radioGroup = (RadioGroup)view.findViewById(R.id.dynmic_tab_group);
		radiowhole = (RadioButton)view.findViewById(R.id.dynmic_tab_radio1);
		radiofollow = (RadioButton)view.findViewById(R.id.dynmic_tab_radio2);
		radiocase = (RadioButton)view.findViewById(R.id.dynmic_tab_radio3);
		qfradio1 = (TextView)view.findViewById(R.id.qf_radio1);
		qfradio2 = (TextView)view.findViewById(R.id.qf_radio2);
		qfradio3 = (TextView)view.findViewById(R.id.qf_radio3);
	}

	@Override
	protected void setupViews(Bundle savedInstanceState) {
		
	}

	@Override
	protected void setListener() {
		radiowhole.setOnClickListener(this);
		radiofollow.setOnClickListener(this);
		radiocase.setOnClickListener(this);
	}

	@Override
	protected void fetchData() {
		DynamicWholeFragment wholeFragment = new DynamicWholeFragment();
		DynamicFollowFragment followFragment = new DynamicFollowFragment();
		DynamicCaseFragment caseFragment = new DynamicCaseFragment();
		// Clearing first keeps exactly three entries if fetchData runs again, instead of six.
		mFragments.clear();
		mFragments.add(wholeFragment);
		mFragments.add(followFragment);
		mFragments.add(caseFragment);
		// The child fragment manager is used because the pages are nested inside this fragment.
		mFragmentAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
		// A limit of 3 covers both other pages, so switching tabs keeps their views and loaded
		// lists instead of destroying them.
		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(mFragmentAdapter);
		mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(radioGroup));
		if (GetConstant.getflag != null) {
			if (GetConstant.getflag.equals("1")) {
			}else {
			}
		}
	}
	@Override
	public void onClick(View view) {
		// One Animation is loaded per click and played only on the tapped button.
		Animation animAction = AnimationUtils.loadAnimation(getActivity(),R.anim.my_scale_radio_action);
		switch (view.getId()) {
			
			case R.id.dynmic_tab_radio1:
				radiowhole.startAnimation(animAction);
				showCurrentItem(0);
				qfradio1.setVisibility(View.VISIBLE);
				qfradio2.setVisibility(View.INVISIBLE);
				qfradio3.setVisibility(View.INVISIBLE);
				break;
			case R.id.dynmic_tab_radio2:
				radiofollow.startAnimation(animAction);
				showCurrentItem(1);
				qfradio1.setVisibility(View.INVISIBLE);
				qfradio2.setVisibility(View.VISIBLE);
				qfradio3.setVisibility(View.INVISIBLE);
				break;
			case R.id.dynmic_tab_radio3:
				radiocase.startAnimation(animAction);
				showCurrentItem(2);
				qfradio1.setVisibility(View.INVISIBLE);
				qfradio2.setVisibility(View.INVISIBLE);
				qfradio3.setVisibility(View.VISIBLE);
				break;
		}
	}
//	设置选择的中间内容  
	public void showCurrentItem(int pageNo){
		// The casts hold only while mFragments keeps the order set in fetchData; another type at
		// index 1 or 2 would throw ClassCastException.
		if (pageNo == 1) {
			DynamicFollowFragment dmfollow = (DynamicFollowFragment) mFragments.get(pageNo);
			dmfollow.getActivity();
		} 
		if (pageNo == 2) {
			DynamicCaseFragment dmcase = (DynamicCaseFragment) mFragments.get(pageNo);
			dmcase.getActivity();
		}
		// This needs fetchData to have run first. With mFragments empty, mFragments.get(1) or
		// get(2) throws IndexOutOfBoundsException.
		mViewPager.setCurrentItem(pageNo);
		currentPageNo = pageNo;
	}
	
	@Override
	public void onResume() {
		if (GetConstant.getflag != null) {
			if (GetConstant.getflag.equals("1")) {
			}else {
			}
		}
		super.onResume();
	}

	@Override
	protected void onInvisible() {

	}

}
