/*
 * Makes a GridView measure every row at once by passing the largest AT_MOST height a MeasureSpec
 * can carry, so it can sit inside a ScrollView.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部格子的 GridView，放在 ScrollView 中使用。
 */
public class WarmhomeGridView extends GridView {

	public WarmhomeGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
