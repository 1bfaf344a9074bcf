/*
 * Builds a Sunday-first month grid of 42 cells for the attendance calendar, padding it with the
 * end of the previous month and the start of the next. The constructor works out every cell once
 * as a "day.status" string in dayNumber. getView splits each string to draw the day and a green or
 * red dot. Today's cell and the selected cell are kept as grid positions, and getters expose the
 * shown year, the shown month and the range of current-month cells.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

import java.util.Calendar;

/**
 * 考勤记录的月历adapter：6行×7列（星期日开头），前后补上月、下月的日期。
 * 当月每天按normals[日-1]标记：Y为正常（绿点），其他非空值为异常（红点）。
 */
public class MyCalendar4AttendanceAdapter extends BaseAdapter {

	private Context context;
	private Resources res;
	private String[] normals;
	/** 每格的"日.考勤状态"，如"5.Y"；非当月的格子只有"日." */
	private String[] dayNumber = new String[42];
	private int dayOfWeek;// 当月1号是星期几，0为星期日
	private int daysOfMonth;// 当月天数
	private String showYear;
	private String showMonth;
	private int todayPosition = -1;// 今天所在的格子，不是当月为-1
	private int currentFlag = -1;// 选中的格子，-1为未选中

	public MyCalendar4AttendanceAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c, String[] normals) {
		this.context = context;
		this.res = rs;
		this.normals = normals;
		// 当前年月加上跳转的月数（Calendar会处理跨年）
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Months are 0-based here. Example: month_c 12 with jumpMonth 1 gives index 12, which
		// reads back as January of year_c + 1, so showMonth becomes "1".
		calendar.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = String.valueOf(calendar.get(Calendar.YEAR));
		showMonth = String.valueOf(calendar.get(Calendar.MONTH) + 1);
		dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		daysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		calendar.add(Calendar.MONTH, -1);
		int lastDaysOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < dayNumber.length; i++) {
			if (i < dayOfWeek) {// 上月
				// Example: if the 1st is a Wednesday (dayOfWeek 3) and the previous month has 31
				// days, cells 0 to 2 hold 29, 30 and 31.
				dayNumber[i] = (lastDaysOfMonth - dayOfWeek + 1 + i) + ".";
			} else if (i < dayOfWeek + daysOfMonth) {// 当月
				int day = i - dayOfWeek + 1;
				dayNumber[i] = day + "." + (day <= normals.length ? normals[day - 1] : "");
			} else {// 下月
				// Continuing the example with a 30-day month: the current month fills cells 3 to
				// 32, and cell 33 starts the next month at 1.
				dayNumber[i] = (i - dayOfWeek - daysOfMonth + 1) + ".";
			}
		}
		if (jumpMonth == 0 && jumpYear == 0) {
			// Set only when the shown month is the current one. With dayOfWeek 3 and day_c 10,
			// today is cell 12.
			todayPosition = dayOfWeek + day_c - 1;
		}
	}

	@Override
	public int getCount() {
		return dayNumber.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_attendance_main_calendar, null);
		}
		TextView tvtext = (TextView) convertView.findViewById(R.id.tvtext);
		ImageView tip = (ImageView) convertView.findViewById(R.id.tip);
		ImageView tip2 = (ImageView) convertView.findViewById(R.id.tip2);
		// A trailing dot leaves no second part, so "5." splits to one element and "5.Y" to two;
		// the length checks below rely on this.
		String[] date = dayNumber[position].split("\\.");
		tvtext.setText(date[0]);
		// Both dots are hidden first because a recycled cell may still show the dot of another
		// day.
		tip.setVisibility(View.GONE);
		tip2.setVisibility(View.GONE);
		if (position >= dayOfWeek && position < dayOfWeek + daysOfMonth) {
			tvtext.setTextColor(res.getColor(position == todayPosition ? R.color.juhuangse : R.color.textColorNormal));
			if (date.length > 1 && "Y".equals(date[1])) {
				tip.setVisibility(View.VISIBLE);
			} else if (date.length > 1 && date[1].length() > 0) {
				tip2.setVisibility(View.VISIBLE);
			}
		} else {
			tvtext.setTextColor(res.getColor(R.color.textColorGray));
		}
		// Set on every bind so a recycled cell loses the selection color of its earlier position.
		convertView.setBackgroundColor(res.getColor(position == currentFlag ? R.color.zu_choose_right_item_bg : R.color.white));
		return convertView;
	}

	public String getShowYear() {
		return showYear;
	}

	public String getShowMonth() {
		return showMonth;
	}

	/**
	 * 当月1号的位置+7，当月最后一天的位置+7（调用方按此减去7判断点击的是否为当月）
	 */
	public int getStartPositon() {
		// Example: with dayOfWeek 3 and a 30-day month, the start is 10 and the end is 39.
		return dayOfWeek + 7;
	}

	public int getEndPosition() {
		return dayOfWeek + daysOfMonth + 7 - 1;
	}

	/**
	 * 点击格子的"日.考勤状态"
	 */
	public String getDateByClickItem(int position) {
		return dayNumber[position];
	}

	public int getCurrentFlag() {
		return currentFlag;
	}

	public void setCurrentFlag(int currentFlag) {
		this.currentFlag = currentFlag;
	}
}
