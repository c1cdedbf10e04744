/*
 * Builds a full-size popup from the coupon_popw layout over a translucent dark background, with a
 * close icon that dismisses it; callers fill popname and popimg through the public fields.
 * showPopupWindow toggles the popup: it centres it over the activity's decor view when hidden and
 * dismisses it when it is already showing.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvolio.mld.R;

public class CouponPopCourse extends PopupWindow {

	private View conentView;
	public TextView popname;
	public ImageView cuohao,popimg;
	
	public CouponPopCourse(final Activity context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		conentView = inflater.inflate(R.layout.coupon_popw, null);
		WindowManager wm = context.getWindowManager();
		int h = wm.getDefaultDisplay().getHeight();
		int w = wm.getDefaultDisplay().getWidth();
		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高度
		this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// Focusable with a background drawable lets the back key dismiss the popup.
		this.setOutsideTouchable(true);
		// 刷新状态
		this.update();
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0x66000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimTools);

		// Views are looked up in the inflated content view because the popup has its own
		// hierarchy, separate from the activity's.
		cuohao = (ImageView) conentView.findViewById(R.id.coupon_pop_cuohao);
		popimg = (ImageView) conentView.findViewById(R.id.coupon_pop_img);
		popname = (TextView) conentView.findViewById(R.id.coupon_pop_name);
		// 设置按钮监听
		cuohao.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	/**
	 * 显示popupWindow
	 * 
	 * @param activity
	 */
	public void showPopupWindow(Activity activity) {
		// Calling again while the popup is visible closes it instead of showing a second one.
		if (!this.isShowing()) {
			// 居中显示popupwindow
			this.showAtLocation(activity.getWindow().getDecorView(),
					Gravity.CENTER, 0, 0);
		} else {
			this.dismiss();
		}
	}

}
