/*
 * Builds a popup that fills its parent over a translucent dark backdrop; both the close icon and
 * the mask_popw_layout view dismiss it, and showPopupWindow toggles it below an anchor view.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.fenvolio.mld.R;
import com.clj.fastble.data.BleDevice;

public class MaskPopCourse extends PopupWindow {
    private View conentView;
    public ImageView cuohao;
    public RelativeLayout maskpopwlayout;

    public MaskPopCourse(final Activity context, BleDevice bleData) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.bf_mask_course_popw, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.FILL_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.FILL_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体的背景为半透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        // 初始化窗口上的变量值
        cuohao = (ImageView) conentView.findViewById(R.id.but_cuohao);
        // A tap anywhere on this layout dismisses the popup, just as the close icon does.
        maskpopwlayout = (RelativeLayout)conentView.findViewById(R.id.mask_popw_layout);
        cuohao.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MaskPopCourse.this.dismiss();
            }
        });
        maskpopwlayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MaskPopCourse.this.dismiss();
            }
        });

    }

    /*
     * @see android.widget.PopupWindow#showAsDropDown(android.view.View)
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The x offset is half the anchor's layout width; for example, 200 px gives 100. For
            // MATCH_PARENT (-1) or WRAP_CONTENT (-2), integer division gives 0 or -1. The y offset
            // is 18 px. Calling again while the popup is shown dismisses it instead.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);

        } else {
            this.dismiss();
        }
    }
}
