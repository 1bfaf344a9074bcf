/*
 * Uploads inspection records in two stages: first each record's photos, then the records
 * themselves. Stored records are comma-terminated JSON objects under key "data" in the
 * "device_check_create_local" preferences. Either entry point fills checkList, and uploadPic walks
 * it by index. For each record it posts the ';'-separated photo paths. picHandler stores the
 * returned IDs as "fileIds", drops "files" and calls uploadPic again. After the last record,
 * stored records (type 0) are rewritten locally and posted as one batch, while a new record (type
 * 1) is posted alone. sendHandler reports the outcome through listener.back. Calls must not
 * overlap, because both entry points reset the shared index, type and list.
 */
package com.meltenex.warmhome.manager.common.util;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.parser.impl.CommonParser2;
import com.meltenex.warmhome.manager.parser.impl.DeviceLocalParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class DeviceCheckUtil {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * One instance per process; it keeps the first Context, and later getInstance calls only
	 * replace the listener.
	 */
	private static DeviceCheckUtil deviceUtil = null;
	private AutoLoginReturnListener listener;

	private SharedPreferences checkData;
	private Context mContext;
	private Handler picHandler;
	private Handler sendHandler;

	private ArrayList<HashMap<String, String>> checkList;
	/**
	 * Position in checkList of the record whose photos are being uploaded; picHandler and
	 * uploadPic advance it.
	 */
	private int index = 0;
	private final ArrayList<String> picPathList = new ArrayList<String>();
	private int type = 0; // 0为本地历史数据上传，1为当前新增数据
	
	private DeviceCheckUtil(Context context, AutoLoginReturnListener listener) {
		checkData = context.getSharedPreferences(
				"device_check_create_local", Context.MODE_PRIVATE);
		mContext = context;
		initHandler();
		setListener(listener);
	}

	public static DeviceCheckUtil getInstance(Context context,
			AutoLoginReturnListener listener) {
		if (deviceUtil == null) {
			deviceUtil = new DeviceCheckUtil(context, listener);
		} else {
			deviceUtil.setListener(listener);
		}
		return deviceUtil;
	}

	public void setListener(AutoLoginReturnListener listener) {
		this.listener = listener;
	}

	private void initHandler() {
		// msg.obj is the file ID list from PicReturnParser, or null when the photo upload failed.
		// IDs ["a","b"] are stored as "a,b".
		picHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				ArrayList<String> fileidList = (ArrayList<String>) msg.obj;

				if (fileidList != null) {
					StringBuilder fileIds = new StringBuilder();
					for (int i = 0; i < fileidList.size(); i++) {
						fileIds.append(fileidList.get(i)).append(",");
					}
					String temp = fileIds.toString();
					if (temp.length() != 0) {
						String tempFileId = temp.substring(0,
								temp.length() - 1);
						// 文件上传成功后就将fileId保存到对应的变量中，并在去除掉图片本地地址变量
						checkList.get(index).put("fileIds",
								tempFileId);
					}
					checkList.get(index).remove("files");
					index++;
					// Deletes the local photos of stored records here; a new record keeps its
					// photos until its post succeeds. picPathList still holds this record's paths;
					// uploadPic clears it only when the next record has files.
					if (type == 0) {
						deletePic();
					}
					uploadPic();
				} else {
					// Rewriting storage keeps the fileIds gained by earlier records, so a retry
					// skips their photos.
					if (type == 0) {
						saveData2Local();
					}
					listener.back(false);
				}
			}
		};

		sendHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
				if (rMap != null) {
					if (((Integer) rMap.get("error")) == 0) {
						LogUtil.d(TAG, "上传巡检记录-成功！");
						if (type == 0) { // 成功上传后，清除本地上传数据
							// Storage is emptied only after the whole batch is accepted.
							checkData.edit().putString("data", "")
									.commit();
						} else {
							// A new record's photos are deleted only after its post succeeds.
							deletePic();
						}
						listener.back(true);
					} else {
						LogUtil.d(TAG, "上传巡检记录-失败！"
								+ rMap.get("errorMessage").toString());
						listener.back(false);
					}
				} else {
					LogUtil.d(TAG, "上传巡检记录-连接失败！");
					listener.back(false);
				}
			}
		};

	}

	public void sendDeviceCheckLocalData2Server() {
		type = 0;
		index = 0;
		String checkRecords = checkData.getString("data", "");
		if (WarmhomeUtils.isEmpty(checkRecords)) {
			LogUtil.d("sendDeviceCheckData2Server", "无巡检本地记录！");
			listener.back(true);
		} else {
			// Strips the trailing comma and wraps the rest, e.g. "{a},{b}," becomes "[{a},{b}]".
			String checkData = "["
					+ checkRecords.substring(0, checkRecords.length() - 1) + "]";
			checkList = DeviceLocalParser.parserCheckData(checkData);
			if (checkList == null || checkList.size() < 1) {
				listener.back(true);
			} else {
				uploadPic();
			}
		}
	}

	public void sendDeviceCheckData2Server(HashMap<String, String> hm) {
		type = 1;
		index = 0;
		// Clearing here makes sure deletePic after a successful post touches only this record's
		// photos, or none if it has no files.
		picPathList.clear();
		// The map is serialized and parsed again so that checkList has the same shape as stored
		// records.
		String checkData = "["+JSONHelper.toJSON(hm)+"]";
		checkList = DeviceLocalParser.parserCheckData(checkData);
		uploadPic();
		
	}

	// 上传图片文件
	private void uploadPic() {
		if (index >= checkList.size()) { // 全部上传完成
			if (type == 0) {
				saveData2Local();
				// Saving first means the batch read back by uploadLocalData carries fileIds
				// instead of local file paths.
				uploadLocalData();
			} else {
				uploadTempData();
			}
		} else {
			HashMap<String, String> hm = checkList.get(index);
			String fileIds = hm.get("fileIds");
			// This record's photos went up in an earlier attempt. The recursion stays synchronous,
			// so each skipped record adds one call frame.
			if (!WarmhomeUtils.isEmpty(fileIds)) { // 上传图片完成的，直接上传后面的图片
				index++;
				uploadPic();
			} else {
				String files = hm.get("files");
				if (!WarmhomeUtils.isEmpty(files)) {
					picPathList.clear();
					String[] filesStr = files.split(";");
					for (String picPath : filesStr) {
						picPathList.add(picPath);
					}
					// 30-second timeout; the result arrives in picHandler, which resumes the walk.
					HttpRequestUtils.postFile2Server(
							WarmhomeContants.warmhomeuri_uploadpic, picPathList,
							WarmhomeContants.deviceCheckPicType, new PicReturnParser(),
							picHandler, mContext, 1000 * 30);
				} else {
					index++;
					uploadPic();
				}
			}
		}
	}

	// 图片对应本地文件删除
	private void deletePic() {
		for (String picPath : picPathList) {
			File file = new File(picPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 上传巡检记录到服务器
	 */
	private void uploadLocalData() {
		// The record list is non-empty here, so storage holds at least one trailing comma and
		// substring cannot underflow.
		String checkRecords = checkData.getString("data", "");
		String checkData = "["
				+ checkRecords.substring(0, checkRecords.length() - 1) + "]";

		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("recordList", checkData);

		HttpRequestUtils.postRequest(
				WarmhomeContants.saveCheckRecord, pMap,
				new CommonParser2(), sendHandler, null);
	}

	private void uploadTempData() {
		// In this mode checkList holds only the single new record.
		String checkData = "["
				+ JSONHelper.toJSON(checkList.get(0)) + "]";

		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("recordList", checkData);

		HttpRequestUtils.postRequest(
				WarmhomeContants.saveCheckRecord, pMap,
				new CommonParser2(), sendHandler, null);
	}

	private void saveData2Local() {
		// Clears storage, then appends every record in checkList, including updated fileIds and
		// removed files.
		checkData.edit().putString("data", "").commit();
		for (HashMap<String, String> hm : checkList) {
			addData2Local(hm);
		}
	}
	
	/**
	 * Public, so a record can be queued offline: "" becomes "{...}," and later records are
	 * appended after it.
	 */
	public void addData2Local(HashMap<String, String> hm) {
		StringBuilder checkRecords = new StringBuilder(checkData
				.getString("data", ""));
		String data = JSONHelper.toJSON(hm);
		checkRecords.append(data);
		checkRecords.append(",");
		checkData.edit().putString("data", checkRecords.toString())
				.commit();
	}

}
