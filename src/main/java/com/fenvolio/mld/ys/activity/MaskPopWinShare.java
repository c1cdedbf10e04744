/*
 * Builds a narrow drop-down popup whose two option rows, images and labels are public fields for
 * the caller to wire up. setview switches the labels to date ranges and hides the icons, and
 * showPopupWindow toggles the popup below an anchor.
 */
package com.fenvolio.mld.ys.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenvolio.mld.R;

public class MaskPopWinShare extends PopupWindow {
    public TextView Text1, Text2;
    public ImageView img1, img2;

    private View conentView;
    private Context context;
    public LinearLayout switchpop, coursepop;

    public MaskPopWinShare(Activity context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.bf_mask_popwin_share, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(w / 2 - 100);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // 设置弹出窗体的背景为透明
        ColorDrawable dw = new ColorDrawable(0);
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);
        // 初始化窗口上的变量值
        switchpop = (LinearLayout) conentView.findViewById(R.id.mask_switch_lyout);
        coursepop = (LinearLayout) conentView.findViewById(R.id.mask_course_lyout);

        img1 = (ImageView) conentView.findViewById(R.id.image1);
        img2 = (ImageView) conentView.findViewById(R.id.image2);
        Text1 = (TextView) conentView.findViewById(R.id.text1);
        Text2 = (TextView) conentView.findViewById(R.id.text2);
    }

    /**
     * Nothing in this class makes the images visible again.
     */
    public void setview() {
        // GONE drops the icons from layout instead of leaving blank space where they were.
        img1.setVisibility(View.GONE);
        img2.setVisibility(View.GONE);
        Text1.setText("前7天");
        Text2.setText("前一月");
    }

    /*
     * @see android.widget.PopupWindow#showAsDropDown(android.view.View)
     */
    public void showPopupWindow(View parent) {
        if (!this.isShowing()) {
            // The offset is half the anchor's layout width across and 18 px down; a second call
            // while the popup is showing dismisses it.
            this.showAsDropDown(parent, parent.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }
}
