/*
 * Shows maintenance parameter models as simple two-line rows, the parent name on the first line
 * and the child name on the second, each line hidden when its name is empty. Rows are recycled
 * through a ViewHolder kept in the view's tag.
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
import com.meltenex.warmhome.manager.model.DeviceMaintainParamModel;

import java.util.ArrayList;
import java.util.List;

/**
* @ClassName: DeviceMaintainPlanItemAdapter 
* @Description: TODO(设备保养计划适配器) 
*/
public class DeviceMaintainPlanItemAdapter extends BaseAdapter{

	//定义变量
	private Context mContext;
	/**
	 * Starts empty so getCount works before setDatas, which may also set it to null.
	 */
	private List<DeviceMaintainParamModel> lists = new ArrayList<DeviceMaintainParamModel>();
	public DeviceMaintainPlanItemAdapter(Context mContext) {
		super();
		this.mContext = mContext;
	}
	
	/**
	 * Keeps the caller's list reference, not a copy.
	 */
	public void setDatas(List<DeviceMaintainParamModel> lists){
		this.lists = lists;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		return lists == null ? 0 : lists.size();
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
		// Only a newly inflated row looks up its two TextViews; recycled rows read the holder from
		// the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_maintainplanitem_item, null);
			holder.tv_common_content1 = (TextView) convertView.findViewById(R.id.tv_common_content1);
			holder.tv_common_content2 = (TextView) convertView.findViewById(R.id.tv_common_content2);
			convertView.setTag(holder);
		}
		else{
			holder = (ViewHolder) convertView.getTag();
		}
		DeviceMaintainParamModel model = lists.get(position);
		// Visibility is set in both branches, so a recycled row never keeps the previous row's
		// state; e.g. a model with only a child name shows just the second line.
		if(!WarmhomeUtils.isEmpty(model.getParentParamName())){
			holder.tv_common_content1.setVisibility(View.VISIBLE);
			holder.tv_common_content1.setText(model.getParentParamName());
		}else{
			holder.tv_common_content1.setVisibility(View.GONE);
		}
		if(!WarmhomeUtils.isEmpty(model.getChildrenParamName())){
			holder.tv_common_content2.setVisibility(View.VISIBLE);
			holder.tv_common_content2.setText(model.getChildrenParamName());
		}else{
			holder.tv_common_content2.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Holds the two TextViews of one row.
	 */
	class ViewHolder{
		TextView tv_common_content1;
		TextView tv_common_content2;
	}
}
