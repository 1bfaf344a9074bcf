/*
 * Builds a modal dialog of six scrolling wheels for year, month, day, hour, minute and second.
 * Each wheel is filled with zero-padded strings and preset to the time the object was created.
 * Each wheel's select listener writes its text into one slot of the shared dateTime array through
 * setDateTime. Choosing a month rebuilds the day wheel to that month's length. Confirming
 * dismisses the dialog and hands the array to the registered OnDateTimeSetListener, while
 * cancelling only dismisses it; the year wheel offers only the current year.
 */
package com.meltenex.warmhome.manager.common.util.datetimepicker;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myview.TimeChooseView;
import com.meltenex.warmhome.manager.common.util.CalendarUtil;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateTimePickerDialog {

	public final String TAG = DateTimePickerDialog.class.getSimpleName();
	
	/**
	 * Optional; when it is unset, confirming just closes the dialog.
	 */
	private OnDateTimeSetListener mOnDateTimeSetListener;
	
	private Dialog viewDialog;
	private TextView tv_dialog_title;
	private TimeChooseView pv_year, pv_month, pv_day, pv_hour, pv_minute, pv_second;
	private Button btn_dialog_sure, btn_dialog_cancel;
	
	/**
	 * One backing list per wheel; only dayData is refilled after construction.
	 */
	private  List<String> yearData, monthData, dayData, hourData, minuteData, secondData;

	/**
	 * Captured once when the object is built and never advanced. The defaults, the year used for
	 * month lengths and the preset wheel positions all reflect that moment, not the moment the
	 * dialog is shown.
	 */
	private  Calendar calendar = Calendar.getInstance();
	
	/**
	 * Slots 0 to 5 hold year, month, day, hour, minute and second as strings. This same array is
	 * updated on each selection and passed to the listener, not a copy.
	 */
	private  String[] dateTime = new String[6];
	
	public DateTimePickerDialog(Context context) {
		viewDialog = new Dialog(context, R.style.MyDialog);
		viewDialog.setContentView(R.layout.layout_dialog_choosedatetime);
		
		tv_dialog_title = (TextView) viewDialog.findViewById(R.id.tv_dialog_title);
		pv_year = (TimeChooseView) viewDialog.findViewById(R.id.tcv_dialog_year);
		pv_month = (TimeChooseView) viewDialog.findViewById(R.id.tcv_dialog_month);
		pv_day = (TimeChooseView) viewDialog.findViewById(R.id.tcv_dialog_day);
		pv_hour = (TimeChooseView) viewDialog.findViewById(R.id.tcv_dialog_hour);
		pv_minute = (TimeChooseView) viewDialog.findViewById(R.id.tcv_dialog_minute);
		pv_second = (TimeChooseView) viewDialog.findViewById(R.id.tcv_dialog_second);
		btn_dialog_sure = (Button) viewDialog.findViewById(R.id.btn_dialog_sure);
		btn_dialog_cancel = (Button) viewDialog.findViewById(R.id.btn_dialog_cancel);
		
		yearData = new ArrayList<String>();
    	monthData = new ArrayList<String>();
    	dayData = new ArrayList<String>();
    	hourData = new ArrayList<String>();
    	minuteData = new ArrayList<String>();
    	secondData = new ArrayList<String>();


		pv_year.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				setDateTime(YEAR, text);
			}
		});
		pv_month.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				setDateTime(MONTH, text);
				// Clearing before refilling stops the day list from piling up entries across month
				// changes.
				dayData.clear();
				int year = calendar.get(Calendar.YEAR);
				// The year comes from the fixed calendar, which matches the year wheel because
				// that wheel offers only this year.
				int maxDay = CalendarUtil.getDaysByYearMonth(year, Integer.parseInt(text));
				for(int j=1; j<=maxDay; j++){
	            	String s = "";
	            	if(j<10){
	            		s = "0"+j;
	            	}else{
	            		s += j;
	            	}
	            	dayData.add(s);
				}
				pv_day.setData(dayData);
				// After rebuilding the list, the wheel is pointed back at today's day (the month's
				// last day when today's is past it), and that shown day is what the dialog returns.
				int day = Math.min(calendar.get(Calendar.DAY_OF_MONTH), maxDay);
				LogUtil.i(TAG, "day:"+day);
				// Padded the same way as the list entries so that setSelected finds a matching
				// string.
				String shown = day < 10 ? "0" + day : "" + day;
				pv_day.setSelected(shown);
				setDateTime(DAY, shown);
			}
		});
		pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				setDateTime(DAY, text);
			}
		});
		pv_hour.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				setDateTime(HOUR, text);
			}
		});
		pv_minute.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				setDateTime(MINUTE, text);
			}
		});
		pv_second.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				setDateTime(SECOND, text);
			}
		});

		// Dismisses first, then reports; dateTime still holds the defaults for any wheel the user
		// did not move.
		btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
				if(mOnDateTimeSetListener!=null){
					mOnDateTimeSetListener.OnDateTimeSet(viewDialog, dateTime);
				}
			}
		});
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewDialog.dismiss();
			}
		});
		
		
		// A single-entry year list, so the year cannot be changed.
		int year = calendar.get(Calendar.YEAR);
        yearData.add(""+year);
        pv_year.setData(yearData);
        
        // Months 1 to 12 are padded to two digits, so 7 becomes "07" and 12 stays "12".
        for(int j=1; j<13; j++){
        	String s = "";
        	if(j<10){
        		s = "0"+j;
        	}else{
        		s += j;
        	}
        	monthData.add(s);
        }
        pv_month.setData(monthData);
        // Calendar.MONTH is zero-based, so 1 is added to match the "01" to "12" labels.
        int month = calendar.get(Calendar.MONTH)+1;
        LogUtil.i(TAG, "month:"+month);
        if(month<10){
        	pv_month.setSelected("0"+month);
        }else{
        	pv_month.setSelected(""+month);
        }
        
        // The initial day list is sized for the current month and is rebuilt only when the month
        // wheel fires.
        int maxDay = CalendarUtil.getCurrentMonthDay();
        for(int j=1; j<=maxDay; j++){
        	String s = "";
        	if(j<10){
        		s = "0"+j;
        	}else{
        		s += j;
        	}
        	dayData.add(s);
        }
        pv_day.setData(dayData);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LogUtil.i(TAG, "day:"+day);
        if(day<10){
        	pv_day.setSelected("0"+day);
        }else{
        	pv_day.setSelected(""+day);
        }
        
        // Hours run 0 to 23, and minutes and seconds 0 to 59, all padded the same way.
        for(int j=0; j<24; j++){
        	String s = "";
        	if(j<10){
        		s = "0"+j;
        	}else{
        		s += j;
        	}
        	hourData.add(s);
        }
        pv_hour.setData(hourData);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        LogUtil.i(TAG, "hour:"+hour);
        if(hour<10){
        	pv_hour.setSelected("0"+hour);
        }else{
        	pv_hour.setSelected(""+hour);
        }
        
        for(int j=0; j<60; j++){
        	String s = "";
        	if(j<10){
        		s = "0"+j;
        	}else{
        		s += j;
        	}
        	minuteData.add(s);
        }
        pv_minute.setData(minuteData);
        int minute = calendar.get(Calendar.MINUTE);
        LogUtil.i(TAG, "minute:"+minute);
        if(minute<10){
        	pv_minute.setSelected("0"+minute);
        }else{
        	pv_minute.setSelected(""+minute);
        }
        
        for(int j=0; j<60; j++){
        	String s = "";
        	if(j<10){
        		s = "0"+j;
        	}else{
        		s += j;
        	}
        	secondData.add(s);
        }
        pv_second.setData(secondData);
        int second = calendar.get(Calendar.SECOND);
        LogUtil.i(TAG, "second:"+second);
        if(second<10){
        	pv_second.setSelected("0"+second);
        }else{
        	pv_second.setSelected(""+second);
        }
		
		WarmhomeUtils.setDialogWidthAndHeight(viewDialog, context);

		// By default the dialog cannot be cancelled by back press or an outside touch;
		// setCancelable can change this after construction.
		viewDialog.setCancelable(false);
		
		// Runs last, so all six slots are filled from the calendar and any earlier writes to
		// dateTime are overridden.
		setDateTime(DEFAULT, null);
	}

	public void setTitle(String title){
		this.tv_dialog_title.setText(title);
	}
	
	/**
	 * 显示Dialog
	 */
	public void showDialog() {
		// Calls show only when the dialog is not already visible.
		if (viewDialog != null && !viewDialog.isShowing()) {
			viewDialog.show();
			WarmhomeUtils.cancelDialog();
		}
	}

	/**
	 * 设置Dialog是否可以取消
	 * 
	 * @param isCancelable
	 */
	public void setCancelable(boolean isCancelable) {
		if (viewDialog != null) {
			viewDialog.setCancelable(isCancelable);
		}
	}
	
	public  void setOnDateTimeSetListener(OnDateTimeSetListener callBack) {
        mOnDateTimeSetListener = callBack;
    }

	/**
	 * Flags for setDateTime: DEFAULT fills every slot, each other flag sets one slot, and unknown
	 * values change nothing.
	 */
	public static final int DEFAULT = 0;
	public static final int YEAR = 1;
	public static final int MONTH = 2;
	public static final int DAY = 3;
	public static final int HOUR = 4;
	public static final int MINUTE = 5;
	public static final int SECOND = 6;
	/**
	 * Formats every calendar field with two-digit padding even when only one slot is set, though
	 * only DEFAULT uses those values. For example, flag DAY with text "09" changes only
	 * dateTime[2], to "09".
	 */
	private void setDateTime(int flag, String text){
		int year = calendar.get(Calendar.YEAR);
		int monthTemp = calendar.get(Calendar.MONTH)+1;
		String month;
		if(monthTemp<10){
			month = "0"+monthTemp;
		}else{
			month = "" + monthTemp;
		}
		int dayTemp = calendar.get(Calendar.DAY_OF_MONTH);
		String day;
		if(dayTemp<10){
			day = "0"+dayTemp;
		}else{
			day = "" + dayTemp;
		}
		int hourTemp = calendar.get(Calendar.HOUR_OF_DAY);
		String hour;
		if(hourTemp<10){
			hour = "0"+hourTemp;
		}else{
			hour = "" + hourTemp;
		}
		int minuteTemp = calendar.get(Calendar.MINUTE);
		String minute;
		if(minuteTemp<10){
			minute = "0"+minuteTemp;
		}else{
			minute = "" + minuteTemp;
		}
		int secondTemp = calendar.get(Calendar.SECOND);
		String second;
		if(secondTemp<10){
			second = "0"+secondTemp;
		}else{
			second = "" + secondTemp;
		}
		
		switch (flag) {
		case DateTimePickerDialog.DEFAULT:
			dateTime[0] = ""+year;
			dateTime[1] = month;
			dateTime[2] = day;
			dateTime[3] = hour;
			dateTime[4] = minute;
			dateTime[5] = second;
			break;
		case DateTimePickerDialog.YEAR:
			dateTime[0] = text;
			break;
		case DateTimePickerDialog.MONTH:
			dateTime[1] = text;
			break;
		case DateTimePickerDialog.DAY:
			dateTime[2] = text;
			break;
		case DateTimePickerDialog.HOUR:
			dateTime[3] = text;
			break;
		case DateTimePickerDialog.MINUTE:
			dateTime[4] = text;
			break;
		case DateTimePickerDialog.SECOND:
			dateTime[5] = text;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Receives the dismissed dialog and the six-element dateTime array in year-to-second order.
	 */
	public interface OnDateTimeSetListener {
		public  void OnDateTimeSet(Dialog dialog, String[] dateTime);
	}
}
