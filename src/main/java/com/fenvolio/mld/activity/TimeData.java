/*
 * Date-range picker screen: three scroll wheels (year, month, day) write the chosen date into one
 * of three text fields, and the result goes back to the caller when the user confirms. Each
 * wheel's end-of-scroll callback posts a message to the handler, and the handler copies the wheel
 * values into the field that st_view names. Tapping a field sets st_view and highlights that
 * field. The toggle switches between a start/end day range and a single year-month. The confirm
 * button checks the choice and returns it under TIME_DATA.
 */
package com.fenvolio.mld.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvolio.mld.R;
import com.fenvolio.mld.util.MyToast;
import com.fenvolio.mld.view.HeaderTitleLayout;

import info.ixdatro.android.widget.CalendarUtil;
import info.ixdatro.android.widget.ScrollerNumberPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeData extends BaseActivity implements View.OnClickListener{
	/**
	 * Holds the current date, taken once in onCreate; the wheels start from it.
	 */
	public Calendar calendar;
	private CalendarUtil calendarUtil = CalendarUtil.getSingleton();
	/**标题栏*/
	private HeaderTitleLayout titleLayout;
	/**选择时间*/
	private ScrollerNumberPicker yearPicker, monthPicker, dayPicker;
    /**
     * Taken from calendar in onCreate. currentMonth is 0-based, as Calendar.MONTH is, so it can be
     * used directly as a month-wheel index.
     */
    int currentYear, currentMonth, currentDay;
	/**
	 * Last index seen on the year and month wheels. The initial -1 matches no index, so the first
	 * finished scroll always rebuilds the day list.
	 */
	private int tempYearIndex = -1, tempMonthIndex = -1;
	/**
	 * Told selected(true) each time the handler writes wheel values into a field with st_view 1, 2
	 * or 3.
	 */
	private OnSelectingListener onSelectingListener;

    /**天vs月布局*/
    public RelativeLayout day_layout,month_layout;

	/**开始时间*/
	public  TextView star_time;
	/**结束时间*/
	public  TextView end_time;
	/**月份时间*/
	public  TextView time_month;
	/**开始时间的下划线*/
	public  View star_x;
	/**结束时间的下划线*/
	public  View end_x;
	/**月份时间的下划线*/
	public  View month_x;
	/**
	 * Hidden together with the day wheel in month mode and shown again in day mode.
	 */
	public  TextView fgx_2;
	/**按月选择*/
	public  TextView toggle;
	/**确定按钮*/
	public  Button ok_bt;
	/**删除图标*/
	public  ImageView delete_iv;

	/**滚轮联动的文字：1开始时间，2结束时间，3月份，默认为1*/
	public int st_view = 1;

	/**返回结果的键*/
	public static final String TIME_DATA = "time_data";
	/**
	 * Message code that wheel scrolls post; the handler acts only on this code.
	 */
	private static final int STAR_VIEW = 1;
	/**
	 * Prefill values from the launching intent: start day, end day and month. They may be null or
	 * empty.
	 */
	String sttime,ettime,mttime;
	/**
	 * Runs on the UI thread. When st_view is 100 (set by the delete icon), no branch matches, so
	 * scrolling changes no field until one is tapped again.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			if(msg.what == STAR_VIEW){
				if (st_view == 1) {
					if (null != onSelectingListener)
						onSelectingListener.selected(true);
					star_time_onclick();
				}else if (st_view == 2) {
					if (null != onSelectingListener)
						onSelectingListener.selected(true);
					end_time_onclick();
				}else if (st_view == 3) {
					if (null != onSelectingListener)
						onSelectingListener.selected(true);
					time_month_onclick();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		sttime = intent.getStringExtra("STTIME");
		ettime = intent.getStringExtra("ETTIME");
		mttime = intent.getStringExtra("MTTIME");
		// The layout must be set before any findViewById call below, or the lookups find nothing.
		this.setContentView(R.layout.time_data);
		titleLayout = (HeaderTitleLayout) findViewById(R.id.title_bar);
		titleLayout.setTitle("选择时间");
		titleLayout.setTitleGravity(Gravity.CENTER);
		titleLayout.setLeftIcon(R.mipmap.fanhui);
		titleLayout.setLeftOnClickListener(this);
		calendar = Calendar.getInstance();
		calendarUtil = CalendarUtil.getSingleton();
		
		yearPicker = (ScrollerNumberPicker) findViewById(R.id.year);
		monthPicker = (ScrollerNumberPicker) findViewById(R.id.month);
	    dayPicker = (ScrollerNumberPicker) findViewById(R.id.day);
	    star_time = (TextView) findViewById(R.id.star_time);
	    end_time = (TextView) findViewById(R.id.end_time);
	    time_month = (TextView) findViewById(R.id.time_month);
	    star_x = findViewById(R.id.star_x);
	    end_x = findViewById(R.id.end_x);
	    month_x = findViewById(R.id.month_x);
	    fgx_2 = (TextView) findViewById(R.id.fgx_2);
	    ok_bt = (Button) findViewById(R.id.ok_bt);
	    delete_iv = (ImageView) findViewById(R.id.delete_iv);
	    toggle = (TextView) findViewById(R.id.toggle);
	    toggle.setText("按日选择");

		month_layout = (RelativeLayout) findViewById(R.id.month_layout);
		day_layout =  (RelativeLayout) findViewById(R.id.day_layout);

	    currentYear = calendar.get(Calendar.YEAR); //获取年份
	    currentMonth = calendar.get(Calendar.MONTH);//获取月份
	    currentDay = calendar.get(Calendar.DAY_OF_MONTH);//获取日
	    yearPicker.setData(calendarUtil.getYears());
		monthPicker.setData(calendarUtil.getMonths());
		// 0-index from
		dayPicker.setData(calendarUtil.getDays(currentYear, currentMonth));
		// index of data
		yearPicker.setDefault(currentYear - 1900);
		monthPicker.setDefault(currentMonth);
		dayPicker.setDefault(currentDay-1);

		// The literal-first equals call does not throw on null. With a start date given, both
		// fields show the passed values. Otherwise the start field shows today as yyyy-MM-dd and
		// the end field shows its placeholder.
		if(!"".equals(sttime)&&sttime!=null){
			star_time.setText(sttime);
			end_time.setText(ettime);
		}else{
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String date = format.format(new Date());
			star_time.setText(date);
			end_time.setText("结束时间");
		}
		// Moves the wheels to the prefilled start date by fixed offsets. For example, "2024-03-15"
		// gives substrings "2024", "03" and "15", so the indexes are 124, 2 and 14. The day list
		// is rebuilt for that month before the day is set.
		if(!"".equals(sttime)&&sttime!=null){
			String year =sttime.substring(0,4);
			String month = sttime.substring(5, 7);
			String day = sttime.substring(8,10);
			Integer yearValue = Integer.valueOf(year);
			Integer monthValue = Integer.valueOf(month);
			Integer dayValue = Integer.valueOf(day);
			yearPicker.setData(calendarUtil.getYears());
			monthPicker.setData(calendarUtil.getMonths());
			// 0-index from; the days of the prefilled month
			dayPicker.setData(calendarUtil.getDays(yearValue, monthValue - 1));
			// index of data
			yearPicker.setDefault(yearValue.intValue() - 1900);
			monthPicker.setDefault(monthValue - 1);
			dayPicker.setDefault(dayValue - 1);
		}
		star_time.setOnClickListener(this);
		end_time.setOnClickListener(this);
		time_month.setOnClickListener(this);
		ok_bt.setOnClickListener(this);
		delete_iv.setOnClickListener(this);
		toggle.setOnClickListener(this);

	    yearPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void selecting(int id, String text) {
			}

			// When the year really changed, rebuilds the day list for the selected year and month.
			// If the old day is past the new last day, it is clamped. For example, day 31 with a
			// list ending at 28 becomes index 27. The message is posted either way, so the active
			// field is refreshed.
			public void endSelect(int id, String text) {
				if(text == null || text.equals("")) return;
				if(tempYearIndex!= id ){
					String selectDay = dayPicker.getSelectedText();
					if(selectDay == null || selectDay.equals("")) 
						return;
					String selectMonth = monthPicker.getSelectedText();
					if(selectMonth == null || selectMonth.equals("")) 
						return;
					dayPicker.setData(calendarUtil.getDays(Integer.valueOf(text), Integer.valueOf(selectMonth) - 1));
					int lastDay = Integer.valueOf(dayPicker.getItemText(dayPicker.getListSize() - 1));
					if(Integer.valueOf(selectDay) > lastDay){
						dayPicker.setDefault(lastDay - 1);
					}
					else {
						dayPicker.setDefault(Integer.valueOf(selectDay)-1);
					}
				}
				tempYearIndex = id;
				Message msg = new Message();
				msg.what = STAR_VIEW;
				handler.sendMessage(msg);
			}
		});
	    // Same steps as the year listener, but the month comes from the scrolled text and the year
	    // from the year wheel. Text is 1-based, so 1 is subtracted for getDays.
	    monthPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void selecting(int id, String text) {
			}

			public void endSelect(int id, String text) {
				if(text.equals("") || text == null) return;
				if(tempMonthIndex != id){
					String selectDay = dayPicker.getSelectedText();
					if(selectDay == null || selectDay.equals("")) 
						return;
					
					String selectYear = yearPicker.getSelectedText();
					if(selectYear == null || selectYear.equals("")) 
						return;
					dayPicker.setData(calendarUtil.getDays(Integer.valueOf(selectYear), Integer.valueOf(text) - 1));
					int lastDay = Integer.valueOf(dayPicker.getItemText(dayPicker.getListSize() - 1));
					if(Integer.valueOf(selectDay) > lastDay){
						dayPicker.setDefault(lastDay - 1);
					}
					else {
						dayPicker.setDefault(Integer.valueOf(selectDay)-1);
					}
				}
				tempMonthIndex = id;
				Message msg = new Message();
				msg.what = STAR_VIEW;
				handler.sendMessage(msg);
			}
		});
	    // Changing the day does not alter the other wheels. It only asks the handler to refresh
	    // the active field.
	    dayPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			public void selecting(int id, String text) {
			}

			public void endSelect(int id, String text) {
				Message msg = new Message();
				msg.what = STAR_VIEW;
				handler.sendMessage(msg);
			}
		});

	}

	/**
	 * Set date picked after start selecting
	 * @param time
	 */
	public void setTime(long time){
		setDate(new Date(time));
	}
	/**
	 * Date.getYear counts from 1900, and values below 70 are forced to 1970. Date.getMonth is
	 * 0-based, so 1 is added before the call to the 1-based setTime.
	 */
	public void setDate(Date date){
		int year = (date.getYear() < 70 ? 1970 : date.getYear() + 1900);
		int month = date.getMonth()+1;
		int day = date.getDate();
		setTime(year, month, day);

	}
	
	/**
	 * Takes a 1-based month. It returns silently for months over 12 or days over 31, and does
	 * nothing unless all three values are positive. A day past the month's list is clamped to the
	 * last entry, so 31 in a 30-entry list becomes index 29.
	 */
	public void setTime(int year, int month, int day){
		if(month > 12) return;
		if(day > 31) return;
		if(month > 0 && year > 0 && day > 0){
			yearPicker.setData(calendarUtil.getYears());
			monthPicker.setData(calendarUtil.getMonths());
			dayPicker.setData(calendarUtil.getDays(year, month - 1));
			yearPicker.setDefault(year - 1900);
			monthPicker.setDefault(month - 1);
			if(day - 1 >= calendarUtil.getDays(year, month-1).size()){
				dayPicker.setDefault(calendarUtil.getDays(year, month-1).size() - 1);		
			}
			else{
				dayPicker.setDefault(day-1);
			}
		}
		
	}
	/**
	 * Joins the wheel texts as year-month-day, parses them to epoch milliseconds held in a string,
	 * then turns that back into a Date.
	 */
	public Date getDate(){
		String time = yearPicker.getSelectedText() + "-" + monthPicker.getSelectedText() + "-" + dayPicker.getSelectedText();
		return new Date(Long.valueOf(formatToTime(time, "yyyy-MM-dd")));
	}
	public long getTime(){
		return getDate().getTime();
	}
	public int getYear(){
		return Integer.valueOf(yearPicker.getSelectedText());
	}
	public int getMonth(){
		return Integer.valueOf(monthPicker.getSelectedText());
	}
	public int getDay(){
		return Integer.valueOf(dayPicker.getSelectedText());
	}

	/**
	 * Returns the wheel texts as shown, so no zero-padding is added here.
	 */
	public String getFormaTime() {
		return yearPicker.getSelectedText() + "-" + monthPicker.getSelectedText() + "-" + dayPicker.getSelectedText();
	}
	public String getFormatTime(String format){
		return getFormatTime(getTime(), format);
	}
	/**
	 * Set listener on selecting date 
	 * @param onSelectingListener
	 */
	public void setOnSelectingListener(OnSelectingListener onSelectingListener){
		this.onSelectingListener = onSelectingListener;
	}
	/**
	 * Interface of listening on selecting date
	 *
	 */
	public interface OnSelectingListener{
		void selected(boolean selected);
	}

	/**
	 * Parses with a China locale and returns epoch milliseconds as a decimal string. A
	 * ParseException is only printed, so date stays null when parsing fails.
	 */
	public static String formatToTime(String dateStr, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date date = null;
		try {
			try {
				date = sdf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (android.net.ParseException e) {
			e.printStackTrace();
		}
		return String.valueOf(date.getTime());
	}
	/**
	 * Formats epoch milliseconds with the given pattern in a China locale.
	 */
	public static String getFormatTime(long time, String format){
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(time);
	}

	/**
	 * These three methods copy the current wheel values into one field. The month field gets
	 * year-month only.
	 */
	private void star_time_onclick() {
		String stime = yearPicker.getSelectedText()+"-"+monthPicker.getSelectedText()+"-"+dayPicker.getSelectedText();
		star_time.setText(stime);
	}
	private void end_time_onclick() {
		String etime = yearPicker.getSelectedText()+"-"+monthPicker.getSelectedText()+"-"+dayPicker.getSelectedText();
		end_time.setText(etime);
	}
	private void time_month_onclick() {
		String ttime = yearPicker.getSelectedText()+"-"+monthPicker.getSelectedText();
		time_month.setText(ttime);
	}
	/**
	 * Highlights the start field and its underline in the active colour and greys out the end
	 * field, so only one of the pair looks active.
	 */
	public void startime(){
		star_time.setTextColor(Color.parseColor("#019887"));
		Drawable drawable = this.getBaseContext().getResources().getDrawable(R.color.time_color_lv);
		star_x.setBackgroundDrawable(drawable);
		end_time.setTextColor(Color.parseColor("#919191"));
		Drawable drawabl = this.getBaseContext().getResources().getDrawable(R.color.time_color_hui);
		end_x.setBackgroundDrawable(drawabl);
	}
	public void endtime(){
		end_time.setTextColor(Color.parseColor("#019887"));
		Drawable drawable = this.getBaseContext().getResources().getDrawable(R.color.time_color_lv);
		end_x.setBackgroundDrawable(drawable);
		star_time.setTextColor(Color.parseColor("#919191"));
		Drawable drawabl = this.getBaseContext().getResources().getDrawable(R.color.time_color_hui);
		star_x.setBackgroundDrawable(drawabl);
	}
	/**
	 * Unlike the start/end pair, this greys out nothing else, because the month field is the only
	 * one shown in month mode.
	 */
	public void month_time_select(){
		time_month.setTextColor(Color.parseColor("#019887"));
		Drawable drawable = this.getBaseContext().getResources().getDrawable(R.color.time_color_lv);
		month_x.setBackgroundDrawable(drawable);
	}
	/**
	 * Each day field is reset to its placeholder only if it shows something else. The month field
	 * is reset only in month mode, when the toggle no longer reads as day mode. The confirm button
	 * compares against these same placeholder strings, so they must stay in step.
	 */
	public void deleteiv() {
		if (!star_time.getText().equals("开始时间")) {
			star_time.setTextColor(Color.parseColor("#919191"));
			Drawable drawable = this.getBaseContext().getResources().getDrawable(R.color.time_color_hui);
			star_x.setBackgroundDrawable(drawable);
			star_time.setText("开始时间");
		} 
		if(!end_time.getText().equals("结束时间")){
			end_time.setTextColor(Color.parseColor("#919191"));
			Drawable drawable = this.getBaseContext().getResources().getDrawable(R.color.time_color_hui);
			end_x.setBackgroundDrawable(drawable);
			end_time.setText("结束时间");
		}
		if(!(toggle.getText().equals("按日选择"))&&!(time_month.getText().equals("选择时间"))){
			time_month.setTextColor(Color.parseColor("#919191"));
			Drawable drawable = this.getBaseContext().getResources().getDrawable(R.color.time_color_hui);
			month_x.setBackgroundDrawable(drawable);
			time_month.setText("选择时间");
		}
	}
	//将滚轮滚到现在的时间
	public void new_time(){
		yearPicker.setData(calendarUtil.getYears());
		monthPicker.setData(calendarUtil.getMonths());
		// 0-index from
		dayPicker.setData(calendarUtil.getDays(currentYear, currentMonth));
		// index of data
		yearPicker.setDefault(currentYear - 1900);
		monthPicker.setDefault(currentMonth);
		dayPicker.setDefault(currentDay-1);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Each field tap highlights the field, makes it the handler's target and fills it at once
		// with the current wheel values.
		case R.id.star_time://选择开始时间
			startime();
			st_view = 1;
			star_time_onclick();
			break;
		case R.id.end_time://选择结束时间
			endtime();
			st_view = 2;
			end_time_onclick();
			break;
		case R.id.time_month://选择月份时间
			month_time_select();
			st_view = 3;
			time_month_onclick();
			break;
		case R.id.ok_bt:
			// The toggle text names the current mode, and the initial text is day mode. A range is
			// returned only when both fields hold dates and start is not after end. For example,
			// "2024-03-01" and "2024-03-15" return "2024-03-01|2024-03-15", and an equal start and
			// end are also accepted.
			if(toggle.getText().equals("按日选择")){//说明是按日查询
				if(star_time.getText().equals("开始时间")||end_time.getText().equals("结束时间")){
					MyToast.getInstance().showText("选择时间段无效Orz", Toast.LENGTH_LONG);
				}else{
					 SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				     Calendar kssj = Calendar.getInstance();
				     Calendar jssj = Calendar.getInstance();
                        try {
                            // A field that does not parse as yyyy-MM-dd shows the same toast, and
                            // the break leaves the switch without returning a result.
                            kssj.setTime(format.parse((String) star_time.getText()));
                            jssj.setTime(format.parse((String) end_time.getText()));
                        } catch (ParseException e) { // 捕获异常
                            MyToast.getInstance().showText("选择时间段无效Orz", Toast.LENGTH_LONG);
                            break;
                        }
					if(kssj.compareTo(jssj)==0){

						Intent intent = new Intent();
						intent.putExtra(TIME_DATA, star_time.getText()+"|"+end_time.getText());
						setResult(RESULT_OK, intent);
						finish();
					}else if(kssj.compareTo(jssj)<0){

						Intent intent = new Intent();
						intent.putExtra(TIME_DATA, star_time.getText()+"|"+end_time.getText());
						setResult(RESULT_OK, intent);
						finish();
					}else if(kssj.compareTo(jssj)>0){
						MyToast.getInstance().showText("选择时间段无效Orz", Toast.LENGTH_LONG);
					}
				}
			}else if (toggle.getText().equals("按月选择")) {//说明是按月查询
				// Month mode returns the month field's year-month text, unless it still shows the
				// placeholder.
				if(time_month.getText().equals("选择时间")){
					MyToast.getInstance().showText("请选择时间", Toast.LENGTH_LONG);
				}else{
					Intent intent = new Intent();
					intent.putExtra(TIME_DATA, time_month.getText());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
			break;
		// After clearing the fields, st_view is set to 100 so that scrolling the wheels back to
		// today writes into no field.
		case R.id.delete_iv:
			deleteiv();
			st_view = 100;
			new_time();
			break;
		case R.id.toggle://在按日选择和按月选择之间切换
			// Entering month mode moves the year and month wheels to the "yyyy-MM" prefill if one
			// was passed, for example "2024-03" gives indexes 124 and 2. It then hides the day
			// wheel and makes the month field the target. Going back to day mode restores the day
			// views and targets the start field.
			if(toggle.getText().equals("按日选择")){
				toggle.setText("按月选择");
                if(!"".equals(mttime)&&mttime!=null){
                    String year =mttime.substring(0,4);
                    String month = mttime.substring(5, 7);
                    Integer yearValue = Integer.valueOf(year);
                    Integer monthValue = Integer.valueOf(month);
                    yearPicker.setData(calendarUtil.getYears());
                    monthPicker.setData(calendarUtil.getMonths());
                    // 0-index from; the days of the prefilled month
                    dayPicker.setData(calendarUtil.getDays(yearValue, monthValue - 1));
                    // index of data
                    yearPicker.setDefault(yearValue.intValue() - 1900);
                    monthPicker.setDefault(monthValue - 1);
                }
				day_layout.setVisibility(View.GONE);
				dayPicker.setVisibility(View.GONE);
				fgx_2.setVisibility(View.GONE);
				month_layout.setVisibility(View.VISIBLE);
				st_view = 3;
				time_month_onclick();
				month_time_select();
			}else if (toggle.getText().equals("按月选择")) {
				toggle.setText("按日选择");
				month_layout.setVisibility(View.GONE);
				day_layout.setVisibility(View.VISIBLE);
				dayPicker.setVisibility(View.VISIBLE);
				fgx_2.setVisibility(View.VISIBLE);
				st_view = 1;
				startime();
				star_time_onclick();
			}
			break;

		// The header's left icon, wired in onCreate, closes the screen without setting a result.
		case R.id.title_left:
			finish();
			break;


		default:
			break;
		}
	}
	public void visible_day() {
		
	}


}
