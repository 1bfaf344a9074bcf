/*
 * Shows thumbnails from an array of PicModel objects, each row holding one image view. The
 * optional width and height are applied to the image view's layout at inflation. For every row the
 * decoded small-picture URL, together with that size, is passed to
 * PictureShowUtils.showCanClickPicture, which handles loading and clicks.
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
import com.meltenex.warmhome.manager.model.PicModel;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PicAdapter2 extends BaseAdapter {
	/**
	 * Array supplied by setDatas; null until then, which getCount treats as zero pictures.
	 */
	private PicModel[] picModels;
	private Context mContext;
	
	/**
	 * Both stay WRAP_CONTENT unless the sized constructor sets them.
	 */
	private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public PicAdapter2(Context context) {
		mContext = context;
	}
	
	/**
	 * The given width and height become the image view's layout size and are also passed on to
	 * showCanClickPicture.
	 */
	public PicAdapter2(Context context, int width, int height) {
		mContext = context;
		mWidth = width;
		mHeight = height;
	}

	public void setDatas(PicModel[] picModels) {
		this.picModels = picModels;
	}

	@Override
	public int getCount() {
		return picModels == null ? 0 : picModels.length;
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

		if (view == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.layout_pic, null);
			holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
			// Casting to LinearLayout.LayoutParams requires the image's parent in layout_pic to be
			// a LinearLayout; the size is set once per inflated row.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
			lp.width = mWidth;
			lp.height = mHeight;
			holder.iv_pic.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// Percent-decodes the model's small-picture URL before display, so "a%20b" becomes "a
			// b".
			String url = URLDecoder.decode(picModels[pos].getSmallPicUrl(), "utf-8");
			PictureShowUtils.showCanClickPicture(mContext, holder.iv_pic, mWidth, mHeight, url);
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a required charset on every Java platform, so this catch is not expected to
			// run.
			e.printStackTrace();
		}

		return view;
	}

	static class ViewHolder {
		ImageView iv_pic;
	}
}
