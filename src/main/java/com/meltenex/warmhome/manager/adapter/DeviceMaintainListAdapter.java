/*
 * Binds maintenance plans, each a map of string keys to values, to card rows showing device type,
 * level, device name, duration, install place and next check time, plus a corner badge for the
 * overdue state. Each field is read by a fixed key, turned into text with toString and written to
 * its cached TextView. Rows are inflated once and recycled through a ViewHolder held in the view's
 * tag. getItem and getItemId return null and 0 for every position.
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
* @ClassName: DeviceMaintainListAdapter 
* @Description: TODO(设备保养计划适配器) 
*/
@SuppressLint("UseSparseArrays")
public class DeviceMaintainListAdapter extends BaseAdapter{

	//定义变量
	private Context mContext;
	/**
	 * Empty until setDatas is called; a null list passed there is reported as zero rows by
	 * getCount.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	public DeviceMaintainListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Stores the caller's list itself, so the adapter sees later changes to it on the next redraw.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list){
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
		// Lookups happen only for newly inflated rows; recycled rows get the same holder back from
		// their tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_maintain, null);
			holder.tv_maintain_deviceTypeContent = (TextView) convertView.findViewById(R.id.tv_maintain_deviceTypeContent);
			holder.tv_maintain_levelContent = (TextView) convertView.findViewById(R.id.tv_maintain_levelContent);
			holder.tv_maintain_deviceNameContent = (TextView) convertView.findViewById(R.id.tv_maintain_deviceNameContent);
			holder.tv_maintain_cycleTypeContent = (TextView) convertView.findViewById(R.id.tv_maintain_cycleTypeContent);
			holder.tv_maintain_setupPlaceContent = (TextView) convertView.findViewById(R.id.tv_maintain_setupPlaceContent);
			holder.tv_maintain_nextOutTimeContent = (TextView) convertView.findViewById(R.id.tv_maintain_nextOutTimeContent);
			holder.iv_maintain_cornerMark = (ImageView) convertView.findViewById(R.id.iv_maintain_cornerMark);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The map is expected to hold a non-null value under each key read below, because every
		// value is converted with toString before its emptiness check.
		HashMap<String, Object> hm = list.get(position);
		//设备类别
		if(!WarmhomeUtils.isEmpty(hm.get("deviceType").toString())){
			holder.tv_maintain_deviceTypeContent.setText(hm.get("deviceType").toString());
		}else{
			// Empty values still set "" so a recycled row cannot keep the previous plan's text;
			// each field below follows this pattern.
			holder.tv_maintain_deviceTypeContent.setText("");
		}
		//优先级
		if(!WarmhomeUtils.isEmpty(hm.get("maintainLevel").toString())){
			holder.tv_maintain_levelContent.setText(hm.get("maintainLevel").toString());
		}else{
			holder.tv_maintain_levelContent.setText("");
		}
		//设备名称
		if(!WarmhomeUtils.isEmpty(hm.get("deviceName").toString())){
			holder.tv_maintain_deviceNameContent.setText(hm.get("deviceName").toString());
		}else{
			holder.tv_maintain_deviceNameContent.setText("");
		}
		//持续时间
		if(!WarmhomeUtils.isEmpty(hm.get("durationType").toString())){
			holder.tv_maintain_cycleTypeContent.setText(hm.get("durationType").toString());
		}else{
			holder.tv_maintain_cycleTypeContent.setText("");
		}
		//安装地点
		if(!WarmhomeUtils.isEmpty(hm.get("installAt").toString())){
			holder.tv_maintain_setupPlaceContent.setText(hm.get("installAt").toString());
		}else{
			holder.tv_maintain_setupPlaceContent.setText("");
		}
		//下次保养时间
		if(!WarmhomeUtils.isEmpty(hm.get("nextCheckTime").toString())){
			holder.tv_maintain_nextOutTimeContent.setText(hm.get("nextCheckTime").toString());
		}else{
			holder.tv_maintain_nextOutTimeContent.setText("");
		}
		//角标展示
		holder.iv_maintain_cornerMark.setVisibility(View.GONE);
		// Because the badge was just hidden, any code other than "02" or "03", such as "04",
		// leaves the row without a badge.
		String isOver = hm.get("isOver").toString();
		if(!WarmhomeUtils.isEmpty(isOver)){
			//正常：01    01|-
			//逾期：02    02|逾期角标
			//即将逾期：03	03|即将逾期角标
			if("01".equals(isOver)){
				//无角标
				holder.iv_maintain_cornerMark.setVisibility(View.GONE);
			}else if("02".equals(isOver)){
				//逾期角标
				holder.iv_maintain_cornerMark.setVisibility(View.VISIBLE);
				// The drawable is set on every bind, so a row recycled from a "03" plan swaps its
				// warning icon for this one.
				holder.iv_maintain_cornerMark.setImageResource(R.drawable.icon_cornermark_pastdue);
			}else if("03".equals(isOver)){
				//即将逾期角标
				holder.iv_maintain_cornerMark.setVisibility(View.VISIBLE);
				holder.iv_maintain_cornerMark.setImageResource(R.drawable.icon_cornermark_warning);
			}
		}else{
			holder.iv_maintain_cornerMark.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches the seven row views for one inflated card.
	 */
	class ViewHolder{
		TextView tv_maintain_deviceTypeContent;
		TextView tv_maintain_levelContent;
		TextView tv_maintain_deviceNameContent;
		TextView tv_maintain_cycleTypeContent;
		TextView tv_maintain_setupPlaceContent;
		TextView tv_maintain_nextOutTimeContent;
		ImageView iv_maintain_cornerMark;
	}
}
