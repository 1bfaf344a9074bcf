/*
 * Shows the inspection plan for the device in ScanDetail4DeviceActivity.device. onCreateView finds
 * the text views, builds the parser and handler, and then posts the serial number to the view-plan
 * endpoint. The order of those calls matters because loadFromNet passes mContext and mHandler,
 * which initConstants sets. The handler closes the loading dialog, stores the returned data map in
 * device and fills the views from it. Showing the fragment again fetches the plan again only while
 * device is still null.
 */
package com.meltenex.warmhome.manager.view.wait.devicesmanager;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.BaseFragment;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.MyParser;
import com.meltenex.warmhome.manager.parser.impl.DeviceCheckPlanParser;

import java.util.HashMap;
import java.util.Map;

public class DeviceCheckPlanFragment extends BaseFragment {

    private View view;
	private Context mContext;
	private final String TAG = this.getClass().getSimpleName();
	private MyParser netParser;
	private Handler mHandler;
	private TextView tv_checkTypeName, tv_durationTypeName, tv_checkTime,
			tv_checkTime2, tv_nearCheckTime, tv_mastEmpNames,
			tv_secondEmpNames;
	/**
	 * Plan values keyed by field name from the parsed response. The map is null until a response
	 * carries data.
	 */
	private HashMap<String, String> device;
	private ImageView iv_line2;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_device_checkplan, container, false);
		initView();
		// Must run before loadFromNet, which needs the context, parser and handler this sets up.
		initConstants();
		loadFromNet();
		return view;
	}

	private void initView() {
	    tv_checkTypeName = (TextView) view.findViewById(R.id.tv_checkTypeName);
	    tv_durationTypeName = (TextView) view.findViewById(R.id.tv_durationTypeName);
	    iv_line2 = (ImageView) view.findViewById(R.id.iv_line2);
	    tv_checkTime2 = (TextView) view.findViewById(R.id.tv_checkTime2);
	    tv_checkTime = (TextView) view.findViewById(R.id.tv_checkTime);
	    tv_nearCheckTime = (TextView) view.findViewById(R.id.tv_nearCheckTime);
	    tv_mastEmpNames = (TextView) view.findViewById(R.id.tv_mastEmpNames);
	    tv_secondEmpNames = (TextView) view.findViewById(R.id.tv_secondEmpNames);
	}

	private void initConstants() {
	    mContext = getActivity();
	    netParser = new DeviceCheckPlanParser();
	    mHandler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				WarmhomeUtils.cancelDialog();
	            Map<String, Object> rMap = (Map<String, Object>) msg.obj;
	            if (rMap != null) {
	                // device takes whatever the response holds, including null. A later response
	                // without data therefore clears it, and onHiddenChanged will fetch again.
	                device = (HashMap<String, String>) rMap.get("data");
	                if (device != null) {
	                	loadData2UI();
	                }
	                // errorMessage is logged after every non-null result, whether or not data was
	                // present.
	                LogUtil.d(TAG, rMap.get("errorMessage").toString());
	            }
			}
		};
	}


	private void loadFromNet() {
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("serialNo", ScanDetail4DeviceActivity.device.getSerialNo());
		HttpRequestUtils.postRequest(WarmhomeContants.viewPlan, pMap, netParser, mHandler, mContext);
		WarmhomeUtils.showDialog("加载中...", mContext);
		WarmhomeUtils.setCancelable(false);
	}
	
    private void loadData2UI() {
        tv_checkTypeName.setText(device.get("checkTypeName"));
        tv_durationTypeName.setText(device.get("durationTypeName"));
        // checkType "01" shows the check-time row and its divider, and "02" hides them. Any other
        // or empty value leaves their visibility unchanged.
        if (!WarmhomeUtils.isEmpty(device.get("checkType"))) {
        	if ("01".equals(device.get("checkType"))) {
        		iv_line2.setVisibility(View.VISIBLE);
        		tv_checkTime2.setVisibility(View.VISIBLE);
        		tv_checkTime.setVisibility(View.VISIBLE);
        		tv_checkTime.setText(device.get("checkTime"));
			} else if ("02".equals(device.get("checkType"))) {
				iv_line2.setVisibility(View.GONE);
        		tv_checkTime2.setVisibility(View.GONE);
        		tv_checkTime.setVisibility(View.GONE);
			}
		}       
        // These three fields are filled whatever the check type.
        tv_nearCheckTime.setText(device.get("nearCheckTime"));
        tv_mastEmpNames.setText(device.get("mastEmpNames"));
        tv_secondEmpNames.setText(device.get("secondEmpNames"));    
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetching only while device is null avoids reloading a plan that is already shown each
        // time the fragment is revealed.
        if (!hidden && device == null) {
            loadFromNet();
        }
    }

}
