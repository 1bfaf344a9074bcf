/*
 * Lists top-level report categories. Each row shows a map's "matterTypeName" and loads its
 * "iconUrl" with Picasso into the icon view. Rows are recycled through a ViewHolder, so each bind
 * either starts a new load or cancels the old one before showing the default picture. setDatas
 * only stores the list, so the caller notifies the adapter.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 我要报事：报事大类列表适配器，每行显示类型图标（iconUrl）和名称（matterTypeName）
 */
public class MyReportTypeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> list;

	public MyReportTypeAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(ArrayList<HashMap<String, Object>> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_typeselect_item, null);
			holder.iv_typeSelect_icon = (ImageView) convertView.findViewById(R.id.iv_typeSelect_icon);
			holder.tv_typeSelect_name = (TextView) convertView.findViewById(R.id.tv_typeSelect_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, Object> hm = list.get(position);
		// Map values are cast to String, so a value of any other type under either key throws
		// ClassCastException.
		holder.tv_typeSelect_name.setText((String) hm.get("matterTypeName"));
		String iconUrl = (String) hm.get("iconUrl");
		// 没有图标地址时显示默认图片
		if (WarmhomeUtils.isEmpty(iconUrl)) {
			// A recycled icon may still have a load pending for its earlier row; cancelling it
			// stops that image from replacing the default picture set below.
			Picasso.with(mContext).cancelRequest(holder.iv_typeSelect_icon);
			holder.iv_typeSelect_icon.setImageResource(R.drawable.zufang_main_default);
		} else {
			// Picasso replaces any earlier request on the same ImageView with this one, and shows
			// the default picture if the load fails.
			Picasso.with(mContext).load(iconUrl).error(R.drawable.zufang_main_default).into(holder.iv_typeSelect_icon);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_typeSelect_icon;//类型图标
		TextView tv_typeSelect_name;//类型名称
	}
}
