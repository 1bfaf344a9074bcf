/*
 * Binds each pending-photo map to an upload row and recycles rows through a ViewHolder tag. The
 * thumbnail is built by FileUploadUtils.getImage, and the other two fields are copied straight
 * into text views.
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
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 待上传的认证图片列表adapter：缩略图(localpath)、拍照时间(createtime)、上传状态(text)
 */
public class UploadPicsListAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Kept by reference, so after changing entries the caller must call notifyDataSetChanged
	 * before rows redraw.
	 */
	private ArrayList<HashMap<String, String>> picList;

	public UploadPicsListAdapter(Context mContext) {
		this.mContext = mContext;
	}

	public void setDatas(ArrayList<HashMap<String, String>> picList) {
		this.picList = picList;
	}

	@Override
	public int getCount() {
		return picList == null ? 0 : picList.size();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_uploadpic, null);
			holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
			holder.tv_createtime = (TextView) convertView.findViewById(R.id.tv_createtime);
			holder.tv_des = (TextView) convertView.findViewById(R.id.tv_des);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		HashMap<String, String> hm = picList.get(position);
		// Each bind reads the file with the app's maximum width and height, then re-encodes it as
		// JPEG, lowering quality until the size in whole KB is 30 or less or quality reaches 10.
		// An unreadable file makes getImage return null, which clears the image and also drops a
		// stale picture left in a recycled row.
		holder.iv_pic.setImageBitmap(FileUploadUtils.getImage(hm.get("localpath"), 30));
		holder.tv_createtime.setText(hm.get("createtime"));
		holder.tv_des.setText(hm.get("text"));
		return convertView;
	}

	static class ViewHolder {
		ImageView iv_pic;
		TextView tv_createtime;
		TextView tv_des;
	}
}
