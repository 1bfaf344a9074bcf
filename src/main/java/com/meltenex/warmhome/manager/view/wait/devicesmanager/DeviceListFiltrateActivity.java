/*
 * Lets the user build a filter for one of four device record lists and hands it back by broadcast.
 * The "classType" extra read in initView decides which filter rows are shown and how some labels
 * read. Each row is a group of toggle buttons handled by one setButtonN method. That method keeps
 * the group's highlighted button in a field and writes a code plus a display name into paired
 * string fields. Dates come from preset-range buttons or a wheel dialog, and people come from
 * ContactsSingleSelectActivity through onActivityResult. The confirm button copies all those
 * fields into one Intent, broadcasts it and finishes the activity.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * Registered as the click listener for every toggle button, the three person rows and confirm, so
 * onClick dispatches on view id.
 */
public class DeviceListFiltrateActivity extends BaseActivity implements OnClickListener {

	public final static String TAG = DeviceListFiltrateActivity.class.getSimpleName();

	/**
	 * Set to this activity in onCreate and used for resources, dialogs, intents and the final
	 * broadcast.
	 */
	private Context context;
	/**
	 * Reused both for launching the contact picker and for the result broadcast; each use creates
	 * a new Intent before filling it.
	 */
	private Intent intent;
	/**
	 * Date wheel dialog, rebuilt on every showTimeDialog call; its confirm and cancel handlers
	 * dismiss whatever dialog this field currently holds.
	 */
	private Dialog comeHomeDialog;

	private RelativeLayout rl_filtrate_timeFiltrate, rl_filtrate_isOutDate, rl_filtrate_faultManage,rl_filtrate_checkSituation,rl_filtrate_maintainSituation,
			rl_filtrate_isHasNewFault,
			rl_filtrate_maintainLevel, rl_filtrate_maintainType, rl_filtrate_faultLevel, rl_filtrate_dutyPerson,
			rl_filtrate_checkDutyPerson,rl_filtrate_maintainDutyPerson, 
			rl_filtrate_deviceName;
	private TextView tv_filtrate_isHasNewName, tv_filtrate_dutyPerson, tv_filtrate_dutyPersonContent,
			tv_filtrate_checkDutyPerson,tv_filtrate_checkDutyPersonContent,tv_filtrate_maintainDutyPerson,tv_filtrate_maintainDutyPersonContent;

	private EditText et_filtrate_deviceName;

	private Button bt_filtrate_startTime, bt_filtrate_stopTime, bt_filtrate_thisWeek, bt_filtrate_thisMonth,
			bt_filtrate_lastWeek, bt_filtrate_lastMonth, bt_filtrate_outDate, bt_filtrate_normal,
			bt_filtrate_faultStatus1,bt_filtrate_faultStatus2,
			bt_filtrate_checkStatus1,bt_filtrate_checkStatus2,
			bt_filtrate_maintainStatus1,bt_filtrate_maintainStatus2,
			bt_filtrate_isHasNew1,bt_filtrate_isHasNew2,
			bt_filtrate_maintainLevel_level1,bt_filtrate_maintainLevel_level2,bt_filtrate_maintainLevel_level3,
			bt_filtrate_maintainType1,bt_filtrate_maintainType2,
			bt_filtrate_faultLevel_level1,bt_filtrate_faultLevel_level2,bt_filtrate_faultLevel_level3,bt_filtrate_faultLevel_level4,
			bt_filtrate_sure;

	/**
	 * Year, month and day pieces of the start date being picked, each kept with its 年, 月 or 日
	 * suffix until the dialog's confirm handler strips them; endTime plays the same role for the
	 * stop date.
	 */
	private String[] startTime = new String[3];
	private String[] endTime = new String[3];
	/**
	 * Read from the name field only when confirm is tapped.
	 */
	private String deviceName = "";

	/**
	 * Each of these button fields holds the highlighted button of one group, or null when nothing
	 * in that group is chosen; the matching setButton method uses it to grey out the old choice
	 * and to detect a second tap on the same button.
	 */
	private Button isOutDate_button;// 没有超期、超期
	private Button faultStatus_button;// 没有故障处理状态
	private Button checkStatus_button;// 巡检状态
	private Button maintainStatus_button;// 保养状态
	private Button pre_time_button;// 上一次选择的时间按钮
	/**
	 * Label of the chosen preset range. When it is empty at confirm, a label is built from the two
	 * date texts instead. It is cleared when a preset is tapped a second time or a date is
	 * confirmed in the dialog.
	 */
	private String startTimeName;
	private Button isHasNew_button;// 有无故障
	private Button maintainLevel_button;// 保养等级
	private Button maintainType_button;// 保养类型
	private Button faultLevel_button;//故障等级

	
	/**
	 * Every code and name field starts empty and is reset to empty on deselect, so an unused
	 * filter is sent as empty strings.
	 */
	private String isOver = "", isOverName = "";// Y表示超期，N表示正常，超期、正常
	
	/**
	 * Filled only by onActivityResult for the general person row and sent under employeeId and
	 * employeeName.
	 */
	private String dutyPersonId="",dutyPersonName="";// 责任人ID
	
	private String maintainLevel = "", maintainLevelName = "";//保养等级，例行保养00，一级保养01，二级保养02
	private String maintainType = "", maintainTypeName = "";//保养类型，保养：定期保养01、临时保养02
	private String faultLevel = "", faultLevelName = "";//故障等级：轻微01、一般02、严重03、特别严重04
	
	
	private String faultStatus = "", faultStatusName = "";//故障处理状态，已处理Y，未处理N，维修
	private String checkType = "", checkTypeName = "";//巡检状态Type，超期Y，正常N
	private String isFault = "", isFaultName = "";//故障状态Type，有故障Y，无故障N
	
	/**
	 * Sent under checkEmployee and maintainEmployee; the comprehensive view shows these two person
	 * rows instead of the single duty person row.
	 */
	private String checkDutyPersonId="",checkDutyPersonName="";//巡检人ID
	private String maintainDutyPersonId="",maintainDutyPersonName="";//保养人ID

	private Button bt_cancel, bt_sure;
	/**
	 * Wheels of the current date dialog; they are reassigned each time showTimeDialog runs, and
	 * the wheel listeners refill their data through these fields.
	 */
	private TimeChooseView pv_year;
	private TimeChooseView pv_month;
	private TimeChooseView pv_day;
	/**
	 * New lists are made for each dialog; the year and month listeners clear and refill monthData
	 * and dayData in place.
	 */
	private List<String> yearData;
	private List<String> monthData;
	private List<String> dayData;
	
	/**
	 * Distinct request codes let onActivityResult tell which person row started the picker.
	 */
	private int requestCode_dutyPerson = 1,requestCode_checkDutyPerson = 2,requestCode_maintainDutyPerson = 3;
	
	/**
	 * One of the DeviceCommonListActivity flag values from the launching intent; initView,
	 * setButton6 and isShow all branch on it.
	 */
	private String classType = "";

	/**
	 * The layout is set before super.onCreate, and initView runs after it because it uses the
	 * inherited title view.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		int layoutId = R.layout.activity_devicelist_filtrate;
		setContentView(layoutId);
		super.onCreate(savedInstanceState);
		context=this;
		initView();
	}

	/**
	 * Looks up every view and registers this activity as click listener for the toggle buttons,
	 * the three person rows and confirm. It then shows rows according to classType; the device
	 * name row and the other rows get no listener here.
	 */
	private void initView() {
		this.title.setText("筛选");

		rl_filtrate_timeFiltrate = (RelativeLayout) findViewById(R.id.rl_filtrate_timeFiltrate);
		rl_filtrate_isOutDate = (RelativeLayout) findViewById(R.id.rl_filtrate_isOutDate);
		rl_filtrate_faultManage = (RelativeLayout) findViewById(R.id.rl_filtrate_faultManage);
		rl_filtrate_checkSituation=(RelativeLayout) findViewById(R.id.rl_filtrate_checkSituation);
		rl_filtrate_maintainSituation=(RelativeLayout) findViewById(R.id.rl_filtrate_maintainSituation);
		rl_filtrate_isHasNewFault=(RelativeLayout) findViewById(R.id.rl_filtrate_isHasNewFault);
		rl_filtrate_maintainLevel=(RelativeLayout) findViewById(R.id.rl_filtrate_maintainLevel);
		rl_filtrate_maintainType=(RelativeLayout) findViewById(R.id.rl_filtrate_maintainType);
		rl_filtrate_faultLevel=(RelativeLayout) findViewById(R.id.rl_filtrate_faultLevel);
		rl_filtrate_dutyPerson = (RelativeLayout) findViewById(R.id.rl_filtrate_dutyPerson);
		rl_filtrate_checkDutyPerson = (RelativeLayout) findViewById(R.id.rl_filtrate_checkDutyPerson);
		rl_filtrate_maintainDutyPerson = (RelativeLayout) findViewById(R.id.rl_filtrate_maintainDutyPerson);
		rl_filtrate_deviceName = (RelativeLayout) findViewById(R.id.rl_filtrate_deviceName);

		bt_filtrate_startTime = (Button) findViewById(R.id.bt_filtrate_startTime);
		bt_filtrate_stopTime = (Button) findViewById(R.id.bt_filtrate_stopTime);
		bt_filtrate_thisWeek = (Button) findViewById(R.id.bt_filtrate_thisWeek);
		bt_filtrate_thisMonth = (Button) findViewById(R.id.bt_filtrate_thisMonth);
		bt_filtrate_lastWeek = (Button) findViewById(R.id.bt_filtrate_lastWeek);
		bt_filtrate_lastMonth = (Button) findViewById(R.id.bt_filtrate_lastMonth);
		bt_filtrate_outDate = (Button) findViewById(R.id.bt_filtrate_outDate);
		bt_filtrate_normal = (Button) findViewById(R.id.bt_filtrate_normal);
		bt_filtrate_faultStatus1 = (Button) findViewById(R.id.bt_filtrate_faultStatus1);
		bt_filtrate_faultStatus2 = (Button) findViewById(R.id.bt_filtrate_faultStatus2);
		bt_filtrate_checkStatus1 = (Button)findViewById(R.id.bt_filtrate_checkStatus1);
		bt_filtrate_checkStatus2 = (Button)findViewById(R.id.bt_filtrate_checkStatus2);
		bt_filtrate_maintainStatus1 = (Button)findViewById(R.id.bt_filtrate_maintainStatus1);
		bt_filtrate_maintainStatus2 = (Button)findViewById(R.id.bt_filtrate_maintainStatus2);
		bt_filtrate_isHasNew1 = (Button)findViewById(R.id.bt_filtrate_isHasNew1);
		bt_filtrate_isHasNew2 = (Button)findViewById(R.id.bt_filtrate_isHasNew2);
		bt_filtrate_maintainLevel_level1 = (Button)findViewById(R.id.bt_filtrate_maintainLevel_level1);
		bt_filtrate_maintainLevel_level2 = (Button)findViewById(R.id.bt_filtrate_maintainLevel_level2);
		bt_filtrate_maintainLevel_level3 = (Button)findViewById(R.id.bt_filtrate_maintainLevel_level3);
		bt_filtrate_maintainType1 = (Button)findViewById(R.id.bt_filtrate_maintainType1);
		bt_filtrate_maintainType2 = (Button)findViewById(R.id.bt_filtrate_maintainType2);
		bt_filtrate_faultLevel_level1 = (Button)findViewById(R.id.bt_filtrate_faultLevel_level1);
		bt_filtrate_faultLevel_level2 = (Button)findViewById(R.id.bt_filtrate_faultLevel_level2);
		bt_filtrate_faultLevel_level3 = (Button)findViewById(R.id.bt_filtrate_faultLevel_level3);
		bt_filtrate_faultLevel_level4 = (Button)findViewById(R.id.bt_filtrate_faultLevel_level4);

		tv_filtrate_isHasNewName = (TextView)findViewById(R.id.tv_filtrate_isHasNewName);
		tv_filtrate_dutyPerson = (TextView) findViewById(R.id.tv_filtrate_dutyPerson);
		tv_filtrate_dutyPersonContent = (TextView) findViewById(R.id.tv_filtrate_dutyPersonContent);
		tv_filtrate_checkDutyPerson = (TextView)findViewById(R.id.tv_filtrate_checkDutyPerson);
		tv_filtrate_checkDutyPersonContent = (TextView)findViewById(R.id.tv_filtrate_checkDutyPersonContent);
		tv_filtrate_maintainDutyPerson = (TextView)findViewById(R.id.tv_filtrate_maintainDutyPerson);
		tv_filtrate_maintainDutyPersonContent = (TextView)findViewById(R.id.tv_filtrate_maintainDutyPersonContent);
		et_filtrate_deviceName = (EditText) findViewById(R.id.et_filtrate_deviceName);

		bt_filtrate_sure = (Button) findViewById(R.id.bt_filtrate_sure);

		bt_filtrate_startTime.setOnClickListener(this);
		bt_filtrate_stopTime.setOnClickListener(this);
		bt_filtrate_thisWeek.setOnClickListener(this);
		bt_filtrate_thisMonth.setOnClickListener(this);
		bt_filtrate_lastWeek.setOnClickListener(this);
		bt_filtrate_lastMonth.setOnClickListener(this);
		bt_filtrate_outDate.setOnClickListener(this);
		bt_filtrate_normal.setOnClickListener(this);
		bt_filtrate_faultStatus1.setOnClickListener(this);
		bt_filtrate_faultStatus2.setOnClickListener(this);
		bt_filtrate_checkStatus1.setOnClickListener(this);
		bt_filtrate_checkStatus2.setOnClickListener(this);
		bt_filtrate_maintainStatus1.setOnClickListener(this);
		bt_filtrate_maintainStatus2.setOnClickListener(this);
		bt_filtrate_isHasNew1.setOnClickListener(this);
		bt_filtrate_isHasNew2.setOnClickListener(this);
		bt_filtrate_maintainLevel_level1.setOnClickListener(this);
		bt_filtrate_maintainLevel_level2.setOnClickListener(this);
		bt_filtrate_maintainLevel_level3.setOnClickListener(this);
		bt_filtrate_maintainType1.setOnClickListener(this);
		bt_filtrate_maintainType2.setOnClickListener(this);
		bt_filtrate_faultLevel_level1.setOnClickListener(this);
		bt_filtrate_faultLevel_level2.setOnClickListener(this);
		bt_filtrate_faultLevel_level3.setOnClickListener(this);
		bt_filtrate_faultLevel_level4.setOnClickListener(this);
		rl_filtrate_dutyPerson.setOnClickListener(this);
		rl_filtrate_checkDutyPerson.setOnClickListener(this);
		rl_filtrate_maintainDutyPerson.setOnClickListener(this);
		bt_filtrate_sure.setOnClickListener(this);
		
		// The launching intent must carry classType; without it the equals calls below are made on
		// null and throw.
		classType=getIntent().getStringExtra("classType");

		// Rows not made visible in the branch for the current classType keep the visibility the
		// layout gives them, and an unmatched classType changes none of them.
		if (classType.equals(DeviceCommonListActivity.flag_device_check_record)) {// 设备巡检记录
			rl_filtrate_timeFiltrate.setVisibility(View.VISIBLE);
			rl_filtrate_isOutDate.setVisibility(View.VISIBLE);
			rl_filtrate_dutyPerson.setVisibility(View.VISIBLE);
			rl_filtrate_deviceName.setVisibility(View.VISIBLE);
			rl_filtrate_isHasNewFault.setVisibility(View.VISIBLE);
			
			// These labels must match the strings setButton6 compares for this classType, or
			// isFault stays empty.
			tv_filtrate_isHasNewName.setText("有无故障");
			bt_filtrate_isHasNew1.setText("有故障");
			bt_filtrate_isHasNew2.setText("无故障");
			tv_filtrate_dutyPerson.setText("巡检人");
		} else if (classType.equals(DeviceCommonListActivity.flag_device_maintain_record)) {// 设备保养记录
			rl_filtrate_timeFiltrate.setVisibility(View.VISIBLE);
			rl_filtrate_isOutDate.setVisibility(View.VISIBLE);
			rl_filtrate_maintainLevel.setVisibility(View.VISIBLE);
			rl_filtrate_maintainType.setVisibility(View.VISIBLE);
			rl_filtrate_dutyPerson.setVisibility(View.VISIBLE);
			rl_filtrate_deviceName.setVisibility(View.VISIBLE);
			
			// In the maintain view the shared duty person row labels the maintainer, but its
			// choice is still sent as employeeId.
			tv_filtrate_dutyPerson.setText("保养人");
		} else if (classType.equals(DeviceCommonListActivity.flag_device_fault_record)) {// 设备故障记录
			rl_filtrate_timeFiltrate.setVisibility(View.VISIBLE);
			rl_filtrate_faultManage.setVisibility(View.VISIBLE);
			rl_filtrate_faultLevel.setVisibility(View.VISIBLE);
			rl_filtrate_deviceName.setVisibility(View.VISIBLE);
			
		}else if (classType.equals(DeviceCommonListActivity.flag_device_comprehensive_record)) {// 设备综合记录
			rl_filtrate_checkSituation.setVisibility(View.VISIBLE);
			rl_filtrate_maintainSituation.setVisibility(View.VISIBLE);
			rl_filtrate_isHasNewFault.setVisibility(View.VISIBLE);
			rl_filtrate_checkDutyPerson.setVisibility(View.VISIBLE);
			rl_filtrate_maintainDutyPerson.setVisibility(View.VISIBLE);
			rl_filtrate_deviceName.setVisibility(View.VISIBLE);
			
			// These short labels pair with the 有/无 comparisons in the comprehensive branch of
			// setButton6.
			bt_filtrate_isHasNew1.setText("有");
			bt_filtrate_isHasNew2.setText("无");
		}

	}

	@Override
	public void onClick(View v) {

		// All buttons in a group call the same setButtonN method, which keeps that group
		// single-choice.
		switch (v.getId()) {
		case R.id.bt_filtrate_sure:

			// These locals shadow the startTime array field; they hold the yyyy-M-d texts of the
			// two date buttons, which may be empty.
			String startTime = bt_filtrate_startTime.getText().toString();
			String stopTime = bt_filtrate_stopTime.getText().toString();
			deviceName = et_filtrate_deviceName.getText().toString();
			// The action string is DeviceCommonListActivity.TAG, so only receivers registered for
			// that action see the filter; nothing is returned through setResult.
			intent = new Intent(DeviceCommonListActivity.TAG);
			if (startTime == null) {
				startTime = "";
			}
			if (stopTime == null) {
				stopTime = "";
			}
			// Every value is a string, and it is empty when that filter was not chosen.
			intent.putExtra("startDate", startTime);
			intent.putExtra("endDate", stopTime);
			intent.putExtra("deviceName", deviceName);
			intent.putExtra("isOver", isOver);
			intent.putExtra("isOverName", isOverName);
			intent.putExtra("employeeId", dutyPersonId);
			intent.putExtra("employeeName", dutyPersonName);
			intent.putExtra("maintainLevel", maintainLevel);
			intent.putExtra("maintainLevelName", maintainLevelName);
			intent.putExtra("maintainType", maintainType);
			intent.putExtra("maintainTypeName", maintainTypeName);
			intent.putExtra("faultStatus", faultStatus);
			intent.putExtra("faultStatusName", faultStatusName);
			intent.putExtra("faultLevel", faultLevel);
			intent.putExtra("faultLevelName", faultLevelName);
			intent.putExtra("checkType", checkType);
			intent.putExtra("checkTypeName", checkTypeName);
			intent.putExtra("isFault", isFault);
			intent.putExtra("isFaultName", isFaultName);
			intent.putExtra("checkEmployee", checkDutyPersonId);
			intent.putExtra("checkEmployeeName", checkDutyPersonName);
			intent.putExtra("maintainEmployee", maintainDutyPersonId);
			intent.putExtra("maintainEmployeeName", maintainDutyPersonName);
			// With no preset label, one is built from the dates by dropping the year: start
			// year-3-5 and stop year-3-12 become 3.5-3.12. If both dates are empty, indexOf
			// returns -1, substring(0) keeps the empty text and the label is just a dash.
			if(WarmhomeUtils.isEmpty(startTimeName)){
				intent.putExtra("startTimeName", startTime.substring(startTime.indexOf("-")+1,startTime.length()).replace("-", ".")+"-"+stopTime.substring(stopTime.indexOf("-")+1,stopTime.length()).replace("-", "."));
			}else{
				intent.putExtra("startTimeName", startTimeName);
			}

			// The activity finishes right after sending, so the chosen state is not kept for a
			// later visit.
			context.sendBroadcast(intent);
			finish();
			break;

		// Type 0 edits the start date and type 1 the stop date.
		case R.id.bt_filtrate_startTime:
			showTimeDialog(0);

			break;
		case R.id.bt_filtrate_stopTime:
			showTimeDialog(1);

			break;

		case R.id.bt_filtrate_thisWeek:// 本周
			// The label is set before setButton1, which clears it again when the same preset is
			// tapped a second time.
			startTimeName = "本周";
			setButtonTime(0);
			setButton1(bt_filtrate_thisWeek);
			break;
		case R.id.bt_filtrate_thisMonth:// 本月
			startTimeName = "本月";
			setButtonTime(1);
			setButton1(bt_filtrate_thisMonth);
			break;
		case R.id.bt_filtrate_lastWeek:// 上周
			startTimeName = "上周";
			setButtonTime(2);
			setButton1(bt_filtrate_lastWeek);
			break;
		case R.id.bt_filtrate_lastMonth:// 上月
			startTimeName = "上月";
			setButtonTime(3);
			setButton1(bt_filtrate_lastMonth);
			break;

		case R.id.bt_filtrate_outDate:// 超期
			setButton2(bt_filtrate_outDate);
			break;
		case R.id.bt_filtrate_normal:// 正常
			setButton2(bt_filtrate_normal);
			break;

		case R.id.bt_filtrate_faultStatus1:
			setButton3(bt_filtrate_faultStatus1);
			break;
		case R.id.bt_filtrate_faultStatus2:
			setButton3(bt_filtrate_faultStatus2);
			break;
		case R.id.bt_filtrate_checkStatus1:
			setButton4(bt_filtrate_checkStatus1);
			break;
		case R.id.bt_filtrate_checkStatus2:
			setButton4(bt_filtrate_checkStatus2);
			break;
		case R.id.bt_filtrate_maintainStatus1:
			setButton5(bt_filtrate_maintainStatus1);
			break;
		case R.id.bt_filtrate_maintainStatus2:
			setButton5(bt_filtrate_maintainStatus2);
			break;
		case R.id.bt_filtrate_isHasNew1:
			setButton6(bt_filtrate_isHasNew1);
			break;
		case R.id.bt_filtrate_isHasNew2:
			setButton6(bt_filtrate_isHasNew2);
			break;
		case R.id.bt_filtrate_maintainLevel_level1:
			setButton7(bt_filtrate_maintainLevel_level1);
			break;
		case R.id.bt_filtrate_maintainLevel_level2:
			setButton7(bt_filtrate_maintainLevel_level2);
			break;
		case R.id.bt_filtrate_maintainLevel_level3:
			setButton7(bt_filtrate_maintainLevel_level3);
			break;
		case R.id.bt_filtrate_maintainType1:
			setButton8(bt_filtrate_maintainType1);
			break;
		case R.id.bt_filtrate_maintainType2:
			setButton8(bt_filtrate_maintainType2);
			break;
		case R.id.bt_filtrate_faultLevel_level1:
			setButton9(bt_filtrate_faultLevel_level1);
			break;
		case R.id.bt_filtrate_faultLevel_level2:
			setButton9(bt_filtrate_faultLevel_level2);
			break;
		case R.id.bt_filtrate_faultLevel_level3:
			setButton9(bt_filtrate_faultLevel_level3);
			break;
		case R.id.bt_filtrate_faultLevel_level4:
			setButton9(bt_filtrate_faultLevel_level4);
			break;
			
		// All three rows open the same contact picker with classType 02. Only the request code
		// differs, and it decides which field the result lands in.
		case R.id.rl_filtrate_dutyPerson:
			intent = new Intent(context, ContactsSingleSelectActivity.class);
			intent.putExtra("classType", "02");
			startActivityForResult(intent, requestCode_dutyPerson);
			break;
		case R.id.rl_filtrate_checkDutyPerson:
			intent = new Intent(context, ContactsSingleSelectActivity.class);
			intent.putExtra("classType", "02");
			startActivityForResult(intent, requestCode_checkDutyPerson);
			break;
		case R.id.rl_filtrate_maintainDutyPerson:
			intent = new Intent(context, ContactsSingleSelectActivity.class);
			intent.putExtra("classType", "02");
			startActivityForResult(intent, requestCode_maintainDutyPerson);
			break;

		default:
			break;
		}

	}

	/**
	 * Fills the start and stop date buttons for a preset range, counted from today: 0 is this
	 * week, 1 this month, 2 last week, 3 last month. Types 0 and 1 end today, while 2 and 3 set
	 * both ends.
	 */
	@SuppressLint("SimpleDateFormat")
	public void setButtonTime(int type) {
		Calendar ca = Calendar.getInstance();//得到一个Calendar的实例
		// Unpadded yyyy-M-d matches the text the date dialog produces, and the confirm handler's
		// label code expects a dash after the year.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		if (type == 0 || type == 1) {

			bt_filtrate_stopTime.setText(sdf.format(ca.getTime()));
		}
		// Weeks start on Monday. On a Wednesday DAY_OF_WEEK is 4 and number is 3, so adding -2
		// days lands on Monday. On a Sunday DAY_OF_WEEK is 1, number becomes 7, and adding -6 days
		// reaches the Monday before.
		if (type == 0) {
			int number = ca.get(Calendar.DAY_OF_WEEK) - 1;// 当前日期是周几，日期
															// 减去 周几
			if (number == 0) {// 周日算作本周第七天
				number = 7;
			}
			ca.add(Calendar.DATE, -number + 1); // 把日期设置为本周的第一天
			bt_filtrate_startTime.setText(sdf.format(ca.getTime()));
		} else if (type == 1) {
			// Only the day field changes, so the start is the first of the current month.
			ca.set(Calendar.DATE, 1);
			bt_filtrate_startTime.setText(sdf.format(ca.getTime()));
		} else if (type == 2) {
			// With Monday as the first day, stepping back a week and then setting DAY_OF_WEEK to 2
			// (Calendar.MONDAY) gives the Monday of the previous week; adding 6 days then gives
			// its Sunday.
			ca.setFirstDayOfWeek(Calendar.MONDAY);
			ca.add(Calendar.WEEK_OF_YEAR, -1);// 一周
			ca.set(Calendar.DAY_OF_WEEK, 2);
			bt_filtrate_startTime.setText(sdf.format(ca.getTime()));// 上周开始时间

			ca.add(Calendar.DATE, 6);
			bt_filtrate_stopTime.setText(sdf.format(ca.getTime()));

		} else if (type == 3) {
			// Setting day 1 after stepping back a month gives the first of last month. Adding a
			// month and subtracting a day then gives its last day, for example 31 for January or
			// 28 or 29 for February.
			ca.add(Calendar.MONTH, -1);
			ca.set(Calendar.DATE, 1);
			bt_filtrate_startTime.setText(sdf.format(ca.getTime()));

			ca.add(Calendar.MONTH, 1);
			ca.add(Calendar.DATE, -1);
			bt_filtrate_stopTime.setText(sdf.format(ca.getTime()));
		}

	}

	/**
	 * 改变button1颜色
	 */
	public void setButton1(Button bt) {
		// Greys the previously highlighted preset first. A second tap on the same preset deselects
		// it and empties both date texts and the label. A different preset just takes the
		// highlight, because setButtonTime has already written its dates.
		if (pre_time_button != null) {
			pre_time_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			pre_time_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(pre_time_button)) {
			pre_time_button = null;
			startTimeName = "";
			bt_filtrate_stopTime.setText("");
			bt_filtrate_startTime.setText("");
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			pre_time_button = bt;

		}

	}

	/**
	 * 改变button2颜色
	 */
	public void setButton2(Button bt) {
		// Codes are cleared up front so that a deselect leaves them empty. A label other than 超期
		// or 正常 leaves isOver empty but still sets isOverName.
		isOver="";isOverName="";
		if (isOutDate_button != null) {
			isOutDate_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			isOutDate_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(isOutDate_button)) {
			isOutDate_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			isOutDate_button = bt;
			if("超期".equals(bt.getText().toString())){
				isOver="Y";
			}else if("正常".equals(bt.getText().toString())){
				isOver="N";
			}
			isOverName=bt.getText().toString();
		}

	}

	/**
	 * 改变button3颜色
	 */
	public void setButton3(Button bt) {
		// Same toggle as setButton2, for fault handling: 已处理 maps to Y and 未处理 to N. Any other
		// label leaves the code empty while still sending its name.
		faultStatus="";faultStatusName="";
		if (faultStatus_button != null) {
			faultStatus_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			faultStatus_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(faultStatus_button)) {
			faultStatus_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			faultStatus_button = bt;
			if("已处理".equals(bt.getText().toString())){
				faultStatus="Y";
			}else if("未处理".equals(bt.getText().toString())){
				faultStatus="N";
			}
			faultStatusName=bt.getText().toString();
		}

	}
	/**
	 * 改变button4颜色
	 */
	public void setButton4(Button bt) {
		// Check status toggle: 超期 gives Y and 正常 gives N.
		checkType="";checkTypeName="";
		if (checkStatus_button != null) {
			checkStatus_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			checkStatus_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(checkStatus_button)) {
			checkStatus_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			checkStatus_button = bt;
			if("超期".equals(bt.getText().toString())){
				checkType="Y";
			}else if("正常".equals(bt.getText().toString())){
				checkType="N";
			}
			checkTypeName=bt.getText().toString();
		}

	}
	/**
	 * 改变button5颜色
	 */
	public void setButton5(Button bt) {
		// Maintain status toggle with the same 超期/正常 to Y/N mapping as setButton4.
		maintainType="";maintainTypeName="";
		if (maintainStatus_button != null) {
			maintainStatus_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			maintainStatus_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(maintainStatus_button)) {
			maintainStatus_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			maintainStatus_button = bt;
			if("超期".equals(bt.getText().toString())){
				maintainType="Y";
			}else if("正常".equals(bt.getText().toString())){
				maintainType="N";
			}
			maintainTypeName=bt.getText().toString();
		}

	}

	/**
	 * 改变button6颜色
	 */
	public void setButton6(Button bt) {
		// The compared labels depend on classType because initView gives these two buttons
		// different texts per view; for any other classType isFault stays empty.
		isFault="";isFaultName="";
		if (isHasNew_button != null) {
			isHasNew_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			isHasNew_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(isHasNew_button)) {
			isHasNew_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			isHasNew_button = bt;
			
			if (classType.equals(DeviceCommonListActivity.flag_device_check_record)) {
				if("有故障".equals(bt.getText().toString())){
					isFault="Y";
				}else if("无故障".equals(bt.getText().toString())){
					isFault="N";
				}
			}else if (classType.equals(DeviceCommonListActivity.flag_device_comprehensive_record)) {
				if("有".equals(bt.getText().toString())){
					isFault="Y";
				}else if("无".equals(bt.getText().toString())){
					isFault="N";
				}
			}
			isFaultName=bt.getText().toString();
		}

	}
	/**
	 * 改变button7颜色
	 */
	public void setButton7(Button bt) {
		// Maintain level codes: 例行保养 is 00, 一级保养 is 01 and 二级保养 is 02.
		maintainLevel="";maintainLevelName="";
		if (maintainLevel_button != null) {
			maintainLevel_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			maintainLevel_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(maintainLevel_button)) {
			maintainLevel_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			maintainLevel_button = bt;
			String s=bt.getText().toString();
			if("例行保养".equals(s)){
				maintainLevel="00";
			}else if("一级保养".equals(s)){
				maintainLevel="01";
			}else if("二级保养".equals(s)){
				maintainLevel="02";
			}
			maintainLevelName=s;
		}

	}
	/**
	 * 改变button8颜色
	 */
	public void setButton8(Button bt) {
		// Maintain type codes: 定期保养 is 01 and 临时保养 is 02. Deselecting or choosing either known
		// type calls isShow(true), which keeps the overdue row visible in the maintain view.
		maintainType="";maintainTypeName="";
		if (maintainType_button != null) {
			maintainType_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			maintainType_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(maintainType_button)) {
			maintainType_button = null;
			isShow(true);
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			maintainType_button = bt;
			String s=bt.getText().toString();
			if("定期保养".equals(s)){
				maintainType="01";
				isShow(true);
			}else if("临时保养".equals(s)){
				maintainType="02";
				isShow(true);
			}
			maintainTypeName=s;
		}

	}
	/**
	 * Acts only in the maintain record view. Hiding the overdue row also clears isOver, greys both
	 * of its buttons and drops the group's highlight, so a filter the user can no longer see is
	 * not sent.
	 */
	private void isShow(boolean isShow){
		if (classType.equals(DeviceCommonListActivity.flag_device_maintain_record)) {
			if(isShow){
				rl_filtrate_isOutDate.setVisibility(View.VISIBLE);
			}else{
				isOver="";isOverName="";
				bt_filtrate_outDate.setBackgroundColor(context.getResources().getColor(R.color.huise));
				bt_filtrate_outDate.setTextColor(context.getResources().getColor(R.color.textColorNormal));
				bt_filtrate_normal.setBackgroundColor(context.getResources().getColor(R.color.huise));
				bt_filtrate_normal.setTextColor(context.getResources().getColor(R.color.textColorNormal));
				if (isOutDate_button != null) {
					isOutDate_button = null;
				} 
				
				rl_filtrate_isOutDate.setVisibility(View.GONE);
			}
		} 
	}

	/**
	 * 改变button9颜色
	 */
	public void setButton9(Button bt) {
		// Fault level codes 01 to 04 stand for 轻微, 一般, 严重 and 特别严重 in that order.
		faultLevel="";faultLevelName="";
		if (faultLevel_button != null) {
			faultLevel_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
			faultLevel_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
		}
		if (bt.equals(faultLevel_button)) {
			faultLevel_button = null;
		} else {
			bt.setBackgroundColor(context.getResources().getColor(R.color.juhuangse));
			bt.setTextColor(context.getResources().getColor(R.color.white));
			faultLevel_button = bt;
			if("轻微".equals(bt.getText().toString())){
				faultLevel="01";
			}else if("一般".equals(bt.getText().toString())){
				faultLevel="02";
			}else if("严重".equals(bt.getText().toString())){
				faultLevel="03";
			}else if("特别严重".equals(bt.getText().toString())){
				faultLevel="04";
			}
			faultLevelName=bt.getText().toString();
		}

	}

	/**
	 * 显示时间选择框
	 */
	public void showTimeDialog(final int type) {

		// Builds a fresh dialog on each call. Type 0 writes into startTime and the start button;
		// any other value writes into endTime and the stop button.
		comeHomeDialog = new Dialog(context, R.style.MyDialog);
		comeHomeDialog.setContentView(R.layout.layout_dialog_choosetime);

		pv_year = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_year);

		// In this dialog layout the month wheel is the view with id pv_day and the day wheel is
		// the view with id pv_time.
		pv_month = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_day);
		pv_day = (TimeChooseView) comeHomeDialog.findViewById(R.id.pv_time);
		ImageView iv_line2=(ImageView)comeHomeDialog.findViewById(R.id.iv_line2);
		iv_line2.setBackgroundColor(context.getResources().getColor(R.color.juhuangse2));
		pv_year.setOnSelectListener(new TimeChooseView.onSelectListener() {

			@Override
			public void onSelect(String text) {
				// Picking a year resets the stored month and day to fixed values. It also refills
				// the wheels with all twelve months and 31 days, replacing the partial lists built
				// for the current year.
				if (type == 0) {

					startTime[0] = text;
					startTime[1] = "7月";
					startTime[2] = "16日";
				} else {
					endTime[0] = text;
					endTime[1] = "7月";
					endTime[2] = "16日";
				}
				monthData.clear();

				for (int i = 1; i < 13; i++) {
					monthData.add(i + "月");
				}
				pv_month.setData(monthData);
				dayData.clear();
				for (int i = 1; i < 32; i++) {
					dayData.add(i + "日");
				}
				pv_day.setData(dayData);

			}
		});

		pv_month.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {

				if (type == 0) {
					startTime[1] = text;
					startTime[2] = "16日";
				} else {
					endTime[1] = text;
					endTime[2] = "16日";
				}
				dayData.clear();
				// The day count comes from the stored year with 年 removed and the picked month
				// with 月 removed, so 2月 gives 28 or 29 entries. The year slot is filled before the
				// dialog shows, so parsing it does not meet null.
				int maxDay = CalendarUtil.getDaysByYearMonth(Integer.parseInt((type == 0 ? startTime : endTime)[0].replace("年", "")), Integer.parseInt(text.replace("月", "")));
				for (int i = 1; i <= maxDay; i++) {
					dayData.add(i + "日");
				}
				pv_day.setData(dayData);
				// Keeps the wheel in step with the stored day, which was just reset to 16日.
				pv_day.setSelected("16日");

			}
		});
		pv_day.setOnSelectListener(new TimeChooseView.onSelectListener() {
			@Override
			public void onSelect(String text) {

				if (type == 0) {
					startTime[2] = text;

				} else {
					endTime[2] = text;

				}
			}
		});

		bt_sure = (Button) comeHomeDialog.findViewById(R.id.bt_sure);
		bt_cancel = (Button) comeHomeDialog.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Confirming a typed date drops any preset highlight and label, so the confirm
				// handler in onClick rebuilds the label from the dates.
				comeHomeDialog.dismiss();
				startTimeName="";
				if (pre_time_button != null) {
					pre_time_button.setBackgroundColor(context.getResources().getColor(R.color.huise));
					pre_time_button.setTextColor(context.getResources().getColor(R.color.textColorNormal));
					pre_time_button = null;
				}
				if (type == 0) {

					// Suffixes become separators: 年 and 月 turn into dashes and 日 is dropped, so a
					// year, 3月 and 5日 give year-3-5, the same format setButtonTime writes.
					bt_filtrate_startTime.setText(
							startTime[0].replace("年", "-") + startTime[1].replace("月", "-") + startTime[2].replace("日", ""));
				} else {
					bt_filtrate_stopTime.setText(
							endTime[0].replace("年", "-") + endTime[1].replace("月", "-") + endTime[2].replace("日", ""));
				}

			}
		});
		bt_cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				comeHomeDialog.dismiss();
			}
		});

		yearData = new ArrayList<String>();
		monthData = new ArrayList<String>();
		dayData = new ArrayList<String>();

		Calendar c = Calendar.getInstance();// 获取当前时间
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH) + 1;
		int day = c.get(Calendar.DATE);

		// Lists only the months up to the current one, rotated. For month 5, month/2 is 2 and the
		// loop yields 2, 1, then 0+5, -1+5 and -2+5, giving 2,1,5,4,3.
		for (int i = 0; i < month; i++) {
			int temp = month / 2 - i;
			if (temp < 1) {
				monthData.add((temp + month) + "月");
			} else {
				monthData.add((temp) + "月");
			}

		}
		pv_month.setData(monthData);
		// The previous year is offered in every month except December.
		if (month != 12) {
			yearData.add((year - 1) + "年");
		}
		yearData.add(year + "年");
		pv_year.setData(yearData);
		// Days up to today are rotated the same way; day 4 gives 2,1,4,3.
		for (int i = 0; i < day; i++) {
			int temp = day / 2 - i;
			if (temp < 1) {
				dayData.add((temp + day) + "日");
			} else {
				dayData.add((temp) + "日");
			}

		}
		pv_day.setData(dayData);

		WarmhomeUtils.setDialogWidthAndHeight(comeHomeDialog, context);

		// Seeds the stored pieces with today, so confirming without turning any wheel writes
		// today's date.
		if (type == 0) {
			startTime[0] = year + "年";
			startTime[1] = month + "月";
			startTime[2] = day + "日";
		} else {
			endTime[0] = year + "年";
			endTime[1] = month + "月";
			endTime[2] = day + "日";
		}

		comeHomeDialog.show();

	}
	/**
	 * The result code is not checked, and a return without data leaves the earlier choice in
	 * place. The contact's id is stored even when its name is empty, but the row text only changes
	 * for a non-empty name.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == requestCode_dutyPerson) {
			if(data!=null){
				// The picker returns one ContactsListModel2 under the key EmployeeList, and the
				// other two branches read the same key.
				ContactsListModel2 contact = (ContactsListModel2) data.getSerializableExtra("EmployeeList");
				if(contact!=null){
					dutyPersonId=contact.getEmployeeId();
					dutyPersonName=contact.getName();
					if(!WarmhomeUtils.isEmpty(dutyPersonName)){
						tv_filtrate_dutyPersonContent.setText(dutyPersonName);
					}
				}
			}
		}else if(requestCode == requestCode_checkDutyPerson) {
			if(data!=null){
				ContactsListModel2 contact = (ContactsListModel2) data.getSerializableExtra("EmployeeList");
				if(contact!=null){
					checkDutyPersonId=contact.getEmployeeId();
					checkDutyPersonName=contact.getName();
					if(!WarmhomeUtils.isEmpty(checkDutyPersonName)){
						tv_filtrate_checkDutyPersonContent.setText(checkDutyPersonName);
					}
				}
			}
			
		}else if(requestCode == requestCode_maintainDutyPerson) {
			if(data!=null){
				ContactsListModel2 contact = (ContactsListModel2) data.getSerializableExtra("EmployeeList");
				if(contact!=null){
					maintainDutyPersonId=contact.getEmployeeId();
					maintainDutyPersonName=contact.getName();
					if(!WarmhomeUtils.isEmpty(maintainDutyPersonName)){
						tv_filtrate_maintainDutyPersonContent.setText(maintainDutyPersonName);
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
