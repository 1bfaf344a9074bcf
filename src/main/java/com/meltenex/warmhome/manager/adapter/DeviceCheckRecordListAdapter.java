/*
 * Shows inspection records in the shared layout_device_commonitem row, which holds separate
 * sections for check, maintenance, fault and comprehensive records, and keeps only the
 * check-record section visible. getView fills the device name, fault flag, inspector, overdue flag
 * and record time from the map at each position, turning "Y" flags into resource strings drawn in
 * red. Each row's ledger button carries its position as a tag and sends clicks to the context, so
 * that context must implement View.OnClickListener.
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
 * @description :器材点检记录列表适配器
 */
@SuppressLint("UseSparseArrays")
public class DeviceCheckRecordListAdapter extends BaseAdapter {

	/**
	 * Empty at start so getCount returns 0 before setDatas; a null list from setDatas is also
	 * counted as zero rows.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();// 记录项
	private Context mContext;// 上下文

	public DeviceCheckRecordListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> data) {
		// Keeps the caller's list reference rather than a copy; nothing here notifies the list
		// view.
		this.list = data;
	}

	@Override
	public int getCount() {
		return (list == null) ? 0 : list.size();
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
		// Views are looked up only when a row is first inflated; recycled rows return the cached
		// holder from their tag.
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
			holder.tv_check_deviceNameContent = (TextView) convertView
					.findViewById(R.id.tv_check_deviceNameContent);
			holder.tv_check_isHasFoultContent = (TextView) convertView
					.findViewById(R.id.tv_check_isHasFoultContent);
			holder.tv_check_checkPersonContent = (TextView) convertView
					.findViewById(R.id.tv_check_checkPersonContent);
			holder.tv_check_isHasOutTimeContent = (TextView) convertView
					.findViewById(R.id.tv_check_isHasOutTimeContent);
			holder.tv_check_thisCheckTimeContent = (TextView) convertView
					.findViewById(R.id.tv_check_thisCheckTimeContent);
			holder.btn_device_ledger = (Button) convertView
					.findViewById(R.id.btn_device_ledger);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set on every bind, not only at inflation, so each row shows only the
		// check-record block.
		holder.rl_deviceCheckRecord_layout.setVisibility(View.VISIBLE);
		holder.rl_deviceMaintainRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceFaultRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceComprehensiveSituation_layout.setVisibility(View.GONE);
		// Each row map needs non-null values under deviceName, isFault, checkEmployee, isOver and
		// recordTime, because toString is called on each before its emptiness check.
		HashMap<String, Object> hm = list.get(position);
		if (!WarmhomeUtils.isEmpty(hm.get("deviceName").toString())) {
			holder.tv_check_deviceNameContent.setText(hm.get("deviceName")
					.toString());
		} else {
			holder.tv_check_deviceNameContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("isFault").toString())) {
			// "Y" gives the has-fault text in red2; "N" or any other non-empty value gives the
			// no-fault text in the normal colour; an empty value clears only the text.
			if ("Y".equals(hm.get("isFault").toString())) {
				holder.tv_check_isHasFoultContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceCheck_hasFault));
				holder.tv_check_isHasFoultContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else {
				holder.tv_check_isHasFoultContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceCheck_notFault));
				holder.tv_check_isHasFoultContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_check_isHasFoultContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("checkEmployee").toString())) {
			holder.tv_check_checkPersonContent.setText(hm.get("checkEmployee")
					.toString());
		} else {
			holder.tv_check_checkPersonContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("isOver").toString())) {
			// Same rule for isOver: "Y" shows the out-of-date string in red2, and any other
			// non-empty value shows the normal string in the normal colour.
			if ("Y".equals(hm.get("isOver").toString())) {
				holder.tv_check_isHasOutTimeContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_outDate));
				holder.tv_check_isHasOutTimeContent.setTextColor(mContext
						.getResources().getColor(R.color.red2));
			} else {
				holder.tv_check_isHasOutTimeContent
						.setText(WarmhomeUtils.getResourcesString(mContext,
								R.string.string_deviceMaintain_normal));
				holder.tv_check_isHasOutTimeContent.setTextColor(mContext
						.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_check_isHasOutTimeContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("recordTime").toString())) {
			holder.tv_check_thisCheckTimeContent.setText(hm.get("recordTime")
					.toString());
		} else {
			holder.tv_check_thisCheckTimeContent.setText("");
		}
		// The tag gives the click handler the row position, for example 3 for the fourth row; it
		// is set on every bind because a recycled button may now stand for another position.
		holder.btn_device_ledger.setTag(position);
		// Casts the constructor's context, so a context that is not a View.OnClickListener throws
		// ClassCastException here; every row's button shares that one listener.
		holder.btn_device_ledger.setOnClickListener((View.OnClickListener) mContext);
		return convertView;
	}

	/**
	 * Holds the four section containers plus the check-record section's views; views of the other
	 * sections are not looked up.
	 */
	class ViewHolder {
		RelativeLayout rl_deviceCheckRecord_layout,
				rl_deviceMaintainRecord_layout, rl_deviceFaultRecord_layout,
				rl_deviceComprehensiveSituation_layout;
		TextView tv_check_deviceNameContent, tv_check_isHasFoultContent,
				tv_check_checkPersonContent, tv_check_isHasOutTimeContent,
				tv_check_thisCheckTimeContent;
		Button btn_device_ledger;
	}

}
