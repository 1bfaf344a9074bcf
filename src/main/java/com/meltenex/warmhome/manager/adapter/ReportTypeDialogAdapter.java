/*
 * Fills the report-type selection dialog from a list of maps, using the shared single-line
 * select-row layout and caching its child views in a ViewHolder tag. setDatas only swaps the
 * reference, so callers refresh the dialog's list themselves.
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
 * 我要报事：报事类型选择dialog的适配器，每行显示 "matterTypeName"
 */
public class ReportTypeDialogAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Values are typed Object, but getView casts the "matterTypeName" entry to String, so that
	 * entry must be a String or null for every row.
	 */
	private ArrayList<HashMap<String, Object>> list;

	public ReportTypeDialogAdapter(Context context) {
		mContext = context;
	}

	public void setDatas(ArrayList<HashMap<String, Object>> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		// A row is inflated only when the list offers no recycled view. Later binds reuse the
		// cached holder instead of calling findViewById again.
		if (view == null) {
			holder = new ViewHolder();
			// Inflated without a parent, so the root's layout_* attributes in the XML are not
			// applied and the list gives the row default params.
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_common_listselect1, null);
			holder.tv_listSelect1_typeName = (TextView) view.findViewById(R.id.tv_listSelect1_typeName);
			holder.line_common_divider2 = view.findViewById(R.id.line_common_divider2);
			holder.tv_listSelect1_content = (TextView) view.findViewById(R.id.tv_listSelect1_content);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// 不显示分类标题，每行都显示分隔线
		holder.tv_listSelect1_typeName.setVisibility(View.GONE);
		holder.line_common_divider2.setVisibility(View.VISIBLE);
		holder.tv_listSelect1_content.setText((String) list.get(pos).get("matterTypeName"));
		return view;
	}

	static class ViewHolder {
		TextView tv_listSelect1_typeName;
		View line_common_divider2;
		TextView tv_listSelect1_content;
	}
}
