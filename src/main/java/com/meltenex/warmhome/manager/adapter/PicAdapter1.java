/*
 * Shows a grid or list of thumbnails, each loaded with Picasso from the "smallPicUrl" entry of a
 * map. An optional width and height fix the image view's layout size at inflation and, when both
 * are positive, also resize the downloaded bitmap to match. Each thumbnail gets a click listener
 * built from its decoded URL.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myinterface.SmallPicOnClickListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 每项图片地址取自 smallPicUrl
 */
public class PicAdapter1 extends BaseAdapter {
	/**
	 * One map per picture; only its "smallPicUrl" key is read.
	 */
	private ArrayList<HashMap<String, String>> myList;
	private Context mContext;
	
	/**
	 * Without the sized constructor both dimensions stay WRAP_CONTENT. Positive values are also
	 * passed to resize.
	 */
	private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
	private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

	public PicAdapter1(Context context) {
		mContext = context;
	}
	
	/**
	 * Width and height are used both as layout sizes and as resize targets. For example, 200 and
	 * 150 give a 200×150 view and a 200×150 resize.
	 */
	public PicAdapter1(Context context, int width, int height) {
		mContext = context;
		mWidth = width;
		mHeight = height;
	}

	public void setDatas(ArrayList<HashMap<String, String>> myList) {
		this.myList = myList;
	}

	@Override
	public int getCount() {
		// A null list, the state before setDatas, gives zero pictures.
		return myList == null ? 0 : myList.size();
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
			// The cast requires the image's parent in layout_pic to be a LinearLayout. The size is
			// applied only when a row is inflated, and recycled rows keep it.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_pic.getLayoutParams();
			lp.width = mWidth;
			lp.height = mHeight;
			holder.iv_pic.setLayoutParams(lp);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}

		try {
			// The stored URL is percent-decoded before loading; for example "a%2Fb" becomes "a/b"
			// and "+" becomes a space.
			String url = URLDecoder.decode(myList.get(pos).get("smallPicUrl"), "utf-8");
			RequestCreator request = Picasso.with(mContext).load(url);
			// WRAP_CONTENT is negative, so the default constructor skips resizing and Picasso
			// loads the image at its own size.
			if (mWidth > 0 && mHeight > 0) {
				request.resize(mWidth, mHeight);
			}
			// If the load fails, the zufang_main_default drawable is shown instead.
			request.error(R.drawable.zufang_main_default).into(holder.iv_pic);
			// A new listener is attached on every bind, so a recycled view always opens the URL of
			// its current position.
			holder.iv_pic.setOnClickListener(new SmallPicOnClickListener(mContext, url));
		} catch (UnsupportedEncodingException e) {
			// Every Java platform must support UTF-8, so this branch is not expected to run.
			e.printStackTrace();
		}

		return view;
	}

	static class ViewHolder {
		ImageView iv_pic;
	}
}
