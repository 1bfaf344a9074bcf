/*
 * A wheel picker that keeps its data list rotated so the chosen entry sits in the middle. It draws
 * up to three neighbours on each side, smaller and fainter the farther they are. Dragging adds to
 * a pixel offset and rotates the list one place each time the offset passes half a row. Release
 * snaps the offset back and notifies the listener if the middle entry changed.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltenex.warmhome.manager.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 循环滚动的选择器(年、月、日、时间段)。选中项始终在列表中间：
 * 滚动和 setSelected 都是把传入的列表首尾轮转，所以调用方列表的 get(size()/2) 就是选中项。
 */
public class TimeChooseView extends View {

	/** 同时显示的项数 */
	private static final int SHOW_COUNT = 5;
	/** 边缘项文字相对选中项的最小比例 */
	private static final float MIN_SCALE = 0.6f;

	private List<String> mDataList = new ArrayList<String>();
	private Paint mPaint;
	private float mItemHeight;
	private float mMaxTextSize;
	private int mSelectedColor;
	private int mNormalColor;
	private float mLastY;
	/** 手指拖动的偏移 */
	private float mMoveLen = 0;
	private String mDownSelected;
	private onSelectListener mSelectListener;

	public TimeChooseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mSelectedColor = context.getResources().getColor(R.color.juhuangse);
		mNormalColor = context.getResources().getColor(R.color.color_gray_919191);
	}

	public void setOnSelectListener(onSelectListener listener) {
		mSelectListener = listener;
	}

	/**
	 * 设置数据，默认选中中间一项
	 */
	public void setData(List<String> datas) {
		// The list is kept rather than copied and is later rotated in place, so it must support
		// add and remove. A fixed-size list such as one from Arrays.asList fails at the first
		// rotation.
		mDataList = datas;
		mMoveLen = 0;
		invalidate();
	}

	/**
	 * 选中第 selected 项：轮转列表把它移到中间
	 */
	public void setSelected(int selected) {
		// Example: with 12 items the middle is 6. Selecting 9 gives distance -3 and three
		// head-to-tail moves; selecting 2 gives four tail-to-head moves. Either way the item lands
		// at index 6.
		int distance = mDataList.size() / 2 - selected;
		for (int i = 0; i < -distance; i++) {
			moveHeadToTail();
		}
		for (int i = 0; i < distance; i++) {
			moveTailToHead();
		}
		invalidate();
	}

	/**
	 * 选中文字为 text 的项
	 */
	public void setSelected(String text) {
		// Text not in the list gives -1, which rotates the last item into the middle.
		setSelected(mDataList.indexOf(text));
	}

	/**
	 * 选中项：列表中间的一项
	 */
	private String selected() {
		return mDataList.get(mDataList.size() / 2);
	}

	private void moveHeadToTail() {
		mDataList.add(mDataList.remove(0));
	}

	private void moveTailToHead() {
		mDataList.add(0, mDataList.remove(mDataList.size() - 1));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// A 250 px tall view gives 50 px rows and a largest text size of 30 px.
		mItemHeight = h / (float) SHOW_COUNT;
		mMaxTextSize = mItemHeight * 0.6f;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mDataList.isEmpty()) {
			return;
		}
		int middle = mDataList.size() / 2;
		drawText(canvas, mDataList.get(middle), mMoveLen);
		// One row beyond each side of the five visible rows is drawn, so a row sliding in from the
		// edge already shows. The loops stop at the list ends and do not wrap.
		for (int i = 1; middle - i >= 0 && i <= SHOW_COUNT / 2 + 1; i++) {
			drawText(canvas, mDataList.get(middle - i), mMoveLen - i * mItemHeight);
		}
		for (int i = 1; middle + i < mDataList.size() && i <= SHOW_COUNT / 2 + 1; i++) {
			drawText(canvas, mDataList.get(middle + i), mMoveLen + i * mItemHeight);
		}
	}

	/**
	 * 在离中线 offset 处画一项，离中线越远字越小越淡
	 */
	private void drawText(Canvas canvas, String text, float offset) {
		float half = getHeight() / 2f;
		// Example with height 250 and 50 px rows: offset 50 gives scale 0.84, offset 100 gives
		// 0.68, and offset 150 would give 0.52, which is raised to 0.6.
		float scale = Math.max(MIN_SCALE, 1 - Math.abs(offset) / half * (1 - MIN_SCALE));
		mPaint.setTextSize(mMaxTextSize * scale);
		mPaint.setColor(Math.abs(offset) < mItemHeight / 2 ? mSelectedColor : mNormalColor);
		mPaint.setAlpha((int) (255 * scale));
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		// drawText takes a baseline, so subtracting the midpoint of the font's top and bottom
		// centres the glyphs on the row.
		float baseline = half + offset - (fm.top + fm.bottom) / 2;
		canvas.drawText(text, getWidth() / 2f, baseline, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			mDownSelected = selected();
			break;
		case MotionEvent.ACTION_MOVE:
			mMoveLen += event.getY() - mLastY;
			mLastY = event.getY();
			// 拖过半项就轮转一次：向下拖时上面一项进入中间
			while (mMoveLen > mItemHeight / 2) {
				moveTailToHead();
				mMoveLen -= mItemHeight;
			}
			while (mMoveLen < -mItemHeight / 2) {
				moveHeadToTail();
				mMoveLen += mItemHeight;
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mMoveLen = 0;
			invalidate();
			String selected = selected();
			// Entries are compared by text, so moving to another entry with the same text does not
			// notify. The listener must be set, since it is called without a null check.
			if (!selected.equals(mDownSelected)) {
				mSelectListener.onSelect(selected);
			}
			break;
		}
		return true;
	}

	public interface onSelectListener {
		void onSelect(String text);
	}
}
