/*
 * Shows a monthly attendance calendar, a list of shifts and a grid of work times for a chosen day,
 * all filled from two server requests. The calendar grid sits in a ViewFlipper; the previous and
 * next buttons and horizontal flings call enterPrevMonth or enterNextMonth, which change
 * jumpMonth, build a fresh grid and request that month's totals. attendanceTotalHandler rebuilds
 * the calendar adapter calV from the reply. Tapping a valid day requests that day's detail, and
 * attendanceDetailHandler fills the SortAdapter and WorkTimeAdapter. The month offset jumpMonth
 * can only range from -2 to 0, relative to the month the screen opened in.
 */
package com.meltenex.warmhome.manager.view.ucenter.attendance;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.MyCalendar4AttendanceAdapter;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeGridView;
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.AttendanceDetailParser;
import com.meltenex.warmhome.manager.parser.impl.AttendanceTotalParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AttendanceMainActivity extends BaseActivity implements	View.OnClickListener {
	private Context context;
	private GestureDetector gestureDetector = null;
	private MyCalendar4AttendanceAdapter calV = null;
	private GridView gridView = null;
	/**
	 * Months away from the opening month, kept between -2 and 0 by the two month-change methods
	 * and passed to each new calendar adapter.
	 */
	private int jumpMonth = 0;
	private int jumpYear = 0;
	private int year_c = 0;
	private int month_c = 0;
	private int day_c = 0;
	private String currentDate = "";
	/**
	 * Never assigned here, so it stays 0 and each month change adds the new grid at index 1.
	 */
	private int gvFlag = 0;
	private ViewFlipper vf_calendar;
    private ImageView iv_previous,iv_next;
    private WarmhomeListView lv_sort;
    private WarmhomeGridView gv_worktime;
    private SortAdapter sortAdapter;
    private WorkTimeAdapter workTimeAdapter;
    
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_attendance_main);
		// initData must run before initView, because initView's first request is built from year_c
		// and month_c.
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	@SuppressLint("SimpleDateFormat")
	private void initData() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		currentDate = sdf.format(date);
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		day_c = Integer.parseInt(currentDate.split("-")[2]);
	}

	private void initView() {
		context = this;
		iv_previous = (ImageView) this.findViewById(R.id.iv_previous);
		iv_previous.setVisibility(View.VISIBLE);
		iv_previous.setOnClickListener(this);
		iv_next = (ImageView)this.findViewById(R.id.iv_next);
		iv_next.setVisibility(View.VISIBLE);
		iv_next.setOnClickListener(this);
		gestureDetector = new GestureDetector(this, new MyGestureListener());
		vf_calendar = (ViewFlipper)this.findViewById(R.id.vf_calendar);
		// The flipper starts empty so the first grid is its only child, at index 0.
		vf_calendar.removeAllViews();
		addGridView();
		vf_calendar.addView(gridView, 0);
		// Pads the month to two digits for the request, e.g. month_c 3 gives "<year>-03".
		if(month_c<10){
			loadFromServer(year_c+"-0"+month_c);
		}else{
			loadFromServer(year_c+"-"+month_c);
		}
		lv_sort = (WarmhomeListView) findViewById(R.id.lv_sort);
		gv_worktime = (WarmhomeGridView) findViewById(R.id.gv_worktime);
	}

	/**
	 * The parameter is a copy of gvFlag, so ++gvFlag below only changes the copy and the new grid
	 * always goes in at index 1.
	 */
	private void enterNextMonth(int gvFlag) {
		addGridView();
		jumpMonth++;
		// Moving forward past the opening month is undone and nothing is shown or loaded, so
		// jumpMonth never goes above 0.
		if (jumpMonth > 0) {
			jumpMonth--;
		} else {
			int temp = month_c + jumpMonth;
			int year = year_c;
			// Wraps into the previous year, e.g. month_c 1 and jumpMonth -1 give temp 0, which
			// becomes month 12 of year_c - 1.
			if (temp < 1) {
				temp += 12;
				year--;
			}
			vf_calendar.addView(gridView,++gvFlag);
			vf_calendar.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			vf_calendar.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			// The new grid is shown and the old one at index 0 is removed, so the flipper again
			// holds a single grid, now at index 0.
			vf_calendar.showNext();
			vf_calendar.removeViewAt(0);
			if(temp<10){
				loadFromServer(year+"-0"+temp);
			}else{
				loadFromServer(year+"-"+temp);
			}
		}
	}

	private void enterPrevMonth(int gvFlag) {
		addGridView();
		jumpMonth--;
		int temp = month_c + jumpMonth;
		// Allows at most two months back; a third step is undone and a toast says only the last
		// three months can be queried.
		if(jumpMonth<-2){
			jumpMonth++;
			WarmhomeUtils.toast(context,  "只能查询最近三个月的记录！");
		}else{
			int year = year_c;
			if (temp < 1) {
				temp += 12;
				year--;
			}
			vf_calendar.addView(gridView,++gvFlag);
			vf_calendar.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			vf_calendar.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			vf_calendar.showPrevious();
			vf_calendar.removeViewAt(0);
			if(temp<10){
				loadFromServer(year+"-0"+temp);
			}else{
				loadFromServer(year+"-"+temp);
			}
		}
	}

	/**
	 * Writes the adapter's shown year and month, each followed by its Chinese unit character, into
	 * the given view.
	 */
	public void addTextToTopTextView(TextView view) {
		StringBuffer textDate = new StringBuffer();
		textDate.append(calV.getShowYear()).append("年")
				.append(calV.getShowMonth()).append("月").append("\t");
		view.setText(textDate);
	}

	private void addGridView() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		int Width = display.getWidth();
		int Height = display.getHeight();
		gridView = new GridView(this);
		// One column per weekday.
		gridView.setNumColumns(7);
		gridView.setColumnWidth(40);
		gridView.setSelector(new ColorDrawable(getResources().getColor(R.color.zu_choose_right_item_bg)));
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH); //STRETCH_COLUMN_WIDTH
		if (Width == 720 && Height == 1280) {
			gridView.setColumnWidth(40);
		}
		gridView.setGravity(Gravity.CENTER_HORIZONTAL);
		gridView.setVerticalSpacing(1);
		gridView.setHorizontalSpacing(1);
		// Passes grid touches to the gesture detector, so a fling on the calendar changes month.
		gridView.setOnTouchListener(new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					public boolean onTouch(View v, MotionEvent event) {
						return AttendanceMainActivity.this.gestureDetector.onTouchEvent(event);
					}
				});
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
						int startPosition = calV.getStartPositon();
						int endPosition = calV.getEndPosition();
						// The day number is the text before the first dot in the cell's date
						// string.
						int scheduleDay = Integer.valueOf(calV.getDateByClickItem(position).split("\\.")[0]);
						int scheduleYear = Integer.valueOf(calV.getShowYear());
						int scheduleMonth = Integer.valueOf(calV.getShowMonth());
						// Works out to position >= startPosition - 7 and position <= endPosition -
						// 7; for example, with start 3 and end 33, positions 0 to 26 respond.
						if (startPosition <= position+7&& position <= endPosition-7) {
							if(calV.getCurrentFlag() == position){   // day already selected
							}else {
								// Resets the earlier selected cell to white, then highlights this
								// one and records its position in calV.
								if(calV.getCurrentFlag() != -1){
									View v = arg0.getChildAt(calV.getCurrentFlag());
									v.setBackgroundColor(getResources().getColor(R.color.white));
								}
								arg1.setBackgroundColor(getResources().getColor(R.color.zu_choose_right_item_bg));
								calV.setCurrentFlag(position);
								// Pads month and day, e.g. month 3 and day 5 give "<year>-03-05".
								String workDate = scheduleYear+"-"+(scheduleMonth>=10?scheduleMonth:("0"+scheduleMonth))+"-"+(scheduleDay>=10?scheduleDay:("0"+scheduleDay));
								loadDetailFromServer(workDate);
							}
						}
					}
				});
		gridView.setLayoutParams(params);
	}
	
	private void loadDetailFromServer(String workDate){
		if (WarmhomeUtils.isStringRule(workDate)) {
			WarmhomeUtils.showDialog("加载中...", context);
			// The loading dialog cannot be dismissed by the user; the handler closes it when the
			// reply arrives.
			WarmhomeUtils.setCancelable(false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("workDate", workDate);
			HttpRequestUtils.postRequest( WarmhomeContants.listDetail,
					map, new AttendanceDetailParser(), attendanceDetailHandler,context);
		}
	}
	
	/**
	 * Receives the parsed day detail as a map in msg.obj; a null map means the request failed and
	 * a toast says so.
	 */
	Handler attendanceDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if(map!=null){
				int sortTotal = (Integer) map.get("sortTotal");
				if(sortTotal>0){
					ArrayList<HashMap<String, String>> sortList =(ArrayList<HashMap<String, String>>)map.get("sortList");
					// The adapter is made and attached on the first reply with rows; later replies
					// only swap its list.
					if(sortAdapter==null){
						sortAdapter = new SortAdapter();
						lv_sort.setAdapter(sortAdapter);
					}
					sortAdapter.setDatas(sortList);
					sortAdapter.notifyDataSetChanged();
				}else{
					// With zero rows, the list from an earlier day is cleared so stale shifts are
					// not shown.
					if(sortAdapter!=null){
						sortAdapter.clearData();
						sortAdapter.notifyDataSetChanged();
					}
				}
				int workTimeTotal = (Integer) map.get("workTimeTotal");
				if(workTimeTotal>0){
					ArrayList<HashMap<String, String>> workTimeList =(ArrayList<HashMap<String, String>>)map.get("workTimeList");
					if(workTimeAdapter==null){
						workTimeAdapter = new WorkTimeAdapter();
						gv_worktime.setAdapter(workTimeAdapter);
					}
					workTimeAdapter.setDatas(workTimeList);
					workTimeAdapter.notifyDataSetChanged();
				}else{
					if(workTimeAdapter!=null){
						workTimeAdapter.clearData();
						workTimeAdapter.notifyDataSetChanged();
					}
				}
			}else{
				WarmhomeUtils.toast(context, "请求服务器失败！");
			}
		};
	};

	/**
	 * Requests a month's totals; workDate here is "yyyy-MM", unlike the "yyyy-MM-dd" of the detail
	 * request.
	 */
	private void loadFromServer(String workDate){
		if (WarmhomeUtils.isStringRule(workDate)) {
			WarmhomeUtils.showDialog("加载中...", context);
			WarmhomeUtils.setCancelable(false);
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("workDate", workDate);
			HttpRequestUtils.postRequest( WarmhomeContants.listTotal,
					map, new AttendanceTotalParser(), attendanceTotalHandler,context);
		}
	}
	
	/**
	 * Rebuilds the calendar for the month now in jumpMonth and puts it on the grid most recently
	 * built by addGridView.
	 */
	Handler attendanceTotalHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			WarmhomeUtils.cancelDialog();
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			if(map!=null){
				int matchTotal = (Integer) map.get("matchTotal");
				if(matchTotal>0){
                    totalList = (ArrayList<HashMap<String, String>>) map.get("data");
                    // Collects each entry's "normal" value in list order and hands the array to
                    // the new calendar adapter.
                    String[] normals = new String[totalList.size()];
                    for(int i=0; i<totalList.size(); i++){
                    	normals[i] = totalList.get(i).get("normal");
                    }
                    // A new adapter is made on each load, so any day selection recorded in the old
                    // calV is dropped.
                    calV = new MyCalendar4AttendanceAdapter(context, getResources(), jumpMonth, jumpYear,year_c, month_c, day_c,normals);
                    calV.notifyDataSetChanged();
                    gridView.setAdapter(calV);
                    addTextToTopTextView(title);
				}else{
					// With no matches the calendar still shows, built from an empty array, and a
					// toast reports no records.
					calV = new MyCalendar4AttendanceAdapter(context, getResources(), jumpMonth, jumpYear,year_c, month_c, day_c,new String[0]);
					gridView.setAdapter(calV);
					addTextToTopTextView(title);
					WarmhomeUtils.toast(context, "没有记录！");
				}
			}else{
				WarmhomeUtils.toast(context, "请求服务器失败！");
			}
		};
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_previous:
			enterPrevMonth(gvFlag);
			break;
		case R.id.iv_next:
			enterNextMonth(gvFlag);
			break;
		}
	}
	
	/**
	 * Holds the last month's "data" list from attendanceTotalHandler.
	 */
	ArrayList<HashMap<String, String>> totalList;
	
	/**
	 * A fling whose horizontal distance exceeds 120 pixels changes month, e.g. from x 400 to x 250
	 * (150, right to left) goes to the next month.
	 */
	private class MyGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			if (e1.getX() - e2.getX() > 120) {
				enterNextMonth(gvFlag);
				return true;
			} else if (e1.getX() - e2.getX() < -120) {
				enterPrevMonth(gvFlag);
				return true;
			}
			return false;
		}
	}
	
	/**
	 * Rows for the chosen day's shifts, from the detail reply's "sortList"; a null list gives zero
	 * rows.
	 */
	class SortAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> sortList;

		public void setDatas(ArrayList<HashMap<String, String>> sortList){
			this.sortList = sortList;
		}
		
		@Override
		public int getCount() {
			return sortList == null ? 0 : sortList.size();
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
			// Reuses row views through a ViewHolder stored in the view's tag, so findViewById runs
			// only when a row is first inflated.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_attendance_main_sort, null);
				holder.tv_sortName = (TextView) convertView.findViewById(R.id.tv_sortName);
				holder.tv_sortStartTime = (TextView) convertView.findViewById(R.id.tv_sortStartTime);
				holder.tv_hadName = (TextView) convertView.findViewById(R.id.tv_hadName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tv_sortName.setText(sortList.get(position).get("sortName"));
			holder.tv_sortStartTime.setText(sortList.get(position).get("sortStartTime"));
			String hadName = sortList.get(position).get("hadName");
			// An empty hadName shows "正常" (normal) in the normal text color; any other value is
			// shown in red.
			if(WarmhomeUtils.isEmpty(hadName)){
				holder.tv_hadName.setText("正常");
				holder.tv_hadName.setTextColor(getResources().getColor(R.color.textColorNormal));
			}else{
				holder.tv_hadName.setText(hadName);
				holder.tv_hadName.setTextColor(getResources().getColor(R.color.red2));
			}
			return convertView;
		}
		
		private void clearData(){
			sortList = null;
		}

		class ViewHolder {
			TextView tv_sortName;
			TextView tv_sortStartTime;
			TextView tv_hadName;
		}
	}
	
	/**
	 * Cells for the chosen day's work times, from the detail reply's "workTimeList".
	 */
	class WorkTimeAdapter extends BaseAdapter {
		ArrayList<HashMap<String, String>> workTimeList;
		/**
		 * Set to 1 after the first bound cell, so the column width is measured only once for this
		 * adapter's life.
		 */
		public int ifSetWidth = 0;
		
		public void setDatas(ArrayList<HashMap<String, String>> workTimeList){
			this.workTimeList = workTimeList;
		}
		
		@Override
		public int getCount() {
			return workTimeList == null ? 0 : workTimeList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.layout_attendance_main_worktime, null);
				holder.workTime = (TextView) convertView.findViewById(R.id.workTime);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			final TextView tempView = holder.workTime;
			tempView.setText(workTimeList.get(position).get("workTime"));
			
			if(ifSetWidth==0){
				ifSetWidth = 1;
				// Posted so the width is read after the cell has been laid out; the grid's column
				// width becomes that width plus 20 pixels.
				tempView.post(new Runnable() {
					@Override
					public void run() {
						int width = tempView.getWidth();
						gv_worktime.setColumnWidth(width+20);
					}
				});
			}
			
			return convertView;
		}
		
		/**
		 * With the list set to null, getCount returns 0 and the grid empties on the next
		 * notifyDataSetChanged.
		 */
		private void clearData(){
			workTimeList = null;
		}

		class ViewHolder {
			TextView workTime;
		}
	}
}
