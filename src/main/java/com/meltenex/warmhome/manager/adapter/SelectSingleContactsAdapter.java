/*
 * Lists DepartmentModel contacts in layout_departmentlist rows, each with a checkbox whose state
 * comes from the public hm map keyed by row position. setDatas installs the list, resets every
 * position to unchecked and refreshes the view. getView reads the map on each bind, so changes
 * written to hm show after the next refresh. A row whose department name is non-null also shows
 * that name with a separator line.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.DepartmentModel;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("UseSparseArrays") 
public class SelectSingleContactsAdapter extends BaseAdapter{

	private ArrayList<DepartmentModel> list;
	private Context mContext;
	/**
	 * This maps row position to checked state, one map for each adapter.
	 */
	public HashMap<Integer, Boolean> hm = new HashMap<Integer, Boolean>();

	
	public SelectSingleContactsAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	/**
	 * Filling keys 0 to size-1 gives every row an entry, so the unboxing in getView finds a value.
	 * A null list skips the reset and keeps the old entries, while getCount reports 0.
	 */
	public void setDatas(ArrayList<DepartmentModel> list){
		this.list = list;
		if(list != null){
			hm.clear();
			for(int i=0; i<list.size(); i++){
				hm.put(i, false);
			}
		}
		this.notifyDataSetChanged();  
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
			convertView = (View)LayoutInflater.from(mContext).inflate(R.layout.layout_departmentlist, null);
			holder.userid = (TextView)convertView.findViewById(R.id.userid);
			holder.departlist = (TextView)convertView.findViewById(R.id.departlist);
			holder.userlist = (TextView)convertView.findViewById(R.id.userlist);
			holder.cb_box = (CheckBox)convertView.findViewById(R.id.cb_box);
			holder.iv_line1 = (ImageView)convertView.findViewById(R.id.iv_line1);
			holder.phone = (TextView)convertView.findViewById(R.id.phone);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// A non-null name shows the department heading and its line; null hides both, so a
		// recycled row keeps no heading from another row.
		if(list.get(position).getDepartName()!=null){
			holder.iv_line1.setVisibility(View.VISIBLE);
			holder.departlist.setVisibility(View.VISIBLE);
			holder.departlist.setText(list.get(position).getDepartName());
		}else{
			holder.departlist.setVisibility(View.GONE);
			holder.iv_line1.setVisibility(View.GONE);
		}
		// The state comes from hm, not from the recycled CheckBox, so a reused view shows the
		// right check for its new position.
		holder.cb_box.setChecked(hm.get(position));
		holder.userlist.setText(list.get(position).getName());
		holder.userid.setText(String.valueOf(list.get(position).getUserId()));
		holder.phone.setText(list.get(position).getMobileNo());
		return convertView;
	}
	
	static class ViewHolder{
		TextView userid;
		TextView departlist;
		TextView userlist;
		TextView phone;
		CheckBox cb_box;
		ImageView iv_line1;
	}

}
