/*
 * Backs a top tab bar. Each tab shows its "name", and a tab whose "checked" value is "1" gets
 * orange text and an orange underline. The layout to inflate comes from the protected resource
 * field, so a subclass can swap the tab layout by assigning it in its constructor. The caller
 * marks the checked tab in the maps and then notifies the adapter, because setDatas alone does not
 * redraw.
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
 * 顶部标签栏适配器：每个标签显示 "name"，"checked" 为 "1" 的标签高亮（橘黄色文字和下划线）
 */
public class CommonTopStatusAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> myList;
	/**
	 * Read on every inflate, so it must be set before the first getView; tabs that are already
	 * inflated keep the old layout.
	 */
	protected int resource = R.layout.layout_common_topstatus;	//标签布局

	public CommonTopStatusAdapter(Context context) {
		mContext = context;
	}

	/**
	 * @param myList 标签数据（name、code、checked）
	 */
	public void setDatas(ArrayList<HashMap<String, String>> myList) {
		this.myList = myList;
	}

	@Override
	public int getCount() {
		return myList == null ? 0 : myList.size();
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
	public View getView(int position, View conView, ViewGroup parent) {
		ViewHolder vh;
		if (conView == null) {
			vh = new ViewHolder();
			conView = LayoutInflater.from(mContext).inflate(resource, null);
			vh.tv_name = (TextView) conView.findViewById(R.id.tv_name);
			vh.line_common_divider = conView.findViewById(R.id.line_common_divider);
			conView.setTag(vh);
		} else {
			vh = (ViewHolder) conView.getTag();
		}
		HashMap<String, String> hm = myList.get(position);
		vh.tv_name.setText(hm.get("name"));
		// 没有 "checked" 的标签按未选中处理
		if ("1".equals(hm.get("checked"))) {
			// Each branch sets both the text color and the underline, because a recycled tab view
			// may still show the other state.
			vh.tv_name.setTextColor(mContext.getResources().getColor(R.color.juhuangse));
			vh.line_common_divider.setBackgroundResource(R.color.juhuangse);
		} else {
			vh.tv_name.setTextColor(mContext.getResources().getColor(R.color.textColorNormal));
			vh.line_common_divider.setBackgroundResource(R.color.color_transparent);
		}
		return conView;
	}

	static class ViewHolder {
		TextView tv_name;
		View line_common_divider;
	}
}
