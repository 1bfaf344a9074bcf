/*
 * Same tab bar as CommonTopStatusAdapter, but it swaps in layout_common_toptab right after the
 * parent constructor runs, before any tab view is built.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;

import com.meltenex.warmhome.manager.R;

/**
 * 顶部标签栏适配器（巡查点信息），与 CommonTopStatusAdapter 相同，只是标签布局不同
 */
public class CommonTopTabAdapter extends CommonTopStatusAdapter {

	public CommonTopTabAdapter(Context context) {
		super(context);
		resource = R.layout.layout_common_toptab;
	}
}
