/*
 * Lets the user pick patrol-list filters and sends them back as a broadcast. initView reads the
 * classType extra and shows the filter sections for one of three list kinds. onClick routes each
 * tap to a single-choice toggle helper that restyles its group and stores a code plus a display
 * name in fields, to the date dialog or quick-range setter that write date text into the start and
 * stop buttons, or to a picker screen whose answer arrives in onActivityResult. The confirm button
 * reads all of this shared state, packs it into an Intent with action
 * PatrolCommonListActivity.TAG, broadcasts it and finishes.
 */
package com.meltenex.warmhome.manager.view.wait.patrol;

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

import butterknife.Bind;
import butterknife.ButterKnife;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.module.myview.TimeChooseView;
import com.meltenex.warmhome.manager.common.util.CalendarUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.CommonModel1;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** 巡更筛选页面*/
public class PatrolListFiltrateActivity extends BaseActivity implements View.OnClickListener {
	public static final String TAG = PatrolListFiltrateActivity.class.getSimpleName();
	private Context context;
	
	@Bind(R.id.rl_filtrate_timeFiltrate) RelativeLayout rl_filtrate_timeFiltrate;
	@Bind(R.id.bt_filtrate_startTime) Button bt_filtrate_startTime;
	@Bind(R.id.bt_filtrate_stopTime) Button bt_filtrate_stopTime;
	@Bind(R.id.bt_filtrate_thisWeek) Button bt_filtrate_thisWeek;
	@Bind(R.id.bt_filtrate_thisMonth) Button bt_filtrate_thisMonth;
	@Bind(R.id.bt_filtrate_lastWeek) Button bt_filtrate_lastWeek;
	@Bind(R.id.bt_filtrate_lastMonth) Button bt_filtrate_lastMonth;
	
	@Bind(R.id.rl_filtrate_patrolType) RelativeLayout rl_filtrate_patrolType;
	@Bind(R.id.tv_filtrate_patrolType) TextView tv_filtrate_patrolType;
	
	@Bind(R.id.rl_filtrate_patrolSituation) RelativeLayout rl_filtrate_patrolSituation;
	@Bind(R.id.bt_filtrate_outDate) Button bt_filtrate_outDate;
	@Bind(R.id.bt_filtrate_normal) Button bt_filtrate_normal;
	
	@Bind(R.id.rl_filtrate_isHandleQuestion) RelativeLayout rl_filtrate_isHandleQuestion;
	@Bind(R.id.bt_filtrate_handle1) Button bt_filtrate_handle1;
	@Bind(R.id.bt_filtrate_handle2) Button bt_filtrate_handle2;
	
	@Bind(R.id.rl_filtrate_questionSituation) RelativeLayout rl_filtrate_questionSituation;
	@Bind(R.id.bt_filtrate_questionSituation1) Button bt_filtrate_questionSituation1;
	@Bind(R.id.bt_filtrate_questionSituation2) Button bt_filtrate_questionSituation2;
	@Bind(R.id.bt_filtrate_questionSituation3) Button bt_filtrate_questionSituation3;
	
	@Bind(R.id.rl_filtrate_questionSituation2) RelativeLayout rl_filtrate_questionSituation2;
	@Bind(R.id.bt_filtrate_questionSituation21) Button bt_filtrate_questionSituation21;
	@Bind(R.id.bt_filtrate_questionSituation22) Button bt_filtrate_questionSituation22;
	
	@Bind(R.id.rl_filtrate_person) RelativeLayout rl_filtrate_person;
	@Bind(R.id.tv_filtrate_person) TextView tv_filtrate_person;
	@Bind(R.id.tv_filtrate_personContent) TextView tv_filtrate_personContent;
	
	@Bind(R.id.rl_filtrate_patrolPlace) RelativeLayout rl_filtrate_patrolPlace;
	@Bind(R.id.et_filtrate_patrolPlaceContent) EditText et_filtrate_patrolPlaceContent;
	
	@Bind(R.id.bt_filtrate_sure) Button bt_filtrate_sure;
	
	/**
	 * Each pre_ field holds the currently highlighted button of its group, or null when nothing in
	 * the group is chosen; the toggle helpers compare the tapped button against it to decide
	 * between selecting and deselecting.
	 */
	private Button pre_time_button;			// 上一次选择的时间按钮
	private Button pre_isOutDate_button;	// 上一次选择的是否超期按钮
	private Button pre_handle_button;		// 上一次选择的是否处理问题按钮
	private Button pre_questionSituation_button;	// 上一次选择的问题情况按钮——综合巡查
	private Button pre_questionSituation_button2;	// 上一次选择的问题情况按钮——巡查记录
	
	private Intent intent;
	/**
	 * Label of a preset range such as 本周; empty or null means the dates were picked by hand, and
	 * confirm then builds the label from the dates instead.
	 */
	private String startTimeName;
	
	private Dialog comeHomeDialog;			// 时间选择对话框
	private Button bt_sure;					// 时间选择对话框——确认按钮
	private Button bt_cancel;				// 时间选择对话框——取消按钮
	private TimeChooseView pv_year;
	private TimeChooseView pv_month;
	private TimeChooseView pv_day;
	private List<String> yearData;
	private List<String> monthData;
	private List<String> dayData;
	/**
	 * Hold year, month and day of the date being picked as wheel labels with their 年, 月, 日
	 * suffixes, for example 3月; the dialog's listeners write them and its confirm button strips
	 * the suffixes.
	 */
	private String[] startTime = new String[3];
	private String[] endTime = new String[3];
	
	/**
	 * Filter values sent on confirm, kept as code and display-name pairs; an empty string means no
	 * filter, which is also what the toggle helpers leave after a deselect.
	 */
	private String patrolTypeId = "";
	private String patrolTypeName = "";
	private String isOver = "";
	private String isOverName = "";
	private String isHandle = "";	//是否处理问题
	private String isHandleName = "";
	private String questionSituation = ""; //综合巡更中使用的问题情况
	private String questionSituationName = "";
	private String questionSituation2 = "";//巡更记录中使用的问题情况
	private String questionSituation2Name = "";
	
	/**
	 * Filled from the contact picker; sent under a different key pair depending on classType.
	 */
	private String employeeId = "";
	private String employeeName = "";
	
	private String patrolName = "";
	
	/**
	 * Distinct request codes let onActivityResult tell the contact picker's answer from the patrol
	 * type picker's.
	 */
	private int requestCode_person = 0x00000001;		// 选择人员
	private int requestCode_patrolType = 0x00000002;	// 选择巡查类型
	
	/**
	 * Must equal one of the three PatrolCommonListActivity flags for any section to be shown; it
	 * also selects the keys used for the employee in the broadcast.
	 */
	private String classType = "";					// 界面类型
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The content view is set before super.onCreate and ButterKnife.bind because binding finds
		// the views in it; initView runs after binding since it calls methods on the bound fields.
		setContentView(R.layout.activity_patrollist_filtrate);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);  //初始化注解
        
        context = this;
        initView();
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		title.setText("筛选");
		
		// Every clickable control gets the same listener, including those in sections that stay
		// hidden for the current classType; onClick tells them apart by view id.
		bt_filtrate_startTime.setOnClickListener(this);
		bt_filtrate_stopTime.setOnClickListener(this);
		bt_filtrate_thisWeek.setOnClickListener(this);
		bt_filtrate_thisMonth.setOnClickListener(this);
		bt_filtrate_lastWeek.setOnClickListener(this);
		bt_filtrate_lastMonth.setOnClickListener(this);
		bt_filtrate_outDate.setOnClickListener(this);
		bt_filtrate_normal.setOnClickListener(this);
		bt_filtrate_handle1.setOnClickListener(this);
		bt_filtrate_handle2.setOnClickListener(this);
		bt_filtrate_questionSituation1.setOnClickListener(this);	// 综合巡更中的问题情况
		bt_filtrate_questionSituation2.setOnClickListener(this);
		bt_filtrate_questionSituation3.setOnClickListener(this);
		bt_filtrate_questionSituation21.setOnClickListener(this);	//  巡更记录中的问题情况
		bt_filtrate_questionSituation22.setOnClickListener(this);
		rl_filtrate_person.setOnClickListener(this);
		rl_filtrate_patrolType.setOnClickListener(this);
		bt_filtrate_sure.setOnClickListener(this);
		
		// The classType extra is required: without it classType is null and the equals call below
		// throws.
		classType = getIntent().getStringExtra("classType");
		
		// Only the sections listed for the matching type are made visible; the others keep the
		// visibility the layout gives them. The person row's caption changes with the type, but
		// the same employeeId and employeeName fields hold the choice for all three.
		if(classType.equals(PatrolCommonListActivity.flag_patrol_record)){
			rl_filtrate_timeFiltrate.setVisibility(View.VISIBLE);
			rl_filtrate_patrolSituation.setVisibility(View.VISIBLE);
			rl_filtrate_questionSituation2.setVisibility(View.VISIBLE);
			rl_filtrate_person.setVisibility(View.VISIBLE);
			rl_filtrate_patrolPlace.setVisibility(View.VISIBLE);
			
			tv_filtrate_person.setText("巡查人");
		}else if(classType.equals(PatrolCommonListActivity.flag_patrol_question_record)){
			rl_filtrate_timeFiltrate.setVisibility(View.VISIBLE);
			rl_filtrate_isHandleQuestion.setVisibility(View.VISIBLE);
			rl_filtrate_person.setVisibility(View.VISIBLE);
			rl_filtrate_patrolPlace.setVisibility(View.VISIBLE);
			
			tv_filtrate_person.setText("发现人");
		}else if(classType.equals(PatrolCommonListActivity.flag_patrol_comprehensive_record)){
			rl_filtrate_patrolType.setVisibility(View.VISIBLE);
			rl_filtrate_patrolSituation.setVisibility(View.VISIBLE);
			rl_filtrate_questionSituation.setVisibility(View.VISIBLE);
			rl_filtrate_person.setVisibility(View.VISIBLE);
			rl_filtrate_patrolPlace.setVisibility(View.VISIBLE);
			
			tv_filtrate_person.setText("责任人");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.bt_filtrate_startTime:
				// 0 makes the dialog write the start date and 1 the stop date.
				showTimeDialog(0);
				break;
			case R.id.bt_filtrate_stopTime:
				showTimeDialog(1);
				break;
			case R.id.bt_filtrate_thisWeek:
				// Each quick-range case sets startTimeName before calling setButtonTime and
				// setButton1, so if the tap deselects the range already chosen, setButton1 can
				// still clear the name and both dates afterwards and nothing stale remains.
				startTimeName = "本周";
				setButtonTime(0);
				setButton1(bt_filtrate_thisWeek);
				break;
			case R.id.bt_filtrate_thisMonth:
				startTimeName = "本月";
				setButtonTime(1);
				setButton1(bt_filtrate_thisMonth);
				break;
			case R.id.bt_filtrate_lastWeek:
				startTimeName = "上周";
				setButtonTime(2);
				setButton1(bt_filtrate_lastWeek);
				break;
			case R.id.bt_filtrate_lastMonth:
				startTimeName = "上月";
				setButtonTime(3);
				setButton1(bt_filtrate_lastMonth);
				break;
			case R.id.bt_filtrate_outDate:
				setButton3(bt_filtrate_outDate);
				break;
			case R.id.bt_filtrate_normal:
				setButton3(bt_filtrate_normal);
				break;				
			case R.id.bt_filtrate_handle1:
				setButton4(bt_filtrate_handle1);
				break;
			case R.id.bt_filtrate_handle2:
				setButton4(bt_filtrate_handle2);
				break;
			case R.id.bt_filtrate_questionSituation1:
				setButton5(bt_filtrate_questionSituation1);
				break;
			case R.id.bt_filtrate_questionSituation2:
				setButton5(bt_filtrate_questionSituation2);
				break;
			case R.id.bt_filtrate_questionSituation3:
				setButton5(bt_filtrate_questionSituation3);
				break;
			case R.id.bt_filtrate_questionSituation21:
				setButton6(bt_filtrate_questionSituation21);
				break;
			case R.id.bt_filtrate_questionSituation22:
				setButton6(bt_filtrate_questionSituation22);
				break;
			case R.id.rl_filtrate_person:
				intent = new Intent(context, ContactsSingleSelectActivity.class);
				// The contact picker gets classType 02 and answers through onActivityResult with
				// requestCode_person.
				intent.putExtra("classType", "02");
				startActivityForResult(intent, requestCode_person);
				break;
			case R.id.rl_filtrate_patrolType:
				intent = new Intent(context, PatrolTypeSelectListActivity.class);
				startActivityForResult(intent, requestCode_patrolType);
				break;
			case R.id.bt_filtrate_sure: {
				// Dates come from the button texts, so each is either empty or year-M-d without
				// zero padding, whether written by setButtonTime or by the dialog.
				String startDate = bt_filtrate_startTime.getText().toString();
				String endDate = bt_filtrate_stopTime.getText().toString();
				patrolName = et_filtrate_patrolPlaceContent.getText().toString();
				
				intent = new Intent(PatrolCommonListActivity.TAG);
				
				
				if(startDate == null){
					startDate = "";
				}
				if(endDate == null){
					endDate = "";
				}
				intent.putExtra("startDate", startDate);
				intent.putExtra("endDate", endDate);
				intent.putExtra("patrolTypeId", patrolTypeId);
				intent.putExtra("patrolTypeName", patrolTypeName);
				intent.putExtra("isOver", isOver);
				intent.putExtra("isOverName", isOverName);
				intent.putExtra("faultStatus", isHandle);
				intent.putExtra("faultStatusName", isHandleName);
				intent.putExtra("isFault", questionSituation);
				intent.putExtra("isFaultName", questionSituationName);
				intent.putExtra("isFault2", questionSituation2);
				intent.putExtra("isFault2Name", questionSituation2Name);
				intent.putExtra("patrolName", patrolName);
				
				// The employee choice goes under keys matching the list kind: employeeId for
				// patrol records, foundEmployeeId for question records, checkEmployee for
				// comprehensive records; for any other classType it is not sent.
				if(classType.equals(PatrolCommonListActivity.flag_patrol_record)){
					// 巡查记录
					intent.putExtra("employeeId", employeeId);
					intent.putExtra("employeeName", employeeName);
				}else if(classType.equals(PatrolCommonListActivity.flag_patrol_question_record)){
					intent.putExtra("foundEmployeeId", employeeId);
					intent.putExtra("foundEmployeeName", employeeName);
				}else if(classType.equals(PatrolCommonListActivity.flag_patrol_comprehensive_record)){
					intent.putExtra("checkEmployee", employeeId);
					intent.putExtra("checkEmployeeName", employeeName);
				}
				
				// Without a preset name the label is built from the dates by dropping the year and
				// turning dashes into dots: start text with month 3 and day 5 and stop text with
				// month 3 and day 12 give 3.5-3.12. With both dates blank, indexOf returns -1,
				// substring(0) yields empty text, and the label is just a dash.
				if(WarmhomeUtils.isEmpty(startTimeName)){
					intent.putExtra("startTimeName", startDate.substring(startDate.indexOf("-")+1).replace("-", ".") 
							+ "-" + endDate.substring(endDate.indexOf("-")+1).replace("-", "."));
				}else{
					intent.putExtra("startTimeName", startTimeName);
				}
				
				// The result is delivered by broadcast rather than setResult, so only a receiver
				// registered for the PatrolCommonListActivity.TAG action gets it; finish closes
				// the screen right after sending.
				context.sendBroadcast(intent);
				finish();
				break;
			}
		}
	}
	
	/**
	 * 设置界面时间
	 *
	 * @param type 0:本周  1:本月  2:上周  3:上月
	 */
	@SuppressLint("SimpleDateFormat")
	public void setButtonTime(int type){
		// Types 0 and 1 end at today, types 2 and 3 cover a whole past week or month, and any
		// other type changes nothing. The yyyy-M-d pattern gives the same unpadded shape the
		// dialog writes.
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		if(type == 0 || type == 1){
			bt_filtrate_stopTime.setText(sdf.format(ca.getTime()));  //得到当前日期
			if(type == 0){
				int d = 0;
	          	// DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so d is 1 minus it and
	          	// adding d plus 1 lands on Monday: Wednesday gives d of -3 and a shift of -2.
	          	// Sunday would shift +1 into the next week, so d is forced to -7 and the shift
	          	// becomes -6.
	          	d = -ca.get(java.util.Calendar.DAY_OF_WEEK) + 1;//获得当前日期是一个星期的第几天
	          	if(d == 0){
	          		d = -7;//星期天时回退到本周的星期一
	          	}
	          	ca.add(java.util.Calendar.DAY_OF_MONTH, d+1);//星期一
	          	bt_filtrate_startTime.setText(sdf.format(ca.getTime()));
			}else{
				// Only the start moves to the 1st; the stop stays at today, written above.
				ca.set(java.util.Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期既为本月第一天 
				bt_filtrate_startTime.setText(sdf.format(ca.getTime()));
			}
		}else if(type == 2){
			ca.setFirstDayOfWeek(java.util.Calendar.MONDAY);
			ca.add(java.util.Calendar.WEEK_OF_YEAR, -1); //上星期
			// set(DAY_OF_WEEK) stays inside the current Calendar week, whose first day is set to
			// Monday above; that Monday plus 6 days is its Sunday.
			ca.set(java.util.Calendar.DAY_OF_WEEK, 2);//第二天是星期一
			bt_filtrate_startTime.setText(sdf.format(ca.getTime()));
			
			ca.add(java.util.Calendar.DAY_OF_MONTH, 6);//第二天加6天是星期天
			bt_filtrate_stopTime.setText(sdf.format(ca.getTime()));
		}else if(type == 3){
			// The day is set to 1 right after stepping back a month, so a day number missing from
			// the previous month cannot move the start.
			ca.add(java.util.Calendar.MONTH, -1); //上个月
			ca.set(Calendar.DAY_OF_MONTH, 1);
			bt_filtrate_startTime.setText(sdf.format(ca.getTime()));
			
			ca.add(java.util.Calendar.MONTH, 1); //下个月
			// From the 1st of the previous month, one month forward then one day back gives that
			// month's last day, for example the 28th or 29th for February.
			ca.add(java.util.Calendar.DAY_OF_MONTH, -1);
			bt_filtrate_stopTime.setText(sdf.format(ca.getTime()));
			
		}
	}
	
	/**
	 * 单击查询时间条件按钮
	 *
	 * @param bt
	 */
	private void setButton1(Button bt){
		// Single choice within the time group: the previously highlighted button, if any, is reset
		// to grey first. Tapping it again clears the selection, the preset name and both dates;
		// otherwise the tapped button is highlighted and remembered, the dates having already been
		// written by setButtonTime.
		if(pre_time_button != null){
			pre_time_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_time_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		// equals against a null pre_time_button is false, so the first tap in the group always
		// selects.
		if(bt.equals(pre_time_button)){
			pre_time_button = null;
			startTimeName = "";
			bt_filtrate_stopTime.setText("");
			bt_filtrate_startTime.setText("");
		}else{
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_time_button = bt;
		}
	}
	
	/**
	 * 单击是否超期
	 *
	 * @param bt
	 */
	private void setButton3(Button bt){
		// Values are cleared first so a deselect leaves no filter. The code is chosen by the
		// button's visible label, so only the texts 超期 and 正常 yield Y and N; any other label sends
		// its name with an empty code.
		isOver = "";
		isOverName = "";
		if(pre_isOutDate_button != null){
			pre_isOutDate_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_isOutDate_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if(bt.equals(pre_isOutDate_button)){
			pre_isOutDate_button = null;
		}else{
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_isOutDate_button = bt;
			
			if("超期".equals(bt.getText().toString())){
				isOver = "Y";
			}else if("正常".equals(bt.getText().toString())){
				isOver = "N";
			}
			
			isOverName = bt.getText().toString();
		}
	}
	
	/**
	 * 单击是否处理问题
	 *
	 * @param bt
	 */
	private void setButton4(Button bt){
		// Same toggle pattern as setButton3; the labels 已处理 and 未处理 map to Y and N, sent as
		// faultStatus.
		isHandle = "";
		isHandleName = "";
		if(pre_handle_button != null){
			pre_handle_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_handle_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if(bt.equals(pre_handle_button)){
			pre_handle_button = null;
		}else{
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_handle_button = bt;
			
			if("已处理".equals(bt.getText().toString())){
				isHandle = "Y";
			}else if("未处理".equals(bt.getText().toString())){
				isHandle = "N";
			}
			
			isHandleName = bt.getText().toString();
		}
	}
	
	/**
	 * 单击问题情况按钮（综合巡查）
	 *
	 * @param bt
	 */
	private void setButton5(Button bt){
		// Labels 有未处理问题, 无未处理问题 and 无问题 map to codes 01, 02 and 03, sent as isFault.
		questionSituation = "";
		questionSituationName = "";
		if(pre_questionSituation_button != null){
			pre_questionSituation_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_questionSituation_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if(bt.equals(pre_questionSituation_button)){
			pre_questionSituation_button = null;
		}else{
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_questionSituation_button = bt;
			
			String str = bt.getText().toString();
			if("有未处理问题".equals(str)){
				questionSituation = "01";
			}else if("无未处理问题".equals(str)){
				questionSituation = "02";
			}else if("无问题".equals(str)){
				questionSituation = "03";
			}
			
			questionSituationName = str;
		}
	}
	
	/**
	 * 单击问题情况按钮（巡查记录）
	 *
	 * @param bt
	 */
	private void setButton6(Button bt){
		// Uses its own pre_ field so a choice here leaves the setButton5 group alone; 发现问题 and
		// 未发现问题 map to Y and N, sent as isFault2.
		questionSituation2 = "";
		questionSituation2Name = "";
		if(pre_questionSituation_button2 != null){
			pre_questionSituation_button2.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_questionSituation_button2.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if(bt.equals(pre_questionSituation_button2)){
			pre_questionSituation_button2 = null;
		}else{
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_questionSituation_button2 = bt;
			
			String str = bt.getText().toString();
			if("发现问题".equals(str)){
				questionSituation2 = "Y";
			}else if("未发现问题".equals(str)){
				questionSituation2 = "N";
			}
			
			questionSituation2Name = str;
		}
	}
	
	
	/**
	 * 显示时间选择对话框
	 */
	public void showTimeDialog(final int type){//0:开始时间 1:结束时间
		// A new Dialog and new data lists are built on every call, so wheel state from an earlier
		// opening is not carried over. The month wheel is the view with id pv_day and the day
		// wheel the one with id pv_time.
		comeHomeDialog = new Dialog(context, R.style.MyDialog);
		comeHomeDialog.setContentView(R.layout.layout_dialog_choosetime);
		pv_year = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_year);
		pv_month = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_day);
		pv_day = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_time);
		ImageView iv_line2 = (ImageView) comeHomeDialog.findViewById(R.id.iv_line2);
		iv_line2.setBackgroundColor(context.getResources().getColor(R.color.juhuangse2));
		
		// The listeners read monthData and dayData when they fire, after the lists are created
		// further down; type is captured so one set of listeners writes either startTime or
		// endTime.
		pv_year.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				if(type == 0){
					startTime[0] = text;
					// A new year resets month and day to 7月 and 16日, the middle entries of the
					// full 12-month and 31-day lists refilled below; here the day list is 1 to
					// 31.
					startTime[1] = "7月";
					startTime[2] = "16日";
				}else{
					endTime[0] = text;
					endTime[1] = "7月";
					endTime[2] = "16日";
				}
				monthData.clear();
				for(int i = 1;i < 13;i++){
					monthData.add(i+"月");
				}
				pv_month.setData(monthData);
				
				dayData.clear();
				for(int i = 1;i < 32;i++){
					dayData.add(i+"日");
				}
				pv_day.setData(dayData);
			}
		});
		
		pv_month.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {
				if(type == 0){
					startTime[1] = text;
					startTime[2] = "16日";
				}else{
					endTime[1] = text;
					endTime[2] = "16日";
				}
				dayData.clear();
				// The stored year label drops its 年 suffix before parsing, and the day list then
				// gets as many entries as CalendarUtil.getDaysByYearMonth returns for that year
				// and month.
				int maxDay = CalendarUtil.getDaysByYearMonth(Integer.parseInt((type == 0 ? startTime : endTime)[0].replace("年", "")), Integer.parseInt(text.replace("月", "")));
				for(int i = 1;i <= maxDay;i++){
					dayData.add(i+"日");
				}
				pv_day.setData(dayData);
				// Matches the 16日 stored above, so the array and the shown day agree after a month
				// change.
				pv_day.setSelected("16日");
			}
		});
		
		pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
			
			@Override
			public void onSelect(String text) {
				if(type == 0){
					startTime[2] = text;
				}else{
					endTime[2] = text;
				}
			}
		});
		
		bt_sure = (Button) comeHomeDialog.findViewById(R.id.bt_sure);
		bt_cancel = (Button) comeHomeDialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comeHomeDialog.dismiss();
				// Confirming a hand-picked date drops any preset range: the name is cleared and
				// the highlighted range button reset, so confirm later labels the range from the
				// dates.
				startTimeName = "";
				if(pre_time_button != null){
					pre_time_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
					pre_time_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
					pre_time_button = null;
				}
				if(type == 0){
					// Replacing 年 and 月 with dashes and dropping 日 turns labels 3月 and 5日 into
					// year-3-5, unpadded like setButtonTime's output.
					bt_filtrate_startTime.setText(new StringBuilder(startTime[0].replace("年", "-"))
					.append(startTime[1].replace("月", "-"))
					.append(startTime[2].replace("日", ""))
					.toString());
				}else{
					bt_filtrate_stopTime.setText(new StringBuilder(endTime[0].replace("年", "-"))
					.append(endTime[1].replace("月", "-"))
					.append(endTime[2].replace("日", ""))
					.toString());
				}
			}
		});
		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; values the wheels already wrote into the arrays stay, but
				// the date buttons are left untouched.
				comeHomeDialog.dismiss();
			}
		});
		
		yearData = new ArrayList<String>();
		monthData = new ArrayList<String>();
		dayData = new ArrayList<String>();
		
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DAY_OF_MONTH);
		
		// Months 1 to the current month are listed, counting down from month/2, then wrapping to
		// the current month and counting down again: for month 5 the list is 2月, 1月, 5月, 4月, 3月.
		for(int i = 0; i < month;i++){
			int temp = (month/2) - i;
			if(temp < 1){
				monthData.add((temp + month)+"月");
			}else{
				monthData.add(temp+"月");
			}
		}
		pv_month.setData(monthData);
		
		// The year list holds the previous and the current year, except in December, when only the
		// current year is offered.
		if(month != 12){
			yearData.add((year-1)+"年");
		}
		yearData.add(year+"年");
		pv_year.setData(yearData);
		
		// Days 1 to today are ordered the same way: for day 4 the list is 2日, 1日, 4日, 3日.
		for(int i = 0; i < day;i++){
			int temp = (day/2) - i;
			if(temp < 1){
				dayData.add((temp + day)+"日");
			}else{
				dayData.add(temp+"日");
			}
		}
		pv_day.setData(dayData);
		
		WarmhomeUtils.setDialogWidthAndHeight(comeHomeDialog,context);
		
		// The target date starts as today, so confirming without moving any wheel writes today's
		// date.
		if(type == 0){
			startTime[0] = year+"年";
			startTime[1] = month+"月";
			startTime[2] = day+"日";
		}else{
			endTime[0] = year+"年";
			endTime[1] = month+"月";
			endTime[2] = day+"日";
		}
		
		comeHomeDialog.show();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null data leaves the filters unchanged; resultCode is not checked, so any returned
		// data is applied.
		if(data != null){
			if(requestCode == requestCode_person){
				ContactsListModel2 employeeList = (ContactsListModel2) data.getSerializableExtra("EmployeeList");
				if(employeeList != null){
					// The id is stored even when the name is empty, in which case the shown text
					// keeps its previous value.
					employeeId = employeeList.getEmployeeId();
					employeeName = employeeList.getName();
					if(!WarmhomeUtils.isEmpty(employeeName))
						tv_filtrate_personContent.setText(employeeName);
				}
			}else if(requestCode == requestCode_patrolType){
				CommonModel1 model = (CommonModel1) data.getSerializableExtra("PatrolType");
				if(model != null){
					// Same handling for the patrol type: id and value go to patrolTypeId and
					// patrolTypeName, which confirm sends as they are.
					patrolTypeId = model.getId();
					patrolTypeName = model.getValue();
					if(!WarmhomeUtils.isEmpty(patrolTypeName))
						tv_filtrate_patrolType.setText(patrolTypeName);
				}
			}
		}
	}
	
	@Override
    public void onDestroy() {  
        // Only delegates to the superclass; no fields are cleared here.
        super.onDestroy();  
    } 
}
