/*
 * Binds device maintenance records to a shared item layout that holds four record sections,
 * showing only the maintenance section. Each row gets device name, level, employee and last check
 * time, while maintainType and isOver decide the type label and an overdue status. Each row's
 * ledger button carries its position as a tag and reports clicks to the Context, which therefore
 * has to implement View.OnClickListener.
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
 * 设备维保记录列表适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class DeviceMaintainRecordListAdapter2 extends BaseAdapter {

	/**
	 * Row maps read by key. Each must hold deviceName, maintainLevel, checkEmployee, maintainType
	 * and nearCheckTime, and fixed-period rows must also hold isOver, since toString is called on
	 * these values.
	 */
	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private Context mContext;
	
	public DeviceMaintainRecordListAdapter2(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Stores the caller's list without copying; a null list makes getCount return 0.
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
		// Views are looked up once for each inflated row and cached in the tag; recycled rows
		// reuse the holder.
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_commonitem, null);
			holder.rl_deviceCheckRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceCheckRecord_layout);
			holder.rl_deviceMaintainRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceMaintainRecord_layout);
			holder.rl_deviceFaultRecord_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceFaultRecord_layout);
			holder.rl_deviceComprehensiveSituation_layout = (RelativeLayout) convertView.findViewById(R.id.rl_deviceComprehensiveSituation_layout);
			holder.tv_maintain_deviceNameContent = (TextView) convertView.findViewById(R.id.tv_maintain_deviceNameContent);
			holder.tv_maintain_maintainLevelContent = (TextView) convertView.findViewById(R.id.tv_maintain_maintainLevelContent);
			holder.tv_maintain_maintainPersonContent = (TextView) convertView.findViewById(R.id.tv_maintain_maintainPersonContent);
			holder.tv_maintain_maintainTypeContent = (TextView) convertView.findViewById(R.id.tv_maintain_maintainTypeContent);
			holder.tv_maintain_isHasOutTimeContent = (TextView) convertView.findViewById(R.id.tv_maintain_isHasOutTimeContent);
			holder.tv_maintain_thisMaintainTimeContent = (TextView) convertView.findViewById(R.id.tv_maintain_thisMaintainTimeContent);
			holder.btn_device_ledger = (Button) convertView.findViewById(R.id.btn_device_ledger);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The common layout carries check, maintenance, fault and summary sections. Visibility is
		// reset on every bind so only the maintenance section shows, even in a reused row.
		holder.rl_deviceCheckRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceMaintainRecord_layout.setVisibility(View.VISIBLE);
		holder.rl_deviceFaultRecord_layout.setVisibility(View.GONE);
		holder.rl_deviceComprehensiveSituation_layout.setVisibility(View.GONE);
		HashMap<String, Object> hm= list.get(position);
		if(!WarmhomeUtils.isEmpty(hm.get("deviceName").toString())){
			holder.tv_maintain_deviceNameContent.setText(hm.get("deviceName").toString());
		}else{
			holder.tv_maintain_deviceNameContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("maintainLevel").toString())){
			holder.tv_maintain_maintainLevelContent.setText(hm.get("maintainLevel").toString());
		}else{
			holder.tv_maintain_maintainLevelContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("checkEmployee").toString())){
			holder.tv_maintain_maintainPersonContent.setText(hm.get("checkEmployee").toString());
		}else{
			holder.tv_maintain_maintainPersonContent.setText("");
		}
		// maintainType is compared with the localized temporary and fixed-period strings. A
		// temporary record shows its type and no status, a fixed-period record adds the status,
		// and any other value blanks both fields.
		if(!WarmhomeUtils.isEmpty(hm.get("maintainType").toString())){
			if(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_tempMaintain).equals(hm.get("maintainType").toString())){
				holder.tv_maintain_isHasOutTimeContent.setText("");
				holder.tv_maintain_maintainTypeContent.setText(hm.get("maintainType").toString());
			}else if(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_fixedPeriodMaintain).equals(hm.get("maintainType").toString())){
				holder.tv_maintain_maintainTypeContent.setText(hm.get("maintainType").toString());
				// A non-empty isOver appends a dash to the type and shows the status after it: "Y"
				// gives the out-of-date text in red, and any other value gives the normal text in
				// the normal color. An empty isOver shows the type with no dash and no status.
				if(!WarmhomeUtils.isEmpty(hm.get("isOver").toString())){
					holder.tv_maintain_maintainTypeContent.setText(hm.get("maintainType").toString()+"-");
					if("Y".equals(hm.get("isOver").toString())){
						holder.tv_maintain_isHasOutTimeContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_outDate));
						holder.tv_maintain_isHasOutTimeContent.setTextColor(mContext.getResources().getColor(R.color.red2));
					}else{
						holder.tv_maintain_isHasOutTimeContent.setText(WarmhomeUtils.getResourcesString(mContext, R.string.string_deviceMaintain_normal));
						holder.tv_maintain_isHasOutTimeContent.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					}
				}else{
					holder.tv_maintain_isHasOutTimeContent.setText("");
				}
			}else{
				holder.tv_maintain_isHasOutTimeContent.setText("");
				holder.tv_maintain_maintainTypeContent.setText("");
			}
		}else{
			holder.tv_maintain_isHasOutTimeContent.setText("");
			holder.tv_maintain_maintainTypeContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("nearCheckTime").toString())){
			holder.tv_maintain_thisMaintainTimeContent.setText(hm.get("nearCheckTime").toString());
		}else{
			holder.tv_maintain_thisMaintainTimeContent.setText("");
		}
		// The position tag tells the Context's click handler which row's ledger button was
		// pressed; the cast throws ClassCastException if the Context is not a
		// View.OnClickListener.
		holder.btn_device_ledger.setTag(position);
		holder.btn_device_ledger.setOnClickListener((View.OnClickListener) mContext);
		return convertView;
	}
	
	/**
	 * Caches one row's four section containers and its maintenance fields.
	 */
	class ViewHolder {
		RelativeLayout rl_deviceCheckRecord_layout;
		RelativeLayout rl_deviceMaintainRecord_layout;
		RelativeLayout rl_deviceFaultRecord_layout;
		RelativeLayout rl_deviceComprehensiveSituation_layout;
		TextView tv_maintain_deviceNameContent;
		TextView tv_maintain_maintainLevelContent;
		TextView tv_maintain_maintainPersonContent;
		TextView tv_maintain_maintainTypeContent;
		TextView tv_maintain_isHasOutTimeContent;
		TextView tv_maintain_thisMaintainTimeContent;
		Button btn_device_ledger;
	}
}
