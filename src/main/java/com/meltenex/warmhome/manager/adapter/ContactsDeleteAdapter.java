/*
 * Shows the contacts already picked in a multi-select, each with its name and a delete icon.
 * Clicks on the icon go to the Context itself, cast to View.OnClickListener. The icon's tag
 * carries the row position so the handler knows which entry to drop.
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
import com.meltenex.warmhome.manager.model.ContactsListModel2;

import java.util.ArrayList;

/**
 * 通讯录多选：已选联系人适配器，点击删除图标取消选择
 */
public class ContactsDeleteAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<ContactsListModel2> list;

	/**
	 * @param context 上下文，须实现 View.OnClickListener（处理删除）
	 */
	public ContactsDeleteAdapter(Context context) {
		this.mContext = context;
	}

	public void setDatas(ArrayList<ContactsListModel2> list) {
		// Only stores the list; after an entry is removed the caller must notify the adapter so
		// the rows are rebound and the position tags updated.
		this.list = list;
	}

	public int getCount() {
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup v) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_contacts_moreselected, null);
			holder.tv_contacts_name = (TextView) view.findViewById(R.id.tv_contacts_name);
			holder.iv_contacts_delete = (ImageView) view.findViewById(R.id.iv_contacts_delete);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		holder.tv_contacts_name.setText(list.get(position).getName());
		// 删除图标的tag为该联系人在已选列表中的位置
		holder.iv_contacts_delete.setTag(position);
		// Throws ClassCastException if the Context does not implement View.OnClickListener. The
		// tag and listener are set on every bind, so a recycled icon never reports the position of
		// the row it showed before.
		holder.iv_contacts_delete.setOnClickListener((View.OnClickListener) mContext);
		return view;
	}

	static class ViewHolder {
		TextView tv_contacts_name;//名字
		ImageView iv_contacts_delete;//删除
	}
}
