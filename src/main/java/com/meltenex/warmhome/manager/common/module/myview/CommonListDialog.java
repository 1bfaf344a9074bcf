/*
 * Wraps a cancelable Dialog showing a titled ListView fed by a caller-supplied adapter and item
 * click listener. The constructor stores its arguments and at once inflates and wires the views,
 * so every setting is fixed at construction. show() then displays the dialog and sets the
 * empty-data text from the adapter's current count, and cancel() dismisses it.
 */
package com.meltenex.warmhome.manager.common.module.myview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;

public class CommonListDialog {

	private Dialog mDialog;
	private String title;
	private String nothing;
	private int height = 0;// list的高度
	private BaseAdapter adapter;
	private Context mContext;
	private AdapterView.OnItemClickListener itemListener;

	private TextView tv_dialog_title;
	private ProgressBar pb_dialog_loading;
	private ListView lv_dialog_list;
	private TextView tv_dialog_notData;

	public CommonListDialog(Context mContext, String title, String nothing,
			BaseAdapter adapter, int height, AdapterView.OnItemClickListener itemListener) {
		this.mContext = mContext;
		this.title = title;
		this.nothing = nothing;
		this.adapter = adapter;

		this.itemListener = itemListener;
		this.height = height;
		dialog();
	}

	protected void dialog() {
		mDialog = new Dialog(mContext, R.style.MyDialog);
		mDialog.setContentView(R.layout.layout_dialog_commonlist);
		pb_dialog_loading = (ProgressBar) mDialog
				.findViewById(R.id.pb_dialog_loading);
		tv_dialog_title = (TextView) mDialog.findViewById(R.id.tv_dialog_title);
		tv_dialog_title.setText(title);
		lv_dialog_list = (ListView) mDialog.findViewById(R.id.lv_dialog_list);
		// A height of 0 or less keeps the layout's own height. A positive value, in pixels,
		// overrides it by editing the existing params, so the list's parent in the layout must be
		// a RelativeLayout or the cast fails.
		if (height > 0) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) lv_dialog_list
					.getLayoutParams();
			layoutParams.height = height;
		}
		lv_dialog_list.setAdapter(adapter);
		lv_dialog_list.setOnItemClickListener(itemListener);
		tv_dialog_notData = (TextView) mDialog
				.findViewById(R.id.tv_dialog_notData);
		tv_dialog_notData.setText(nothing);
		// Both the empty-data text and the progress bar start hidden, and only show() changes the
		// text's visibility.
		tv_dialog_notData.setVisibility(View.GONE);
		pb_dialog_loading.setVisibility(View.GONE);
		mDialog.setCancelable(true);
	}

	public void show() {
		mDialog.show();
		// Checked on every call, so an adapter emptied or filled between calls is reflected; a
		// count of 0 shows the nothing text.
		if (lv_dialog_list.getAdapter().getCount() < 1) {
			tv_dialog_notData.setVisibility(View.VISIBLE);
		} else {
			tv_dialog_notData.setVisibility(View.GONE);
		}
	}

	public void cancel() {
		mDialog.cancel();
	}
}
