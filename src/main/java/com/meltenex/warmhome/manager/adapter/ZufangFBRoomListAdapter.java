/*
 * Shows published rental listings, each a string map, in layout_zufang_fbroom_list rows: community
 * and house detail, creation time, a review-state label and the listing id. The rentResult code is
 * turned into a localized string from resources; an unknown or missing code shows an empty label.
 * setDatas stores the caller's list, loadMoreDatas appends to it and updateDatas changes one field
 * of one row in place.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 已发布的房间列表adapter
 */
public class ZufangFBRoomListAdapter extends BaseAdapter{

	/**
	 * Shared with the caller of setDatas; the other methods change it directly.
	 */
	ArrayList<HashMap<String, String>> zfmList;
	Context mContext;
	
	public ZufangFBRoomListAdapter(Context mContext){
		this.mContext = mContext;
	}
	
	public void setDatas(ArrayList<HashMap<String, String>> zfmList){
		this.zfmList = zfmList;
	}
	
	/**
	 * Appends to the stored list, so setDatas must first have given a non-null list, and moreList
	 * must be non-null for addAll.
	 */
	public void loadMoreDatas(ArrayList<HashMap<String, String>> moreList){
		this.zfmList.addAll(moreList);
	}
	
	@Override
	public int getCount() {
		return zfmList == null ? 0 : zfmList.size();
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
			convertView = (View)LayoutInflater.from(mContext).inflate(R.layout.layout_zufang_fbroom_list, null);
			holder.zf_fblist_housedetail = (TextView)convertView.findViewById(R.id.zf_fblist_housedetail);
			holder.zf_fblist_createtime = (TextView)convertView.findViewById(R.id.zf_fblist_createtime);
			holder.zf_fblist_rentresult = (TextView)convertView.findViewById(R.id.zf_fblist_rentresult);
			holder.rentInfoId = (TextView)convertView.findViewById(R.id.rentInfoId);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		
		// The two parts are joined with U+3000, the ideographic space, so "A" and "B" show as A, a
		// wide space, then B; a missing key is concatenated as the text null.
		holder.zf_fblist_housedetail.setText(zfmList.get(position).get("communityName")+"\u3000"+zfmList.get(position).get("houseDetail"));
		holder.zf_fblist_createtime.setText(zfmList.get(position).get("createTime"));
		
		String rentResultCode = zfmList.get(position).get("rentResult");
		//--rentResult 01:待审核 02：已撤回 03：审批不通过 04：审批通过 05:已撤租 06:托管成功
		String rentResultValue = "";
		if("01".equals(rentResultCode)){
			rentResultValue = WarmhomeUtils.getResourcesString(mContext, R.string.string_renting_waitCheck);
		}else if("02".equals(rentResultCode)){
			rentResultValue = WarmhomeUtils.getResourcesString(mContext, R.string.string_renting_recall);
		}else if("03".equals(rentResultCode)){
			rentResultValue = WarmhomeUtils.getResourcesString(mContext, R.string.string_renting_checkNotPass);
		}else if("04".equals(rentResultCode)){
			rentResultValue = WarmhomeUtils.getResourcesString(mContext, R.string.string_renting_checkPass);
		}else if("05".equals(rentResultCode)){
			rentResultValue = WarmhomeUtils.getResourcesString(mContext, R.string.string_renting_recalled);
		}else if("06".equals(rentResultCode)){
			rentResultValue = WarmhomeUtils.getResourcesString(mContext, R.string.string_renting_succeedManage);
		}
		holder.zf_fblist_rentresult.setText(rentResultValue);
		holder.rentInfoId.setText(zfmList.get(position).get("rentInfoId"));
		
		return convertView;
	}
	
	/**
	 * Overwrites one key in the row's map; for example updateDatas(2, "rentResult", "02") makes
	 * row 2 show the recalled label once the list is redrawn, since nothing here triggers a
	 * refresh. pos must be within the list.
	 */
	public void updateDatas(int pos, String name, String content){
		HashMap<String, String> hm = zfmList.get(pos);
		hm.put(name, content);
	}

	static class ViewHolder{
		TextView zf_fblist_housedetail;
		TextView zf_fblist_createtime;
		TextView zf_fblist_rentresult;
		TextView rentInfoId;
	}
}
