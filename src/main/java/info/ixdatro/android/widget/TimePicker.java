/*
 * An hour and minute picker built from two ScrollerNumberPicker wheels, which onFinishInflate
 * inflates into this layout, fills from CalendarUtil and sets to 12:30. The chosen time lives only
 * in the wheel positions: setTime turns an hour and minute into wheel indexes, and getCalendar
 * parses the selected texts back onto the current moment, which getDate, getTime and the hour and
 * minute getters build on. When either wheel ends a scroll, a REFRESH_VIEW message goes through
 * the Handler, which calls the OnSelectingListener with true. Methods that touch the wheels need
 * onFinishInflate to have run.
 */
package info.ixdatro.android.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import info.ixdatro.android.number.picker.R;

import java.util.Calendar;
import java.util.Date;

/**
 * 时间
 */
public class TimePicker extends LinearLayout{

	/**12小时*/
	public static final int HOUR = 12;
	/**24小时*/
	public static final int HOUR_OF_DAY = 24;
	
	
	private CalendarUtil calendarUtil = CalendarUtil.getSingleton();
	public Calendar calendar ;
	
	private ScrollerNumberPicker hourPicker;
	private ScrollerNumberPicker minutePicker;
	
	// 12 还是 24小时
	private int hourType = HOUR_OF_DAY;
	
	private OnSelectingListener onSelectingListener;
	
	private static final int REFRESH_VIEW = 0x001;
	
	
	public TimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimePicker(Context context) {
		super(context);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LayoutInflater.from(this.getContext()).inflate(R.layout.su_time_picker, this);
		calendar = Calendar.getInstance();
		calendarUtil = CalendarUtil.getSingleton();
		hourPicker = (ScrollerNumberPicker) findViewById(R.id.hour);
		minutePicker = (ScrollerNumberPicker) findViewById(R.id.minute);
		hourPicker.setData(calendarUtil.getHours(hourType));
		minutePicker.setData(calendarUtil.getMinute());
		this.setTime(12, 30);
		hourPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				// Sending through the Handler runs the listener later from the queue of the Looper
				// of the thread that created this view, not inside the wheel callback.
				Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}
			
			@Override
			public void selecting(int id, String text) {
				
			}
		});
		
		minutePicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				Message msg = new Message();
				msg.what = REFRESH_VIEW;
				handler.sendMessage(msg);
			}
			
			@Override
			public void selecting(int id, String text) {
				
			}
		});
	}
	
	public void setHourType(int hourType){
		this.hourType = hourType;
		// The wheel data is replaced, so the time is reset to 12:30 to put the hour wheel at a
		// known position in the new list, and any earlier time is lost.
		hourPicker.setData(calendarUtil.getHours(hourType));
		this.setTime(12, 30);
	}
	
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == REFRESH_VIEW){
				if(onSelectingListener != null){
					onSelectingListener.selected(true);
				}
			}
		}
	};
	
	public void setTime(long time){
		setDate(new Date(time));
	}
	
	public void setDate(Date date){
		// Date.getHours gives 0 to 23 in the default time zone; the date and seconds are dropped.
		setTime(date.getHours(), date.getMinutes());
	}
	
	public Date getDate(){
		return getCalendar().getTime();
	}
	
	public long getTime(){
		return getDate().getTime();
	}
	
	/**
	 * Starts from now; only hour and minute are replaced, so date, seconds and, in 12-hour mode,
	 * AM/PM come from the current time. Selected texts must parse as integers. In 12-hour mode
	 * "12" sets HOUR 0, so 12 in the afternoon is 12:xx of this day, not 00:xx of the next.
	 */
	public Calendar getCalendar(){
		Calendar cl = Calendar.getInstance();
		if(hourType == HOUR){
			cl.set(Calendar.HOUR, Integer.valueOf(hourPicker.getSelectedText()) % 12);
		}else{
			cl.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourPicker.getSelectedText()));
		}
		cl.set(Calendar.MINUTE, Integer.valueOf(minutePicker.getSelectedText()));
		return cl;
	}
	
	public int getHour(){
		// Calendar.HOUR is 0 to 11 in either mode, so for example a selected "12" reads back as 0.
		return getCalendar().get(Calendar.HOUR);
	}
	
	public int getHourOfDay(){
		return getCalendar().get(Calendar.HOUR_OF_DAY);
	}
	
	public int getMinute(){
		return getCalendar().get(Calendar.MINUTE);
	}
	
	public String getTimeToString(){
		return hourPicker.getSelectedText() + ":" + minutePicker.getSelectedText();
	}
	
	public void setTime(int hour,int minute){
		if(hourType == HOUR){
			// Maps the hour to a wheel index: 0 becomes 12 and then index 11, 15 gives 15 - 13 =
			// index 2, and 9 gives index 8. The AM/PM half is dropped.
			if(hour == 0){
				hour = 12;
			}
			if(hour > 12){
				hourPicker.setDefault(hour - 13);
			}else if(hour <= 12){
				hourPicker.setDefault(hour - 1);
			}
		}else{
			// In 24-hour mode the index equals the hour, with 24 wrapped to 0, and the minute
			// index equals the minute, with 60 wrapped to 0. Other out-of-range values reach
			// setDefault unchanged.
			if(hour == 24){
				hour = 0;
			}
			hourPicker.setDefault(hour);
		}
		if(minute == 60){
			minute = 0;
		}
		minutePicker.setDefault(minute);
	}
	
	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}
	
	public interface OnSelectingListener {
		public void selected(boolean selected);
	}
	
}
