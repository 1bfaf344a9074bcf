/*
 * Shows one row per device inspection entry in the layout_device_check item view, reading each row
 * from a map in the list given to setDatas. The list view asks getCount for the row count and then
 * calls getView for each position. getView reuses a recycled row through its ViewHolder tag and
 * fills five text fields and an overdue corner mark from the map at that position.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description :器材点检列表适配器
 */
@SuppressLint("UseSparseArrays")
public class DeviceCheckListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount returns 0 before setDatas is called; setDatas may also
	 * store null, which getCount treats as zero rows.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();// 记录项
	private Context mContext;// 上下文

	public DeviceCheckListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> data) {
		// Keeps the caller's list itself, not a copy, so later changes the caller makes to it show
		// in later binds; no change notification is sent from here.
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
		// A new row is inflated and its child views looked up once, then stored as the view's tag;
		// a recycled convertView hands back that same holder and skips the lookups.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_device_check, null);
			holder.tv_check_deviceTypeContent = (TextView) convertView
					.findViewById(R.id.tv_check_deviceTypeContent);
			holder.tv_check_intervalTimeContent = (TextView) convertView
					.findViewById(R.id.tv_check_intervalTimeContent);
			holder.tv_check_deviceNameContent = (TextView) convertView
					.findViewById(R.id.tv_check_deviceNameContent);
			holder.tv_check_setupPlaceContent = (TextView) convertView
					.findViewById(R.id.tv_check_setupPlaceContent);
			holder.tv_check_nextOutTimeContent = (TextView) convertView
					.findViewById(R.id.tv_check_nextOutTimeContent);
			holder.iv_check_cornerMark = (ImageView) convertView
					.findViewById(R.id.iv_check_cornerMark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every key read below must map to a non-null value in each row, because toString is
		// called on it before the emptiness check. Each field is written on both branches so a
		// recycled row never keeps the previous row's text.
		HashMap<String, Object> hm = list.get(position);
		if (!WarmhomeUtils.isEmpty(hm.get("typeName").toString())) {
			holder.tv_check_deviceTypeContent.setText(hm.get("typeName")
					.toString());
		} else {
			holder.tv_check_deviceTypeContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("durationType").toString())) {
			holder.tv_check_intervalTimeContent.setText(hm.get("durationType")
					.toString());
		} else {
			holder.tv_check_intervalTimeContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("deviceName").toString())) {
			holder.tv_check_deviceNameContent.setText(hm.get("deviceName")
					.toString());
		} else {
			holder.tv_check_deviceNameContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("installAt").toString())) {
			holder.tv_check_setupPlaceContent.setText(hm.get("installAt")
					.toString());
		} else {
			holder.tv_check_setupPlaceContent.setText("");
		}
		if (!WarmhomeUtils.isEmpty(hm.get("nextCheckTime").toString())) {
			holder.tv_check_nextOutTimeContent.setText(hm.get("nextCheckTime")
					.toString());
		} else {
			holder.tv_check_nextOutTimeContent.setText("");
		}
		/**
		 * 角标标识：点检到期
		 */
		holder.iv_check_cornerMark.setVisibility(View.GONE);
		// Only "Y" shows the past-due icon; "N", an empty value or any other string leaves the
		// mark hidden, which the GONE call above already guarantees for a recycled row.
		String isOver = hm.get("isOver").toString();
		if (!WarmhomeUtils.isEmpty(isOver)) {
			if ("N".equals(isOver)) {
				holder.iv_check_cornerMark.setVisibility(View.GONE);
			} else if ("Y".equals(isOver)) {
				holder.iv_check_cornerMark.setVisibility(View.VISIBLE);
				holder.iv_check_cornerMark
						.setImageResource(R.drawable.icon_cornermark_pastdue);
			}
		} else {
			holder.iv_check_cornerMark.setVisibility(View.GONE);
		}

		return convertView;
	}

	/**
	 * Caches the six child views of one inflated row so binding does not search the view tree
	 * again.
	 */
	class ViewHolder {
		TextView tv_check_deviceNameContent, tv_check_deviceTypeContent,
				tv_check_intervalTimeContent, tv_check_nextOutTimeContent,
				tv_check_setupPlaceContent;
		ImageView iv_check_cornerMark;
	}

}
