/*
 * Turns the room's appliance DicModel list into grid cells that each show one value, reusing cells
 * through a ViewHolder tag.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.DicModel;

import java.util.ArrayList;

/**
 * 房源详情的配套电器表格adapter，每格显示电器名称(value)
 */
public class ZFRoomDetailAppliancesAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stored by reference and not copied. setDatas does not redraw, so callers follow it with
	 * notifyDataSetChanged.
	 */
	private ArrayList<DicModel> appList;

	public ZFRoomDetailAppliancesAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setDatas(ArrayList<DicModel> appList) {
		this.appList = appList;
	}

	@Override
	public int getCount() {
		// With no list set the grid has zero cells, so it draws empty rather than failing.
		return appList == null ? 0 : appList.size();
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_zufang_roomdetail_appliances, null);
			holder.tv_appliances = (TextView) convertView.findViewById(R.id.tv_appliances);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A null value yields an empty cell, since TextView.setText treats null as empty text.
		holder.tv_appliances.setText(appList.get(position).getValue());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_appliances;
	}
}
