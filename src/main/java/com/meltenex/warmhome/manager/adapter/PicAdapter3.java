/*
 * Binds a list of PictureCommonModel entries to image cells. Each cell is inflated from layout_pic
 * and sized to the width and height given at construction, which default to wrap-content. setDatas
 * stores the list, getCount treats a null list as empty, and getView decodes each small-picture
 * URL as UTF-8 before handing it to PictureShowUtils.showCanClickPicture for display.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.util.PictureShowUtils;
import com.meltenex.warmhome.manager.model.PictureCommonModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

public class PicAdapter3 extends BaseAdapter {
	
	private Context mContext;
	
	private List<PictureCommonModel> picModels;
	/**
	 * Cell size used by every row, both for the layout params and for the display call; only the
	 * three-argument constructor changes it.
	 */
	private int mWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
	private int mHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	public PicAdapter3(Context context){
		mContext = context;
	}
	
	public PicAdapter3(Context context,int width,int height){
		mContext = context;
		mWidth = width;
		mHeight = height;
	}
	
	/**
	 * Keeps the caller's list reference and does not call notifyDataSetChanged.
	 */
	public void setDatas(List<PictureCommonModel> picModels){
		this.picModels = picModels;
	}

	@Override
	public int getCount() {
		return picModels == null ? 0 : picModels.size();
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
		
		ViewHolder vh;
		if (view == null) {
			vh = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_pic, null);
			vh.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			// The cast needs the image's parent in layout_pic to be a LinearLayout. The size is
			// applied only on first inflation, and recycled cells keep it because no method
			// changes the size after construction.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) vh.iv_pic.getLayoutParams();
			lp.width = mWidth;
			lp.height = mHeight;
			vh.iv_pic.setLayoutParams(lp);
			view.setTag(vh);
		} else {
			vh = (ViewHolder) view.getTag();
		}
		
		try {
			// Decoding turns escapes back into characters, e.g. "a%20b.jpg" becomes "a b.jpg", and
			// a "+" also becomes a space; Java always supports UTF-8, so the catch does not fire
			// for this charset name.
			String path = URLDecoder.decode(picModels.get(pos).getSmallPicUrl(), "utf-8");
			PictureShowUtils.showCanClickPicture(mContext, vh.iv_pic, mWidth, mHeight, path);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return view;
	}

	static class ViewHolder {
		ImageView iv_pic;
	}

}
