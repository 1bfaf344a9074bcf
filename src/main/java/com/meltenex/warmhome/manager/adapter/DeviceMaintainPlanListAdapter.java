/*
 * Binds each maintenance plan map to a row showing level, period, reminder, duty people and last
 * check time, plus an expandable nested list of maintenance items. setDatas must run first: it
 * stores the rows and resets the static clickMap so every position starts collapsed. getView reads
 * clickMap to pick the arrow icon and to decide how many nested items to show. getView puts the
 * row's param list in a field and calls the five-argument setData, which flattens it into models
 * and hands a display list to a fresh item adapter. Clicks on the arrow go to the fragment, with
 * the row position as the view tag.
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
import com.meltenex.warmhome.manager.common.module.myview.WarmhomeListView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DeviceMaintainParamModel;
import com.meltenex.warmhome.manager.view.wait.devicesmanager.DeviceMaintainPlanListFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 维保计划列表适配器
 *
 */
@SuppressLint("UseSparseArrays")
public class DeviceMaintainPlanListAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
	private Context mContext;
	private DeviceMaintainPlanListFragment fragment;
	/**
	 * Expanded state per row position, where true means expanded. It is static, so every instance
	 * shares it. getView unboxes the value it reads, so every position that is shown needs an
	 * entry, which setDatas provides.
	 */
	public static HashMap<Integer, Boolean> clickMap = new HashMap<Integer, Boolean>();
	/**
	 * Param list of the row being bound, and below it the models flattened from that list. getView
	 * sets maintainParamList just before setData reads it, so both fields only have meaning during
	 * that call.
	 */
	private ArrayList<HashMap<String,Object>> maintainParamList;
	private ArrayList<DeviceMaintainParamModel> models;
	/**
	 * Item adapter of the row currently being bound; getView creates a new one on every call, so
	 * each nested list gets its own adapter.
	 */
	private DeviceMaintainPlanItemAdapter adapter;
	
	public DeviceMaintainPlanListAdapter(Context mContext,DeviceMaintainPlanListFragment fragment) {
		super();
		this.mContext = mContext;
		this.fragment = fragment;
	}
	
	/**
	 * Replaces the rows and, when the list is not null, rebuilds clickMap with one false entry for
	 * each index from 0 to size-1, collapsing all rows. A null list leaves the old map in place
	 * and makes getCount return 0.
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list){
		this.list = list;
		if(list != null){
			clickMap.clear();
			for(int j = 0; j < list.size(); j++){
				clickMap.put(j, false);
			}
		}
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
		if (convertView == null) {
			holder=new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_device_maintainplan, null);
			holder.tv_maintainplan_item_levelContent = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_levelContent);
			holder.tv_maintainplan_item_periodContent = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_periodContent);
			holder.tv_maintainplan_item_remindContent = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_remindContent);
			holder.tv_maintainplan_item_mainDutyPersonContent = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_mainDutyPersonContent);
			holder.tv_maintainplan_item_otherDutyPersonContent = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_otherDutyPersonContent);
			holder.tv_maintainplan_item_maintainTimeContent = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_maintainTimeContent);
			holder.tv_maintainplan_item_maintainProjectName = (TextView) convertView.findViewById(R.id.tv_maintainplan_item_maintainProjectName);
			holder.lv_maintainplan_item_maintainProjectContent = (WarmhomeListView) convertView.findViewById(R.id.lv_maintainplan_item_maintainProjectContent);
			holder.iv_maintainplan_item_showMore = (ImageView) convertView.findViewById(R.id.iv_maintainplan_item_showMore);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> hm= list.get(position);
		// Each text field is set on both branches so a recycled row never keeps the previous row's
		// text; each key must be present, since toString is called on its value.
		if(!WarmhomeUtils.isEmpty(hm.get("maintainLevel").toString())){
			holder.tv_maintainplan_item_levelContent.setText(hm.get("maintainLevel").toString());
		}else{
			holder.tv_maintainplan_item_levelContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("durationType").toString())){
			holder.tv_maintainplan_item_periodContent.setText(hm.get("durationType").toString());
		}else{
			holder.tv_maintainplan_item_periodContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("noticeAmount").toString())){
			holder.tv_maintainplan_item_remindContent.setText(hm.get("noticeAmount").toString());
		}else{
			holder.tv_maintainplan_item_remindContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("checkEmployee").toString())){
			holder.tv_maintainplan_item_mainDutyPersonContent.setText(hm.get("checkEmployee").toString());
		}else{
			holder.tv_maintainplan_item_mainDutyPersonContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("otherEmployee").toString())){
			holder.tv_maintainplan_item_otherDutyPersonContent.setText(hm.get("otherEmployee").toString());
		}else{
			holder.tv_maintainplan_item_otherDutyPersonContent.setText("");
		}
		if(!WarmhomeUtils.isEmpty(hm.get("nearCheckTime").toString())){
			holder.tv_maintainplan_item_maintainTimeContent.setText(hm.get("nearCheckTime").toString());
		}else{
			holder.tv_maintainplan_item_maintainTimeContent.setText("");
		}
		if (clickMap.get(position)) {
			holder.iv_maintainplan_item_showMore.setImageResource(R.drawable.icon_up1);
		} else {
			holder.iv_maintainplan_item_showMore.setImageResource(R.drawable.icon_down1);
		}
		// The nested list starts hidden with an empty adapter, and only setData makes it visible
		// when the row has params.
		adapter = new DeviceMaintainPlanItemAdapter(mContext);
		holder.lv_maintainplan_item_maintainProjectContent.setAdapter(adapter);
		holder.lv_maintainplan_item_maintainProjectContent.setVisibility(View.GONE);
		// A row with no param list, or an empty one, anchors the arrow below the project name view
		// instead of below the nested list.
		if(hm.containsKey("maintainParamList") && hm.get("maintainParamList") != null){
			maintainParamList = (ArrayList<HashMap<String, Object>>) hm.get("maintainParamList");
			if(maintainParamList != null && maintainParamList.size() > 0){
				setData(position,holder.iv_maintainplan_item_showMore,holder.tv_maintainplan_item_maintainProjectName.getId(),holder.lv_maintainplan_item_maintainProjectContent.getId(),holder.lv_maintainplan_item_maintainProjectContent);
			}else{
				setLayout(holder.iv_maintainplan_item_showMore,holder.tv_maintainplan_item_maintainProjectName.getId());
			}
		}else{
			setLayout(holder.iv_maintainplan_item_showMore,holder.tv_maintainplan_item_maintainProjectName.getId());
		}
		// The position tag lets the fragment's click handler tell which row's arrow was pressed.
		holder.iv_maintainplan_item_showMore.setTag(position);
		holder.iv_maintainplan_item_showMore.setOnClickListener(fragment);
		return convertView;
	}
	
	/**
	 * Sets the image's RelativeLayout BELOW anchor to viewId. addRule with the same verb replaces
	 * the earlier anchor, so a recycled row can move the arrow between the name view and the
	 * nested list. The image must sit in a RelativeLayout, as the cast requires.
	 */
	private void setLayout(ImageView iv,int viewId){
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv.getLayoutParams();
		params.addRule(RelativeLayout.BELOW, viewId);//直接使用int类型的字段RelativeLayout.BELOW
		iv.setLayoutParams(params);
	}
	
	/**
	 * Flattens maintainParamList into models. A parent with N children yields N models, and only
	 * the first of these carries the parent id, name and sort order. A parent with no children
	 * yields one parent-only model. Example: parent A with children a1 and a2 gives [A+a1, a2],
	 * and parent B alone gives [B].
	 */
	private void setData(int position,ImageView iv,int viewId1,int viewId2,WarmhomeListView lv){
		models = new ArrayList<DeviceMaintainParamModel>();
		for(int i = 0; i < maintainParamList.size(); i++){
			String parentId = (String)maintainParamList.get(i).get("paramId");
			String parentName = (String)maintainParamList.get(i).get("paramName");
			String parentSortOrder = (String)maintainParamList.get(i).get("sortOrder");
			DeviceMaintainParamModel modelTemp = new DeviceMaintainParamModel();
			if(!WarmhomeUtils.isEmpty(parentId)){
				modelTemp.setParentParamId(parentId);
			}
			if(!WarmhomeUtils.isEmpty(parentName)){
				modelTemp.setParentParamName(parentName);
			}
			if(!WarmhomeUtils.isEmpty(parentSortOrder)){
				modelTemp.setParentSortOrder(parentSortOrder);
			}
			ArrayList<HashMap<String, String>> data = (ArrayList<HashMap<String, String>>) maintainParamList.get(i).get("childrenParamList");
			if(data != null && data.size() > 0){
				for(int j = 0; j < data.size(); j++){
					DeviceMaintainParamModel model = new DeviceMaintainParamModel();
					if(j == 0){
						if(!WarmhomeUtils.isEmpty(parentId)){
							model.setParentParamId(parentId);
						}
						if(!WarmhomeUtils.isEmpty(parentName)){
							model.setParentParamName(parentName);
						}
						if(!WarmhomeUtils.isEmpty(parentSortOrder)){
							model.setParentSortOrder(parentSortOrder);
						}
					}
					model.setChildrenParamId(data.get(j).get("paramId"));
					model.setChildrenParamName(data.get(j).get("paramName"));
					model.setChildrenSortOrder(data.get(j).get("sortOrder"));
					models.add(model);
				}
			}else{
				models.add(modelTemp);
			}
		}
		List<DeviceMaintainParamModel> modelsTemp = new ArrayList<DeviceMaintainParamModel>();
		if(models.size() > 0){
			lv.setVisibility(View.VISIBLE);
			setLayout(iv,viewId2);
			modelsTemp = setData(position,modelsTemp);
			setLayout(iv,viewId2);
		}else{
			setLayout(iv,viewId1);
		}
		adapter.setDatas(modelsTemp);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Builds the nested view's list from models. It first splits every model into a parent-only
	 * entry, when it has a parent name, and a child-only entry, when it has a child name. If the
	 * split list has more than 3 entries, an expanded row shows the unsplit models and a collapsed
	 * row shows the first 3 split entries; otherwise the unsplit models are shown. Example: models
	 * [A+a1, a2, a3] split to [A, a1, a2, a3]; collapsed shows [A, a1, a2], expanded shows the
	 * three models.
	 */
	private List<DeviceMaintainParamModel> setData(int position,List<DeviceMaintainParamModel> mydata){
		for(int i = 0; i < models.size(); i++){
			DeviceMaintainParamModel model = models.get(i);
			if(model != null){
				if(!WarmhomeUtils.isEmpty(model.getParentParamName())){
					DeviceMaintainParamModel mo = new DeviceMaintainParamModel();
					mo.setParentParamId(model.getParentParamId());
					mo.setParentParamName(model.getParentParamName());
					mo.setParentSortOrder(model.getParentSortOrder());
					mydata.add(mo);
				}
				if(!WarmhomeUtils.isEmpty(model.getChildrenParamName())){
					DeviceMaintainParamModel mo = new DeviceMaintainParamModel();
					mo.setChildrenParamId(model.getChildrenParamId());
					mo.setChildrenParamName(model.getChildrenParamName());
					mo.setChildrenSortOrder(model.getChildrenSortOrder());
					mydata.add(mo);
				}
			}
		}
		if(mydata.size() > 3){
			if(clickMap.get(position)){
				mydata.clear();
				mydata.addAll(models);
			}else{
				// subList is a view of the split list, not a copy; the returned list holds its
				// first 3 entries.
				List<DeviceMaintainParamModel> data = mydata.subList(0, 3);
				mydata = data;
			}
		}else{
			mydata.clear();
			mydata.addAll(models);
		}
		return mydata;
	}
	
	class ViewHolder {
		TextView tv_maintainplan_item_levelContent;
		TextView tv_maintainplan_item_periodContent;
		TextView tv_maintainplan_item_remindContent;
		TextView tv_maintainplan_item_mainDutyPersonContent;
		TextView tv_maintainplan_item_otherDutyPersonContent;
		TextView tv_maintainplan_item_maintainTimeContent;
		TextView tv_maintainplan_item_maintainProjectName;
		WarmhomeListView lv_maintainplan_item_maintainProjectContent;
		ImageView iv_maintainplan_item_showMore;
	}
}
