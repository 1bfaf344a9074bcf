/*
 * Shows eight buttons that each open a record list and, when started with listType "03", asks the
 * server for a count per category and writes the counts onto the buttons. initView reads listType
 * from the launching intent, wires every button to onClick and calls getThingCount. The POST
 * result comes back through rsHandler, which closes the loading dialog and fills in the button
 * labels. onClick puts a "listType" value in a Bundle that tells the target screen which list to
 * show: the report button forwards this screen's own listType, and the device and patrol buttons
 * pass a flag constant from the target class.
 */
package com.meltenex.warmhome.manager.view.main;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.ReportAndSuggestParser;
import com.meltenex.warmhome.manager.view.wait.devicesmanager.DeviceCommonListActivity;
import com.meltenex.warmhome.manager.view.wait.patrol.PatrolCommonListActivity;
import com.meltenex.warmhome.manager.view.wait.report.ReportListActivity;

import java.util.Map;

public class ComprehensiveQueryActivity extends BaseActivity implements View.OnClickListener{
	public static String TAG=ComprehensiveQueryActivity.class.getSimpleName();
	public Intent intent;
	private Button btn_report_count,btn_deviceCheck_count,btn_deviceMaintain_count,btn_deviceFault_count,btn_deviceComprehensive_count;
	private Button btn_residentialPatrol_count,btn_patrolProblem_count,btn_residentialSituation_count;
	private Context context;
	private String listType;	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_main_comprehensivequery);
		super.onCreate(savedInstanceState);
		// initView runs after super.onCreate, so title, inherited from BaseActivity, is ready by
		// the time it is used.
		initView();
	}

	void initView(){
		context=this;
		// listType controls both the title and whether counts are requested, and it is compared
		// with equals, so the launching intent has to supply the "listType" extra.
		listType=getIntent().getStringExtra("listType");
		
		btn_report_count=(Button)findViewById(R.id.btn_report_count);
		btn_deviceCheck_count=(Button)findViewById(R.id.btn_deviceCheck_count);
		btn_deviceMaintain_count=(Button)findViewById(R.id.btn_deviceMaintain_count);
		btn_deviceFault_count=(Button)findViewById(R.id.btn_deviceFault_count);
		btn_deviceComprehensive_count=(Button)findViewById(R.id.btn_deviceComprehensive_count);
		btn_residentialPatrol_count=(Button)findViewById(R.id.btn_residentialPatrol_count);
		btn_patrolProblem_count=(Button)findViewById(R.id.btn_patrolProblem_count);
		btn_residentialSituation_count=(Button)findViewById(R.id.btn_residentialSituation_count);
		
		btn_report_count.setOnClickListener(this);
		btn_deviceCheck_count.setOnClickListener(this);
		btn_deviceMaintain_count.setOnClickListener(this);
		btn_deviceFault_count.setOnClickListener(this);
		btn_deviceComprehensive_count.setOnClickListener(this);
		btn_residentialPatrol_count.setOnClickListener(this);
		btn_patrolProblem_count.setOnClickListener(this);
		btn_residentialSituation_count.setOnClickListener(this);
		
		//TITLE
		if(listType.equals("03")){
			// Only "03" replaces the title; any other value keeps the title set by the layout or
			// the base class.
			title.setText("综合查询");
		}
		// Counts are requested again each time the activity is created; nothing is cached between
		// visits.
		getThingCount();
	}
	
	@Override
	public void onClick(View v) {
		// A fresh Bundle is made for each click, so no value from an earlier click is passed on.
		Bundle bundle=new Bundle();
		switch (v.getId()) {
		case R.id.btn_report_count:
			// The report list gets this screen's listType unchanged (for example "03"), while
			// every other case passes a flag constant instead.
			bundle.putString("listType", listType);
			WarmhomeUtils.startActivity(context, ReportListActivity.class, false, bundle);
			break;
		case R.id.btn_deviceCheck_count:
			bundle.putString("listType", DeviceCommonListActivity.flag_device_check_record);
			WarmhomeUtils.startActivity(context, DeviceCommonListActivity.class, false, bundle);	
			break;
		case R.id.btn_deviceMaintain_count:
			bundle.putString("listType", DeviceCommonListActivity.flag_device_maintain_record);
			WarmhomeUtils.startActivity(context, DeviceCommonListActivity.class, false, bundle);
			break;
		case R.id.btn_deviceFault_count:
			bundle.putString("listType", DeviceCommonListActivity.flag_device_fault_record);
			WarmhomeUtils.startActivity(context, DeviceCommonListActivity.class, false, bundle);
			break;
		case R.id.btn_deviceComprehensive_count:
			bundle.putString("listType", DeviceCommonListActivity.flag_device_comprehensive_record);
			WarmhomeUtils.startActivity(context, DeviceCommonListActivity.class, false, bundle);
			break;
		case R.id.btn_residentialPatrol_count:
			bundle.putString("listType", PatrolCommonListActivity.flag_patrol_record);
			WarmhomeUtils.startActivity(context, PatrolCommonListActivity.class, false, bundle);	
			break;
		case R.id.btn_patrolProblem_count:
			bundle.putString("listType", PatrolCommonListActivity.flag_patrol_question_record);
			WarmhomeUtils.startActivity(context, PatrolCommonListActivity.class, false, bundle);
			break;
		case R.id.btn_residentialSituation_count:
			bundle.putString("listType", PatrolCommonListActivity.flag_patrol_comprehensive_record);
			WarmhomeUtils.startActivity(context, PatrolCommonListActivity.class, false, bundle);
			break;
		// Clicks from views not listed above do nothing.
		default: 
			break;
		}
		
	}
	
	/***
	 * 获取综合查询各项数量
	 */
	public void getThingCount(){
		// For any listType other than "03" no request is sent and the buttons keep their layout
		// text.
		if(listType.equals("03")){
			String url=WarmhomeContants.countQueryItems;
			WarmhomeUtils.showDialog("加载中...",context);
			// The dialog cannot be dismissed by the user, so it stays up until rsHandler closes
			// it.
			WarmhomeUtils.setCancelable(false);
		    // No parameters are posted; ReportAndSuggestParser turns the response into the Map
		    // that rsHandler receives as msg.obj.
		    HttpRequestUtils.postRequest(url,null,new ReportAndSuggestParser(),rsHandler,context);
		}
	}
	
	/**
	 * The Handler is created during field initialization on the UI thread, so handleMessage runs
	 * there and can update the buttons directly.
	 */
	Handler rsHandler=new Handler(){
	    @SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
	    	// The dialog is closed before the null check, so it also goes away when the request
	    	// fails.
	    	WarmhomeUtils.cancelDialog();
	    	Map<String,Object> rMap=(Map<String,Object>)msg.obj;
	    	// A null map leaves every button unchanged, and no message is shown.
	    	if(rMap!=null){
	    		String totalMatter="";
	    		String totalDeviceCheck="";
	    		String totalDeviceMaintain="";
	    		String totalPatrolPoint="";
	    		String totalFaultQuery="";
	    		String totalDeviceQuery="";
	    		String totalPatrolCheck="";
	    		String totalPatrolFault="";
	    		
	    		//综合查询
	    		if(listType.equals("03")){
	    			// Each key is read with toString, so all eight must be present in the map.
	    			// Keys do not match buttons by name: totalFaultQuery goes to the fault button,
	    			// totalDeviceQuery to device comprehensive, totalPatrolCheck to residential
	    			// patrol, totalPatrolFault to patrol problem and totalPatrolPoint to
	    			// residential situation.
	    			totalMatter=rMap.get("totalMatter").toString();
	    			totalDeviceMaintain=rMap.get("totalDeviceMaintain").toString();
	    			totalPatrolPoint=rMap.get("totalPatrolPoint").toString();
	    			totalFaultQuery=rMap.get("totalFaultQuery").toString();
	    			totalDeviceCheck=rMap.get("totalDeviceCheck").toString();
	    			totalDeviceQuery=rMap.get("totalDeviceQuery").toString();
	    			totalPatrolCheck=rMap.get("totalPatrolCheck").toString();
	    			totalPatrolFault=rMap.get("totalPatrolFault").toString();
	    		}
	    		
	    		if(listType.equals("03")){
	    			// An empty value keeps the layout text. A count such as "12" becomes "12条",
	    			// and "0" is not empty, so it shows as "0条".
	    			if(!WarmhomeUtils.isEmpty(totalMatter)){
	    				btn_report_count.setText(totalMatter+"条");
	    			}
	    			if(!WarmhomeUtils.isEmpty(totalDeviceCheck)){
	    				btn_deviceCheck_count.setText(totalDeviceCheck+"条");
	    			}
	    			if(!WarmhomeUtils.isEmpty(totalDeviceMaintain)){
	    				btn_deviceMaintain_count.setText(totalDeviceMaintain+"条");
	    			}
	    			if(!WarmhomeUtils.isEmpty(totalFaultQuery)){
	    				btn_deviceFault_count.setText(totalFaultQuery+"条");
	    			}
	    			if(!WarmhomeUtils.isEmpty(totalDeviceQuery)){
	    				btn_deviceComprehensive_count.setText(totalDeviceQuery+"条");
	    			}
	    			
	    			if(!WarmhomeUtils.isEmpty(totalPatrolCheck)){
	    				btn_residentialPatrol_count.setText(totalPatrolCheck+"条");
	    			}
	    			if(!WarmhomeUtils.isEmpty(totalPatrolFault)){
	    				btn_patrolProblem_count.setText(totalPatrolFault+"条");
	    			}
	    			if(!WarmhomeUtils.isEmpty(totalPatrolPoint)){
	    				btn_residentialSituation_count.setText(totalPatrolPoint+"条");
	    			}
	    		}
	    	}
		}	
	};
	


}
