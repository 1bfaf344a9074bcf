/*
 * Reuses the patrol-type selection list adapter unchanged for another dialog; the constructor only
 * passes the context up.
 */
package com.meltenex.warmhome.manager.adapter;

import android.content.Context;

/**
 * 处理结果、故障等级选择dialog的适配器，与巡查类型选择列表相同（只显示 CommonModel1 的 value）
 */
public class ReportDisposeResultDialogAdapter extends PatrolTypeSelectListAdapter {

	public ReportDisposeResultDialogAdapter(Context context) {
		super(context);
	}
}
