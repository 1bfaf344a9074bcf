/*
 * Binds maintenance record maps to rows of the record layout, showing maintenance type, level and
 * executing employee; setDatas swaps the backing list and getCount treats null as empty.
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

/**
 * 维护记录列表适配器
 *
 */
public class DeviceMaintainRecordListAdapter extends BaseAdapter {

	/**
	 * Row maps read by key in getView; each must hold maintainType, maintainLevel and
	 * checkEmployee, since toString is called on every value.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private Context mContext;

	public DeviceMaintainRecordListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Stores the reference without copying, so later changes to the caller's list appear on the
	 * next redraw.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		return (list==null)?0:list.size();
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
		// Views are looked up once for each inflated row and kept in the holder tag for recycling.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_maintainrecord, null);
			holder.tv_maintainRecord_item_typeContent = (TextView) convertView.findViewById(R.id.tv_maintainRecord_item_typeContent);
			holder.tv_maintainRecord_item_levelContent = (TextView) convertView.findViewById(R.id.tv_maintainRecord_item_levelContent);
			holder.tv_maintainRecord_item_executePersonContent = (TextView) convertView.findViewById(R.id.tv_maintainRecord_item_executePersonContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> hm= list.get(position);
		// Each field is set on both branches so a recycled row never shows the previous row's
		// text.
		if(!WarmhomeUtils.isEmpty(hm.get("maintainType").toString())){
			holder.tv_maintainRecord_item_typeContent.setText(hm.get("maintainType").toString());
		}else{
			holder.tv_maintainRecord_item_typeContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("maintainLevel").toString())){
			holder.tv_maintainRecord_item_levelContent.setText(hm.get("maintainLevel").toString());
		}else{
			holder.tv_maintainRecord_item_levelContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("checkEmployee").toString())){
			holder.tv_maintainRecord_item_executePersonContent.setText(hm.get("checkEmployee").toString());
		}else{
			holder.tv_maintainRecord_item_executePersonContent.setText("");
		}
		return convertView;
	}
	
	class ViewHolder {
		TextView tv_maintainRecord_item_typeContent;
		TextView tv_maintainRecord_item_levelContent;
		TextView tv_maintainRecord_item_executePersonContent;
	}
}
