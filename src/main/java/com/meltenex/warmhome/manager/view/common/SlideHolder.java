/*
 * Frame layout that expects two children: child 0 is a menu laid at the left edge at its measured
 * width, and child 1 is the content, shifted right by that width while open.
 */
package com.meltenex.warmhome.manager.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑菜单：第一个子控件是菜单(靠左，宽度取其自身宽度)，第二个是内容。
 * 打开时内容右移菜单的宽度露出菜单，关闭时菜单隐藏。
 */
public class SlideHolder extends FrameLayout {

	private boolean mOpened = false;

	public SlideHolder(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		getChildAt(0).setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View menu = getChildAt(0);
		View content = getChildAt(1);
		int height = bottom - top;
		menu.layout(0, 0, menu.getMeasuredWidth(), height);
		// For example, with a 240 px menu the open content spans 240 to 240 plus the layout width,
		// so its right part runs past the edge.
		int offset = mOpened ? menu.getMeasuredWidth() : 0;
		content.layout(offset, 0, offset + right - left, height);
	}

	/**
	 * 打开或关闭菜单
	 */
	public void toggle() {
		mOpened = !mOpened;
		getChildAt(0).setVisibility(mOpened ? View.VISIBLE : View.INVISIBLE);
		requestLayout();
	}
}
