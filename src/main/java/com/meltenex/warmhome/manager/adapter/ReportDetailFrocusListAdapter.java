/*
 * Lists the supervision records on a report's detail page, one row per map, with "userName",
 * "createdTime" and "remark" in three text views. setDatas only stores the list, so the caller
 * notifies the adapter; a null list shows no rows. Rows are recycled through a ViewHolder kept in
 * the view tag, so the view lookups run once per inflated row.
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
 * 报事详情，督办列表Adapter
 */
public class ReportDetailFrocusListAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<HashMap<String, String>> frocusList;

	public ReportDetailFrocusListAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(ArrayList<HashMap<String, String>> frocusList) {
		this.frocusList = frocusList;
	}

	@Override
	public int getCount() {
		return frocusList == null ? 0 : frocusList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_detail_frocuslist, null);
			holder.userName = (TextView) convertView.findViewById(R.id.userName);
			holder.createdTime = (TextView) convertView.findViewById(R.id.createdTime);
			holder.remark = (TextView) convertView.findViewById(R.id.remark);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Every bind sets all three texts, so a recycled view keeps nothing from its earlier
		// record; a missing key gives null.
		HashMap<String, String> frocus = frocusList.get(position);
		holder.userName.setText(frocus.get("userName"));
		holder.createdTime.setText(frocus.get("createdTime"));
		holder.remark.setText(frocus.get("remark"));
		return convertView;
	}

	static class ViewHolder {
		TextView userName;//督办人
		TextView createdTime;//督办时间
		TextView remark;//督办内容
	}
}
