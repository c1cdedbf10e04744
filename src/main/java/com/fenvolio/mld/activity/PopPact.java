package com.fenvolio.mld.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.content.Constants;
import com.fenvolio.mld.util.SharedPreferencesUtil;
import com.fenvolio.mld.welcome.PowersAcitvity;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A full-screen popup on a dimmed backdrop for accepting the agreement. Accepting stores isStar 2
 * and opens MainActivity. Declining stores 1 and takes a second tap within 2 s to close the host.
 */
public class PopPact extends PopupWindow {
	public TextView test;
    public  Button dialogpactbt;
	public  Button dialogpactbt2;
	/**
	 * This flag is static, so it is shared by every popup and separate from MainActivity's flag.
	 */
	private static Boolean isExit = false;
	private View conentView;
    public PopPact(final Activity context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.dialog_pact, null);
        int h = context.getWindowManager().getDefaultDisplay().getHeight();
        int w = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽
        this.setWidth(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(LayoutParams.MATCH_PARENT);
        // 设置弹出窗体不获取焦点
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.update();
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x66000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimTools);

        test = (TextView) conentView.findViewById(R.id.test);

		SpannableStringBuilder builder = new SpannableStringBuilder();
		builder.append("阅读完整的《服务协议》和《隐私政策》了解详细内容。");
		// Offsets 5..18 cover "《服务协议》和《隐私政策》", so both titles open PowersAcitvity. Edit the
		// offsets whenever the text changes.
		builder.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, PowersAcitvity.class);
				context.startActivity(intent);
			}
		}, 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		test.setText(builder);
		//如果想要指定字体颜色为别的颜色，在追加一个ForegroundColorSpan就可以了
		ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#F1B676"));
		builder.setSpan(redSpan, 5, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// ClickableSpan receives taps only with this movement method.
		test.setMovementMethod(LinkMovementMethod.getInstance());
		// Set again so the text carries the colour span added after the first setText.
		test.setText(builder);
        dialogpactbt = (Button) conentView.findViewById(R.id.dialog_pact_bt);
        dialogpactbt2 = (Button) conentView.findViewById(R.id.dialog_pact_bt2);
        dialogpactbt.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Stored as "2" under "userisstar" and in Constants before MainActivity starts.
				PopPact.this.dismiss();
				Constants.isStar = 2;
				Map<String, String> args = new HashMap<String, String>();
				args.put("isStar", "2");
				SharedPreferencesUtil.saveSettingNote(context, "userisstar", args);
				Intent intent = new Intent(context, MainActivity.class);
				context.startActivity(intent);
			}
        	
        });
        dialogpactbt2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Declining leaves the popup open; each tap rewrites isStar to 1.
				Constants.isStar = 1;
				Map<String, String> args = new HashMap<String, String>();
				args.put("isStar", "1");
				SharedPreferencesUtil.saveSettingNote(context, "userisstar", args);
				exitBy2Click(context);
			}
        	
        });
    }

    /**
     * 显示popupWindow
     *
     */
    public void showPopupWindow(Activity context) {
        if (!this.isShowing()) {
        	this.showAtLocation(context.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
        	this.dismiss();
        }
    }


	/**
	 * A second tap within 2000 ms dismisses the popup and finishes the host activity.
	 */
	private void exitBy2Click(Activity context) {
		Timer tExit = null;
		if (isExit == false) {
			isExit = true; // 准备退出
			Toast.makeText(context, "再次点击退出APP！", Toast.LENGTH_SHORT).show();
			tExit = new Timer();
			final Timer timer = tExit;
			tExit.schedule(new TimerTask() {
				@Override
				public void run() {
					isExit = false; // 取消退出
					timer.cancel(); // 结束计时线程
				}
			}, 2000); // 2秒后重置退出标记

		} else {
			PopPact.this.dismiss();
			context.finish();
		}

	}
}
