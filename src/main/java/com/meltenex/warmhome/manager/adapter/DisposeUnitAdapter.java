/*
 * Lists responsible (assisting) units, one row per DisposeUnitModel showing its assist-company
 * name. setDatas only stores the list, so the caller notifies the adapter afterwards. A null list
 * shows no rows, and rows are recycled through a ViewHolder kept in the view tag.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.DisposeUnitModel;

import java.util.ArrayList;

/**
 * 责任单位（协助单位）列表适配器
 */
public class DisposeUnitAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DisposeUnitModel> list;

	public DisposeUnitAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(ArrayList<DisposeUnitModel> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_disposeunit, null);
			holder.tv_disposeUnit_item_unitName = (TextView) convertView.findViewById(R.id.tv_disposeUnit_item_unitName);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The position comes from the list view and is below getCount, so the index stays in range
		// as long as the list is not changed without notifying the adapter.
		holder.tv_disposeUnit_item_unitName.setText(list.get(position).getAssistCompName());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_disposeUnit_item_unitName;//单位名称
	}
}
