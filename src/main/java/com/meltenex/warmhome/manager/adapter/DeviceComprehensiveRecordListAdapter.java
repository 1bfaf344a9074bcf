/*
 * Shows a combined status summary for each device in the shared layout_device_commonitem row,
 * keeping only its comprehensive-situation section visible. getView reads device type, name and
 * install place as plain text and turns three "Y"/other flags into status strings: check and
 * maintenance become out-of-date or normal, and fault becomes has-fault or no-fault. A "Y" value
 * is drawn in red. Each row's ledger button is tagged with its position and reports clicks to the
 * context, which must implement View.OnClickListener.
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

/**
 * @description :器材综合情况列表适配器
 */
@SuppressLint("UseSparseArrays")
public class DeviceComprehensiveRecordListAdapter extends BaseAdapter {

	/**
	 * Empty at start so getCount returns 0 before setDatas; a null list stored later is also
	 * counted as zero rows.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();// 记录项
	private Context mContext;// 上下文

	public DeviceComprehensiveRecordListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> data) {
		// Keeps the caller's list itself, so edits the caller makes show on the next bind; no
		// change notification is sent here.
		this.list = data;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId below returns 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and caches the row's views only for a new row; a recycled convertView supplies
		// its holder through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_device_commonitem, null);
			holder.rl_deviceCheckRecord_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_deviceCheckRecord_layout);
			holder.rl_deviceMaintainRecord_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_deviceMaintainRecord_layout);
			holder.rl_deviceFaultRecord_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_deviceFaultRecord_layout);
			holder.rl_deviceComprehensiveSituation_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_deviceComprehensiveSituation_layout);
			holder.tv_comprehensive_deviceTypeContent = (TextView) convertView
					.findViewById(R.id.tv_comprehensive_deviceTypeContent);
			holder.tv_comprehensive_deviceNameContent = (TextView) convertView
					.findViewById(R.id.tv_comprehensive_deviceNameContent);
			holder.tv_comprehensive_setupPlaceContent = (TextView) convertView
					.findViewById(R.id.tv_comprehensive_setupPlaceContent);
			holder.tv_comprehensive_checkSituationContent = (TextView) convertView
					.findViewById(R.id.tv_comprehensive_checkSituationContent);
			holder.tv_comprehensive_maintainSituationContent = (TextView) convertView
					.findViewById(R.id.tv_comprehensive_maintainSituationContent);
			holder.tv_comprehensive_faultSituationContent = (TextView) convertView
					.findViewById(R.id.tv_comprehensive_faultSituationContent);
			holder.btn_device_ledger = (Button) convertView
					.findViewById(R.id.btn_device_ledger);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All four sections are set on every bind so a row always shows just the comprehensive
		// block, whatever state the reused view holds.
		holder.rl_deviceCheckRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceMaintainRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceFaultRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceComprehensiveSituation_layout.setVisibility(View.VISIBLE);
		// Each row map needs non-null values under deviceType, deviceName, installAt, checkType,
		// maintainType and isFault, because toString is called on each before the emptiness check.
		// Text fields are written on both branches so recycled rows drop the old text.
		HashMap<String, Object> hm = list.get(position);
		if (!WarmhomeUtils.isEmpty(hm.get("deviceType").toString())) {
			holder.tv_comprehensive_deviceTypeContent.setText(hm.get("deviceType")
					.toString());
		} else {
			holder.tv_comprehensive_deviceTypeContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("deviceName").toString())) {
			holder.tv_comprehensive_deviceNameContent.setText(hm.get("deviceName")
					.toString());
		} else {
			holder.tv_comprehensive_deviceNameContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("installAt").toString())) {
			holder.tv_comprehensive_setupPlaceContent.setText(hm.get("installAt")
					.toString());
		} else {
			holder.tv_comprehensive_setupPlaceContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("checkType").toString())) {
			// "Y" shows the out-of-date string in red2; "N" or any other non-empty value shows the
			// normal string in the normal colour; an empty value clears the text only.
			if ("Y".equals(hm.get("checkType").toString())) {
				holder.tv_comprehensive_checkSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_outDate));
				holder.tv_comprehensive_checkSituationContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else {
				holder.tv_comprehensive_checkSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_normal));
				holder.tv_comprehensive_checkSituationContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_comprehensive_checkSituationContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("maintainType").toString())) {
			// Maintenance status follows the same rule as the check status, using the same two
			// strings and colours.
			if ("Y".equals(hm.get("maintainType").toString())) {
				holder.tv_comprehensive_maintainSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_outDate));
				holder.tv_comprehensive_maintainSituationContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else {
				holder.tv_comprehensive_maintainSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_normal));
				holder.tv_comprehensive_maintainSituationContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_comprehensive_maintainSituationContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("isFault").toString())) {
			// Fault status uses its own strings: "Y" shows has-fault in red2, and any other
			// non-empty value shows no-fault in the normal colour.
			if ("Y".equals(hm.get("isFault").toString())) {
				holder.tv_comprehensive_faultSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceCheck_hasFault));
				holder.tv_comprehensive_faultSituationContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else {
				holder.tv_comprehensive_faultSituationContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceCheck_notFault));
				holder.tv_comprehensive_faultSituationContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_comprehensive_faultSituationContent.setText("");
		}
		// Position is stored on the button for the click handler to read, for example 0 for the
		// first row, and is refreshed on every bind because buttons are recycled.
		holder.btn_device_ledger.setTag(position);
		// Throws ClassCastException if the constructor's context does not implement
		// View.OnClickListener; all rows share this one listener.
		holder.btn_device_ledger.setOnClickListener((View.OnClickListener) mContext);
		return convertView;
	}

	/**
	 * Holds the four section containers and the comprehensive section's six text views and button;
	 * views of the other sections are not looked up.
	 */
	class ViewHolder {
		RelativeLayout rl_deviceCheckRecord_layout,
				rl_deviceMaintainRecord_layout, rl_deviceFaultRecord_layout,
				rl_deviceComprehensiveSituation_layout;
		TextView tv_comprehensive_deviceNameContent,
				tv_comprehensive_deviceTypeContent,
				tv_comprehensive_setupPlaceContent,
				tv_comprehensive_checkSituationContent,
				tv_comprehensive_maintainSituationContent,
				tv_comprehensive_faultSituationContent;
		Button btn_device_ledger;
	}

}
