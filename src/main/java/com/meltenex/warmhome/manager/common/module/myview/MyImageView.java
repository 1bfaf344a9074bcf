/*
 * An ImageView subclass with only the XML-inflation constructor, so it is created from layouts and
 * adds no behaviour.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 布局中使用的图片控件(大图、流程记录中的图片)。
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
