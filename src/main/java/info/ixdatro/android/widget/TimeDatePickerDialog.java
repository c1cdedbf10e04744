/*
 * Shows a DatePicker and a TimePicker together in a popup, with a label that setShowText fills in
 * initView and again whenever either picker reports a finished selection. The label joins the date
 * formatted as "yyyy年MM月dd日 " with the time picker's "hour:minute" text. getCalendar merges both
 * pickers into one Calendar, and getDate, getTime and getFormatTime(String) are built from it. OK
 * only forwards to the caller's listener, while Cancel forwards and then dismisses the popup.
 * Setters return silently while a picker they need is null, as before initView.
 */
package info.ixdatro.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import info.ixdatro.android.number.picker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间选择 对话框
 */
public class TimeDatePickerDialog extends PopwindowTpl {

	private Button ok,cancel;
	
	private DatePicker datePicker ;
	private TimePicker timePicker;
	// 显示时间
	private TextView time;
	
	private View.OnClickListener okListener,cancelListener;
	
	public TimeDatePickerDialog(Context context) {
		super(context);
	}

	@Override
	protected void beforeInitView() {
		this.setViewID(R.layout.time_date_picker_dialog);
	}

	@Override
	protected void initView() {
		ok = (Button)popView.findViewById(R.id.ok);
		cancel = (Button) popView.findViewById(R.id.cancel);
		datePicker = (DatePicker) popView.findViewById(R.id.datePicker);
		timePicker = (TimePicker)popView.findViewById(R.id.timePicker);
		time = (TextView) popView.findViewById(R.id.time);
		
		setShowText();
		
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
				setShowText();
			}
		});
		
		datePicker.setOnSelectingListener(new DatePicker.OnSelectingListener() {		
			@Override
			public void selected(boolean selected) {
				if(!selected){
					return;
				}
				setShowText();
			}
		});
	}
	
	public Calendar getCalendar(){
		Calendar cl = Calendar.getInstance();
		// Month is reduced by one because Calendar months count from zero, so a picker month of 3
		// is stored as index 2; the hour is the 0 to 23 value. Seconds and milliseconds are not
		// set and keep the values of the moment getInstance ran.
		cl.set(this.getYear(), this.getMonth() - 1, this.getDay(), this.getHourOfDay(), this.getMinute());
		return cl;
	}
	
	public Date getDate(){
		return this.getCalendar().getTime();
	}
	
	public long getTime(){
		return this.getDate().getTime();
	}
	
	public String getFormatTime(){
		// Unlike the getters, this reads both pickers with no null check, so it needs initView to
		// have run.
		return datePicker.getFormatTime("yyyy年MM月dd日 ") + timePicker.getTimeToString();
	}
	
	public String getFormatTime(String format){
		// A new formatter is made per call, and format receives the millisecond long as a Number,
		// which DateFormat accepts.
		SimpleDateFormat dateformat = new SimpleDateFormat(format, Locale.CHINA);
		return dateformat.format(getTime());
	}
	
	
	
	
	public void setTime(long time){
		if(datePicker == null || timePicker == null){
			return;
		}
		// Both pickers are given the same instant.
		datePicker.setTime(time);
		timePicker.setTime(time);
	}
	
	public void setDate(Date date){
		if(datePicker == null || timePicker == null){
			return;
		}
		datePicker.setDate(date);
		timePicker.setDate(date);
	}
	
	public void setTime(int year,int month,int day){
		if(datePicker == null){
			return;
		}
		// Only the date part changes, and the time picker keeps its hour and minute.
		datePicker.setTime(year, month, day);
	}
	
	public void setTime(int hour, int minute){
		if(timePicker == null){
			return;
		}
		timePicker.setTime(hour, minute);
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
	
	public DatePicker getDatePicker(){
		return this.datePicker;
	}
	
	public TimePicker getTimePikcer(){
		return this.timePicker;
	}
	
	
	public void setShowText(){
		// Needs the label found in initView; it is called from initView and from both selection
		// listeners.
		time.setText(this.getFormatTime());
	}
	
	public void setOkListener(android.view.View.OnClickListener okListener) {
		this.okListener = okListener;
	}
	
	public void setCancelListener(android.view.View.OnClickListener cancelListener) {
		this.cancelListener = cancelListener;
	}
	
	@Override
	public void update() {
	}
}
