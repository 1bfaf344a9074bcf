/*
 * Binds DicModel items to single-text rows, reusing rows through a ViewHolder tag. The list is
 * held by reference, so the dialog must call notifyDataSetChanged after setDatas or after changing
 * the list.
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
 * 字典数据选择对话框的列表adapter，每行显示字典项的value
 */
public class ZFDicDataCommonAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<DicModel> dicList;

	public ZFDicDataCommonAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setDatas(ArrayList<DicModel> dicList) {
		this.dicList = dicList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the dialog can be shown before its data arrives.
		return dicList == null ? 0 : dicList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_zufang_check_common_lsitview, null);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getItem returns null, so a click handler must look the entry up by position in its own
		// copy of the list.
		holder.tv_content.setText(dicList.get(position).getValue());
		return convertView;
	}

	static class ViewHolder {
		TextView tv_content;
	}
}
