/*
 * Shows a multi-select list of contact names, each with a check image that is shown or hidden from
 * a position-keyed map of booleans. setDatas copies each model's isSelected flag into that map and
 * requests a redraw. setSelectedPosition flips one entry but does not redraw, so the row changes
 * on screen only the next time getView binds it. The map is static, so every instance of this
 * class shares one selection state, and each setDatas call resets it.
 */
package com.meltenex.warmhome.manager.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.ContactsListModel2;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 通讯录多选适配器类（联系人）
 */
@SuppressLint("UseSparseArrays")
public class ContactsMoreSelectAdapter1 extends BaseAdapter {
	/**
	 * Keys are list positions, not contact identities, so entries match rows only while the list
	 * order stays the same.
	 */
	public static HashMap<Integer, Boolean> selectedItems=new HashMap<Integer, Boolean>();//存放所有item中选择按钮的状态
	private Context mContext;
	private ArrayList<ContactsListModel2> list;
	
	/**
	 * 构造函数:设置初始化的值
	 * @param context 上下文
	 */
	public ContactsMoreSelectAdapter1(Context context){
		this.mContext=context;
	}
	
	/**
	 * 设置数据
	 * 
	 * @param list 
	 */
	public void setDatas(ArrayList<ContactsListModel2> list){
		this.list=list;
		//初始化所有item的选择状态
		if(list!=null){
			// The map is cleared only when a non-null list arrives. Passing null keeps the old
			// entries while getCount drops to 0.
			selectedItems.clear();
			for(int i=0;i<list.size();i++){
				selectedItems.put(i, list.get(i).isSelected());
			}
		}
		notifyDataSetChanged();
	}
	
	public int getCount() {
		return list==null?0:list.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup v) {
		ViewHolder holder=null;
		//取得布局文件的视图对象
		if(view==null){
			holder=new ViewHolder();
			view=LayoutInflater.from(mContext).inflate(R.layout.layout_common_listselect2, null);
			holder.tv_common_text=(TextView)view.findViewById(R.id.tv_common_text);
			holder.iv_common_selected=(ImageView)view.findViewById(R.id.iv_common_selected);
			view.setTag(holder);
		}else{
			holder=(ViewHolder)view.getTag();
		}
		
		//绑定数据
		ContactsListModel2 model=list.get(position);
		if(model!=null){
			holder.tv_common_text.setText(model.getName());
			// Both branches set the visibility because a recycled row may still carry the previous
			// row's check state.
			if(selectedItems.get(position)){//选中
				holder.iv_common_selected.setVisibility(View.VISIBLE);
			}else{
				holder.iv_common_selected.setVisibility(View.GONE);
			}
		}
		
		//设置显示样式
		//高度：50dp
		int height=WarmhomeUtils.dip2px(mContext, 50);
		int padding_right=WarmhomeUtils.dip2px(mContext, 45);
		int padding_left=WarmhomeUtils.dip2px(mContext, 10);
		RelativeLayout.LayoutParams rl=(RelativeLayout.LayoutParams)holder.tv_common_text.getLayoutParams();
		rl.height=height;
		holder.tv_common_text.setLayoutParams(rl);
		holder.tv_common_text.setPadding(padding_left, 0, padding_right, 0);
		return view;
	}

	/**
	 * 设置选中的中位置(相反)
	 * @param pos
	 */
	public void setSelectedPosition(int pos){
		// The position must already be a key written by setDatas, from 0 to size minus 1. For
		// example, true at position 2 becomes false.
		selectedItems.put(pos, !selectedItems.get(pos));
	}
	
	/**
	 * 视图组件
	 */
	static class ViewHolder{
		TextView tv_common_text;//名字
		ImageView iv_common_selected;//选择状态
	}
}
