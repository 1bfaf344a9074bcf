/*
 * Lists report addresses for picking, one row per map. "value" is shown, "code" and "type" are
 * kept in two more text views, and the row at selectedPosition turns orange. It uses the same row
 * layout as FirstTypeAdapter plus a type view. setDatas and setSelectedPosition only store state,
 * so the caller notifies the adapter for either change to show.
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
 * 报事地址选择列表适配器：每行显示 value，隐藏的 leftcode、type 保存 code 和地址类型，选中行高亮
 */
public class NewReport4AddressListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, Object>> list;
	private int selectedPosition = -1;	//选中的位置，-1为无

	public NewReport4AddressListAdapter(Context context) {
		mContext = context;
	}

	/**
	 * @param list 地址数据（code、value、type）
	 */
	public void setDatas(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
	}

	/**
	 * 设置选中的位置，调用 notifyDataSetChanged 后生效
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_chuzu_choose_leftitem, null);
			holder.leftvalue = (TextView) convertView.findViewById(R.id.leftvalue);
			holder.leftcode = (TextView) convertView.findViewById(R.id.leftcode);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// All three values are cast to String: a value of any other type throws
		// ClassCastException, and a missing key gives null.
		HashMap<String, Object> hm = list.get(position);
		holder.leftvalue.setText((String) hm.get("value"));
		holder.leftcode.setText((String) hm.get("code"));
		holder.type.setText((String) hm.get("type"));
		// The color is set in both branches because a recycled row may still carry the orange of
		// the previously selected position.
		if (position == selectedPosition) {
			holder.leftvalue.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
		} else {
			holder.leftvalue.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
		}
		return convertView;
	}

	static class ViewHolder {
		TextView leftvalue;//名称
		TextView leftcode;//编码
		TextView type;//地址类型
	}
}
