/*
 * Shows a bottom-anchored action sheet held in one static dialog. startDialog dismisses any open
 * sheet and builds a new one from the layout. It adds one button per map entry to the action_more
 * container, sizes the window from the button count and whether a title is given, then shows it at
 * the bottom. The cancel button and stopDialog both dismiss and clear the static reference, so at
 * most one sheet exists at a time. createDialog, setTitle and addActionSheet all work on that
 * shared instance.
 */
package com.fenvolio.mld.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.IgnitedScreens;

import java.util.Map;

/**
 * 自定义的Dialog（显示底部操作提示框）
 */
public class DialogActionSheet extends Dialog {
	/**
	 * The single shared sheet, null whenever none is open. addActionSheet and setTitle dereference
	 * it, so createDialog or startDialog must have run first.
	 */
	private static DialogActionSheet customDialog;

	public DialogActionSheet(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 创建一个只包含取消按钮的底部操作提示框（Dialog）
	 * **/
	public static DialogActionSheet createDialog(Context context) {
		// Overwrites the static reference without dismissing an earlier dialog; startDialog calls
		// stopDialog before reaching here so the old one is closed.
		customDialog = new DialogActionSheet(context, R.style.ActionSheetDialogTheme);
		customDialog.setContentView(R.layout.custom_action_sheet_dialog);
		customDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismisses through the static method, which also nulls the reference so the next
				// startDialog builds a fresh dialog.
				DialogActionSheet.stopDialog();
			}
		});
		return customDialog;
	}

	/**
	 * 开启创建好的DialogActionSheet
	 * @param context
	 * @param actions 配置多个点击事件
	 * @param title 提示框顶部显示的标题（可不设置）
	 */
	public static void startDialog(Context context, Map<String, View.OnClickListener> actions, String title){
		// stopDialog always leaves the reference null, so the check below always passes and each
		// call starts from an empty button container.
		DialogActionSheet.stopDialog();
		if (customDialog == null){
			customDialog = DialogActionSheet.createDialog(context);
		}
		// Buttons appear in the map's iteration order: insertion order for a LinkedHashMap, no
		// fixed order for a HashMap.
		for (Map.Entry<String, View.OnClickListener> entity : actions.entrySet()) {
			customDialog.addActionSheet(context, entity.getKey(), entity.getValue());
		}
		int buttonHeight = IgnitedScreens.dipToPx(context, 44);//按钮高度
		int cancelPadding = IgnitedScreens.dipToPx(context, 16);//取消按钮和操作按钮间隔
		WindowManager.LayoutParams wp = customDialog.getWindow().getAttributes();
		if(!TextUtils.isEmpty(title)) {//配置有标题值
			// With a title, padding is counted once per row plus 32dp for the title; two actions
			// give 16*3 + 44*3 + 32 = 212dp.
			wp.height = cancelPadding * (actions.size()+1) + buttonHeight * (actions.size()+1) + IgnitedScreens.dipToPx(context, 32);
		} else {//无标题值
			// Without a title, the +1 counts the cancel button; two actions give 16 + 44*3 =
			// 148dp.
			wp.height = cancelPadding + buttonHeight * (actions.size()+1);
		}
		wp.width = customDialog.getWindow().getWindowManager().getDefaultDisplay().getWidth() * 1;
		customDialog.getWindow().setAttributes(wp);
		// Runs before show so the title is already in place on the first frame.
		setTitle(context, title);
		customDialog.show();
		customDialog.getWindow().getAttributes().windowAnimations = R.anim.slide_up;
		customDialog.getWindow().setGravity(Gravity.BOTTOM);
	}

	/**
	 * 停止显示自定义DialogActionSheet
	 */
	public static void stopDialog(){
		if (customDialog != null){
			customDialog.dismiss();
			customDialog = null;
		}
	}

	/**
	 * 设置底部操作栏顶部标题
	 * @param context
	 * @param title
	 */
	public static void setTitle(Context context, String title){
		if(!TextUtils.isEmpty(title)) {
			((TextView)customDialog.findViewById(R.id.title)).setText(title);
			customDialog.findViewById(R.id.title).setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, IgnitedScreens.dipToPx(context, 24));
			((TextView)customDialog.findViewById(R.id.title)).setGravity(Gravity.CENTER);
			layoutParams.setMargins(0, 0, 0, IgnitedScreens.dipToPx(context, 4));
			customDialog.findViewById(R.id.title).setLayoutParams(layoutParams);
		}
	}

	/**
	 * 添加动作
	 * @param context
	 * @param action 动作
	 * @param onClickListener 事件点击事件
	 */
	public void addActionSheet(Context context, String action, View.OnClickListener onClickListener){
		// Inflated with a null parent, so the root's layout_ attributes from XML are not applied;
		// addView gives it default LinearLayout params.
		LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.custom_action_sheet_button, null);
		Button button = (Button)view.findViewById(R.id.action_sheet_button);
		button.setText(action);
		button.setOnClickListener(onClickListener);
		((LinearLayout)customDialog.findViewById(R.id.action_more)).addView(view);
	}

}
