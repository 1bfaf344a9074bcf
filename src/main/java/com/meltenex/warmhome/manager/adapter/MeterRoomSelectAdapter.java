/*
 * Fills the room picker for meter reading from MeterBuildingListModel.HouseList entries. Each cell
 * shows propertyName and puts the room id in the second text view. It reuses the building cell
 * layout and view ids. update is its only setter and always redraws.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.MeterBuildingListModel;

import java.util.ArrayList;

/**
 * 抄表选择房号adapter，每格显示房号名称和房间id
 */
public class MeterRoomSelectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MeterBuildingListModel.HouseList> lists;

	public MeterRoomSelectAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * 刷新处理
	 */
	public void update(ArrayList<MeterBuildingListModel.HouseList> lists) {
		// Replaces the list and notifies in one step, so getCount and the cells stay in sync;
		// passing null clears the picker.
		this.lists = lists;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup v) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_buildindarea_select_item, null);
			holder.tv_buildingAreaSelect_item_name = (TextView) view.findViewById(R.id.tv_buildingAreaSelect_item_name);
			holder.tv_buildingAreaSelect_item_id = (TextView) view.findViewById(R.id.tv_buildingAreaSelect_item_id);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MeterBuildingListModel.HouseList house = lists.get(position);
		// propertyName is used as the room label and id fills the second view, the same way the
		// building picker fills these two views.
		holder.tv_buildingAreaSelect_item_name.setText(house.propertyName);
		holder.tv_buildingAreaSelect_item_id.setText(house.id);
		return view;
	}

	static class ViewHolder {
		TextView tv_buildingAreaSelect_item_name;
		TextView tv_buildingAreaSelect_item_id;
	}
}
