/*
 * Shows a work menu whose title and visible rows depend on the "listType" extra of the launching
 * intent, and sends taps on each row's count button to the matching list or entry screen. initView
 * binds the views and hides the rows that do not belong to the chosen type. It then calls
 * getReportNum, which for types "01" and "04" posts a count request; rsHandler uses the reply to
 * show each row that has a count and hide the rest. For type "01", requestPayStatus also posts a
 * second request, and its handler shows the two meter rows only when the reply's openFee flag is
 * "Y". onClick reads the same listType to choose the extras for the screen it starts.
 */
package com.meltenex.warmhome.manager.view.main;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.BaseModel;
import com.meltenex.warmhome.manager.model.PayStatusModel;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.MyParserImpl2;
import com.meltenex.warmhome.manager.parser.impl.ReportAndSuggestParser;
import com.meltenex.warmhome.manager.view.ucenter.attendance.AttendanceMainActivity;
import com.meltenex.warmhome.manager.view.wait.chargemanagement.MeterTypeSelectListActivity;
import com.meltenex.warmhome.manager.view.wait.devicesmanager.DeviceCheckListActivity;
import com.meltenex.warmhome.manager.view.wait.devicesmanager.DeviceMaintainListActivity;
import com.meltenex.warmhome.manager.view.wait.patrol.PatrolList4WaitActivity;
import com.meltenex.warmhome.manager.view.wait.report.MyReportListActivity;
import com.meltenex.warmhome.manager.view.wait.report.ReportListActivity;
import com.meltenex.warmhome.manager.view.wait.suggest.SuggestListActivity;
import com.meltenex.warmhome.manager.view.wait.zufang.ZufangListActivity;

import java.lang.reflect.Type;
import java.util.Map;

public class CommonActivity4Main extends BaseActivity implements View.OnClickListener{
	/**
	 * Used as the log tag in requestPayStatus and passed to the offline toast helper in
	 * getReportNum.
	 */
	public static final String TAG = CommonActivity4Main.class.getSimpleName();
	private Context context;
	/**
	 * Read once in initView from the intent. getReportNum, rsHandler and onClick all branch on it;
	 * the values handled are "01", "04", "02", "4" and "5".
	 */
	private String listType;
	private RelativeLayout ll_zufang_check;
	private RelativeLayout ll_zufang_finish;
	private RelativeLayout ll_deviceMaintain;
	private RelativeLayout ll_deviceCheck;
	private RelativeLayout ll_deviceFault;
	private RelativeLayout ll_deviceComprehensive;
	private RelativeLayout ll_cruise;
	private RelativeLayout ll_report;
	private RelativeLayout ll_myreport;
	/**
	 * Divider images between rows. Only the type branches in initView change them, and only
	 * dividers 1 to 12 are touched there.
	 */
	private ImageView line_common_devider1;
	private ImageView line_common_devider2;
	private ImageView line_common_devider3;
	private ImageView line_common_devider4;
	private ImageView line_common_devider5;
	private ImageView line_common_devider6;
	private ImageView line_common_devider7;
	private ImageView line_common_devider8;
	private ImageView line_common_devider9;
	private ImageView line_common_devider10;
	private ImageView line_common_devider11;
	private ImageView line_common_devider12;
	private ImageView line_common_devider13;
	private RelativeLayout ll_suggest;
	private RelativeLayout ll_attendance;
	
	private Button attendanceAmount;
	private Button mycustomerMatterAmount;
	private Button zufangCheckComplainAmount;
	private Button zufangFinishComplainAmount;
	private Button deviceMaintainAmount;
	private Button deviceCheckAmount;
	private Button deviceFaultAmount;
	private Button deviceComprehensiveAmount;
	private Button cruiseAmount;
	private Button customerMatterAmount;
	private Button customerComplainAmount;
	private RelativeLayout rl_changeMeterRegister;
	private RelativeLayout rl_readingMeterEntering;
	private Button bt_changeMeterRegister_count;//换表数量
	private Button bt_readingMeterEntering_count;//入账数量
	/**
	 * These fields serve requestPayStatus. initView fills url3, type3 and parser3, handler3 is
	 * rebuilt on each call, and baseDataModel keeps the last decoded pay-status reply.
	 */
	private String url3;
	private BaseModel<PayStatusModel> baseDataModel;
	private Handler handler3;
	private MyParser parser3;
	private Type type3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate runs, so whatever the base class does in
		// onCreate already sees this layout.
		setContentView(R.layout.activity_common4main);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	/**
	 * Binds every view, then hides or shows rows for the current listType, then asks for counts.
	 * It must run after the layout is set, because every lookup reads the content view.
	 */
	void initView(){
		context = this;
		// A missing extra leaves this null, and the branches below compare against it directly.
		listType = getIntent().getStringExtra("listType");
		mycustomerMatterAmount = (Button) findViewById(R.id.mycustomerMatterAmount);
		customerComplainAmount = (Button) findViewById(R.id.customerComplainAmount);
		customerMatterAmount = (Button) findViewById(R.id.customerMatterAmount);
		zufangCheckComplainAmount = (Button) findViewById(R.id.zufangCheckComplainAmount);
		zufangFinishComplainAmount = (Button) findViewById(R.id.zufangFinishComplainAmount);
		deviceMaintainAmount = (Button) findViewById(R.id.deviceMaintainAmount);
		deviceCheckAmount = (Button) findViewById(R.id.deviceCheckAmount);
		deviceFaultAmount = (Button) findViewById(R.id.deviceFaultAmount);
		deviceComprehensiveAmount = (Button) findViewById(R.id.deviceComprehensiveAmount);
		cruiseAmount = (Button) findViewById(R.id.cruiseAmount);
		attendanceAmount = (Button) findViewById(R.id.attendanceAmount);
		bt_changeMeterRegister_count = (Button)findViewById(R.id.bt_changeMeterRegister_count);//换表数量
		bt_readingMeterEntering_count = (Button)findViewById(R.id.bt_readingMeterEntering_count);//入账数量
		
		// All count buttons share this activity as their listener; onClick tells them apart by
		// view id.
		mycustomerMatterAmount.setOnClickListener(this);
		zufangFinishComplainAmount.setOnClickListener(this);
		zufangCheckComplainAmount.setOnClickListener(this);
		customerComplainAmount.setOnClickListener(this);
		customerMatterAmount.setOnClickListener(this);
		cruiseAmount.setOnClickListener(this);
		deviceMaintainAmount.setOnClickListener(this);
		deviceCheckAmount.setOnClickListener(this);
		deviceFaultAmount.setOnClickListener(this);
		deviceComprehensiveAmount.setOnClickListener(this);
		attendanceAmount.setOnClickListener(this);
		bt_changeMeterRegister_count.setOnClickListener(this);
		bt_readingMeterEntering_count.setOnClickListener(this);
		
		ll_myreport = (RelativeLayout) findViewById(R.id.ll_myreport);
		ll_zufang_check = (RelativeLayout) findViewById(R.id.ll_zufang_check);
		ll_zufang_finish = (RelativeLayout) findViewById(R.id.ll_zufang_finish);
		ll_deviceCheck = (RelativeLayout) findViewById(R.id.ll_deviceCheck);
		ll_deviceMaintain = (RelativeLayout) findViewById(R.id.ll_deviceMaintain);
		ll_deviceFault = (RelativeLayout) findViewById(R.id.ll_deviceFault);
		ll_deviceComprehensive = (RelativeLayout) findViewById(R.id.ll_deviceComprehensive);
		ll_cruise = (RelativeLayout) findViewById(R.id.ll_cruise);
		ll_report = (RelativeLayout) findViewById(R.id.ll_report);
		ll_suggest = (RelativeLayout) findViewById(R.id.ll_suggest);
		ll_attendance = (RelativeLayout) findViewById(R.id.ll_attendance);
		rl_changeMeterRegister= (RelativeLayout) findViewById(R.id.rl_changeMeterRegister);
		rl_readingMeterEntering= (RelativeLayout) findViewById(R.id.rl_readingMeterEntering);
		line_common_devider1 = (ImageView) findViewById(R.id.line_common_devider1);
		line_common_devider2 = (ImageView) findViewById(R.id.line_common_devider2);
		line_common_devider3 = (ImageView) findViewById(R.id.line_common_devider3);
		line_common_devider4 = (ImageView) findViewById(R.id.line_common_devider4);
		line_common_devider5 = (ImageView) findViewById(R.id.line_common_devider5);
		line_common_devider6 = (ImageView) findViewById(R.id.line_common_devider6);
		line_common_devider7 = (ImageView) findViewById(R.id.line_common_devider7);
		line_common_devider8 = (ImageView) findViewById(R.id.line_common_devider8);
		line_common_devider9 = (ImageView) findViewById(R.id.line_common_devider9);
		line_common_devider10 = (ImageView) findViewById(R.id.line_common_devider10);
		line_common_devider11 = (ImageView) findViewById(R.id.line_common_devider11);
		line_common_devider12 = (ImageView) findViewById(R.id.line_common_devider12);
		line_common_devider13 = (ImageView) findViewById(R.id.line_common_devider13);
		
		// These three are set before the type branch because the "01" branch calls
		// requestPayStatus, which posts with url3 and parser3.
		url3 = WarmhomeContants.url_payCommunitySet;
		// The anonymous TypeToken subclass keeps the full generic type BaseModel<PayStatusModel>,
		// which erasure would otherwise lose, so the parser can build the nested model.
		type3 = new TypeToken<BaseModel<PayStatusModel>>() {}.getType();
		parser3 = new MyParserImpl2(type3);
		
		if (listType.equals("01")) {
			// For "01" every row starts hidden. rsHandler later reveals the rows the server
			// counted, and handler3 reveals the two meter rows when the fee flag is "Y".
			title.setText("待办工作");
			ll_zufang_finish.setVisibility(View.GONE);
			ll_zufang_check.setVisibility(View.GONE);
			ll_deviceCheck.setVisibility(View.GONE);
			ll_deviceMaintain.setVisibility(View.GONE);
			ll_deviceFault.setVisibility(View.GONE);
			ll_deviceComprehensive.setVisibility(View.GONE);
			ll_cruise.setVisibility(View.GONE);
			ll_report.setVisibility(View.GONE);
			ll_suggest.setVisibility(View.GONE);
			ll_myreport.setVisibility(View.GONE);
			line_common_devider1.setVisibility(View.GONE);
			ll_attendance.setVisibility(View.GONE);
			rl_changeMeterRegister.setVisibility(View.GONE);
			rl_readingMeterEntering.setVisibility(View.GONE);
			
			// Only the "01" branch asks for the pay status, so the meter rows can appear only on
			// this screen type.
			requestPayStatus();//获取收费标识
			
		} else if (listType.equals("04")) {
			// For "04" the rows also start hidden. rsHandler later reads only the matter and two
			// housing counts, so at most those three rows reappear.
			title.setText("已办工作");
			ll_zufang_finish.setVisibility(View.GONE);
			ll_zufang_check.setVisibility(View.GONE);
			ll_report.setVisibility(View.GONE);
			ll_suggest.setVisibility(View.GONE);
			ll_cruise.setVisibility(View.GONE);
			ll_myreport.setVisibility(View.GONE);
			line_common_devider1.setVisibility(View.GONE);
			ll_attendance.setVisibility(View.GONE);
			ll_deviceCheck.setVisibility(View.GONE);
			ll_deviceMaintain.setVisibility(View.GONE);
			ll_deviceFault.setVisibility(View.GONE);
			ll_deviceComprehensive.setVisibility(View.GONE);
			rl_changeMeterRegister.setVisibility(View.GONE);
			rl_readingMeterEntering.setVisibility(View.GONE);
		} else if (listType.equals("02")) {
			// For "02" only the report row is shown. getReportNum returns early for this type, so
			// no count text is ever set on it here.
			title.setText("督办工作");
			ll_zufang_finish.setVisibility(View.GONE);
			ll_zufang_check.setVisibility(View.GONE);
			ll_report.setVisibility(View.VISIBLE);
			ll_suggest.setVisibility(View.GONE);
			ll_cruise.setVisibility(View.GONE);
			ll_myreport.setVisibility(View.GONE);
			line_common_devider1.setVisibility(View.GONE);
			ll_attendance.setVisibility(View.GONE);
			ll_deviceCheck.setVisibility(View.GONE);
			ll_deviceMaintain.setVisibility(View.GONE);
			ll_deviceFault.setVisibility(View.GONE);
			ll_deviceComprehensive.setVisibility(View.GONE);
			rl_changeMeterRegister.setVisibility(View.GONE);
			rl_readingMeterEntering.setVisibility(View.GONE);
		} else if (listType.equals("4")) {
			// For "4" only the my-report row and the first divider are shown. No count request is
			// sent for this type.
			title.setText("新建工作");
			ll_report.setVisibility(View.GONE);
			ll_suggest.setVisibility(View.GONE);
			ll_cruise.setVisibility(View.GONE);
			ll_zufang_finish.setVisibility(View.GONE);
			ll_zufang_check.setVisibility(View.GONE);
			ll_deviceCheck.setVisibility(View.GONE);
			ll_deviceMaintain.setVisibility(View.GONE);
			ll_deviceFault.setVisibility(View.GONE);
			ll_deviceComprehensive.setVisibility(View.GONE);
			ll_myreport.setVisibility(View.VISIBLE);
			line_common_devider1.setVisibility(View.VISIBLE);
			ll_attendance.setVisibility(View.GONE);
			rl_changeMeterRegister.setVisibility(View.GONE);
			rl_readingMeterEntering.setVisibility(View.GONE);
		} else if (listType.equals("5")) {
			// For "5" only the attendance row is shown, and dividers 1 to 12 are hidden so no
			// lines remain between removed rows.
			title.setText("个人中心");
			ll_report.setVisibility(View.GONE);
			ll_suggest.setVisibility(View.GONE);
			ll_cruise.setVisibility(View.GONE);
			ll_zufang_finish.setVisibility(View.GONE);
			ll_zufang_check.setVisibility(View.GONE);
			ll_deviceCheck.setVisibility(View.GONE);
			ll_deviceMaintain.setVisibility(View.GONE);
			ll_deviceFault.setVisibility(View.GONE);
			ll_deviceComprehensive.setVisibility(View.GONE);
			ll_myreport.setVisibility(View.GONE);
			line_common_devider1.setVisibility(View.GONE);
			line_common_devider2.setVisibility(View.GONE);
			line_common_devider3.setVisibility(View.GONE);
			line_common_devider4.setVisibility(View.GONE);
			line_common_devider5.setVisibility(View.GONE);
			line_common_devider6.setVisibility(View.GONE);
			line_common_devider7.setVisibility(View.GONE);
			line_common_devider8.setVisibility(View.GONE);
			line_common_devider9.setVisibility(View.GONE);
			line_common_devider10.setVisibility(View.GONE);
			line_common_devider11.setVisibility(View.GONE);
			line_common_devider12.setVisibility(View.GONE);
			ll_attendance.setVisibility(View.VISIBLE);
			rl_changeMeterRegister.setVisibility(View.GONE);
			rl_readingMeterEntering.setVisibility(View.GONE);
		}
		// Called for every type. getReportNum itself decides whether a request is sent.
		getReportNum();
	}
	
	/**
	 * Posts the count request for types "01" and "04" and leaves the reply to rsHandler. The
	 * network check comes first, so when offline the toast is shown for every type, even those
	 * that would not have sent anything.
	 */
	public void getReportNum() {
		if (WarmhomeUtils.ifConnectNet(context)) {
			String url = "";
			if (listType.equals("01")) {
				url = WarmhomeContants.countHandleItems;
			} else if (listType.equals("04")) {
				url = WarmhomeContants.countHandledItems;
			} else {
				return;
			}
			// The loading dialog cannot be dismissed by the user. It is closed only by the first
			// line of rsHandler, so it stays up until a message reaches that handler.
			WarmhomeUtils.showDialog("加载中...", context);
			WarmhomeUtils.setCancelable(false);
			// No parameters are sent. ReportAndSuggestParser turns the reply into the map that
			// rsHandler reads from msg.obj.
			HttpRequestUtils.postRequest(url, null, new ReportAndSuggestParser(),
					rsHandler, context);
		} else {
			WarmhomeUtils.toastNotConnectNet(context, TAG);
		}
	}

	/**
	 * Created with the no-arg constructor while the activity instance is built on the main thread,
	 * so it is bound to that looper and its view changes run on the UI thread.
	 */
	Handler rsHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// The dialog is closed before the null check, so it also closes when the reply map is
			// null.
			WarmhomeUtils.cancelDialog();
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			if (rMap != null) {
				// Counts start empty. Any count not read for the current type stays empty and its
				// row is hidden below; for "04", totalComplain stays "" so ll_suggest is hidden.
				String totalDevicePatrol = "";
				String totalMatter = "";
				String totalHousAudit = "";
				String totalHousProcess = "";
				String totalDeviceMaintain = "";
				String totalCruise = "";
				String totalComplain = "";
				// "01" reads all seven counts and "04" reads only three keys. For other types
				// every count stays empty and all seven rows would be hidden.
				if (listType.equals("01")) {
					totalDevicePatrol = rMap.get("totalDevicePatrol").toString();
					totalMatter = rMap.get("totalMatter").toString();
					totalHousAudit = rMap.get("totalHousAudit").toString();
					totalHousProcess = rMap.get("totalHousProcess").toString();
					totalDeviceMaintain = rMap.get("totalDeviceMaintain").toString();
					totalCruise = rMap.get("totalCruise").toString();
					totalComplain = rMap.get("totalComplain").toString();
				} else if (listType.equals("04")) {
					totalMatter = rMap.get("totalMatter").toString();
					totalHousAudit = rMap.get("totalHousAudit").toString();
					totalHousProcess = rMap.get("totalHousProcess").toString();
				}
				// Each block below follows the same rule: a count that WarmhomeUtils.isEmpty
				// accepts as non-empty shows its row with the count plus the unit character, so
				// "5" becomes "5条"; otherwise the row is hidden.
				if (!WarmhomeUtils.isEmpty(totalMatter)) {
					ll_report.setVisibility(View.VISIBLE);
					customerMatterAmount.setText(new StringBuilder(String.valueOf(totalMatter)).append("条").toString());
				} else {
					ll_report.setVisibility(View.GONE);
				}

				// Only the "01" branch reads totalComplain, so the suggest row can appear only for
				// that type.
				if (!WarmhomeUtils.isEmpty(totalComplain)) {
					ll_suggest.setVisibility(View.VISIBLE);
					customerComplainAmount.setText(new StringBuilder(String.valueOf(totalComplain)).append("条").toString());
				} else {
					ll_suggest.setVisibility(View.GONE);
				}

				if (!WarmhomeUtils.isEmpty(totalHousAudit)) {
					ll_zufang_check.setVisibility(View.VISIBLE);
					zufangCheckComplainAmount.setText(new StringBuilder(String.valueOf(totalHousAudit)).append("条").toString());
				} else {
					ll_zufang_check.setVisibility(View.GONE);
				}

				if (!WarmhomeUtils.isEmpty(totalHousProcess)) {
					ll_zufang_finish.setVisibility(View.VISIBLE);
					zufangFinishComplainAmount.setText(new StringBuilder(String.valueOf(totalHousProcess)).append("条").toString());
				} else {
					ll_zufang_finish.setVisibility(View.GONE);
				}

				// Note the pairing: the patrol count feeds the device-check row, while totalCruise
				// feeds the cruise row below.
				if (!WarmhomeUtils.isEmpty(totalDevicePatrol)) {
					ll_deviceCheck.setVisibility(View.VISIBLE);
					deviceCheckAmount.setText(new StringBuilder(String.valueOf(totalDevicePatrol)).append("条").toString());
				} else {
					ll_deviceCheck.setVisibility(View.GONE);
				}

				if (!WarmhomeUtils.isEmpty(totalDeviceMaintain)) {
					ll_deviceMaintain.setVisibility(View.VISIBLE);
					deviceMaintainAmount.setText(new StringBuilder(String.valueOf(totalDeviceMaintain)).append("条").toString());
				} else {
					ll_deviceMaintain.setVisibility(View.GONE);
				}

				if (!WarmhomeUtils.isEmpty(totalCruise)) {
					ll_cruise.setVisibility(View.VISIBLE);
					cruiseAmount.setText(new StringBuilder(String.valueOf(totalCruise)).append("条").toString());
				} else {
					ll_cruise.setVisibility(View.GONE);
				}
			}
		}
	};
	
	/**
	 * Builds the reply handler first and then posts the pay-status request with the fields set in
	 * initView. Its reply decides whether the change-meter and meter-reading rows are shown.
	 */
	private void requestPayStatus() {
		// A new handler is made on each call; it is created on the calling thread, here the main
		// thread, so it updates views on that thread.
		handler3 = new Handler() {
			public void handleMessage(android.os.Message msg) {
				Map<String, Object> rMap = (Map<String, Object>) msg.obj;
				if (rMap != null) {
					// The decoded model is read from the "data" key of the reply map and kept in
					// baseDataModel.
					baseDataModel = (BaseModel<PayStatusModel>) rMap.get("data");
					if (baseDataModel != null) {
						String error = baseDataModel.getError();
						String errorMessage = baseDataModel.getErrorMessage();
						// Only error "0" is treated as success. Any other code, or success with no
						// payload, just logs the server's message and leaves the meter rows as
						// they are.
						if ("0".equals(error)) {
							PayStatusModel payStatusModel = baseDataModel.getData();
							if (payStatusModel != null) {
								String openFee = payStatusModel.getOpenFee();// Y 为开启
								// An empty flag changes nothing, so the rows keep the hidden state
								// set for "01" in initView.
								if (!WarmhomeUtils.isEmpty(openFee)) {
									if ("Y".equals(openFee)) {
										rl_changeMeterRegister.setVisibility(View.VISIBLE);
										rl_readingMeterEntering.setVisibility(View.VISIBLE);
									} else {
										rl_changeMeterRegister.setVisibility(View.GONE);
										rl_readingMeterEntering.setVisibility(View.GONE);
									}
								}
							} else {
								LogUtil.w(TAG, errorMessage);
							}
						} else {
							LogUtil.w(TAG, errorMessage);
						}
					}
				}
			}
		};

		// When offline nothing is sent and nothing is shown: no dialog and no toast, and the meter
		// rows stay hidden.
		if (WarmhomeUtils.ifConnectNet(context)) {
			HttpRequestUtils.postRequest(url3, null, parser3, handler3, context);
		}
	}
	
	/**
	 * Starts the screen that belongs to the tapped count button. Some targets receive a bundle
	 * built from listType or a fixed flag, and the others get no extras.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.mycustomerMatterAmount:
			WarmhomeUtils.startActivity(context, MyReportListActivity.class, false, null);
			break;
		// The current listType is passed on unchanged, so the report list is told whether it was
		// opened from pending or from other work.
		case R.id.customerMatterAmount:
			Bundle bund = new Bundle();
			bund.putString("listType", listType);
			WarmhomeUtils.startActivity(context, ReportListActivity.class, false, bund);
			break;
		case R.id.customerComplainAmount:
			Bundle bund1 = new Bundle();
			bund1.putString("listType", listType);
			WarmhomeUtils.startActivity(context, SuggestListActivity.class, false, bund1);
			break;
		// listType is mapped to the housing list's own codes: "01" becomes "1" and "04" becomes
		// "2". Any other type starts nothing.
		case R.id.zufangCheckComplainAmount:
			String temp = "";
			if (listType.equals("01")) {
				temp = "1";
			} else if (listType.equals("04")) {
				temp = "2";
			} else {
				return;
			}
			Bundle bund2 = new Bundle();
			bund2.putString("listType", temp);
			WarmhomeUtils.startActivity(context, ZufangListActivity.class, false, bund2);
			break;
		// Same mapping with different codes: "01" becomes "3" and "04" becomes "4". Any other type
		// returns without starting anything.
		case R.id.zufangFinishComplainAmount:
			String temp2 = "";
			if (listType.equals("01")) {
				temp2 = "3";
			} else if (listType.equals("04")) {
				temp2 = "4";
			} else {
				return;
			}
			Bundle bund3 = new Bundle();
			bund3.putString("listType", temp2);
			WarmhomeUtils.startActivity(context, ZufangListActivity.class, false, bund3);
			break;
		case R.id.deviceCheckAmount:
			WarmhomeUtils.startActivity(context, DeviceCheckListActivity.class, false, null);
			break;
		case R.id.deviceMaintainAmount:
			WarmhomeUtils.startActivity(context, DeviceMaintainListActivity.class, false, null);
			break;
		case R.id.cruiseAmount:
			WarmhomeUtils.startActivity(context, PatrolList4WaitActivity.class, false, null);
			break;
		case R.id.attendanceAmount:
			WarmhomeUtils.startActivity(context, AttendanceMainActivity.class, false, null);
			break;
		// Both meter buttons open the same selection screen; typeFlag 1 here and 2 in the next
		// case tells it which entry flow to run.
		case R.id.bt_changeMeterRegister_count:// 换表登记
			Bundle bundChangeMeter = new Bundle();
			bundChangeMeter.putInt("typeFlag", 1);
			WarmhomeUtils.startActivity(context, MeterTypeSelectListActivity.class, false, bundChangeMeter);
			break;
		case R.id.bt_readingMeterEntering_count:// 抄表录入
			Bundle bundReadingMeter = new Bundle();
			bundReadingMeter.putInt("typeFlag", 2);
			WarmhomeUtils.startActivity(context, MeterTypeSelectListActivity.class, false, bundReadingMeter);
			break;
		default:
			break;
		}
		
	}
}
