/*
 * Shows suggestion entries with detail, a formatted creation time, status text and flow instance
 * id, and colors the status by its code. setDatas keeps the caller's list. loadMoreDatas appends
 * to that same list, so it needs setDatas to have stored a non-null list first, and it also grows
 * the caller's original list object. getView reuses the five TextViews cached in each view's tag.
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
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.MySuggestListModel;

import java.util.ArrayList;

public class MySuggestListViewAdapter extends BaseAdapter {
	
	Context mContext;
	ArrayList<MySuggestListModel> suggestList;
	
	public MySuggestListViewAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	public void setDatas(ArrayList<MySuggestListModel> datas){
		this.suggestList = datas;
	}
	public void loadMoreDatas(ArrayList<MySuggestListModel> datas){
		this.suggestList.addAll(datas);
	}
	@Override
	public int getCount() {
		return suggestList == null ? 0 : suggestList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (null == convertView) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.myreport_listview, null);
			
			mViewHolder.report_main_brief = (TextView)convertView.findViewById(R.id.report_main_brief);
			mViewHolder.report_main_time = (TextView)convertView.findViewById(R.id.report_main_time);
			mViewHolder.report_main_status = (TextView)convertView.findViewById(R.id.report_main_status);
			mViewHolder.flowInstanceId = (TextView)convertView.findViewById(R.id.flowInstanceId);
			mViewHolder.complainType = (TextView)convertView.findViewById(R.id.complainType);
			
			convertView.setTag(mViewHolder);

		} else {

			mViewHolder = (ViewHolder) convertView.getTag();
        }
		
		MySuggestListModel suggestlistmodel =suggestList.get(position);
		mViewHolder.report_main_brief.setText(suggestlistmodel.getComplainDetail());
		// Every row gets the fixed text "02" in complainType, whatever the entry holds.
		mViewHolder.complainType.setText("02");
		// createTime is unboxed with longValue and passed to long2date, so the entry must carry a
		// creation time; the label resource comes first.
		mViewHolder.report_main_time.setText(WarmhomeUtils.getResourcesString(mContext,R.string.string_report_time)+WarmhomeUtils.long2date(suggestlistmodel.getCreateTime().longValue()));
		mViewHolder.report_main_status.setText(suggestlistmodel.getSelfStatusDesc());
		
		mViewHolder.flowInstanceId.setText(String.valueOf(suggestlistmodel.getFlowInstanceId()));
		// Code "04" colors the status commcaidan, and any other code, including null, gives
		// juhuangse. The constant-first equals keeps a null code from throwing.
		if ("04".equals(suggestlistmodel.getSelfStatusCode())) {
			mViewHolder.report_main_status.setTextColor(convertView.getResources().getColor(R.color.commcaidan));
		}else{
			mViewHolder.report_main_status.setTextColor(convertView.getResources().getColor(R.color.juhuangse));
		}
		return convertView;
	}
	
	static class ViewHolder{
		TextView report_main_brief;
		TextView report_main_time;
		TextView report_main_status;
		TextView flowInstanceId;
		TextView complainType;
	}

}
