/*
 * Shows a list of device fault records, one row per map whose values under the keys faultLevel,
 * faultStatus, foundTime and problemRemark are turned to text. The caller hands over the rows
 * through setDatas, getCount reports how many there are, and getView inflates or reuses a row,
 * fills its text views and highlights the status. The row's divider is then anchored below the
 * remark text or below its label, depending on whether the record has a remark.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays")
public class DeviceFaultListAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts as an empty list so getCount and the list view work before setDatas is called.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

	public DeviceFaultListAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the caller's list itself rather than a copy, so null gives zero rows; the list view
	 * redraws only after notifyDataSetChanged is called on this adapter.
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
		// Inflates a new row and looks up its views once, then stores the holder as the view tag
		// so reused rows skip findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_faultrecord, null);
			holder.tv_faultItem_levelContent = (TextView) convertView.findViewById(R.id.tv_faultItem_levelContent);
			holder.tv_faultItem_statusContent = (TextView) convertView.findViewById(R.id.tv_faultItem_statusContent);
			holder.tv_faultItem_startTimeContent = (TextView) convertView.findViewById(R.id.tv_faultItem_startTimeContent);
			holder.tv_faultItem_qusetionDescName = (TextView) convertView.findViewById(R.id.tv_faultItem_qusetionDescName);
			holder.tv_faultItem_qusetionDescContent = (TextView) convertView.findViewById(R.id.tv_faultItem_qusetionDescContent);
			holder.line_common_divider2 = convertView.findViewById(R.id.line_common_divider2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		HashMap<String, Object> hm = list.get(position);
		//故障等级
		if(WarmhomeUtils.isEmpty(hm.get("faultLevel").toString()) == false) {
			holder.tv_faultItem_levelContent.setText(hm.get("faultLevel").toString());
		} else {
			holder.tv_faultItem_levelContent.setText("");
		}
		//处理状态
		if(WarmhomeUtils.isEmpty(hm.get("faultStatus").toString()) == false) {
			holder.tv_faultItem_statusContent.setText(hm.get("faultStatus").toString());
			// Only the one fixed status literal is drawn in juhuangse, and every other non-empty
			// status goes back to textColorNormal so a reused row loses the highlight.
			if("未处理".equals(hm.get("faultStatus").toString())) {
				holder.tv_faultItem_statusContent.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			} else {
				holder.tv_faultItem_statusContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			}
		} else {
			holder.tv_faultItem_statusContent.setText("");
		}
		//开始时间
		if(WarmhomeUtils.isEmpty(hm.get("foundTime").toString()) == false) {
			holder.tv_faultItem_startTimeContent.setText(hm.get("foundTime").toString());
		} else {
			holder.tv_faultItem_startTimeContent.setText("");
		}
		//问题描述
		if(WarmhomeUtils.isEmpty(hm.get("problemRemark").toString()) == false) {
			holder.tv_faultItem_qusetionDescContent.setText(hm.get("problemRemark").toString());
			// For example, a record with a remark puts the divider under the remark content view,
			// and an empty remark puts it under the description name label.
			setLayout(holder.line_common_divider2, holder.tv_faultItem_qusetionDescContent.getId());
		} else {
			holder.tv_faultItem_qusetionDescContent.setText("");
			setLayout(holder.line_common_divider2, holder.tv_faultItem_qusetionDescName.getId());
		}
		
		return convertView;
	}

	class ViewHolder {
		TextView tv_faultItem_levelContent, tv_faultItem_statusContent, tv_faultItem_startTimeContent, tv_faultItem_qusetionDescName, tv_faultItem_qusetionDescContent;
		View line_common_divider2;
	}
	
	/**
	 * Replaces the view's BELOW anchor with viewId, because addRule overwrites any earlier BELOW
	 * rule and a reused row can switch anchors. The view's layout params must be
	 * RelativeLayout.LayoutParams or the cast throws.
	 */
	private void setLayout(View v, int viewId) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, viewId);
		v.setLayoutParams(params);
	}
}
