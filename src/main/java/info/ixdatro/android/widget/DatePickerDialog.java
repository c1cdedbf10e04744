/*
 * Shows a DatePicker inside a popup built from a layout: beforeInitView picks the layout, then
 * initView finds the buttons, picker and label, fills the label with the picker's formatted date
 * and wires the click and selection listeners. The label follows the picker on each finished
 * selection. Cancel runs the caller's listener and then dismisses the popup, while OK only runs
 * the caller's listener. The public setters and getters forward to the picker, and while
 * datePicker is still null, as it is before initView, they do nothing or return -1 or an empty
 * string.
 */
package info.ixdatro.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import info.ixdatro.android.number.picker.R;

import java.util.Date;

/**
 * 日期选择 对话框
 */
public class DatePickerDialog extends PopwindowTpl {

	private Button ok,cancel;
	
	private DatePicker datePicker ;
	
	/**
	 * Read at click time, so the setters may be called before or after initView; a null listener
	 * makes the click do nothing extra.
	 */
	private View.OnClickListener okListener,cancelListener;
	// 显示时间
	private TextView time;
	
	public DatePickerDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void beforeInitView() {
		this.setViewID(R.layout.date_picker_dialog);
	}

	@Override
	protected void initView() {
		ok = (Button)popView.findViewById(R.id.ok);
		cancel = (Button) popView.findViewById(R.id.cancel);
		datePicker = (DatePicker) popView.findViewById(R.id.datePicker);
		time = (TextView) popView.findViewById(R.id.time);
		// Seeds the label, since the selection listener below only updates it on later changes.
		time.setText(datePicker.getFormaTime());
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(okListener != null){
					okListener.onClick(v);
				}
			}
		});
		
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cancelListener != null){
					cancelListener.onClick(v);
				}
				popWindow.dismiss();
			}
		});
		
		datePicker.setOnSelectingListener(new DatePicker.OnSelectingListener() {		
			@Override
			public void selected(boolean selected) {
				// A false notification leaves the label unchanged.
				if(!selected){
					return;
				}
				time.setText(datePicker.getFormaTime());
			}
		});
	}
	
	public void setTime(long time){
		if(datePicker == null){
			return;
		}
		datePicker.setTime(time);
	}
	
	public void setDate(Date date){
		if(datePicker == null){
			return;
		}
		datePicker.setDate(date);
	}
	
	public void setTime(int year,int month,int day){
		if(datePicker == null){
			return;
		}
		datePicker.setTime(year, month, day);
	}
	
	public long getTime(){
		if(datePicker == null){
			return -1;
		}
		return datePicker.getTime();
	}
	
	public int getYear(){
		if(datePicker == null){
			return -1;
		}
		return datePicker.getYear();
	}
	
	public int getMonth(){
		if(datePicker == null){
			return -1;
		}
		return datePicker.getMonth();
	}
	
	public int getDay(){
		if(datePicker == null){
			return -1;
		}
		return datePicker.getDay();
	}
	
	public String getFormaTime(){
		if(datePicker == null){
			return "";
		}
		return datePicker.getFormaTime();
	}
	
	public String getFormatTime(String format){
		if(datePicker == null){
			return "";
		}
		return datePicker.getFormatTime(format);
	}
	
	public DatePicker getDatePicker(){
		return this.datePicker;
	}
	
	@Override
	public void update() {
	}
	
	public void setOkListener(android.view.View.OnClickListener okListener) {
		this.okListener = okListener;
	}
	
	public void setCancelListener(android.view.View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
}
