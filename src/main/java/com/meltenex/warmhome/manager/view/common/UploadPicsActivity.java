/*
 * Lists picture records read from the local database and uploads them on a button press, after
 * checking the network and asking for confirmation on a non-wifi connection. Control passes
 * through two handlers: rsHandler gets the file ids from the upload, and submitPicIdHandler gets
 * the result of linking those ids to the record's otherid. Each handler calls uploadPic again, so
 * the chain runs until myList is empty or running is false.
 */
package com.meltenex.warmhome.manager.view.common;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.UploadPicsListAdapter;
import com.meltenex.warmhome.manager.common.db.services.impl.PicServicesImpl;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads cached attendance pictures one at a time, always taking the head of myList. Each picture
 * is uploaded as a file, then its returned id is linked to the attendance record. The head is
 * removed after either outcome, unless stop() ended the upload, and the next upload starts.
 */
public class UploadPicsActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	ListView myListView;
	UploadPicsListAdapter myListAdapter;
	PicServicesImpl picServicesImpl;
	ArrayList<HashMap<String, String>> myList;
	int position = 0;
	/**
	 * This mirrors the button label: at 1 a click starts uploading, and at 2 a click stops it.
	 */
	int type = 1;
	/**
	 * Kept as a field so the dialog's button listeners can dismiss it.
	 */
	Dialog dialog;
	boolean running = true;

	@Override
	protected void onDestroy() {
		// uploadPic checks running before each step, so replies that arrive after destruction
		// start no further upload.
		running = false;
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_uploadpic);
		super.onCreate(savedInstanceState);
		initView();

	}

	void initView() {
		context = this;

		title.setText("认证图片缓存");

		myListView = (ListView) findViewById(R.id.lv_mylist);
		myListAdapter = new UploadPicsListAdapter(context);
		myListView.setAdapter(myListAdapter);
		picServicesImpl = new PicServicesImpl();

		newReport.setText("上传");
		newReport.setVisibility(View.VISIBLE);
		newReport.setOnClickListener(this);

		loadLocalData();
	}

	private void loadLocalData() {
		myList = picServicesImpl.findPicList(context, "warmhome_01.db",
				null,
				8,
				1);
		// The adapter gets data only when the query returns rows. A null result leaves myList
		// null, and onClick treats that as nothing left to upload.
		if (myList != null && myList.size() > 0) {
			myListAdapter.setDatas(myList);
			myListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.newReport:
			if (myList == null || myList.size() < 1) {
				WarmhomeUtils.toast(context, "图片已全部上传！");
			} else {
				// With no connection nothing starts. On a non-wifi connection the dialog asks
				// first, and on wifi the upload starts at once.
				if (type == 1) {
					if (WarmhomeUtils.ifConnectNet(context)) {
						if (!WarmhomeUtils.isWifiConnected(context)) {
							uploadDialog();
						} else {
							start();
						}
					} else {
						WarmhomeUtils.toast(context, "当前网络异常！");
					}
				} else if (type == 2) {
					stop();
				}
			}
			break;

		default:
			break;
		}

	}

	private void start() {
		myListView.smoothScrollToPosition(0);
		// running must be set before uploadPic, because uploadPic does nothing while it is false.
		running = true;
		// 将第一个文件上传
		uploadPic();
		newReport.setText("停止");
		type = 2;
	}

	private void stop() {
		myListView.setSelection(0);
		// The head item is the one in flight. Its text is reset to waiting, and with running false
		// the failure branch of rsHandler will not remove it.
		myList.get(0).put("text", "等待上传");
		myListAdapter.notifyDataSetChanged();
		running = false;
		HttpRequestUtils.shutDownPostFile();

		newReport.setText("上传");
		type = 1;
	}

	Handler rsHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
			// A null list signals failure. On success the ids are joined with commas and the last
			// comma is cut, so a list of a and b becomes "a,b".
			if (fileidList != null) {// 成功
				StringBuilder fileIds = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i) +",");
				}
				String temp = fileIds.toString();
				submitPicId4Attendance(temp.substring(0,temp.length() -1));
			} else {// 失败
				if (running) {
					myList.remove(0);
					myListAdapter.notifyDataSetChanged();
				}
				// This call is made even when the upload was stopped; uploadPic then returns
				// without doing anything.
				uploadPic();
				LogUtil.i("uploadPic", "提交图片失败！");
			}
		};
	};

	private void uploadPic() {
		if (running) {
			if (myList.size() < 1) {
				WarmhomeUtils.toast(context, "上传完成~");
				newReport.setText("上传");
			} else {
				// Only the head's localpath is sent, so each request carries one picture.
				ArrayList<String> tempList = new ArrayList<String>();
				HashMap<String, String> hm = myList.get(0);
				hm.put("text", "正在上传...");
				myListAdapter.notifyDataSetChanged();// 刷新上传文字
				tempList.add(hm.get("localpath"));
				// 开始上传
				HttpRequestUtils.postFile2Server(WarmhomeContants.warmhomeuri_uploadpic,
						tempList, "1029",
						new PicReturnParser(), rsHandler, context, 30000);// 上传图片
			}
		}
	}

	Handler submitPicIdHandler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			WarmhomeUtils.cancelDialog();
			HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
			// Only a createResult of 0 deletes the local file and its database row; otherwise the
			// description is logged and both are kept. The head is removed in every branch, so a
			// failed link is not retried in this run.
			if (map != null) {
				if ((Integer) map.get("createResult") == 0) {// 成功

					// 删除相应的本地图片
					File myCaptureFile = new File(myList.get(0).get(
							"localpath"));
					if (myCaptureFile.exists()) {
						myCaptureFile.delete();
					}
					picServicesImpl.removePicByPath(context,
							"warmhome_01.db", null,
							8,
							myList.get(0).get("localpath"));
				} else {
					LogUtil.i("uploadPic", map.get("createDescript").toString());
				}
				myList.remove(0);
				myListAdapter.notifyDataSetChanged();
				uploadPic();
			} else {
				myList.remove(0);
				myListAdapter.notifyDataSetChanged();
				uploadPic();
				LogUtil.i("uploadPic", "图片关联失败，请重试！");
			}
		};
	};

	private void submitPicId4Attendance(String tempFileId) {
		// 将已上传的图片关联到考勤记录
		HashMap<String, String> hm = new HashMap<String, String>();
		// The head of myList is still the picture whose upload produced tempFileId, because the
		// head is removed only after this request's reply.
		hm.put("attendanceRecordId", myList.get(0).get("otherid"));
		hm.put("tempFileId", tempFileId);
		HttpRequestUtils.postRequest(WarmhomeContants.uploadAttendancePic,
				hm, new CommonParser(),
				submitPicIdHandler, context);
	}

	protected void uploadDialog() {
		dialog = new Dialog(context, R.style.MyDialog);

		dialog.setContentView(R.layout.layout_dialog_choosetime);
		// The dialog cannot be cancelled, so it closes only through one of its two buttons.
		dialog.setCancelable(false);
		LinearLayout ll_exit = (LinearLayout) dialog.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog.findViewById(R.id.ll_time);
		// The shared dialog layout is reused here, with the exit panel shown and the time panel
		// hidden.
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);

		TextView tv_content = (TextView) dialog.findViewById(R.id.tv_content);
		tv_content.setText("您当前处于非wifi网络，是否上传考勤图片？");
		Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) dialog.findViewById(R.id.bt_cancel);

		bt_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				start();
			}
		});

		bt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}
}
