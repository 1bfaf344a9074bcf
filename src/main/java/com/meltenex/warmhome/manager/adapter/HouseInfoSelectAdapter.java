/*
 * Fills a picker of buildings or rooms from maps. Each cell shows "name" and keeps "id" in a
 * second text view. update is the only way to give it data; it replaces the list and redraws, and
 * until it is called getCount is zero.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 楼栋、房间选择适配器：每格显示 "name"，隐藏的 id 文本保存 "id"
 */
public class HouseInfoSelectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> lists;

	public HouseInfoSelectAdapter(Context context) {
		this.mContext = context;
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
		// Keys are read as given, so a map without "name" or "id" gives null for that view.
		HashMap<String, String> tempMap = lists.get(position);
		holder.tv_buildingAreaSelect_item_name.setText(tempMap.get("name"));
		holder.tv_buildingAreaSelect_item_id.setText(tempMap.get("id"));
		return view;
	}

	static class ViewHolder {
		TextView tv_buildingAreaSelect_item_name;
		TextView tv_buildingAreaSelect_item_id;
	}

	/**
	 * 刷新处理：设置数据并刷新
	 */
	public void update(ArrayList<HashMap<String, String>> lists) {
		// The list is kept by reference, not copied, so later changes the caller makes to it show
		// up on the next redraw.
		this.lists = lists;
		notifyDataSetChanged();
	}
}
