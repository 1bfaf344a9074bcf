/*
 * Loads an image into an ImageView with Picasso, scaled to the given size, and falls back to a
 * default drawable when loading fails. One variant only displays the image. The other, after a
 * successful load, makes the view open BigPicActivity2 with the image path so the picture can be
 * viewed large.
 */
package com.meltenex.warmhome.manager.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.view.common.BigPicActivity2;

public class PictureShowUtils
{
	/**
	 * Shared by every click listener this class creates; each click replaces it with a fresh
	 * Intent before starting the activity.
	 */
	static Intent intent=null;
	
	/**
	 * 显示图片，但不可点击
	 * @param context
	 * @param iv
	 * @param width
	 * @param height
	 * @param path
	 */
	public static void showNotClickPicture(final Context context,final ImageView iv,int width,int height,final String path)
	{
		Picasso.with(context).load(path).resize(width,height).error(R.drawable.zufang_main_default).into(iv, new Callback()
		{
			
			@Override
			public void onSuccess()
			{}
			
			@Override
			public void onError()
			{
				iv.setImageResource(R.drawable.zufang_main_default);
			}
		});
	}
	
	/**
	 * 显示图片，并且可点击进行放大
	 * @param context
	 * @param imageView
	 * @param width
	 * @param height
	 * @param path
	 */
	public static void showCanClickPicture(final Context context, final ImageView imageView, int width, int height, final String path)
	{
		Picasso.with(context).load(path).resize(width, height).error(R.drawable.zufang_main_default).into(imageView, new Callback()
		{
			
			@Override
			public void onSuccess()
			{
				// The listener is attached only on success, so a view whose load failed gets no
				// new click handler and keeps showing the default picture.
				imageView.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						intent=new Intent(context, BigPicActivity2.class);
						intent.putExtra("path", path);   
						context.startActivity(intent);
					}
				});
			}
			
			@Override
			public void onError()
			{
				imageView.setImageResource(R.drawable.zufang_main_default);
			}
		});
	}
	
}
