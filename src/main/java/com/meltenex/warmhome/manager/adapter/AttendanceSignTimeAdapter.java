/*
 * Lists the day's sign-in times, one row per map, reading only the "attendance" entry of each map.
 * Rows are recycled through a ViewHolder stored in the view tag.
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
 * 考勤签到页面当天的签到时间列表adapter，每行显示key为"attendance"的签到时间
 */
public class AttendanceSignTimeAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<HashMap<String, String>> signList;

	public AttendanceSignTimeAdapter(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Only stores the list; the caller must call notifyDataSetChanged for a list already on screen
	 * to redraw.
	 */
	public void setDatas(ArrayList<HashMap<String, String>> signList) {
		this.signList = signList;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so an adapter that has no data yet shows nothing.
		return signList == null ? 0 : signList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_attendance_signtime, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A map without the "attendance" key gives null from get.
		holder.tv_content.setText(signList.get(position).get("attendance"));
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
	}
}
