/*
 * Shows a dictionary list of DicModel entries for picking a type. Each row shows the value, keeps
 * the code in a second text view, and paints the selected row orange. The row layout and the
 * selected index are plain fields read in getView, so a change to either only shows in rows drawn
 * afterwards; the caller notifies the adapter after setSelectedPosition or setDatas.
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
 * 字典（类型）选择列表适配器：每行显示 value，隐藏的 leftcode 保存 code，选中行高亮
 */
public class FirstTypeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DicModel> list;
	private int resource = R.layout.layout_chuzu_choose_leftitem;	//行布局
	private int selectedPosition = -1;	//选中的位置，-1为无

	public FirstTypeAdapter(Context context) {
		mContext = context;
	}

	/**
	 * 设置行布局（须含 leftvalue、leftcode）
	 */
	public void setResource(int resource) {
		// Must be called before the first rows are inflated, because a recycled row keeps the
		// layout it was built from.
		this.resource = resource;
	}

	public void setDatas(ArrayList<DicModel> list) {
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
			convertView = LayoutInflater.from(mContext).inflate(resource, null);
			holder.leftvalue = (TextView) convertView.findViewById(R.id.leftvalue);
			holder.leftcode = (TextView) convertView.findViewById(R.id.leftcode);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		DicModel model = list.get(position);
		holder.leftvalue.setText(model.getValue());
		holder.leftcode.setText(model.getCode());
		// With selectedPosition at -1 no row matches, so every row gets the normal color. The else
		// branch also clears the orange from a recycled row.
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
	}
}
