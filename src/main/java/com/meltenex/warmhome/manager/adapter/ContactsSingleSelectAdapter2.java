/*
 * Lists contact names for single selection. setDatas stores the list, resets a static
 * position-keyed map to false for every row and requests a redraw. getView fills in the name and a
 * fixed row size and hides the check image. It never reads the map, so any selection state is kept
 * in the public map for other code to read and is not drawn by this adapter.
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
 * 通讯录单选适配器类（联系人）
 */
@SuppressLint("UseSparseArrays")
public class ContactsSingleSelectAdapter2 extends BaseAdapter {
	/**
	 * Static and public, so it is shared by every instance and can be changed from outside without
	 * any redraw.
	 */
	public static HashMap<Integer, Boolean> selectedItems=new HashMap<Integer, Boolean>();//存放所有item中选择按钮的状态
	private Context mContext;
	private ArrayList<ContactsListModel2> list;
	
	/**
	 * 构造函数:设置初始化的值
	 * @param context 上下文
	 */
	public ContactsSingleSelectAdapter2(Context context){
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
			// The map is reset only for a non-null list, one false entry per contact, so a null
			// list leaves the old keys in place.
			selectedItems.clear();
			for(int i=0;i<list.size();i++){
				selectedItems.put(i, false);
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
		
		// The check image is hidden on every bind, so no row in this list shows a selection mark.
		holder.iv_common_selected.setVisibility(View.GONE);
		//绑定数据
		ContactsListModel2 model=list.get(position);
		if(model!=null){
			holder.tv_common_text.setText(model.getName());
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
	 * 视图组件
	 */
	static class ViewHolder{
		TextView tv_common_text;//名字
		ImageView iv_common_selected;//选择状态
	}
}
