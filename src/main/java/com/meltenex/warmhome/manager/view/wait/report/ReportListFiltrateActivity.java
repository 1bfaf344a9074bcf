/*
 * Filter screen for a report list: the user picks a date range, a source, a responsible person, an
 * event type, and enters event detail and room text. The range comes from one of four presets,
 * each a toggle, or from a year/month/day wheel dialog. Person and type come back through
 * startActivityForResult and onActivityResult. The start and stop buttons' own text is the date
 * value that gets sent, and startTimeName holds the preset label. On confirm, everything is packed
 * into an Intent whose action is ReportListActivity.TAG, it is broadcast, and the activity
 * finishes.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.TimeChooseView;
import com.meltenex.warmhome.manager.common.util.CalendarUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class ReportListFiltrateActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = ReportListFiltrateActivity.class.getSimpleName();
	private Context context;
	private Intent intent;
	//组件
	private RelativeLayout rl_filtrate_dutyPerson;
	private RelativeLayout rl_filtrate_matterType;
	private Button btn_filtrate_startTime;
	private Button btn_filtrate_stopTime;
	private Button btn_filtrate_thisWeek,bt_filtrate_thisMonth,bt_filtrate_lastWeek,bt_filtrate_lastMonth;
	private Button bt_filtrate_source1,bt_filtrate_source2,bt_filtrate_source3,bt_filtrate_source4;
	private TextView tv_filtrate_dutyPersonContent;
	private TextView tv_filtrate_matterTypeContent;
	private EditText et_filtrate_eventDetail;
	private EditText et_filtrate_houseInfo;
	private Button btn_filtrate_sure;
	private Button  bt_sure, bt_cancel;
	private Dialog comeHomeDialog;
	/** 历史时间 */
	private Button pre_time_button;
	/** 申请方式 */
	private Button applyMethod_button;
	private TimeChooseView pv_year, pv_month,pv_day;
	private List<String> yearData, monthData, dayData;
	/**
	 * Pieces of the date chosen in the dialog for start and end, each with its 年/月/日 suffix still
	 * attached; the dialog's confirm button strips the suffixes to build the button text.
	 */
	private String[] startTime = new String[3], endTime = new String[3];
	// 筛选条件
	private String startTimeName;
	private String applyMethodName;
	/**
	 * Set by the source buttons to 01, 02, 04 or 03; empty means no source filter.
	 */
	private String applyMethod = ""; // 01业主 02物业；
	private String dutyPersonId = "";
	private String dutyPersonName = "";
	private String matterType = "";
    private String matterTypeName = "";
    // 数据准备
 	private int requestCode_dutyPerson=1;
	private int requestCode_reportType=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_reportlist_filtrate);
		super.onCreate(savedInstanceState);
		context = this;
		initView();
	}

	
	/**
	 * 页面初始化
	 */
	private void initView() {
		// title is inherited from BaseActivity.
		title.setText("筛选");
		rl_filtrate_dutyPerson = (RelativeLayout) findViewById(R.id.rl_filtrate_dutyPerson);
		rl_filtrate_matterType = (RelativeLayout) findViewById(R.id.rl_filtrate_matterType);
		btn_filtrate_startTime = (Button) findViewById(R.id.btn_filtrate_startTime);
		btn_filtrate_stopTime = (Button) findViewById(R.id.btn_filtrate_stopTime);
		btn_filtrate_thisWeek = (Button) findViewById(R.id.btn_filtrate_thisWeek);
		bt_filtrate_thisMonth = (Button) findViewById(R.id.bt_filtrate_thisMonth);
		bt_filtrate_lastWeek = (Button) findViewById(R.id.bt_filtrate_lastWeek);
		bt_filtrate_lastMonth = (Button) findViewById(R.id.bt_filtrate_lastMonth);
		bt_filtrate_source1 = (Button) findViewById(R.id.bt_filtrate_source1);
		bt_filtrate_source2 = (Button) findViewById(R.id.bt_filtrate_source2);
		bt_filtrate_source3 = (Button) findViewById(R.id.bt_filtrate_source3);
		bt_filtrate_source4 = (Button) findViewById(R.id.bt_filtrate_source4);
		tv_filtrate_dutyPersonContent = (TextView) findViewById(R.id.tv_filtrate_dutyPersonContent);
		tv_filtrate_matterTypeContent = (TextView) findViewById(R.id.tv_filtrate_matterTypeContent);
		et_filtrate_eventDetail = (EditText) findViewById(R.id.et_filtrate_eventDetail);
		et_filtrate_houseInfo = (EditText) findViewById(R.id.et_filtrate_houseInfo);
		btn_filtrate_sure = (Button) findViewById(R.id.btn_filtrate_sure);
		btn_filtrate_startTime.setOnClickListener(this);
		btn_filtrate_stopTime.setOnClickListener(this);
		btn_filtrate_thisWeek.setOnClickListener(this);
		bt_filtrate_thisMonth.setOnClickListener(this);
		bt_filtrate_lastWeek.setOnClickListener(this);
		bt_filtrate_lastMonth.setOnClickListener(this);
		bt_filtrate_source1.setOnClickListener(this);
		bt_filtrate_source2.setOnClickListener(this);
		bt_filtrate_source3.setOnClickListener(this);
		bt_filtrate_source4.setOnClickListener(this);
		rl_filtrate_dutyPerson.setOnClickListener(this);
		rl_filtrate_matterType.setOnClickListener(this);
		btn_filtrate_sure.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_filtrate_thisWeek:
			startTimeName="本周";
			// Preset index for setButtonTime: 0 this week, 1 this month, 2 last week, 3 last
			// month.
			setButtonTime(0);
			// The dates are filled before the toggle; tapping the already-selected preset makes
			// setButtonYellow4Time clear both date buttons again.
			setButtonYellow4Time(btn_filtrate_thisWeek);
			break;
		case R.id.bt_filtrate_thisMonth:
			startTimeName="本月";
			setButtonTime(1);
			setButtonYellow4Time(bt_filtrate_thisMonth);
			break;
		case R.id.bt_filtrate_lastWeek:
			startTimeName="上周";
			setButtonTime(2);
			setButtonYellow4Time(bt_filtrate_lastWeek);
			break;
		case R.id.bt_filtrate_lastMonth:
			startTimeName="上月";
			setButtonTime(3);
			setButtonYellow4Time(bt_filtrate_lastMonth);
			break;
			/* ============================ 页面跳转 ============================ */
		case R.id.btn_filtrate_startTime: // 开始时间
			showTimeDialog(0);
			break;
		case R.id.btn_filtrate_stopTime: // 截止时间
			showTimeDialog(1);
			break;
		case R.id.rl_filtrate_dutyPerson:// 选择负责人
			intent=new Intent(context, ContactsSingleSelectActivity.class);
			// The picker reads classType; the result comes back under requestCode_dutyPerson.
			intent.putExtra("classType", "02");
			startActivityForResult(intent, requestCode_dutyPerson);//跳转页面并接收返回参数
			break;
		case R.id.rl_filtrate_matterType:// 事件类型
			intent=new Intent(context, ReportTypeSelectListActivity.class);
			startActivityForResult(intent, requestCode_reportType);
			break;
			/* ============================ 点击事件 ============================ */
		case R.id.bt_filtrate_source1:
			applyMethodName="业主app";
			applyMethod="01";
			// Tapping the selected source again deselects it and clears applyMethod and
			// applyMethodName.
			setButtonYellow4CF(bt_filtrate_source1);
			break;
		case R.id.bt_filtrate_source2:
			applyMethodName="物业app";
			applyMethod="02";
			setButtonYellow4CF(bt_filtrate_source2);
			break;
		case R.id.bt_filtrate_source3:
			applyMethodName="Web端";
			applyMethod="04";
			setButtonYellow4CF(bt_filtrate_source3);
			break;
		case R.id.bt_filtrate_source4:
			applyMethodName="电话";
			applyMethod="03";
			setButtonYellow4CF(bt_filtrate_source4);
			break;
		case R.id.btn_filtrate_sure:
			// The button text is the date in y-M-d form, or empty if no date was chosen.
			String startTime = btn_filtrate_startTime.getText().toString();
			String endTime = btn_filtrate_stopTime.getText().toString();
			intent = new Intent(ReportListActivity.TAG);
			intent.putExtra("startTime", startTime==null?"":startTime);
			intent.putExtra("endTime", endTime==null?"":endTime);
			intent.putExtra("applyMethod", applyMethod);
			intent.putExtra("applyMethodName", applyMethodName);
			intent.putExtra("specifiedUserId", dutyPersonId);
			intent.putExtra("specifiedUserName", dutyPersonName);
			intent.putExtra("matterType", matterType);
			intent.putExtra("matterTypeName", matterTypeName);
			intent.putExtra("eventDetail", et_filtrate_eventDetail.getText().toString());
			intent.putExtra("room", et_filtrate_houseInfo.getText().toString());
			//默认设置显示时间
			if(WarmhomeUtils.isEmpty(startTimeName)){
				String temp1 = startTime.substring(startTime.indexOf("-")+1).replace("-", ".");
				String temp2 = endTime.substring(endTime.indexOf("-")+1).replace("-", ".");
				intent.putExtra("startTimeName", temp1+"-"+temp2);
			}else{
				intent.putExtra("startTimeName", startTimeName);
			}
			// Receivers registered for the action ReportListActivity.TAG get the filter values;
			// the screen closes right after.
			context.sendBroadcast(intent);
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * 显示时间显示模块
	 * @param type
	 */
	@SuppressLint("SimpleDateFormat")
	public void setButtonTime(int type){
		Calendar ca =Calendar.getInstance();//得到一个Calendar的实例
		// The pattern has no zero padding, which matches the text the dialog's confirm builds, so
		// both paths produce the same date form.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		switch (type) {//周日为1，周1为2
		case 0:
			btn_filtrate_stopTime.setText(sdf.format(ca.getTime()));
			// Converts DAY_OF_WEEK (Sunday 1, Monday 2) to Monday 1 through Sunday 7; on a
			// Wednesday, 4 becomes 3 and the date moves back 2 days to Monday, and on a Sunday, 1
			// becomes 0, then 7, and it moves back 6.
			int day_week =ca.get(Calendar.DAY_OF_WEEK)-1;
			if(day_week==0){
				day_week=7;
			}
			ca.add(Calendar.DAY_OF_MONTH, -day_week+1);
			btn_filtrate_startTime.setText(sdf.format(ca.getTime()));
			break;
		case 1:
			// This month runs from day 1 to today; only the day field changes, so year and month
			// stay the same.
			btn_filtrate_stopTime.setText(sdf.format(ca.getTime()));
			ca.set(Calendar.DAY_OF_MONTH, 1);
			btn_filtrate_startTime.setText(sdf.format(ca.getTime()));
			break;
		case 2:
			// When the week starts on Sunday, as in the default locale's Calendar for many
			// regions, setting MONDAY from a Sunday lands on the next day, so Sunday steps back
			// two weeks instead of one to reach last week's Monday.
			int day_week2 =ca.get(Calendar.DAY_OF_WEEK)-1;
			if(day_week2==0){
				ca.add(Calendar.WEEK_OF_YEAR, -2);
			}else{
				ca.add(Calendar.WEEK_OF_YEAR, -1);
			}
			ca.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			btn_filtrate_startTime.setText(sdf.format(ca.getTime()));
			// Monday plus 6 days is that week's Sunday, the stop date.
			ca.add(Calendar.DAY_OF_MONTH, 6);
			btn_filtrate_stopTime.setText(sdf.format(ca.getTime()));
			break;
		case 3:
			// From any day in March: back one month and set day 1 gives February 1; forward one
			// month gives March 1, and minus one day gives February's last day, 28 or 29, so month
			// lengths are handled by Calendar.
			ca.add(Calendar.MONTH, -1);// 月份减一,取得上个月时间
			ca.set(Calendar.DAY_OF_MONTH, 1);
			btn_filtrate_startTime.setText(sdf.format(ca.getTime()));
			ca.add(Calendar.MONTH, 1);
			ca.add(Calendar.DATE, -1);// 上个月最后一天
			btn_filtrate_stopTime.setText(sdf.format(ca.getTime()));
			break;
		default:
			break;
		}
	}

	
	/**
	 * 筛选-时间控制
	 * @param bt
	 */
	// 历史时间
	public void setButtonYellow4Time(Button bt) {
		if (pre_time_button != null) {
			pre_time_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_time_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(pre_time_button)) {// 取消选择
			pre_time_button = null;
			startTimeName="";
			btn_filtrate_stopTime.setText("");
			btn_filtrate_startTime.setText("");
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_time_button = bt;
		}
	}
	// 申请方式
	public void setButtonYellow4CF(Button bt){
		if (applyMethod_button != null) {
			applyMethod_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			applyMethod_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(applyMethod_button)) {// 取消选择
			applyMethod_button = null;
			applyMethod="";
			applyMethodName="";
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			applyMethod_button = bt;
		}
	}
	/**
	 * 显示控制
	 * @param type 
	 */
	public void showTimeDialog(final int type){
		comeHomeDialog = new Dialog(context, R.style.MyDialog);
		comeHomeDialog.setContentView(R.layout.layout_dialog_choosetime);
		//初始化控件ID
		pv_year = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_year);
		// pv_month is bound to the R.id.pv_day view and pv_day to R.id.pv_time.
		pv_month = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_day);
		pv_day = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_time);
		ImageView iv_line2 = (ImageView) comeHomeDialog.findViewById(R.id.iv_line2);
		iv_line2.setBackgroundColor(context.getResources().getColor(R.color.juhuangse2));
		// 添加年份选择监听
		pv_year.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String 年) {
				// Picking a year resets month and day to 7月 and 16日 and refills the wheels with
				// all 12 months and 31 days, whatever the current date.
				if(type==0){
					startTime[0]=年;
					startTime[1]="7月";
					startTime[2]="16日";
				}else{
					endTime[0]=年;
					endTime[1]="7月";
					endTime[2]="16日";
				}
				monthData.clear();
				int i=1;
				for (i=1; i<13; i++){
					monthData.add(i+"月");
				}
				pv_month.setData(monthData);
				dayData.clear();
				for (i=1; i<32; i++){
					dayData.add(i+"日");
				}
				pv_day.setData(dayData);
			}
		});
		// 添加月份选择监听
		pv_month.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String 月) {
				if(type==0){
					startTime[1]=月;
					startTime[2]="16日";
				}else{
					endTime[1]=月;
					endTime[2]="16日";
				}
				dayData.clear();
				int i=1;
				// Number of days for the chosen year and month, parsed from the suffixed strings,
				// e.g. "2月" with a leap year gives 29; the day resets to 16日, which exists in
				// every month.
				int maxDay=CalendarUtil.getDaysByYearMonth(Integer.parseInt((type==0?startTime[0]:endTime[0]).replace("年","")), Integer.parseInt(月.replace("月","")));
				for (i=1; i<=maxDay; i++){
					dayData.add(i+"日");
				}
				pv_day.setData(dayData);
				pv_day.setSelected("16日");
			}
		});
		// 添加天选择监听
		pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String 日) {
				if(type==0){
					startTime[2]=日;
				}else{
					endTime[2]=日;
				}
			}
		});
		bt_sure = (Button) comeHomeDialog.findViewById(R.id.bt_sure);
		bt_cancel = (Button) comeHomeDialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Confirming a custom date cancels any preset, un-highlighting it and clearing
				// startTimeName, so confirm will build the label from the dates.
				comeHomeDialog.dismiss();
				// 选中自定义时间后 历史时间 取消
				startTimeName="";
				if (pre_time_button != null) {
					pre_time_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
					pre_time_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
					pre_time_button = null;
				}
				if(type==0){
					// "Y年"+"M月"+"D日" becomes "Y-M-D", the same form setButtonTime writes.
					btn_filtrate_startTime.setText(startTime[0].replace("年","-")+startTime[1].replace("月","-")+startTime[2].replace("日", ""));
				}else{
					btn_filtrate_stopTime.setText(endTime[0].replace("年","-")+endTime[1].replace("月","-")+endTime[2].replace("日", ""));
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comeHomeDialog.dismiss();
			}
		});
		// 设置数据
		yearData = new ArrayList<String>();
		monthData = new ArrayList<String>();
		dayData = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);
		int i, tempInt;
		String tempStr;
		// Lists only months up to the current one, starting from month/2 and wrapping around; for
		// month 5: tempInt runs 2, 1, 0, -1, -2, giving 2月, 1月, 5月, 4月, 3月.
		for (i = 0; i < month; i++) {
			tempInt = month / 2 - i;
			if (tempInt < 1) {
				tempStr = (tempInt + month) + "月";
			} else
				tempStr = (tempInt) + "月";
			monthData.add(tempStr);
		}
		pv_month.setData(monthData);
		// The previous year is offered unless it is December.
		if (month != 12) {
			yearData.add((year - 1) + "年");
		}
		yearData.add(year + "年");
		pv_year.setData(yearData);
		// Days up to today, ordered the same way as the months; for day 4: 2日, 1日, 4日, 3日.
		for (i = 0; i < day; i++) {
			tempInt = day / 2 - i;
			if (tempInt < 1) {
				tempStr = (tempInt + day) + "日";
			} else
				tempStr = (tempInt) + "日";
			dayData.add(tempStr);
		}
		pv_day.setData(dayData);
		WarmhomeUtils.setDialogWidthAndHeight(comeHomeDialog,context);
		// Preloads today's date, so confirming without touching a wheel sets today.
		if(type==0){
			startTime[0] = year + "年";
			startTime[1] = month + "月";
			startTime[2] = day + "日";
		}else{
			endTime[0] = year + "年";
			endTime[1] = month + "月";
			endTime[2] = day + "日";
		}
		comeHomeDialog.show();
	}
	/**
	 * 返回页面回调
	 */
	@Override
	protected void onActivityResult
	(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked; a result with null data leaves the earlier choice in place.
		if (requestCode == requestCode_dutyPerson) {//选择负责人
			if (data != null) {
				// The picker returns the chosen contact as a Serializable under "EmployeeList";
				// the id is stored even if the name is empty, but the label only changes for a
				// non-empty name.
				ContactsListModel2 resultMode = (ContactsListModel2) data.getSerializableExtra("EmployeeList");
				if (null != resultMode) {
					dutyPersonId = resultMode.getUserId();
					dutyPersonName = resultMode.getName();
					if(!WarmhomeUtils.isEmpty(dutyPersonName)){
						tv_filtrate_dutyPersonContent.setText(dutyPersonName);
					}
				}
			}
			
		} else if(requestCode == requestCode_reportType) {//选择事件类型
			if(data!=null){
				// getStringExtra returns null for a missing key, so these fields can become null
				// and are sent that way on confirm.
				matterType=data.getStringExtra("matterType");
				matterTypeName=data.getStringExtra("matterTypeName");
				if(!WarmhomeUtils.isEmpty(matterTypeName)){
					tv_filtrate_matterTypeContent.setText(matterTypeName);
				}
			}
		}
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	
	
}
