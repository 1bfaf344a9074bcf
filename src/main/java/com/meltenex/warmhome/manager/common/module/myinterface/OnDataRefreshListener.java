package com.meltenex.warmhome.manager.common.module.myinterface;

/**
 * 刷新数据的接口
 *
 */
public interface OnDataRefreshListener {
	/**
	 * 激活该接口时调用的方法
	 */
	public void refushData();
}
