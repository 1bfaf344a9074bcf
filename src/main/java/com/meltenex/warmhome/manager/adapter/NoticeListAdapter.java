/*
 * Shows a paged notice list. setDatas installs the first page, and loadMoreDatas appends later
 * pages to that same list object. Each row shows the title, send time and introduction, and keeps
 * the detail url in a fourth text view. Neither setter redraws, so the caller notifies the adapter
 * after each one.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.model.NoticeListModel;

import java.util.ArrayList;

/**
 * 通知公告列表adapter，隐藏的url为公告详情地址
 */
public class NoticeListAdapter extends BaseAdapter {

	/**
	 * Package-private, so other classes in this package can reach the context and the list
	 * directly.
	 */
	Context mContext;
	ArrayList<NoticeListModel> noticeList;

	public NoticeListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setDatas(ArrayList<NoticeListModel> datas) {
		this.noticeList = datas;
	}

	/**
	 * 追加到setDatas设置的列表之后
	 */
	public void loadMoreDatas(ArrayList<NoticeListModel> datas) {
		// Appends into the list passed to setDatas, so the caller's own list grows too. setDatas
		// must run first, because a null list here throws NullPointerException.
		this.noticeList.addAll(datas);
	}

	@Override
	public int getCount() {
		return noticeList == null ? 0 : noticeList.size();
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
		ViewHolder mViewHolder;
		if (convertView == null) {
			mViewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_notice_list, null);
			mViewHolder.title = (TextView) convertView.findViewById(R.id.title);
			mViewHolder.sendTime = (TextView) convertView.findViewById(R.id.sendTime);
			mViewHolder.introduction = (TextView) convertView.findViewById(R.id.introduction);
			mViewHolder.url = (TextView) convertView.findViewById(R.id.url);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		NoticeListModel notice = noticeList.get(position);
		mViewHolder.title.setText(notice.getTitle());
		mViewHolder.sendTime.setText(notice.getSendTime());
		mViewHolder.introduction.setText(notice.getIntroduction());
		mViewHolder.url.setText(notice.getUrl());
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView sendTime;
		TextView introduction;
		TextView url;
	}
}
