/*
 * Shows a history of device check records, each record a map of string fields. setDatas swaps in
 * the list without asking for a redraw, so callers must notify the adapter themselves. getView
 * fills four text views and colours the two status texts. Exactly "Y" under isOver turns the first
 * one orange, and exactly "Y" under isFault turns the second one red. Any other value, including a
 * missing key, resets that text to the normal colour.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceCheckHistoryAdapter extends BaseAdapter {
	/**
	 * Starts empty so getCount works before setDatas is called; setDatas may replace it with null,
	 * which getCount reports as 0 rows.
	 */
	ArrayList<HashMap<String, String>> list=new ArrayList<HashMap<String, String>>();
	Context mContext;
	
	public DeviceCheckHistoryAdapter(Context mContext) {
		this.mContext=mContext;
	}
	/**
	 * 设置数据
	 */
	public void setDatas(ArrayList<HashMap<String, String>> list){
		this.list=list;
	}
	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(int position, View view, ViewGroup v) {
		ViewHolder holder=null;
		//取得布局文件的视图对象
		if(view==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.layout_device_check_history, null);
			holder.tv_isOverName=(TextView)view.findViewById(R.id.tv_isOverName);
			holder.tv_isFaultName=(TextView)view.findViewById(R.id.tv_isFaultName);
			holder.tv_checkEmployee=(TextView)view.findViewById(R.id.tv_checkEmployee);
			holder.tv_recordTime=(TextView)view.findViewById(R.id.tv_recordTime);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		
		//绑定数据
		HashMap<String, String> hm=list.get(position);
		
		//设备是否完好
		String isOver=hm.get("isOver");
		// "Y" is placed first in the comparison so a null value falls to the else branch. Both
		// branches set a colour so a recycled row drops the previous record's highlight.
		if("Y".equals(isOver)){
			holder.tv_isOverName.setTextColor(mContext.getResources().getColor(R.color.juhuangse));//橘黄色
		}else{
			holder.tv_isOverName.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));//默认
		}
		//设备故障情况
		String isFault=hm.get("isFault");
		if("Y".equals(isFault)){
			holder.tv_isFaultName.setTextColor(mContext.getResources().getColor(R.color.red2));//红色
		}else{
			holder.tv_isFaultName.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));//默认
		}
		holder.tv_isOverName.setText(hm.get("isOverName"));
		holder.tv_isFaultName.setText(hm.get("isFaultName"));
		// A label read from string resources is placed before the checker's name. If the key is
		// missing, string concatenation appends the text "null".
		holder.tv_checkEmployee.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceCheck_checkingPerson)+hm.get("checkEmployee"));
		holder.tv_recordTime.setText(hm.get("recordTime"));
		return view;
	}
	/**
	 * An inner class rather than a static one, so each holder keeps a reference to its adapter
	 * instance.
	 */
	class ViewHolder{
		TextView tv_isOverName;//设备是否完好
		TextView tv_isFaultName;//设备故障情况
		TextView tv_checkEmployee;//检查人
		TextView tv_recordTime;//记录时间
	}
}
