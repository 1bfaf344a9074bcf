/*
 * Shows report entries as rows of type name, status name, event detail and a creation time
 * prefixed with a label string. setDatas keeps the caller's list reference, and getCount reads its
 * size, treating null as zero rows. getView inflates layout_report_item once per recycled view and
 * keeps its four TextViews in a static holder stored as the view's tag.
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
import com.meltenex.warmhome.manager.model.ReportModel2;

import java.util.ArrayList;

/**
 * 我的报事Adapter
 */
public class MyReportListAdapter extends BaseAdapter{
	private Context mContext;
	private ArrayList<ReportModel2> reportModels;
    
    public MyReportListAdapter(Context context){
    	mContext=context;
    }
    
    public void setDatas(ArrayList<ReportModel2> reportModels){
		this.reportModels = reportModels;
	}
    
	@Override
	public int getCount() {
		return reportModels == null ? 0 : reportModels.size();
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
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Only a null convertView gets a new holder and fresh findViewById lookups; a reused view
		// brings its holder back through getTag.
		ViewHolder vh = null;
		if (null == convertView) {

			vh = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_report_item, null);

			vh.tv_report_item_type = (TextView)convertView.findViewById(R.id.tv_report_item_type);
			vh.tv_report_item_dealStatus = (TextView)convertView.findViewById(R.id.tv_report_item_dealStatus);
			vh.tv_report_item_content = (TextView)convertView.findViewById(R.id.tv_report_item_content);
			vh.tv_report_item_time = (TextView)convertView.findViewById(R.id.tv_report_item_time);

			convertView.setTag(vh);

		} else {

			vh = (ViewHolder) convertView.getTag();
        }
		
		// A null entry at this position skips all four setText calls, so a recycled row keeps the
		// texts it last showed.
		ReportModel2 model = reportModels.get(position);
		
		if (model != null) {
			vh.tv_report_item_type.setText(model.getMatterTypeName());
			vh.tv_report_item_dealStatus.setText(model.getStatusName());
			vh.tv_report_item_content.setText(model.getEventDetail());
	        // Joins the label directly to getCreateTime's string form, with no formatting or
	        // separator added here.
	        vh.tv_report_item_time.setText(WarmhomeUtils.getResourcesString(mContext,R.string.string_report_reportTime)+model.getCreateTime());
		}
		
		return convertView;
	}
	
    static class ViewHolder {
		TextView tv_report_item_type;
		TextView tv_report_item_dealStatus;
		TextView tv_report_item_content;
		TextView tv_report_item_time;
	}

}
