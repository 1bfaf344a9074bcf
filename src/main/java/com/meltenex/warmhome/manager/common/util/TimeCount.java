/*
 * Runs a countdown on a button. Each tick disables the button and shows the remaining whole
 * seconds plus a localized unit; when the countdown ends, the button is re-enabled with a resend
 * label or caller-supplied text.
 */
package com.meltenex.warmhome.manager.common.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

import com.meltenex.warmhome.manager.R;

public class TimeCount extends CountDownTimer
{
	private Button button;
	private Context context;
	private String text = "";
	
	public TimeCount(Context context, long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		this.context = context;
		this.text = WarmhomeUtils.getResourcesString(context, R.string.string_text_sendAgain);
	}
	
	public TimeCount(Context context, long millisInFuture, long countDownInterval,String text)
	{
		// Delegates to the first constructor, so the resource label is looked up first and then
		// replaced by the given text.
		this(context, millisInFuture, countDownInterval);
		this.context = context;
		this.text = text;
	}

	public void setText(String text)
	{
		this.text = text;
	}
	
	@Override
	//计时完毕时触发
	public void onFinish()
	{
		button.setText(this.text);
		button.setClickable(true);
	}
	
	@Override
	//计时过程显示
	public void onTick(long millisUntilFinished)
	{
		button.setClickable(false);
		// Integer division truncates, so 4999 ms left shows as 4.
		button.setText(millisUntilFinished / 1000+WarmhomeUtils.getResourcesString(context, R.string.string_text_second));
	}

	/**
	 * Must be called before start(), because onTick and onFinish use the button without a null
	 * check.
	 */
	public void setButton(Button button)
	{
		this.button = button;
	}
	
}
