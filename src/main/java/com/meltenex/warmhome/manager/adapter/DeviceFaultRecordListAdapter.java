/*
 * Lists fault records inside a shared device item layout that holds four record sections, and
 * shows only the fault section. Rows are maps from setDatas keyed by deviceName, faultLevel,
 * foundTime, faultStatus and problemRemark. getView inflates or reuses a row, fills the five text
 * views, colors the status and wires the ledger button. Clicks on that button go to the Context
 * passed to the constructor, which must therefore implement View.OnClickListener. The button's tag
 * carries the row position, so the handler can tell which record was clicked.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class DeviceFaultRecordListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty so the list shows nothing before setDatas; each entry is one row map.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	public DeviceFaultRecordListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Keeps the caller's list reference, so null yields zero rows; call notifyDataSetChanged
	 * afterwards to redraw.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Views are looked up only on first inflation and cached in the holder tag, so reused
			// rows go straight to binding.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_commonitem, null);
			holder.rl_deviceCheckRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceCheckRecord_layout);
			holder.rl_deviceMaintainRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceMaintainRecord_layout);
			holder.rl_deviceFaultRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceFaultRecord_layout);
			holder.rl_deviceComprehensiveSituation_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceComprehensiveSituation_layout);
			holder.tv_fault_deviceNameContent = (TextView) convertView.findViewById(R.id.tv_fault_deviceNameContent);
			holder.tv_fault_faultLevelContent = (TextView) convertView.findViewById(R.id.tv_fault_faultLevelContent);
			holder.tv_fault_happenTimeContent = (TextView) convertView.findViewById(R.id.tv_fault_happenTimeContent);
			holder.tv_fault_isDealwithContent = (TextView) convertView.findViewById(R.id.tv_fault_isDealwithContent);
			holder.tv_fault_detailContent = (TextView) convertView.findViewById(R.id.tv_fault_detailContent);
			holder.btn_device_ledger = (Button) convertView.findViewById(R.id.btn_device_ledger);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set on every bind, not only at inflation, so whatever state a reused row
		// was left in, only the fault section shows.
		holder.rl_deviceCheckRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceMaintainRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceFaultRecord_layout.setVisibility(View.VISIBLE);
		holder.rl_deviceComprehensiveSituation_layout.setVisibility(View.GONE);
		
		HashMap<String, Object> hm = list.get(position);
		//设备名称
		if(WarmhomeUtils.isEmpty(hm.get("deviceName").toString()) == false) {
			holder.tv_fault_deviceNameContent.setText(hm.get("deviceName").toString());
		} else {
			holder.tv_fault_deviceNameContent.setText("");
		}
		//故障等级
		if(WarmhomeUtils.isEmpty(hm.get("faultLevel").toString()) == false) {
			holder.tv_fault_faultLevelContent.setText(hm.get("faultLevel").toString());
		} else {
			holder.tv_fault_faultLevelContent.setText("");
		}
		//添加时间
		if(WarmhomeUtils.isEmpty(hm.get("foundTime").toString()) == false) {
			holder.tv_fault_happenTimeContent.setText(hm.get("foundTime").toString());
		} else {
			holder.tv_fault_happenTimeContent.setText("");
		}
		//故障状态
		if(WarmhomeUtils.isEmpty(hm.get("faultStatus").toString()) == false) {
			holder.tv_fault_isDealwithContent.setText(hm.get("faultStatus").toString());
			// Only the string resource string_deviceMaintain_notFinish gets juhuangse; any other
			// status gets the normal text color.
			if(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_notFinish).equals(hm.get("faultStatus").toString())) {
				holder.tv_fault_isDealwithContent.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			} else {
				holder.tv_fault_isDealwithContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_fault_isDealwithContent.setText("");
		}
		//问题描述
		if(WarmhomeUtils.isEmpty(hm.get("problemRemark").toString()) == false) {
			holder.tv_fault_detailContent.setText(hm.get("problemRemark").toString());
		} else {
			holder.tv_fault_detailContent.setText("");
		}
		
		// Tag and listener are set on every bind because a reused row moves to new positions; for
		// example, a row now at position 3 reports 3, not its earlier index. The cast throws
		// ClassCastException if mContext is not a View.OnClickListener.
		holder.btn_device_ledger.setTag(position);
		holder.btn_device_ledger.setOnClickListener((View.OnClickListener) mContext);
		
		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_deviceCheckRecord_layout, rl_deviceMaintainRecord_layout, rl_deviceFaultRecord_layout, rl_deviceComprehensiveSituation_layout;
		TextView tv_fault_deviceNameContent, tv_fault_faultLevelContent, tv_fault_happenTimeContent, tv_fault_isDealwithContent, tv_fault_detailContent;
		Button btn_device_ledger;
	}
}
