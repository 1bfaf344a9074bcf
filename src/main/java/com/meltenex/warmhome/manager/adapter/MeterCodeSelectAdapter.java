/*
 * Lists meter numbers for selection. Each row shows the deviceNo of one
 * MeterParamsListModel.MeterParamsList entry, in list order, using the shared single-line layout.
 * setDatas only stores the list, so the caller notifies the adapter afterwards; a null list shows
 * no rows.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.MeterParamsListModel;

import java.util.ArrayList;

/**
 * 选择表号adapter，按列表顺序每行显示一个表号(deviceNo)
 */
public class MeterCodeSelectAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<MeterParamsListModel.MeterParamsList> lists;

	public MeterCodeSelectAdapter(Context context) {
		this.mContext = context;
	}

	public void setDatas(ArrayList<MeterParamsListModel.MeterParamsList> lists) {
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
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_oneitem, null);
			holder.tv_common_content = (TextView) view.findViewById(R.id.tv_common_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Only deviceNo reaches the row. getItem returns null, so an entry can only be found by
		// its position in the stored list.
		holder.tv_common_content.setText(lists.get(position).deviceNo);
		return view;
	}

	static class ViewHolder {
		TextView tv_common_content;
	}
}
