/*
 * Turns a list of maintenance parameter models into list rows, each able to show a parent
 * "project" header and a child "item" line. setDatas swaps in the backing list, getCount sizes the
 * list from it, and getView inflates or recycles a row through a ViewHolder kept in the view's
 * tag, resets shared visibility, then fills both sections from the model at that position. A fix
 * flag of "Y" colours the result text with textColorNormal and any other value uses juhuangse.
 * getItem and getItemId give null and 0 for every position.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceMaintainParamModel;

import java.util.ArrayList;

/**
* @ClassName: DeviceMaintainDetailsListAdapter 
* @Description: TODO(设备保养计划详情适配器) 
*/
@SuppressLint("UseSparseArrays")
public class DeviceMaintainDetailsListAdapter extends BaseAdapter{

	//定义变量
	private Context mContext;
	/**
	 * Starts empty so the adapter can be attached before any data arrives; setDatas may later
	 * replace it with null, which getCount treats as no rows.
	 */
	private ArrayList<DeviceMaintainParamModel> list = new ArrayList<DeviceMaintainParamModel>();
	public DeviceMaintainDetailsListAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Keeps the caller's list reference rather than a copy, so later edits to that list appear on
	 * the next redraw, such as after notifyDataSetChanged.
	 */
	public void setDatas(ArrayList<DeviceMaintainParamModel> list){
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// A null list yields 0 rows, so getView is never asked for a position in that case.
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

		// The row views are looked up once per inflated row and cached in the holder; recycled
		// rows read the holder back from the tag instead of searching again.
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_maintainparam_item, null);
			holder.line_maintainDetails_divide1 = (View) convertView.findViewById(R.id.line_maintainDetails_divide1);
			holder.rl_maintainDetails_project = (RelativeLayout) convertView.findViewById(R.id.rl_maintainDetails_project);
			holder.tv_maintainDetails_projectParamName = (TextView) convertView.findViewById(R.id.tv_maintainDetails_projectParamName);
			holder.iv_maintainDetails_projectParamStatus = (ImageView) convertView.findViewById(R.id.iv_maintainDetails_projectParamStatus);
			convertView.setTag(holder);
			holder.tv_maintainDetails_projectParamValue = (TextView) convertView.findViewById(R.id.tv_maintainDetails_projectParamValue);
			holder.rl_maintainDetails_item = (RelativeLayout) convertView.findViewById(R.id.rl_maintainDetails_item);
			holder.tv_maintainDetails_itemParamName = (TextView) convertView.findViewById(R.id.tv_maintainDetails_itemParamName);
			convertView.setTag(holder);
			holder.iv_maintainDetails_itemParamStatus = (ImageView) convertView.findViewById(R.id.iv_maintainDetails_itemParamStatus);
			convertView.setTag(holder);
			holder.tv_maintainDetails_itemParamValue = (TextView) convertView.findViewById(R.id.tv_maintainDetails_itemParamValue);
			convertView.setTag(holder);
			holder.line_maintainDetails_divide2 = (View) convertView.findViewById(R.id.line_maintainDetails_divide2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Recycled rows keep the previous row's visibility, so these fixed states are reapplied on
		// every bind: both status images and the second divider hidden, the first divider shown.
		holder.iv_maintainDetails_projectParamStatus.setVisibility(View.GONE);
		holder.iv_maintainDetails_itemParamStatus.setVisibility(View.GONE);
		holder.line_maintainDetails_divide2.setVisibility(View.GONE);
		holder.line_maintainDetails_divide1.setVisibility(View.VISIBLE);
		// position comes from the list view and stays below getCount, so it indexes the current
		// list directly.
		DeviceMaintainParamModel model = list.get(position);
		// The project header appears only when a parent name is present; otherwise the whole
		// header block collapses.
		if(!WarmhomeUtils.isEmpty(model.getParentParamName())){
			holder.rl_maintainDetails_project.setVisibility(View.VISIBLE);
			holder.tv_maintainDetails_projectParamName.setText(model.getParentParamName());
			// With a child present the header acts as a group title on the huise background with
			// its value hidden; e.g. parent "A" with child "B" gives a title "A" above an item row
			// "B".
			if(!WarmhomeUtils.isEmpty(model.getChildrenParamName())){
				holder.rl_maintainDetails_project.setBackgroundColor(mContext.getResources().getColor(R.color.huise));
				holder.tv_maintainDetails_projectParamValue.setVisibility(View.GONE);
			}else{
				// Without a child, the header row carries its own fix result on a white
				// background.
				holder.rl_maintainDetails_project.setBackgroundColor(mContext.getResources().getColor(R.color.white));
				if(!WarmhomeUtils.isEmpty(model.getParentIsFixName())){
					holder.tv_maintainDetails_projectParamValue.setText(model.getParentIsFixName());
					// Both branches make the value visible; only the colour depends on whether the
					// flag equals "Y", and a null flag takes the juhuangse branch.
					if("Y".equals(model.getParentIsFix())){
						holder.tv_maintainDetails_projectParamValue.setVisibility(View.VISIBLE);
						holder.tv_maintainDetails_projectParamValue.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
					}else{
						holder.tv_maintainDetails_projectParamValue.setVisibility(View.VISIBLE);
						holder.tv_maintainDetails_projectParamValue.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
					}
				}else{
					// Clearing the text stops a recycled row from showing the previous row's
					// result.
					holder.tv_maintainDetails_projectParamValue.setText("");
				}
			}
		}else{
			holder.rl_maintainDetails_project.setVisibility(View.GONE);
		}
		// The item line follows the same rule as the header: shown only with a child name, with
		// the fix name coloured by whether the child flag is "Y".
		if(!WarmhomeUtils.isEmpty(model.getChildrenParamName())){
			holder.rl_maintainDetails_item.setVisibility(View.VISIBLE);
			holder.tv_maintainDetails_itemParamName.setText(model.getChildrenParamName());
			if(!WarmhomeUtils.isEmpty(model.getChildrenIsFixName())){
				holder.tv_maintainDetails_itemParamValue.setText(model.getChildrenIsFixName());
				if("Y".equals(model.getChildrenIsFix())){
					holder.tv_maintainDetails_itemParamValue.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
				}else{
					holder.tv_maintainDetails_itemParamValue.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
				}
			}else{
				// Cleared so stale text from a recycled row is not shown.
				holder.tv_maintainDetails_itemParamValue.setText("");
			}
		}else{
			holder.rl_maintainDetails_item.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Per-row cache of view references, stored as the inflated view's tag and reused when the row
	 * is recycled.
	 */
	class ViewHolder{
		View line_maintainDetails_divide1;
		View line_maintainDetails_divide2;
		//项目标题 
		RelativeLayout rl_maintainDetails_project;
		TextView tv_maintainDetails_projectParamName;
		ImageView iv_maintainDetails_projectParamStatus;
		TextView tv_maintainDetails_projectParamValue;
		//保养内容
		RelativeLayout rl_maintainDetails_item;
		TextView tv_maintainDetails_itemParamName;
		ImageView iv_maintainDetails_itemParamStatus;
		TextView tv_maintainDetails_itemParamValue;
	}
}
