/*
 * Offers a choice between a building and an area, opens BuildingAndAreaSelectActivity with
 * TypeFlag 1 or 2 accordingly, and relays the selection it returns to this screen's caller with
 * result code 1 before closing.
 */
package com.meltenex.warmhome.manager.view.wait.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseActivity;

/**
 * 报事-选择楼栋或区域
 */
public class ReportBuildingAreaActivity extends BaseActivity implements View.OnClickListener  {
	
	private Context context;
	
	private Intent intent;
	
	private RelativeLayout rl_buildingArea_building;	//楼栋控件
	private RelativeLayout rl_buildingArea_area;		//区域控件
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_report_buildingarea);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	//实例化控件
	private void initView() {
		context = this;
		title.setText("选择楼栋或区域");		//设置标题
		rl_buildingArea_building = (RelativeLayout) findViewById(R.id.rl_buildingArea_building);
		rl_buildingArea_area = (RelativeLayout) findViewById(R.id.rl_buildingArea_area);
		
		rl_buildingArea_building.setOnClickListener(this);
		rl_buildingArea_area.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_buildingArea_building://楼栋
				intent = new Intent(context,BuildingAndAreaSelectActivity.class);
				intent.putExtra("TypeFlag", 1);		//区分是楼栋还是区域传递值：1：楼栋、2：区域
				startActivityForResult(intent, 1);
				break;
			case R.id.rl_buildingArea_area://区域
				intent = new Intent(context,BuildingAndAreaSelectActivity.class);
				intent.putExtra("TypeFlag", 2);		//区分是楼栋还是区域传递值：1：楼栋、2：区域
				startActivityForResult(intent, 1);
				break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result under request code 1 is relayed, whatever its result code.
		if (null != data && requestCode == 1 ) {
			//楼栋
			String buildingId = data.getStringExtra("buildingId");
			String unitId = data.getStringExtra("unitId");
			//区域
			String areaId = data.getStringExtra("areaId");
			String value = data.getStringExtra("value");

			// A new Intent carries exactly these four keys, so any other extras in the returned
			// data are dropped.
			intent = new Intent();
			intent.putExtra("buildingId", buildingId);
			intent.putExtra("unitId", unitId);
			intent.putExtra("areaId", areaId);
			intent.putExtra("value", value);
			setResult(1, intent);
			finish();
		}
	}
}
