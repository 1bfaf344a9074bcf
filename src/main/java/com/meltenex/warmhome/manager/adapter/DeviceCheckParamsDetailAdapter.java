/*
 * Lists inspection parameters as name/value rows, one row per map in the list given to setDatas,
 * and colours each value by its status flag. getView binds rows and reuses recycled views through
 * a ViewHolder tag.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * @description：器材点检参数适配器
 */
public class DeviceCheckParamsDetailAdapter extends BaseAdapter {

	/**
	 * Stays null until setDatas is called; getCount reports zero rows in that state.
	 */
	private ArrayList<HashMap<String, String>> myList;// 记录项
	private Context mContext;// 上下文

	public DeviceCheckParamsDetailAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 设置数据
	 * 
	 * @param data
	 */
	public void setDatas(ArrayList<HashMap<String, String>> data) {
		// Stores the caller's list as is, without copying and without notifying the list view.
		this.myList = data;
	}

	@Override
	public int getCount() {
		return (myList == null) ? 0 : myList.size();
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
		// Inflates the row and looks up its two text views only for a new view; a recycled view
		// returns the cached holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.layout_device_check_param_detail, null);
			holder.tv_paramName = (TextView) convertView
					.findViewById(R.id.tv_paramName);// 参数名称
			holder.tv_paramValue = (TextView) convertView
					.findViewById(R.id.tv_paramValue);// 参数值
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_paramName.setText(myList.get(position).get("paramName"));
		holder.tv_paramValue.setText(myList.get(position).get("paramValue"));
		// "N" draws the value in red; "Y" and any other value draw it in the normal text
		// colour.
		String isOk = myList.get(position).get("isOk");// Y:正常，N:异常
		// Both branches set a colour because a recycled row may still be red from an earlier row.
		if (!"N".equals(isOk)) {
			holder.tv_paramValue.setTextColor(mContext.getResources().getColor(
					R.color.textColorNormal));
		} else {
			holder.tv_paramValue.setTextColor(mContext.getResources().getColor(
					R.color.red2));
		}

		return convertView;
	}

	static class ViewHolder {
		TextView tv_paramName, tv_paramValue;
	}
}
