/*
 * Binds a list of string-keyed maps to the rows of a timeline, each row showing a dot between
 * connector lines, a status text, a person-and-time text and up to three thumbnails read from
 * handlePicList. setDatas only swaps the list reference, so refreshing the list is up to the
 * caller. Row 0 hides its top connector and gets a larger dot with colored text, and other rows
 * show the connector with a smaller gray dot. getView resets each view it changes before applying
 * row data, because rows are recycled.
 */
package com.meltenex.warmhome.manager.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.file.PicLoadTool;
import com.meltenex.warmhome.manager.common.module.myview.MyImageView;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class FusionAdapter2 extends BaseAdapter {
	private Activity activity;
	/**
	 * Starts empty so getCount works before setDatas; a null list counts as zero rows.
	 */
	private ArrayList<HashMap<String, Object>> lists = new ArrayList<>();

	public FusionAdapter2(Activity activity) {
		this.activity = activity;
	}
	
	public void setDatas(ArrayList<HashMap<String, Object>> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return (lists == null) ? 0 : lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the row map held in the caller's list.
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so an item's id changes when rows before it are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.layout_fusion_item2, null);
			// ViewHolder 在构造时把自己设为 tag
			new ViewHolder(convertView);
		}
		// Works for new and recycled views alike, because the ViewHolder constructor stores itself
		// as the tag.
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();

		HashMap<String, Object> map = lists.get(position);

		//第一步 处理气泡 首行
		if(position==0){
			// Row 0 has no row above it, so its top connector is hidden; every other row shows it
			// again, which a recycled first-row view needs.
			viewHolder.view_fusion_lineTop.setVisibility(View.GONE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.view_fusion_point.getLayoutParams();
			// dip2px converts 15 dp to pixels for the screen density; other rows use 13 dp, so the
			// first dot stands out.
			params.width = WarmhomeUtils.dip2px(activity, 15.0F);
			params.height = WarmhomeUtils.dip2px(activity, 15.0F);
			viewHolder.view_fusion_point.setLayoutParams(params);

			viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point1);

			viewHolder.view_fusion_status.setTextColor(activity.getResources().getColor(R.color.juhuangse));
			viewHolder.view_fusion_content.setTextColor(activity.getResources().getColor(R.color.juhuangse));
		}else{
			viewHolder.view_fusion_lineTop.setVisibility(View.VISIBLE);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewHolder.view_fusion_point.getLayoutParams();
			params.width = WarmhomeUtils.dip2px(activity, 13.0F);
			params.height = WarmhomeUtils.dip2px(activity, 13.0F);
			viewHolder.view_fusion_point.setLayoutParams(params);

			viewHolder.view_fusion_point.setImageResource(R.drawable.icon_progress_point2);

			viewHolder.view_fusion_status.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
			viewHolder.view_fusion_content.setTextColor(activity.getResources().getColor(R.color.color_gray_919191));
		}

		//第二步 显示状态
		if(!WarmhomeUtils.isEmpty(map.get("handleDesc"))) {
			// A missing or empty handleDesc clears the text, so a recycled view does not keep an
			// earlier status.
			viewHolder.view_fusion_status.setText(map.get("handleDesc").toString());
		}else{
			viewHolder.view_fusion_status.setText("");
		}

		// Person and time go on two lines; both values are cast to String, and concatenating a
		// null reference gives the text "null".
		String content = (String)map.get("complainPerson")+"\n"+(String)map.get("updateTime");
		if(!WarmhomeUtils.isEmpty(content)){
			viewHolder.view_fusion_content.setText(content);
		}

		// Hide the strip and all thumbnails first; the loop below reveals only as many as this row
		// has.
		viewHolder.view_fusion_images.setVisibility(View.GONE);
		viewHolder.view_fusion_image1.setVisibility(View.GONE);
		viewHolder.view_fusion_image2.setVisibility(View.GONE);
		viewHolder.view_fusion_image3.setVisibility(View.GONE);
		//跟踪列表 处理图片
		if (!WarmhomeUtils.isEmpty(map.get("handlePicList"))) {
			ArrayList<HashMap<String, Object>> handlePicLists = (ArrayList<HashMap<String, Object>>) map.get("handlePicList");

			if (handlePicLists != null && handlePicLists.size() > 0) {
				// Only the first three pictures have a view; with four pictures, index 3 reaches
				// the default branch and is not shown.
				for (int i = 0; i < handlePicLists.size(); i++) {
					HashMap<String, Object> handlePicList = handlePicLists.get(i);
					switch (i) {
						case 0:
							viewHolder.view_fusion_image1.setVisibility(View.VISIBLE);
							PicLoadTool.loadSmallPic(activity, (String) handlePicList.get("smallPicUrl"), (String) handlePicList.get("smallPicUrl"), "Download", viewHolder.view_fusion_image1, true);
							break;
						case 1:
							viewHolder.view_fusion_image2.setVisibility(View.VISIBLE);
							PicLoadTool.loadSmallPic(activity, (String) handlePicList.get("smallPicUrl"), (String) handlePicList.get("smallPicUrl"), "Download", viewHolder.view_fusion_image2, true);
							break;
						case 2:
							viewHolder.view_fusion_image3.setVisibility(View.VISIBLE);
							PicLoadTool.loadSmallPic(activity, (String) handlePicList.get("smallPicUrl"), (String) handlePicList.get("smallPicUrl"), "Download", viewHolder.view_fusion_image3, true);
							break;
						default:
							break;
					}
				}

				// Shown only when the list holds at least one picture.
				viewHolder.view_fusion_images.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	/**
	 * Looks up the row's child views once when the row is inflated and stores itself as the view's
	 * tag, so getView reads it back through getTag.
	 */
	private class ViewHolder {

		private View view_fusion_lineTop;
		private ImageView view_fusion_point;
		private View view_fusion_lineBottom;
		private TextView view_fusion_status;
		private TextView view_fusion_content;
		private LinearLayout view_fusion_images;
		private MyImageView view_fusion_image1;
		private MyImageView view_fusion_image2;
		private MyImageView view_fusion_image3;


		private View view_fusion_line;

		public ViewHolder(View v) {
			view_fusion_lineTop = v.findViewById(R.id.view_fusion_lineTop);
			view_fusion_point = (ImageView)v.findViewById(R.id.view_fusion_point);
			view_fusion_lineBottom = v.findViewById(R.id.view_fusion_lineBottom);
			view_fusion_status = (TextView) v.findViewById(R.id.view_fusion_status);
			view_fusion_content = (TextView) v.findViewById(R.id.view_fusion_content);
			view_fusion_images = (LinearLayout) v.findViewById(R.id.view_fusion_images);
			view_fusion_image1 = (MyImageView) v.findViewById(R.id.view_fusion_image1);
			view_fusion_image2 = (MyImageView) v.findViewById(R.id.view_fusion_image2);
			view_fusion_image3 = (MyImageView) v.findViewById(R.id.view_fusion_image3);

			view_fusion_line = v.findViewById(R.id.view_fusion_line);
			v.setTag(this);
		}
	}
}
