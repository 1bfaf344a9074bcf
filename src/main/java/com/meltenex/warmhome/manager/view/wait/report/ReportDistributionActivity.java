/*
 * Lets a staff member assign a pending report to a handler and post the assignment to the server.
 * The launching intent picks one of three report categories (distributionType 1, 2 or 3) and
 * supplies the flow instance, the matter type and any known location. initView relabels and hides
 * the four selectable rows to fit that category. Each row click opens a picker activity under its
 * own request code, and onActivityResult stores the returned ids in fields and shows the chosen
 * names. Submitting checks the fields the category needs, then submitData posts them and
 * closeHandler hands the server's status back to the caller before finishing.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ContactsListModel2;
import com.meltenex.warmhome.manager.model.DisposeUnitModel;
import com.meltenex.warmhome.manager.parser.impl.BuildingAreaSelectParser;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.view.wait.ContactsMoreSelectActivity;
import com.meltenex.warmhome.manager.view.wait.ContactsSingleSelectActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 分配
 */
public class ReportDistributionActivity extends BaseActivity implements View.OnClickListener {
	public String TAG = ReportDistributionActivity.class.getSimpleName();
	private Intent intent;
	private Context context;
	/**
	 * Stays -1 when the launching intent has no "distributionType" extra. Then no category branch
	 * runs, the rows keep their layout labels, and submit only checks matterType and never posts.
	 */
	private int distributionType = -1; // 1为家庭报修 2为公共服务 3为意见反馈。
	/**
	 * Filled from the "datas" part of the address-list response. Together with areaList it only
	 * decides which location picker opens.
	 */
	private HashMap<String, Object> data = null;
	private ArrayList<HashMap<String, Object>> areaList;
	private String matterType = "";
	private String matterTypeName= "";
	/**
	 * Type label already known from the launching intent, shown in row 4 until a new type is
	 * picked.
	 */
	private String typeValue;
	private String flowInstanceId;
	/** 标识选中的区域ID */
	private String buildingId;
	/**
	 * Seeded from the launching intent and replaced by the location picker. At submit the unit id
	 * wins over the building id, which wins over the area id.
	 */
	private String unitId;
	private String areaId;
	/** 地址 */
	private String reportAddress;
	
	/**
	 * Four generic rows whose meaning depends on the category. For 1 they are handling unit,
	 * handler, hidden, type; for 2 they are location, handling unit, handler, type; for 3 they are
	 * complainants, handler, hidden, hidden.
	 */
	private RelativeLayout rl_report_common_distribution_inter1, rl_report_common_distribution_inter2, rl_report_common_distribution_inter3, rl_report_common_distribution_inter4;
	private TextView tv_report_distribution_title1, tv_report_distribution_title2, tv_report_distribution_title3, tv_report_distribution_title4, tv_report_distribution_name1, tv_report_distribution_name2, 
			tv_report_distribution_name3, tv_report_distribution_name4;
	private View line_common_divider3;
	private Button btn_report_distribution_submit;
	
	/**
	 * Distinct request codes 1 to 5 tell onActivityResult which picker returned. The two location
	 * pickers share code 4, so both results land in one branch.
	 */
	private int requestCode_complainPerson = 1;
	private int requestCode_distributionPerson = 2;
	private int requestCode_disposeUnit = 3;
	private int requestCode_buildingAndArea = 4;
	private int requestCode_reportType = 5;

	/** 投诉人员 */
	private ArrayList<ContactsListModel2> contacts;
	/** 投诉人员ID */
	private String complainPersonIds;
	/** 分配人员ID */
	private String distributionPersonId;
	/** 处理单位 */
	private DisposeUnitModel disposeUnitModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_distribution);
		super.onCreate(savedInstanceState);
		context = this;
		// initView reads the inherited title view, so it runs only after the layout is set and the
		// base class onCreate has returned.
		initView();
	}

	void initView() {
		// Every launch value comes from intent extras; a missing string extra leaves its field
		// null.
		distributionType = getIntent().getIntExtra("distributionType",-1);
		matterType = getIntent().getStringExtra("matterType");
		typeValue = getIntent().getStringExtra("typeValue");
		flowInstanceId = getIntent().getStringExtra("flowInstanceId");
		
		buildingId = getIntent().getStringExtra("buildingId");
		unitId = getIntent().getStringExtra("unitId");
		areaId = getIntent().getStringExtra("areaId");
		reportAddress = getIntent().getStringExtra("reportAddress");
		
		rl_report_common_distribution_inter1 = (RelativeLayout) findViewById(R.id.rl_report_common_distribution_inter1);
		rl_report_common_distribution_inter2 = (RelativeLayout) findViewById(R.id.rl_report_common_distribution_inter2);
		rl_report_common_distribution_inter3 = (RelativeLayout) findViewById(R.id.rl_report_common_distribution_inter3);
		rl_report_common_distribution_inter4 = (RelativeLayout) findViewById(R.id.rl_report_common_distribution_inter4);
		
		tv_report_distribution_title1 = (TextView) findViewById(R.id.tv_report_distribution_title1);
		tv_report_distribution_title2 = (TextView) findViewById(R.id.tv_report_distribution_title2);
		tv_report_distribution_title3 = (TextView) findViewById(R.id.tv_report_distribution_title3);
		tv_report_distribution_title4 = (TextView) findViewById(R.id.tv_report_distribution_title4);
		
		tv_report_distribution_name1 = (TextView) findViewById(R.id.tv_report_distribution_name1);
		tv_report_distribution_name2 = (TextView) findViewById(R.id.tv_report_distribution_name2);
		tv_report_distribution_name3 = (TextView) findViewById(R.id.tv_report_distribution_name3);
		tv_report_distribution_name4 = (TextView) findViewById(R.id.tv_report_distribution_name4);
		
		line_common_divider3 = findViewById(R.id.line_common_divider3);
		
		btn_report_distribution_submit = (Button) findViewById(R.id.btn_report_distribution_submit);
		
		rl_report_common_distribution_inter1.setOnClickListener(this);
		rl_report_common_distribution_inter2.setOnClickListener(this);
		rl_report_common_distribution_inter3.setOnClickListener(this);
		rl_report_common_distribution_inter4.setOnClickListener(this);
		btn_report_distribution_submit.setOnClickListener(this);
		
		// Row 4 is always the type selector. Its value starts as typeValue and is replaced after
		// the type picker returns.
		tv_report_distribution_title4.setText("类型");
		if(!WarmhomeUtils.isEmpty(typeValue)){
			tv_report_distribution_name4.setText(typeValue);
		}
		
		if(!WarmhomeUtils.isEmpty(matterType)){
			// A matterType that parses to 3010 hides the type row, so the type cannot be changed
			// here. A non-numeric value makes parseInt throw NumberFormatException.
			if(Integer.parseInt(matterType)==3010){
				rl_report_common_distribution_inter4.setVisibility(View.GONE);
			}
		}
		
		// Categories 1 and 3 hide row 3 and its divider. Category 3 also hides the type row, which
		// matches the submit rule that only category 3 skips the matterType check.
		if(distributionType==1){
			title.setText("分配");
			
			rl_report_common_distribution_inter3.setVisibility(View.GONE);
			line_common_divider3.setVisibility(View.GONE);
			
			tv_report_distribution_title1.setText("责任单位");
			// "管理处" is only a default label. No handling unit is set until the picker returns, and
			// submitData sends the assist fields only when disposeUnitModel is set.
			tv_report_distribution_name1.setText("管理处");
			tv_report_distribution_title2.setText("分配人员选择");
		}else if(distributionType==2){
			title.setText("分配");
			
			tv_report_distribution_title1.setText("报事区域/楼栋为");
			
			if(!WarmhomeUtils.isEmpty(reportAddress)){
				tv_report_distribution_name1.setText(reportAddress);
			}
			
			tv_report_distribution_title2.setText("责任单位");
			tv_report_distribution_name2.setText("管理处");
			tv_report_distribution_title3.setText("分配人员选择");
			
		}else if(distributionType==3){
			title.setText("分配");
			
			rl_report_common_distribution_inter3.setVisibility(View.GONE);
			rl_report_common_distribution_inter4.setVisibility(View.GONE);
			line_common_divider3.setVisibility(View.GONE);
			
			tv_report_distribution_title1.setText("投诉人员");
			tv_report_distribution_title2.setText("分配人员选择");
		}
		
	}
	
	@Override
	public void onClick(View v) {
		// The same row id leads to a different picker and request code in each category. Hidden
		// rows can't be tapped, and row 3 does nothing outside category 2.
		switch (v.getId()) {
		case R.id.rl_report_common_distribution_inter1:
			if(distributionType==1){
				intent = new Intent(context, DisposeUnitActivity.class);
				startActivityForResult(intent, requestCode_disposeUnit);
			}else if(distributionType==2){//楼栋、区域
				// Location selection first queries the server; requestHandler opens the picker
				// once the response arrives.
				getFloorAndAreaData();
			}else if(distributionType==3){
				intent = new Intent(context, ContactsMoreSelectActivity.class);
				intent.putExtra("classType", "01");
				// The current comma-joined complainant ids go to the multi-select picker with the
				// request.
				intent.putExtra("complainPersonIds", complainPersonIds);
				startActivityForResult(intent, requestCode_complainPerson);
			}
			break;
		case R.id.rl_report_common_distribution_inter2:
			if(distributionType==1){
				intent = new Intent(context, ContactsSingleSelectActivity.class);
				intent.putExtra("classType", "01");
				startActivityForResult(intent, requestCode_distributionPerson);
			}else if(distributionType==2){
				intent = new Intent(context, DisposeUnitActivity.class);
				startActivityForResult(intent, requestCode_disposeUnit);
			}else if(distributionType==3){
				intent = new Intent(context, ContactsSingleSelectActivity.class);
				intent.putExtra("classType", "01");
				startActivityForResult(intent, requestCode_distributionPerson);
			}
			break;
		case R.id.rl_report_common_distribution_inter3:
			if(distributionType==2){
				intent = new Intent(context, ContactsSingleSelectActivity.class);
				intent.putExtra("classType", "01");
				startActivityForResult(intent, requestCode_distributionPerson);
			}
			break;
		case R.id.rl_report_common_distribution_inter4:
			intent = new Intent(context, ReportTypeSelectListActivity.class);
			intent.putExtra("distributionType", distributionType);
			startActivityForResult(intent, requestCode_reportType);
			
			break;
		case R.id.btn_report_distribution_submit:
			// matterType is required for every category except 3, whether it came from the
			// launching intent or from the type picker.
			if(distributionType!=3&&WarmhomeUtils.isEmpty(matterType)){
				WarmhomeUtils.toast(context,"请选择分配类型！");
				return;
			}
			
			if(distributionType==1){
				
				if(WarmhomeUtils.isEmpty(distributionPersonId)){
					WarmhomeUtils.toast(context,"请选择分配人员！");
					return;
				}
				
				submitData();
				
			}else if (distributionType == 2) {
				
				// Any one of building, unit or area is enough. For example, a launch with only
				// areaId set passes this check, and submitData then sends areaId.
				if(WarmhomeUtils.isEmpty(buildingId)&&WarmhomeUtils.isEmpty(unitId)&&WarmhomeUtils.isEmpty(areaId)){
					WarmhomeUtils.toast(context,"请选择楼栋或区域！");
					return;
				}
				
				if(WarmhomeUtils.isEmpty(distributionPersonId)){
					WarmhomeUtils.toast(context,"请选择分配人员！");
					return;
				}
				
				submitData();

			}else if (distributionType == 3) {
				
				if(WarmhomeUtils.isEmpty(complainPersonIds)){
					WarmhomeUtils.toast(context,"请选择投诉人员！");
					return;
				}
				
				if(WarmhomeUtils.isEmpty(distributionPersonId)){
					WarmhomeUtils.toast(context,"请选择分配人员！");
					return;
				}
				
				submitData();
			}
			break;

		default:
			break;
		}
	}

	private void getFloorAndAreaData(){
		// Posts with no parameters; the parsed result reaches requestHandler as a map.
		HttpRequestUtils.postRequest(WarmhomeContants.url_reportAddressList, null, new BuildingAreaSelectParser(), requestHandler, context);
	}
	
	private void submitData(){
		// The dialog is made non-cancelable so it stays up until closeHandler dismisses it on the
		// response.
		WarmhomeUtils.showDialog("提交中...", context);
		WarmhomeUtils.setCancelable(false);
		
		HashMap<String, String> pMap = new HashMap<String, String>();
		
		// flowInstanceId is always sent, even if the launching intent lacked it.
		pMap.put("flowInstanceId", flowInstanceId);
		
		if(!WarmhomeUtils.isEmpty(matterType)){
			pMap.put("matterType", matterType);
		}
		
		if(distributionType==1){
			
			if(disposeUnitModel!=null){
				if(!WarmhomeUtils.isEmpty(disposeUnitModel.getAssistCompId())){
					pMap.put("assistCompId", disposeUnitModel.getAssistCompId());//协助单位id
				}
				if(!WarmhomeUtils.isEmpty(disposeUnitModel.getAssistCompName())){
					pMap.put("assistCompName", disposeUnitModel.getAssistCompName());//协助单位名称
				}
			}
			
			pMap.put("userId", distributionPersonId);
		}else if(distributionType==2){
			
			// Only one location key is sent, chosen by priority. With unitId "u1" and buildingId
			// "b1" both set, the map gets unitId only. buildingId is used when unitId is empty,
			// and areaId only when both are empty.
			if(!WarmhomeUtils.isEmpty(unitId)){// 只带单元的报事也保留单元
				pMap.put("unitId", unitId);
			}else if(!WarmhomeUtils.isEmpty(buildingId)){
				pMap.put("buildingId", buildingId);
			}else{
				pMap.put("areaId", areaId);
			}
			
			if(disposeUnitModel!=null){
				if(!WarmhomeUtils.isEmpty(disposeUnitModel.getAssistCompId())){
					pMap.put("assistCompId", disposeUnitModel.getAssistCompId());//协助单位id
				}
				if(!WarmhomeUtils.isEmpty(disposeUnitModel.getAssistCompName())){
					pMap.put("assistCompName", disposeUnitModel.getAssistCompName());//协助单位名称
				}
			}
			
			pMap.put("userId", distributionPersonId);
		}else if(distributionType==3){
			
			// Complainant ids are sent as the comma-joined string built in onActivityResult, for
			// example "e1,e2".
			pMap.put("complianEmployIds", complainPersonIds);
			pMap.put("userId", distributionPersonId);
		}
		
		// The assignment result goes to closeHandler, which decides whether to return to the
		// caller.
		HttpRequestUtils.postRequest(WarmhomeContants.F_BG_CUSTOMER_ENVET_002, pMap, new CommonParser(), closeHandler, context);
	}
	
	Handler requestHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Expects a map with an integer "error", a string "errorMessage" and a "datas" map. A
			// null or empty map counts as a network failure.
			Map<String, Object> rMap = (Map<String, Object>) msg.obj;
			
			if (rMap != null && rMap.size() > 0) {
				int error = (Integer) rMap.get("error");
				String errorMessage = (String) rMap.get("errorMessage");

				if (error == 0) {
					data=(HashMap<String, Object>) rMap.get("datas");
					if(data != null && data.size() > 0){
						
						// The area list only selects the picker. A non-empty list opens
						// ReportBuildingAreaActivity; otherwise BuildingAndAreaSelectActivity
						// opens with TypeFlag 1. Both report back under the same request code.
						areaList = (ArrayList<HashMap<String, Object>>) data.get("areaList");
						
						if(areaList != null && areaList.size() > 0){
							intent=new Intent(context, ReportBuildingAreaActivity.class);
							startActivityForResult(intent, requestCode_buildingAndArea);
						}else{
							intent=new Intent(context, BuildingAndAreaSelectActivity.class);
							intent.putExtra("TypeFlag", 1);
							startActivityForResult(intent, requestCode_buildingAndArea);
						}
					}else{
						Log.i("mj","data为null");
					}

				} else {
					// 错误信息提示。
					WarmhomeUtils.toast(context, errorMessage);
				}

			} else {
				WarmhomeUtils.toast(context, "请求失败，请检查网络！");
			}
		}
	};
	
	/** 处理分配提交结果 */
	Handler closeHandler = new Handler() {
		public void handleMessage(Message msg) {
			// The progress dialog is closed first so it goes away on both success and failure.
			WarmhomeUtils.cancelDialog();

			Map<String, Object> rMap = (Map<String, Object>) msg.obj;

			if (rMap != null) {
				int error = (Integer) rMap.get("error");

				// Success needs error 0 and a statusCode. The caller then receives the chosen
				// handler's user id with the status code and description, and the screen closes.
				if (error == 0 && rMap.get("statusCode") != null) {// updateResult≠0 时无 statusCode
					
					intent=new Intent();
					intent.putExtra("userId", distributionPersonId);
					intent.putExtra("statusCode",rMap.get("statusCode").toString());
					intent.putExtra("statusDesc",rMap.get("statusDesc").toString());
					setResult(RESULT_OK, intent);
					finish();
				} else {
					WarmhomeUtils.toast(context, "操作失败！");
				}

			} else {
				WarmhomeUtils.toast(context, "操作失败！");
			}
		};
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results are matched on request code only; a null data intent leaves all fields
		// unchanged.
		super.onActivityResult(requestCode, resultCode, data);
		
		if(requestCode == requestCode_complainPerson){//投诉人员
			if(data != null){
				contacts = (ArrayList<ContactsListModel2>)data.getSerializableExtra("EmployeeList");
				
				// An empty or missing list keeps the earlier names and ids. Names and ids are
				// joined with commas in the same order, for example names "A,B" and ids "e1,e2".
				if(contacts != null && contacts.size() > 0){
					
					String names="";
					for (int i = 0; i < contacts.size(); i++) {
						String str = "";
						if (i > 0) {
							str = ",";
						}
						names += str + contacts.get(i).getName();
					}
					
					tv_report_distribution_name1.setText(names);
					
					complainPersonIds="";
					for (int i = 0; i < contacts.size(); i++) {
						String str = "";
						if (i > 0) {
							str = ",";
						}
						complainPersonIds += str + contacts.get(i).getEmployeeId();
					}
					
				}
			}
		}else if(requestCode == requestCode_distributionPerson){//责任人员
			if(data != null){
				
				ContactsListModel2 employeeList = (ContactsListModel2) data.getSerializableExtra("EmployeeList");
				
				if(employeeList!=null){
					// The handler id is stored even when the name is empty. The name shows in row
					// 2 for categories 1 and 3 and in row 3 for category 2, matching the row
					// layout from initView.
					distributionPersonId = employeeList.getUserId();
					
					String employeeName = employeeList.getName();
					
					if(!WarmhomeUtils.isEmpty(employeeName)){
						if(distributionType==1){
							tv_report_distribution_name2.setText(employeeName);
						}else if(distributionType==2){
							tv_report_distribution_name3.setText(employeeName);
						}else if(distributionType==3){
							tv_report_distribution_name2.setText(employeeName);
						}
					}
					
				}
				
				
			}
		}else if(requestCode == requestCode_disposeUnit){//处理单位
			if(data != null){
				// The picked unit replaces any earlier one, and its name shows in the
				// handling-unit row: row 1 for category 1, row 2 for category 2.
				disposeUnitModel = (DisposeUnitModel) data.getSerializableExtra("disposeUnitModel");
				
				if(disposeUnitModel!=null){
					if(distributionType==1){
						tv_report_distribution_name1.setText(disposeUnitModel.getAssistCompName());
					}else if(distributionType==2){
						tv_report_distribution_name2.setText(disposeUnitModel.getAssistCompName());
					}
				}
			}
			
		}else if(requestCode == requestCode_buildingAndArea){//楼栋、区域
			if(data != null){
				// Only category 2 uses a location. All three ids are overwritten together, so a
				// pick that returns only a building id clears an earlier unit or area id.
				if(distributionType==2){
					String value = data.getStringExtra("value");
					if(!WarmhomeUtils.isEmpty(value)){
						tv_report_distribution_name1.setText(value);
					}
					
					buildingId = data.getStringExtra("buildingId");
					unitId = data.getStringExtra("unitId");
					areaId = data.getStringExtra("areaId");
				}
			}
			
		}else if(requestCode == requestCode_reportType){//报事类型
			if(data != null){
				// matterType is overwritten even when the picker returns none. The label gets the
				// category as a prefix; for example, category 2 with name "X" shows "公共服务-X".
				matterType = data.getStringExtra("matterType");
				matterTypeName = data.getStringExtra("matterTypeName");
				
				if(!WarmhomeUtils.isEmpty(matterTypeName)){
					if(distributionType==1){
						tv_report_distribution_name4.setText("家庭报修-"+matterTypeName);
					}else if(distributionType==2){
						tv_report_distribution_name4.setText("公共服务-"+matterTypeName);
					}else if(distributionType==3){
						tv_report_distribution_name4.setText("意见反馈-"+matterTypeName);
					}
					
				}
				
			}
		}
		
	}
}
