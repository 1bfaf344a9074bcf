/*
 * Makes a ListView measure every row at once by passing the largest AT_MOST height a MeasureSpec
 * can carry, so it can sit inside a ScrollView or a row.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部行的 ListView，放在 ScrollView 或列表行中使用。
 */
public class WarmhomeListView extends ListView {

	public WarmhomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
