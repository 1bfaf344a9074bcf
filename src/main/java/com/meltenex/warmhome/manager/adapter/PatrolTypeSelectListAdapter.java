/*
 * Lists the selectable patrol types, one value per row, in the shared list-select layout. setDatas
 * supplies CommonModel1 entries, and getView shows each entry's value in the content text view. In
 * every row the type-name header is hidden and the divider is shown.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.CommonModel1;

import java.util.ArrayList;

/**
 * 巡查类型选择的listAdapter
 */
@SuppressLint("UseSparseArrays")
public class PatrolTypeSelectListAdapter extends BaseAdapter {

	/**
	 * Starts empty, so the list shows nothing before setDatas.
	 */
	private ArrayList<CommonModel1> list = new ArrayList<CommonModel1>();
	private Context mContext;
	
	public PatrolTypeSelectListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * Keeps the caller's list reference; null makes getCount return 0.
	 */
	public void setDatas(ArrayList<CommonModel1> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int pos) {
		// Returns null for every position, so a selection handler must map the clicked position
		// back to the list itself.
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;

		// The holder caches all five child views on first inflation; reused rows read it back from
		// the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_common_listselect1, null);

			holder.tv_listSelect1_typeName = (TextView) view
					.findViewById(R.id.tv_listSelect1_typeName);

			holder.line_common_divider2 = (View) view
					.findViewById(R.id.line_common_divider2);

			holder.tv_listSelect1_string1 = (TextView) view
					.findViewById(R.id.tv_listSelect1_string1);
			holder.tv_listSelect1_string2 = (TextView) view
					.findViewById(R.id.tv_listSelect1_string2);
			holder.tv_listSelect1_content = (TextView) view
					.findViewById(R.id.tv_listSelect1_content);

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		// pos is always below getCount, so list is non-null here.
		CommonModel1 commonModel = list.get(pos);

		// Both visibilities are set on every bind, so each row shows the divider and no type-name
		// header whatever state the view was in.
		holder.tv_listSelect1_typeName.setVisibility(View.GONE);
		holder.line_common_divider2.setVisibility(View.VISIBLE);

		// 内容
		holder.tv_listSelect1_content.setText(commonModel.getValue());

		return view;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter; it only caches the inflated row's
	 * views.
	 */
	static class ViewHolder {

		// typeName
		TextView tv_listSelect1_typeName;

		// 分隔线
		View line_common_divider2;

		// listselect_item
		TextView tv_listSelect1_string1;
		TextView tv_listSelect1_string2;

		// 只显示content的
		TextView tv_listSelect1_content;
	}
}
