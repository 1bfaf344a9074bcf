/*
 * Binds ReportTypeModel entries to layout_common_listselect1 rows. Where an entry carries a parent
 * type name it draws a category header, and otherwise a divider. Each row's content text is tagged
 * with its position and sends clicks to the Context, which must implement View.OnClickListener.
 * Only the last row closes with a bottom divider.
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
import com.meltenex.warmhome.manager.model.ReportTypeModel;

import java.util.ArrayList;

@SuppressLint("UseSparseArrays") 
public class ReportTypeSelectListAdapter extends BaseAdapter{

	/**
	 * Starts as an empty list so getCount is 0 before setDatas; setDatas may still replace it with
	 * null, which getCount also treats as empty.
	 */
	private ArrayList<ReportTypeModel> list = new ArrayList<ReportTypeModel>();
	private Context mContext;
	
	public ReportTypeSelectListAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Swaps the reference only; no refresh is triggered here.
	 */
	public void setDatas(ArrayList<ReportTypeModel> list){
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
		
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = (View)LayoutInflater.from(mContext).inflate(R.layout.layout_common_listselect1, null);
			holder.tv_listSelect1_typeName = (TextView)convertView.findViewById(R.id.tv_listSelect1_typeName);
			holder.line_common_divider1 = (View)convertView.findViewById(R.id.line_common_divider1);
			holder.line_common_divider2 = (View)convertView.findViewById(R.id.line_common_divider2);
			holder.tv_listSelect1_content = (TextView)convertView.findViewById(R.id.tv_listSelect1_content);
			holder.tv_listSelect1_string1 = (TextView)convertView.findViewById(R.id.tv_listSelect1_string1);
			holder.tv_listSelect1_string2 = (TextView)convertView.findViewById(R.id.tv_listSelect1_string2);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		ReportTypeModel model = list.get(position);
		// A non-empty parent name opens a group, and its header takes the place of the top
		// divider; rows without one show the divider instead.
		if(!WarmhomeUtils.isEmpty(model.getParentTypeName())){
			 //设置分类标题为可见，内容分割线为不可见
			holder.line_common_divider1.setVisibility(View.GONE);
			holder.tv_listSelect1_typeName.setVisibility(View.VISIBLE);
			holder.tv_listSelect1_typeName.setText(model.getParentTypeName());
		}else{
			holder.tv_listSelect1_typeName.setVisibility(View.GONE);
			holder.line_common_divider1.setVisibility(View.VISIBLE);
		}
		
		//最后一条数据，显示底部分割线
		if(position == (list.size() - 1)){
			holder.line_common_divider2.setVisibility(View.VISIBLE);
		}else{
			holder.line_common_divider2.setVisibility(View.GONE);
		}
		
		// The position tag lets the click handler find the chosen entry.
		holder.tv_listSelect1_content.setTag(position);
		holder.tv_listSelect1_content.setOnClickListener((View.OnClickListener)mContext);
		holder.tv_listSelect1_content.setText(model.getChildrenTypeName());
		
		return convertView;
	}

	
	static class ViewHolder{
		View line_common_divider1;
		View line_common_divider2;
		TextView tv_listSelect1_typeName;
		TextView tv_listSelect1_content;
		TextView tv_listSelect1_string1;
		TextView tv_listSelect1_string2;
	}
}
