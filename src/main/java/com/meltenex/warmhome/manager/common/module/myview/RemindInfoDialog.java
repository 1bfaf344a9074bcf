/*
 * Builds a cancelable Dialog with a message and one or two buttons, all wired in the constructor
 * through initDialog. Both buttons share the single click listener, which receives the clicked
 * view and can tell the buttons apart by it. Clicking a button does not dismiss the dialog by
 * itself, so the listener must call cancel() if the dialog should close. setTip replaces the
 * message at any time, and show, cancel and setCancelable pass through to the dialog.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

/**
 * 提醒信息的弹出框
 */
public class RemindInfoDialog {
	private Context context;
	private Dialog mDialog;
	private String content;

	private Button btn_dialog_rightButton;
	private Button btn_dialog_liftButton;
	private TextView tv_dialog_content;
	private View line_vertical_divider1;

	private String rightText;
	private String liftText;
	private boolean isShowSecondButton;
	private View.OnClickListener listener;

	public RemindInfoDialog(Context context, String content,
			String liftText, String rightText,
			View.OnClickListener listener, boolean isShowSecondButton) {
		this.context = context;
		this.content = content;
		this.liftText = liftText;
		this.rightText = rightText;
		this.isShowSecondButton = isShowSecondButton;
		this.listener = listener;
		this.initDialog();
	}

	protected void initDialog() {
		mDialog = new Dialog(context, R.style.MyDialog);
		mDialog.setContentView(R.layout.layout_dialog_remind);
		btn_dialog_rightButton = (Button) mDialog
				.findViewById(R.id.btn_dialog_rightButton);
		btn_dialog_liftButton = (Button) mDialog
				.findViewById(R.id.btn_dialog_liftButton);
		tv_dialog_content = (TextView) mDialog
				.findViewById(R.id.tv_dialog_content);
		line_vertical_divider1 = mDialog
				.findViewById(R.id.line_vertical_divider1);

		// When false, the left button and its divider are set to GONE, leaving only the right
		// button, and liftText is unused.
		if (isShowSecondButton) {
			btn_dialog_liftButton.setText(liftText);
			btn_dialog_liftButton.setOnClickListener(listener);
		} else {
			btn_dialog_liftButton.setVisibility(View.GONE);
			line_vertical_divider1.setVisibility(View.GONE);
		}

		btn_dialog_rightButton.setText(rightText);
		btn_dialog_rightButton.setOnClickListener(listener);
		tv_dialog_content.setText(content);

		// Back-key dismissal is allowed by default; setCancelable can turn it off.
		mDialog.setCancelable(true);
	}

	public void setTip(String tip) {
		tv_dialog_content.setText(tip);
	}

	public void setCancelable(boolean enable) {
		if (mDialog != null) {
			mDialog.setCancelable(enable);
		}
	}

	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	public void cancel() {
		if (mDialog != null) {
			mDialog.cancel();
		}
	}
}
