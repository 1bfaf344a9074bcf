/*
 * Draws an on/off toggle from two background bitmaps and a slider bitmap, and lets the user drag
 * the slider. onTouch records the press and drag positions in DownX and NowX, sets OnSlip and
 * invalidates; onDraw reads those fields to choose the background and the slider position. On
 * release the new state comes only from where the finger lifts, and the registered
 * OnChangedListener fires only if that state differs from before. setChecked changes the state
 * without notifying the listener.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.module.myinterface.OnChangedListener;

@SuppressLint("DrawAllocation")
public class SlipButton extends View implements View.OnTouchListener {

	private boolean NowChoose = true;// 记录当前按钮是否打开,true为打开，false为关闭
	private boolean OnSlip = false;// 记录用户是否在滑动
	private float DownX;// 按下时的位置
	private float NowX;// 当前滑动的位置

	private Bitmap bg_on;// 开关打开时的背景图片
	private Bitmap bg_off;// 开关关闭时的背景图片
	private Bitmap slip_btn;// 左右拉动的滑块

	private Rect Btn_On;// 开关打开时滑块的位置
	private Rect Btn_Off;// 开关关闭时滑块的位置
	private OnChangedListener ChgLsn;// 定义监听器
	private boolean isChgLsnOn = false;
	/**
	 * 是否可移动
	 */
	private boolean canMove = true;

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public boolean isChecked() {
		return NowChoose;
	}

	public void setChecked(boolean check) {
		NowChoose = check;
		invalidate();
	}

	@SuppressLint("ClickableViewAccessibility")
	private void init() {
		Bitmap bg_on_temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_on);
		// Backgrounds are scaled to 80% but the slider is not, so hit tests and limits use the
		// scaled bg_on width; a 125 px wide image becomes 100 px.
		bg_on = Bitmap.createScaledBitmap(bg_on_temp,
				(int) (bg_on_temp.getWidth() * 0.8),
				(int) (bg_on_temp.getHeight() * 0.8), true);
		Bitmap bg_off_temp = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_off);
		bg_off = Bitmap.createScaledBitmap(bg_off_temp,
				(int) (bg_off_temp.getWidth() * 0.8),
				(int) (bg_off_temp.getHeight() * 0.8), true);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.split_button);

		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());
		// Btn_Off spans the right end of the off background, and onDraw uses its left edge for the
		// slider when the state is on.
		Btn_Off = new Rect(bg_off.getWidth() - slip_btn.getWidth(), 0,
				bg_off.getWidth(), slip_btn.getHeight());

		setOnTouchListener(this);// 设置监听器
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float x;
		// 滑动到前半段与后半段的背景不同,在此做判断
		if (!OnSlip || NowX < (bg_on.getWidth() / 2)) {
			if (NowChoose) {
				canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时滑块的背景
			} else {
				canvas.drawBitmap(bg_off, matrix, paint);// 画出关闭时滑块的背景
			}
		} else {
			// While dragging, once NowX reaches half the width, the on background is drawn whatever
			// the state.
			canvas.drawBitmap(bg_on, matrix, paint);// 画出打开时滑块的背景
		}

		// 判断当前是否按下的是滑块
		if (OnSlip) {
			// While dragging, the slider is centred under the finger. With a 100 px background and
			// a 40 px slider, NowX 70 gives x = 50, while NowX 130 first gives 100 - 20 = 80,
			// which the limit below clamps to 60.
			if (NowX >= bg_on.getWidth()) {
				x = bg_on.getWidth() - slip_btn.getWidth() / 2;// 减去滑动块的长度
			} else {
				x = NowX - slip_btn.getWidth() / 2;
			}
		} else {
			if (NowChoose) {
				x = Btn_Off.left;
			} else {
				x = Btn_On.left;
			}
		}

		// 对滑块滑动位置进行限制
		if (x < 0) {
			x = 0;
		} else if (x > (bg_on.getWidth() - slip_btn.getWidth())) {
			x = bg_on.getWidth() - slip_btn.getWidth();
		}

		// 画出滑动块
		canvas.drawBitmap(slip_btn, x, 0, paint);
	}

	public void setMoveAble(boolean moveAble) {
		canMove = moveAble;
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean isMove = false;
		// After setMoveAble(false), every event is ignored, false is returned and the view is not
		// redrawn.
		if (canMove) {
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				// Presses right of or below the background return false and leave OnSlip false, so
				// no drag is tracked.
				if ((event.getX() > bg_on.getWidth())
						|| (event.getY() > bg_on.getHeight())) {
					return isMove;
				} else {
					OnSlip = true;
					DownX = event.getX();
					NowX = DownX;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				NowX = event.getX();
				break;
			case MotionEvent.ACTION_UP:
				OnSlip = false;
				boolean LastChoose = NowChoose;
				// 根据滑动后的位置修改NowChoose的状态
				if (event.getX() >= (bg_on.getWidth() / 2)) {
					NowChoose = true;
				} else {
					NowChoose = false;
				}
				// 如果发生改变那么就调用OnChangedListener的方法
				if (isChgLsnOn && (LastChoose != NowChoose)) {
					ChgLsn.OnChanged(NowChoose);
				}
				break;
			default:
				break;
			}

			invalidate();
			isMove = true;
		}
		return isMove;
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		isChgLsnOn = true;
		ChgLsn = listener;
	}
}
