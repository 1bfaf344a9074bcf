/*
 * Binds the chosen filter conditions, one string map each, to grid cells that have a label and a
 * close icon. The hosting context also acts as the click listener. The icon's tag carries the row
 * position, so that listener knows which condition to remove.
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

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 列表已选筛选条件适配器：每格显示 "name"，点击关闭图标删除该条件
 */
public class ReportListChoosedGridAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Held by reference and not copied. setDatas does not redraw, so the caller must call
	 * notifyDataSetChanged after setting or changing the list.
	 */
	private ArrayList<HashMap<String, String>> myList;

	/**
	 * @param context 上下文，须实现 View.OnClickListener（处理删除）
	 */
	public ReportListChoosedGridAdapter(Context context) {
		mContext = context;
	}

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
			conView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_list_choosed, null);
			vh.tv_value = (TextView) conView.findViewById(R.id.tv_value);
			vh.iv_close = (ImageView) conView.findViewById(R.id.iv_close);
			conView.setTag(vh);
		} else {
			vh = (ViewHolder) conView.getTag();
		}
		vh.tv_value.setText(myList.get(position).get("name"));
		// 关闭图标的tag为该条件在列表中的位置
		vh.iv_close.setTag(position);
		// The cast runs on each bind, so a context that is not a View.OnClickListener fails with
		// ClassCastException on the first cell drawn.
		vh.iv_close.setOnClickListener((View.OnClickListener) mContext);
		return conView;
	}

	class ViewHolder {
		TextView tv_value;//条件名称
		ImageView iv_close;//删除
	}
}
