/*
 * Shows a TimePicker in a popup with a label holding the picker's "hour:minute" text, which is set
 * in initView and refreshed after each finished selection. OK only forwards to the caller's
 * listener, while Cancel forwards and then dismisses the popup. While timePicker is null, as
 * before initView, the other public methods do nothing or return null, -1 or an empty string;
 * otherwise they forward to the picker.
 */
package info.ixdatro.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import info.ixdatro.android.number.picker.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间选择 对话框
 */
public class TimePickerDialog extends PopwindowTpl{

	private Button ok,cancel;
	
	private TimePicker timePicker ;
	
	/**
	 * Read at click time, so these listeners may be set before or after initView.
	 */
	private View.OnClickListener okListener,cancelListener;
	// 显示时间
	private TextView time;
	
	public TimePickerDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void beforeInitView() {
		this.setViewID(R.layout.time_picker_dialog);
	}

	@Override
	protected void initView() {
		ok = (Button)popView.findViewById(R.id.ok);
		cancel = (Button) popView.findViewById(R.id.cancel);
		timePicker = (TimePicker) popView.findViewById(R.id.timePicker);
		time = (TextView) popView.findViewById(R.id.time);
		time.setText(timePicker.getTimeToString());
		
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
		
		timePicker.setOnSelectingListener(new TimePicker.OnSelectingListener() {		
			@Override
			public void selected(boolean selected) {
				if(!selected){
					return;
				}
				// The label shows the raw wheel texts rather than a formatted Calendar value.
				time.setText(timePicker.getTimeToString());
			}
		});
		
	}
	
	public void setTime(int hour,int minute){
		if(timePicker == null){
			return;
		}
		timePicker.setTime(hour,minute);
	}
	
	/**
	 * TimePicker.setHourType resets the wheels to 12:30, so call this before setTime or the time
	 * set earlier is lost.
	 */
	public void setHourType(int hourType){
		if(timePicker == null){
			return;
		}
		timePicker.setHourType(hourType);
	}
	
	public void setTime(long time){
		if(timePicker == null){
			return;
		}
		timePicker.setTime(time);
	}
	
	public void setDate(Date date){
		if(timePicker == null){
			return;
		}
		timePicker.setDate(date);
	}
	
	public Date getDate(){
		if(timePicker == null){
			// null here, and -1 in the other getters, is what callers get while the picker has not
			// been found yet.
			return null;
		}
		return timePicker.getDate();
	}
	
	public long getTime(){
		if(timePicker == null){
			return -1;
		}
		return timePicker.getTime();
	}
	
	public Calendar getCalendar(){
		if(timePicker == null){
			return null;
		}
		return timePicker.getCalendar();
	}
	
	/**
	 * Gives 0 to 11, whereas getHourOfDay gives 0 to 23.
	 */
	public int getHour(){
		if(timePicker == null){
			return -1;
		}
		return timePicker.getHour();
	}
	
	public int getHourOfDay(){
		if(timePicker == null){
			return -1;
		}
		return timePicker.getHourOfDay();
	}
	
	public int getMinute(){
		if(timePicker == null){
			return -1;
		}
		return timePicker.getMinute();
	}
	
	public String getTimeToString(){
		if(timePicker == null){
			return "";
		}
		return timePicker.getTimeToString();
	}
	
	public TimePicker getTimePikcer(){
		return this.timePicker;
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
