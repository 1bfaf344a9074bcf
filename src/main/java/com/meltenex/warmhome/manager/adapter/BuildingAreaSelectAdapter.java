/*
 * Feeds a list widget with rows built from string-keyed maps, where two integer flags chosen by
 * the caller decide which pair of keys supplies each row's name and id text. setDatas and update
 * both replace the list and the flags, but only update also asks the list to redraw. getView
 * inflates the row layout once per new view, caches its two text views in a ViewHolder stored as
 * the view's tag, and refills them for each position it is asked to show.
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

public class BuildingAreaSelectAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, Object>> lists=new ArrayList<>();
	/**
	 * Any value other than 1 or 2 makes getView leave the row's text as it was, so a recycled row
	 * keeps its old content.
	 */
	private int typeFlag;//1--选择楼栋、楼层，2--选择区域
	private int levelFlag;//1--楼栋，2--楼层
	
	/**
	 * 构造函数
	 * @param context 上下文
	 */
	public BuildingAreaSelectAdapter(Context context){
		this.mContext=context;
	}
	
	/**
	 * 设置数据
	 * @param lists 
	 * @param typeFlag 1--选择楼栋、楼层，2--选择区域
	 * @param levelFlag 1--楼栋，2--楼层
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> lists,int typeFlag,int levelFlag){
		// Keeps the caller's list reference as given, and a null list makes getCount report 0
		// rows. Nothing is redrawn here, so update is the call to use when the screen must change.
		this.lists=lists;
		this.typeFlag=typeFlag;
		this.levelFlag=levelFlag;
	}
	
	@Override
	public int getCount() {
		return lists==null?0:lists.size();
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
			// The layout is inflated with no parent, so the layout_ attributes on the row's root
			// are not applied.
			view=LayoutInflater.from(mContext).inflate(R.layout.layout_buildindarea_select_item, null);
			holder.tv_buildingAreaSelect_item_name=(TextView)view.findViewById(R.id.tv_buildingAreaSelect_item_name);
			holder.tv_buildingAreaSelect_item_id=(TextView)view.findViewById(R.id.tv_buildingAreaSelect_item_id);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		
		//绑定数据
		HashMap<String, Object> tempMap=lists.get(position);
		if(tempMap!=null){
			//1--选择楼栋、楼层，2--选择区域
			if(typeFlag==1){
				if(levelFlag==1){//楼栋
					// The name key decides both fields. When the name is empty by
					// WarmhomeUtils.isEmpty, the id is cleared as well, even if an id is present,
					// so a reused row shows no leftover text.
					if(!WarmhomeUtils.isEmpty(tempMap.get("buildingName"))){
						holder.tv_buildingAreaSelect_item_name.setText((String)tempMap.get("buildingName"));
						// Values are stored as Object and cast to String, so the maps must hold
						// strings under these keys.
						holder.tv_buildingAreaSelect_item_id.setText((String)tempMap.get("buildingId"));
					}else{
						holder.tv_buildingAreaSelect_item_name.setText("");
						holder.tv_buildingAreaSelect_item_id.setText("");
					}
				}else if(levelFlag==2){//楼层
					if(!WarmhomeUtils.isEmpty(tempMap.get("unitName"))){
						holder.tv_buildingAreaSelect_item_name.setText((String)tempMap.get("unitName"));
						holder.tv_buildingAreaSelect_item_id.setText((String)tempMap.get("unitId"));
					}else{
						holder.tv_buildingAreaSelect_item_name.setText("");
						holder.tv_buildingAreaSelect_item_id.setText("");
					}
				}
			}else if(typeFlag==2){
				if(!WarmhomeUtils.isEmpty(tempMap.get("areaName"))){
					holder.tv_buildingAreaSelect_item_name.setText((String)tempMap.get("areaName"));
					holder.tv_buildingAreaSelect_item_id.setText((String)tempMap.get("areaId"));
				}else{
					holder.tv_buildingAreaSelect_item_name.setText("");
					holder.tv_buildingAreaSelect_item_id.setText("");
				}
			}
		}
		return view;
	}

	static class ViewHolder{
		TextView tv_buildingAreaSelect_item_name;
		TextView tv_buildingAreaSelect_item_id;
	}
	
	/**
	 * 刷新处理
	 */
	public void update(ArrayList<HashMap<String, Object>> reportList,int typeFlag,int levelFlag) {
		// setDatas does not redraw, so this call follows it with notifyDataSetChanged and the list
		// rebinds its visible rows with the new flags.
		setDatas(reportList, typeFlag, levelFlag);
		notifyDataSetChanged();
	}
}
