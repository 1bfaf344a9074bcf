/*
 * Fills the building picker for meter reading from MeterBuildingListModel.DataList entries. Each
 * cell shows buildingName and keeps buildingId in the second text view, using the same cell layout
 * and view ids as the room pickers. setDatas stores the list without redrawing, while update
 * stores it through setDatas and then notifies. Callers that change the data while the picker is
 * on screen should use update.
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
 * 抄表选择楼栋adapter，每格显示楼栋名称和楼栋id
 */
public class MeterBuildingSelectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MeterBuildingListModel.DataList> lists;

	public MeterBuildingSelectAdapter(Context context) {
		this.mContext = context;
	}

	public void setDatas(ArrayList<MeterBuildingListModel.DataList> lists) {
		this.lists = lists;
	}

	/**
	 * 刷新处理
	 */
	public void update(ArrayList<MeterBuildingListModel.DataList> lists) {
		setDatas(lists);
		// Makes an attached list view call getCount and getView again; without it, setDatas alone
		// would leave the old cells on screen.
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
		MeterBuildingListModel.DataList building = lists.get(position);
		holder.tv_buildingAreaSelect_item_name.setText(building.buildingName);
		holder.tv_buildingAreaSelect_item_id.setText(building.buildingId);
		return view;
	}

	static class ViewHolder {
		TextView tv_buildingAreaSelect_item_name;
		TextView tv_buildingAreaSelect_item_id;
	}
}
