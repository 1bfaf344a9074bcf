/*
 * Lists charge items for picking a meter type, one row per MeterTypeModel.DataList showing its
 * standardName. It inflates layout_typeselect_item, the same layout MyReportTypeAdapter uses. It
 * binds only the name view and leaves the icon view as the layout defines it.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.MeterTypeModel;

import java.util.ArrayList;

/**
 * 仪表类型（收费项目）选择adapter，每行显示收费项目名称
 */
public class MeterTypeSelectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MeterTypeModel.DataList> lists;

	public MeterTypeSelectAdapter(Context context) {
		this.mContext = context;
	}

	/**
	 * Stores the list only; the caller calls notifyDataSetChanged for a list already on screen to
	 * redraw.
	 */
	public void setDatas(ArrayList<MeterTypeModel.DataList> lists) {
		this.lists = lists;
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
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_typeselect_item, null);
			holder.tv_typeSelect_name = (TextView) view.findViewById(R.id.tv_typeSelect_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_typeSelect_name.setText(lists.get(position).standardName);
		return view;
	}

	static class ViewHolder {
		TextView tv_typeSelect_name;
	}
}
