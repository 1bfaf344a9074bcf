/*
 * Runs the attendance sign-in screen: it loads today's time, shifts and sign records from the
 * server, then loops Wi-Fi scans looking for an access point whose BSSID appears in the user's
 * attendance device list. A match stores deviceNo, which the sign button needs before it sends
 * anything. Signing may first take a photo, then sends the sign request, uploads the photo, links
 * the returned file id to the new record and reloads the details. A failed upload or link stores
 * the photo in the local picture database instead. The fields lock, SCREENSTATUS, deviceNo,
 * picPath, attendanceRecordId and tempFileId carry state between these asynchronous steps, and a
 * Bluetooth discovery receiver can also set deviceNo and lock.
 */
package com.meltenex.warmhome.manager.view.ucenter.attendance;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.adapter.AttendanceSignTimeAdapter;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.services.impl.PicServicesImpl;
import com.meltenex.warmhome.manager.common.file.FileUploadUtils;
import com.meltenex.warmhome.manager.common.module.BaseActivity;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.parser.impl.AttendanceSignDetailParser;
import com.meltenex.warmhome.manager.parser.impl.CommonParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;
import com.meltenex.warmhome.manager.view.common.UploadPicsActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：考勤签到
 */
public class AttendanceSignActivity extends BaseActivity implements
		OnClickListener {
	private static final String TAG = "AttendanceSignActivity-考勤签到";
	private static final int INTERVALTIME4NOTHING = 1000 * 2;// wifi停止搜索后，没有找到考勤设备的间隔时间（毫秒）
	private static final int INTERVALTIME4GET = 1000 * 120;// wifi停止搜索后，成功找到考勤设备的间隔时间（毫秒）
	/**
	 * Status texts for tv_status: out of range, searching, in range; each scan pass puts STATE1 or
	 * STATE3 into state.
	 */
	private static final String STATE1="您不在考勤范围内！";
	private static final String STATE2="考勤机搜索中...";
	private static final String STATE3="您已处在考勤范围内！";
	/**
	 * Written during a scan pass and read later by a queued Runnable, so the result text survives
	 * until that Runnable runs.
	 */
	private String state=null;
	
	/**
	 * Delay before the next scan, set on each pass to one of the two intervals and used for both
	 * the log line and the rescan post.
	 */
	private int time = 0;
	private WifiManager mWifiManager;
	private List<ScanResult> mWifiList;// 扫描到的wifi列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_attendance_sign);
		super.onCreate(savedInstanceState);
		// Wi-Fi is switched on before any scan; the first scan starts from the detail handler or
		// onResume, not here.
		getWifiManager();
		initView();
	}

	// wifi管理器
	private void getWifiManager() {
		// context is set here, so getWifiManager must run before initView and every other method
		// that uses context.
		context = this;
		// 获取wifi管理器
		mWifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

		// 判断wifi是否开启,如果没有开启,自动开启
		if (!mWifiManager.isWifiEnabled()) {
			LogUtil.d(TAG,"打开wifi");
			// With Wi-Fi off the scan list would hold no access points and the user would stay out
			// of range.
			mWifiManager.setWifiEnabled(true);
		}
	}

	/**
	 * Every clock, shift and record view starts hidden and the status starts at out of range until
	 * the detail reply and first scan fill them in.
	 */
	private void initView() {
		title.setText("考勤");
		picServices = new PicServicesImpl();
		tv_time_hh = (TextView) findViewById(R.id.tv_time_hh);
		tv_time_yy = (TextView) findViewById(R.id.tv_time_yy);
		tv_sortName2 = (TextView) findViewById(R.id.tv_sortName2);
		tv_sortName = (TextView) findViewById(R.id.tv_sortName);
		tv_sortTime = (TextView) findViewById(R.id.tv_sortTime);
		tv_signTime_des = (TextView) findViewById(R.id.tv_signTime_des);
		lv_signtime = (ListView) findViewById(R.id.lv_signtime);
		tv_zwsj = (TextView) findViewById(R.id.tv_zwsj);
		tv_zwsj.setVisibility(View.GONE);
		tv_status = (TextView) findViewById(R.id.tv_status);
		tv_status.setText(STATE1);
		loading_1 = (ProgressBar) findViewById(R.id.loading_1);
		loading_1.setVisibility(View.INVISIBLE);
		iv_more = (ImageView) findViewById(R.id.iv_more);
		iv_more.setVisibility(View.VISIBLE);
		iv_more.setImageResource(R.drawable.icon_k);
		iv_more.setOnClickListener(this);
		// Padding is given in dp and converted to pixels for the current screen.
		iv_more.setPadding(WarmhomeUtils.dip2px(context, 15),
				WarmhomeUtils.dip2px(context, 18),
				WarmhomeUtils.dip2px(context, 5),
				WarmhomeUtils.dip2px(context, 18));
		bt_sign = (Button) findViewById(R.id.bt_sign);
		bt_sign.setOnClickListener(this);
		iv_sortName = (Button) findViewById(R.id.iv_sortName);
		tv_time_hh.setVisibility(View.INVISIBLE);
		tv_time_yy.setVisibility(View.INVISIBLE);
		tv_sortName2.setVisibility(View.INVISIBLE);
		tv_sortName.setVisibility(View.INVISIBLE);
		tv_sortTime.setVisibility(View.INVISIBLE);
		lv_signtime.setVisibility(View.INVISIBLE);
		attendanceSignTimeAdapter = new AttendanceSignTimeAdapter(context);
		lv_signtime.setAdapter(attendanceSignTimeAdapter);
	}

	/**
	 * No parameters are sent; the parsed reply arrives in attendanceDetailHandler, which closes
	 * the modal dialog opened here.
	 */
	private void requestDetailData() {
		WarmhomeUtils.showDialog("加载中...", context);
		WarmhomeUtils.setCancelable(false);
		HttpRequestUtils.postRequest(WarmhomeContants.getAttendance, null,
				new AttendanceSignDetailParser(context), attendanceDetailHandler,
				context);
	}
	
	/**
	 * Besides the detail reply, this handler is the main-thread timer for the Wi-Fi scan loop and
	 * the Bluetooth rescan delay.
	 */
	Handler attendanceDetailHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			HashMap<String, Object> hm = (HashMap<String, Object>) m.obj;
			WarmhomeUtils.cancelDialog();
			// A null map means the request failed; nowTime is then not read.
			if (hm != null) {
				String nowTime = hm.get("nowTime").toString();
				ArrayList<HashMap<String, String>> scheduleList = (ArrayList<HashMap<String, String>>) hm
						.get("scheduleList");
				ArrayList<HashMap<String, String>> attendanceList = (ArrayList<HashMap<String, String>>) hm
						.get("attendanceList");
				// 考勤详细相关模块
				if (attendanceList != null && attendanceList.size() > 0) {
					tv_zwsj.setVisibility(View.GONE);
					lv_signtime.setVisibility(View.VISIBLE);
					attendanceSignTimeAdapter.setDatas(attendanceList);
					attendanceSignTimeAdapter.notifyDataSetChanged();
				} else {
					tv_zwsj.setVisibility(View.VISIBLE);
					lv_signtime.setVisibility(View.GONE);
				}
				loadUIData(nowTime, scheduleList);
			} else {
				WarmhomeUtils
						.toast(context, "请求服务器失败！");
			}
			// The scan loop is started after every reply, success or failure; lock keeps this from
			// adding a second loop while one is waiting.
			startScanWiFi();
		}
	};

	/**
	 * 描述：加载考勤UI数据
	 * @param nowTime
	 * @param scheduleList
	 */
	private void loadUIData(String nowTime,
			ArrayList<HashMap<String, String>> scheduleList) {
		// nowTime must hold a date and a time separated by one space; without a space time[1]
		// throws.
		String[] time = nowTime.split(" ");
		tv_time_hh.setVisibility(View.VISIBLE);
		// Dropping the last three characters removes the seconds, e.g. 08:30:15 is shown as 08:30.
		tv_time_hh.setText(time[1].subSequence(0, time[1].length() - 3));
		tv_time_yy.setVisibility(View.VISIBLE);
		tv_time_yy.setText(time[0]);
		if (scheduleList != null && scheduleList.size() > 0) {
			tv_sortName2.setVisibility(View.VISIBLE);
			tv_sortName.setVisibility(View.VISIBLE);
			tv_sortTime.setVisibility(View.VISIBLE);
			iv_sortName.setText("");
			String sortName = "";
			String sortTime = "";
			// temp counts non-empty times across all shifts so they print in pairs: times A, B, C,
			// D give " A B\nC D", because from the third time on each odd count starts a new line.
			int temp = 0;
			for (int i = 0; i < scheduleList.size(); i++) {
				HashMap<String, String> hm = scheduleList.get(i);
				// Each name gets a trailing separator; the last one is cut off after the loop.
				sortName += hm.get("sortName") + "、";
				String sortTime1 = hm.get("sortTime1");
				String sortTime2 = hm.get("sortTime2");
				if (!WarmhomeUtils.isEmpty(sortTime1)) {
					temp++;
					if (temp > 2 && temp % 2 > 0) {
						sortTime += "\n" + sortTime1;
					} else {
						sortTime += " " + sortTime1;
					}
				}
				if (!WarmhomeUtils.isEmpty(sortTime2)) {
					temp++;
					if (temp > 2 && temp % 2 > 0) {
						sortTime += "\n" + sortTime2;
					} else {
						sortTime += " " + sortTime2;
					}
				}
			}
			// The list is non-empty here, so sortName has at least one character to cut.
			tv_sortName
					.setText(sortName.subSequence(0, sortName.length() - 1));
			if (!WarmhomeUtils.isEmpty(sortTime)) {
				// The first time found has temp 1 and so always gets a leading space; starting at
				// index 1 removes it.
				tv_sortTime.setText(sortTime.subSequence(1, sortTime.length()));
			} else {
				tv_sortTime.setVisibility(View.INVISIBLE);
			}
		} else {
			iv_sortName.setText("尚无排班");
		}
	}

	TextView tv_time_hh, tv_time_yy, tv_sortName2, tv_sortName, tv_sortTime,
			tv_signTime_des, tv_status, tv_zwsj;
	ProgressBar loading_1;
	ImageView iv_more;
	Button bt_sign;
	Button iv_sortName;
	ListView lv_signtime;
	AttendanceSignTimeAdapter attendanceSignTimeAdapter;
	/**
	 * attendanceRecordId comes from a successful sign reply and picPath from the saved photo; both
	 * feed the upload, link, delete and savePic steps.
	 */
	String attendanceRecordId, picPath;
	Context context;
	Dialog dialog;
	File myCaptureFile;
	/**
	 * Set by onResume and onPause; the scan loop and the Bluetooth receiver do nothing while it is
	 * 2.
	 */
	int SCREENSTATUS = 1;// 1-可见，2-不可见
	/**
	 * Request code for the Bluetooth enable screen, kept apart from 10, which onActivityResult
	 * uses for the camera.
	 */
	private final int openBluetooth = 10101;

	public void startScanWiFi() {
		// lock stays true from the start of a pass until the delayed rescan runs, so calls from
		// onResume or the detail handler during the wait return at once and only one rescan is
		// pending.
		if (!lock) {
			// A pass skipped while hidden schedules nothing; onResume restarts the loop.
			if (SCREENSTATUS != 2) {// 可见状态
				// Cleared before anything else, so the sign button reports out of range until this
				// pass finds a match; an empty device list leaves it null.
				deviceNo = null;
				if (WarmhomeContants.USERINFO != null) {
					String name = WarmhomeContants.USERINFO
							.getAttendanceDeviceList();
					if (!WarmhomeUtils.isEmpty(name)) {
						LogUtil.d(TAG, "开始wifi搜索");
						lock = true;
						// Both status updates are queued with 1 ms delay, so they run in order
						// after this pass returns on the main thread.
						attendanceDetailHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loading_1.setVisibility(View.VISIBLE);
								tv_status.setText(STATE2);
							}
						}, 1);
						// startScan only requests a new scan; getScanResults returns whatever
						// results the system currently holds.
						mWifiManager.startScan();
						mWifiList = mWifiManager.getScanResults();
						LogUtil.d(TAG, "结束wifi搜索");
						if (mWifiList != null) {
							LogUtil.d(TAG, "mWifiList大小："+mWifiList.size());
							for (ScanResult sr : mWifiList) {
								// Matching is substring containment of the BSSID in the device
								// list string, and the first match wins.
								if (name.contains(sr.BSSID)) {
									LogUtil.e(TAG, "匹配成功:"
											+ sr.SSID + "\n" + sr.BSSID);
									deviceNo = sr.BSSID;
									break;
								}
							}
							if (WarmhomeUtils.isEmpty(deviceNo)) {
								LogUtil.d(TAG, "考勤设备不在wifi列表中...");
								state=STATE1;
								// No match rescans after 2000 ms; a match keeps the in-range state
								// for 120000 ms before the next scan.
								time = INTERVALTIME4NOTHING;
							}else {
								time = INTERVALTIME4GET;
								state=STATE3;
							}
						}else {
							state=STATE1;
							time = INTERVALTIME4NOTHING;
						}
						attendanceDetailHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								loading_1.setVisibility(View.INVISIBLE);
								tv_status.setText(state);
							}
						}, 1);
						LogUtil.d(TAG, "暂停" + (int) time / 1000
								+ "秒...");
						// Releases lock and starts the next pass after the chosen delay; this is
						// what keeps the loop running.
						attendanceDetailHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								lock = false;
								startScanWiFi();
							}
						}, time);
					}
				}
			}
		}
	}

	/**
	 * Non-null only after a Wi-Fi or Bluetooth match; sign2Server sends it as the device number.
	 */
	String deviceNo = null;
	 // 搜索锁定，默认false
	boolean lock = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_sign:
			// Signing is refused until a scan has matched an attendance device.
			if (WarmhomeUtils.isEmpty(deviceNo)) {
				WarmhomeUtils
						.toast(context,
								"您当前不在考勤范围内，请靠近考勤机再试");
			} else {
				// 判断是否可签到
				createAttendance();
			}
			break;
		case R.id.iv_more:
			// The top-right icon opens the picture upload screen.
			Intent it = new Intent(context,
					UploadPicsActivity.class);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * With the photo flag Y, the sign request waits until the camera returns in onActivityResult;
	 * otherwise it is sent now.
	 */
	private void createAttendance() {
		if ("Y".equals(WarmhomeContants.USERINFO
				.getCheckingPhotoFlag())) {// 需要拍照
			takePhoto();
		} else {
			sign2Server();
		}
	}

	private void sign2Server() {
		WarmhomeUtils.showDialog("签到中...", context);
		WarmhomeUtils.setCancelable(false);
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("deviceNo", deviceNo);
		HttpRequestUtils.postRequest(WarmhomeContants.createAttendance,
				hm, new CommonParser(), attendanceCreateHandler, context);
	}

	/**
	 * createResult 0 is success; any other result, or no reply, deletes the photo at picPath
	 * because no record exists to link it to.
	 */
	Handler attendanceCreateHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			HashMap<String, Object> hm = (HashMap<String, Object>) m.obj;
			WarmhomeUtils.cancelDialog();
			if (hm != null) {
				WarmhomeUtils
						.toast(context, hm.get("createDescript").toString());
				if ((Integer) hm.get("createResult") == 0) {// 签到成功
					if ("Y".equals(WarmhomeContants.USERINFO
							.getCheckingPhotoFlag())) {// 需要拍照上传
						attendanceRecordId = hm.get("attendanceRecordId")
								.toString();
						LogUtil
								.d(TAG, "考勤记录id:" + attendanceRecordId);
						// Off Wi-Fi the user is asked before the photo is uploaded over mobile
						// data.
						if (!WarmhomeUtils.isWifiConnected(context)) {
							uploadDialog();
						} else {
							uploadPic();
						}
					} else {
						// Unqualified postDelayed is this handler's own method; the details reload
						// 2000 ms later.
						postDelayed(new Runnable() {
							@Override
							public void run() {
								requestDetailData();
							}
						}, 2000);
					}
				} else {
					if (!WarmhomeUtils.isEmpty(picPath)) {
						myCaptureFile = new File(picPath);
						if (myCaptureFile.exists()) {
							myCaptureFile.delete();
						}
					}
				}
			} else {// 签到打卡失败
				WarmhomeUtils.toast(context, "考勤签到失败 请重试。");
				if (!WarmhomeUtils.isEmpty(picPath)) {
					myCaptureFile = new File(picPath);
					if (myCaptureFile.exists()) {
						myCaptureFile.delete();
					}
				}
			}
		}
	};

	/**
	 * Second upload step: links the file id from rsHandler to the sign record; the upload dialog
	 * stays open until submitPicIdHandler closes it.
	 */
	private void submitPicId4Attendance() {
		HashMap<String, String> hm = new HashMap<String, String>();
		hm.put("attendanceRecordId", attendanceRecordId);
		hm.put("tempFileId", tempFileId);

		HttpRequestUtils.postRequest(WarmhomeContants.uploadAttendancePic,
				hm, new CommonParser(), submitPicIdHandler, context);
	}

	Handler submitPicIdHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			WarmhomeUtils.cancelDialog();
			HashMap<String, Object> hm = (HashMap<String, Object>) m.obj;
			if (hm != null) {
				// The photo is deleted only after the link succeeds; on failure savePic records
				// picPath, so the file must stay.
				if ((Integer) hm.get("createResult") == 0) {
					WarmhomeUtils.toast(context, "图片上传成功");
					myCaptureFile = new File(picPath);
					if (myCaptureFile.exists()) {
						myCaptureFile.delete();
					}
					postDelayed(new Runnable() {
						@Override
						public void run() {
							requestDetailData();
						}
					}, 2000);
				} else {
					WarmhomeUtils.toast(context,
							"图片上传失败，失败的图片已加入右上角的缓存列表！");
					LogUtil.i("uploadPic","提交图片关联考勤记录失败！");
					
					savePic();
				}
			}else{
				savePic();
				WarmhomeUtils.toast(context,
						"图片上传失败，失败的图片已加入右上角的缓存列表！");
			}
		}
	};
	
	/**
	 * Records the photo's record id, type, uploader, local path and community in the local picture
	 * database, where the failure toasts say the photo was cached.
	 */
	private void savePic() {
		HashMap<String, String> picParamsMaps = new HashMap<String, String>();
		picParamsMaps.put("otherid",
				attendanceRecordId);// 关联的考勤记录id
		picParamsMaps.put("type",
				"1");// 上传图片的类型
		picParamsMaps.put("loginname",
				WarmhomeContants.USERINFO.getLoginname());// 上传图片的人员帐户
		picParamsMaps.put("localpath",
				picPath);// 图片路径
		picParamsMaps.put("communityid",
				WarmhomeContants.USERINFO.getCommunityId());
		picServices.savePicInfo(context,
				"warmhome_01.db", null,
				8, picParamsMaps);
	}

	// 拍照相关
	PicServicesImpl picServices;
	String tempFileId;
	/**
	 * Creates an empty file for the camera to write into; the flow continues in onActivityResult
	 * with request code 10.
	 */
	private void takePhoto() {
		String sdk = Environment.getExternalStorageDirectory().toString();
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			sdk += "-ext";
		}
		String ALBUM_PATH = sdk + "/warmhomemanager/imgcache/Upload/";
		File dirFile = new File(ALBUM_PATH);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		
		myCaptureFile = new File(ALBUM_PATH
				+ "tempLocal");
		// The same tempLocal name is reused on each capture, so the old file is removed first.
		if (myCaptureFile.exists()) {
			myCaptureFile.delete();
		}
		try {
			myCaptureFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Tells onStart to skip the detail reload when returning from the camera; the sign flow
		// reloads afterwards itself.
		PHONEBACK = true;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(myCaptureFile));
		startActivityForResult(intent, 10);
	}

	/**
	 * Reuses a two-button dialog layout with only its message section shown; confirm uploads now,
	 * cancel caches the photo and reloads the details after 2000 ms.
	 */
	protected void uploadDialog() {
		dialog = new Dialog(AttendanceSignActivity.this,
				R.style.MyDialog);
		dialog.setContentView(R.layout.layout_dialog_choosetime);
		dialog.setCancelable(false);
		LinearLayout ll_exit = (LinearLayout) dialog
				.findViewById(R.id.ll_exit);
		LinearLayout ll_time = (LinearLayout) dialog
				.findViewById(R.id.ll_time);
		// 退出提示
		ll_exit.setVisibility(View.VISIBLE);
		ll_time.setVisibility(View.GONE);
		TextView tv_content = (TextView) dialog
				.findViewById(R.id.tv_content);
		tv_content.setText("您当前处于非wifi网络，是否上传考勤图片？");
		Button bt_sure = (Button) dialog.findViewById(R.id.bt_sure);
		Button bt_cancel = (Button) dialog
				.findViewById(R.id.bt_cancel);
		bt_sure.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				uploadPic();
			}
		});
		bt_cancel.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				savePic();
				WarmhomeUtils
						.toast(context,
								"图片已加入右上角的缓存列表！");
				// Only this handler's queue is used as a timer; its handleMessage is not involved.
				submitPicIdHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						requestDetailData();
					}
				}, 2000);
			}
		});
		dialog.show();
	}

	/**
	 * First upload step: sends the single photo at picPath and delivers the server file ids to
	 * rsHandler.
	 */
	private void uploadPic() {
		WarmhomeUtils.showDialog("图片上传中...", context);
		WarmhomeUtils.setCancelable(false);
		ArrayList<String> tempList = new ArrayList<String>();
		tempList.add(picPath);
		HttpRequestUtils.postFile2Server(WarmhomeContants.warmhomeuri_uploadpic,
				tempList,
				"1029",
				new PicReturnParser(), rsHandler, context, 30000);
	}

	Handler rsHandler = new Handler() {
		@Override
		public void handleMessage(Message m) {
			// A null list means the upload failed; otherwise ids are comma-joined, e.g. ids a and
			// b give "a,b" once the trailing comma is cut.
			ArrayList<String> fileidList = (ArrayList<String>) m.obj;
			if (fileidList != null) {
				StringBuilder fileIds = new StringBuilder();
				for (int i = 0; i < fileidList.size(); i++) {
					fileIds.append(fileidList.get(i) + ",");
				}
				String temp = fileIds.toString();
				tempFileId = temp.substring(0, temp.length() - 1);
				submitPicId4Attendance();// 图片上传成功后，关联到考勤记录
			} else {
				WarmhomeUtils.toast(context,
						"图片上传失败，失败的图片已加入右上角的缓存列表！");
				LogUtil.i("uploadPic","提交图片失败！");
				WarmhomeUtils.cancelDialog();
				// The link step is skipped, so the photo is only cached locally.
				savePic();
			}
		}
	};

	@Override
	protected void onResume() {
		LogUtil.d(TAG, "onResume");
		// Marks the screen visible before restarting the scan loop, which returns at once unless
		// this flag is 1.
		SCREENSTATUS = 1;
		super.onResume();
		startScanWiFi();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtil.d(TAG, "onStart");
		// Each start reloads the details except the one straight after the camera, when PHONEBACK
		// is reset instead.
		if(PHONEBACK){
			PHONEBACK = false;
		}else{
			requestDetailData();
		}
	}

	boolean PHONEBACK = false;

	@Override
	protected void onPause() {
		LogUtil.d(TAG, "onPause");
		// Stops the scan loop at its next pass, not at once; a pending rescan still fires and then
		// returns.
		SCREENSTATUS = 2;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mBluetoothAdapter = null;
		// The receiver is unregistered only if it was registered.
		if (myBuleStateRevicer != null) {
			unregisterReceiver(myBuleStateRevicer);// 注销广播
			myBuleStateRevicer = null;
		}
		super.onDestroy();
	}
	
	/**
	 * Bluetooth path: discovery start clears deviceNo, a found device whose address is in the
	 * device list sets deviceNo, and discovery end sets the status and schedules searchMyDevice
	 * after the same 2 s or 120 s wait.
	 */
	private class MyBuleStateRevicer extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(SCREENSTATUS != 2){//界面可见，才执行以下操作
				if (intent.getAction().equals(
						BluetoothAdapter.ACTION_STATE_CHANGED)) {
					// 蓝牙状态是否变化
					int state = intent.getIntExtra(
							BluetoothAdapter.EXTRA_STATE, -1);
					switch (state) {
					case BluetoothAdapter.STATE_ON:
						LogUtil.d(TAG, "蓝牙打开！");
						break;
					default:
						LogUtil.d(TAG, "蓝牙关闭！");
						break;
					}
				} else if (intent.getAction().equals(
						BluetoothAdapter.ACTION_DISCOVERY_STARTED)) {
					LogUtil.d(TAG, "开始搜索");
					deviceNo =null;
					loading_1.setVisibility(View.VISIBLE);
					tv_status.setText("考勤机搜索中...");
				} else if (intent.getAction().equals(
						BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
					LogUtil.d(TAG, "搜索结束");
					// This local time shadows the field, so the Wi-Fi loop's delay is not changed.
					int time = 0;
					if (WarmhomeUtils.isEmpty(deviceNo)) {
						tv_status.setText(STATE1);
						time = INTERVALTIME4NOTHING;
					}else{
						time = INTERVALTIME4GET;
						tv_status.setText(STATE3);
					}
					// The same lock also makes startScanWiFi return until this wait ends.
					lock = true;// 不允许搜索
					attendanceDetailHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							lock = false;// 解除锁定
							searchMyDevice();
						}
					}, time);
					loading_1.setVisibility(View.INVISIBLE);
				} else if (intent.getAction().equals(
						BluetoothDevice.ACTION_FOUND)) {
					// 发现蓝牙设备
					BluetoothDevice device = intent
							.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					LogUtil.d(TAG, "发现设备:" + device.getName() + "\n"
							+ device.getAddress());
					if (WarmhomeContants.USERINFO != null) {
						String name = WarmhomeContants.USERINFO
								.getAttendanceDeviceList();
						if (!WarmhomeUtils.isEmpty(name)) {
							// 考勤设备地址匹配的保存起来
							if (name.contains(device.getAddress())) {
								LogUtil.e(TAG, "匹配成功:"
												+ device.getName() + "\n"
												+ device.getAddress());
								deviceNo = device.getAddress();
								// Cancelling ends discovery early, which broadcasts the finished
								// action and so shows the in-range status.
								mBluetoothAdapter.cancelDiscovery();
							}
						}
					}
				}
			}
		}
	}
	// 蓝牙
	BluetoothAdapter mBluetoothAdapter;// 蓝牙
	private MyBuleStateRevicer myBuleStateRevicer;
	
	// 蓝牙搜索
		private void searchMyDevice() {
			// Does nothing while a wait holds the lock; when Bluetooth is off it asks the user to
			// turn it on and continues in onActivityResult.
			if (!lock) {// 扫描完成
				if (mBluetoothAdapter == null) {
					Log.e(TAG, "该设备不支持蓝牙！");
					return;
				}
				if (!mBluetoothAdapter.isEnabled()) {
					try {
						Intent enableIntent = new Intent(
								BluetoothAdapter.ACTION_REQUEST_ENABLE);
						startActivityForResult(enableIntent, openBluetooth);
					} catch (Exception e) {
					}
					return;
				}
				// A running discovery is cancelled before startDiscovery, so a fresh discovery
				// begins.
				if (mBluetoothAdapter.isDiscovering()) {
					LogUtil.d(TAG, "cancelDiscovery");
					mBluetoothAdapter.cancelDiscovery();
				} else {
					LogUtil.d(TAG, "startDiscovery");
				}
				mBluetoothAdapter.startDiscovery();
			}
		}

		// 注册广播
		private void registerBlueStateBroadcastReceiver() {
			// Registers for exactly the four actions MyBuleStateRevicer handles.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 蓝牙状态变化
			intentFilter.addAction(BluetoothDevice.ACTION_FOUND);// 发现设备
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);// 开始搜索
			intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);// 搜索完成

			myBuleStateRevicer = new MyBuleStateRevicer();// 初始化广播
			registerReceiver(myBuleStateRevicer, intentFilter);// 注册广播
		}

		// 获取蓝牙状态接口
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a RESULT_OK from the enable screen starts discovery; any other result only
			// shows a toast.
			if (requestCode == openBluetooth) {
				if (resultCode == Activity.RESULT_OK) {// 用户选择开启Bluetooth，Bluetooth会被开启
					mBluetoothAdapter.startDiscovery();
				} else {// 用户拒绝打开
					WarmhomeUtils.toast(context, "蓝牙未打开");
				}
			} else if (requestCode == 10) {// 拍照上传
				try {
					// The returned path becomes picPath, used by the later upload, delete and
					// savePic steps; the sign request is sent only after it exists.
					picPath = FileUploadUtils.savPic2Local(
							myCaptureFile.getPath(), null, 100,
							"Upload", null);
					if (WarmhomeUtils.ifConnectNet(context)) {
						sign2Server();
					} else {
						// With no network the saved copy is deleted and nothing is sent, so
						// signing must start again with a new photo.
						myCaptureFile = new File(picPath);
						if (myCaptureFile.exists()) {
							myCaptureFile.delete();
						}
						WarmhomeUtils.toast(context, "当前网络异常！");
					}
				} catch (Exception e) {
					// Any exception while saving the photo or sending the request lands here.
					WarmhomeUtils.toast(context, "拍照失败，请重试！");
				}
			}
		}
}
