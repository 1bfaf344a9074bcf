/*
 * Shows a list of communities, one row per AreaModel, with the community id and name in two text
 * views. setDatas swaps the list and redraws at once, getCount treats a null list as empty, and
 * getView recycles rows through a ViewHolder kept in the view's tag.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.AreaModel;

import java.util.List;

/**
 * 小区切换列表adapter，每行显示小区名称，隐藏的id为小区id
 */
public class AreaListAdapter extends BaseAdapter {

	private Context mContext;
	private List<AreaModel> areaList;

	public AreaListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * 设置数据并刷新（调用方设置后不再通知列表）
	 */
	public void setDatas(List<AreaModel> areaList) {
		this.areaList = areaList;
		// Redraws right away so the rows match the new list; passing null leaves the list with no
		// rows.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return areaList == null ? 0 : areaList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_area_list, null);
			holder.id = (TextView) convertView.findViewById(R.id.id);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(holder);
		} else {
			// A recycled row already carries its holder in the tag, so the findViewById lookups
			// above run only once per inflated row.
			holder = (ViewHolder) convertView.getTag();
		}
		AreaModel areaModel = areaList.get(position);
		holder.id.setText(areaModel.getCommunityId());
		holder.name.setText(areaModel.getCommunityName());
		return convertView;
	}

	static class ViewHolder {
		TextView id;
		TextView name;
	}
}
