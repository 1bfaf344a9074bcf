/*
 * Uploads maintenance records, mirroring the inspection uploader but using the
 * "device_maintain_create_local" preferences and the maintenance endpoints. Stored records are
 * comma-terminated JSON objects under key "data". uploadPic steps through maintainList by index,
 * posting each record's ';'-separated photos. picHandler records the returned IDs as "fileIds",
 * removes "files" and moves on. At the end, stored records (type 0) are saved back and posted
 * together, and a single new record (type 1) is posted alone. sendHandler passes success or
 * failure to listener.back. Because index, type and the lists are shared fields, one upload must
 * finish before another starts.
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

public class DeviceMaintainUtil {
	private final String TAG = this.getClass().getSimpleName();

	/**
	 * Process-wide instance; the first Context is retained, and later calls just swap the
	 * listener.
	 */
	private static DeviceMaintainUtil deviceUtil = null;
	private AutoLoginReturnListener listener;

	private SharedPreferences maintainData;
	private Context mContext;
	private Handler picHandler;
	private Handler sendHandler;

	private ArrayList<HashMap<String, String>> maintainList;
	/**
	 * Index of the record currently having its photos uploaded; advanced by picHandler and by
	 * uploadPic's skips.
	 */
	private int index = 0;
	private final ArrayList<String> picPathList = new ArrayList<String>();
	private int type = 0; // 0为本地历史数据上传，1为当前新增数据
	
	private DeviceMaintainUtil(Context context, AutoLoginReturnListener listener) {
		maintainData = context.getSharedPreferences(
				"device_maintain_create_local", Context.MODE_PRIVATE);
		mContext = context;
		initHandler();
		setListener(listener);
	}

	public static DeviceMaintainUtil getInstance(Context context,
			AutoLoginReturnListener listener) {
		if (deviceUtil == null) {
			deviceUtil = new DeviceMaintainUtil(context, listener);
		} else {
			deviceUtil.setListener(listener);
		}
		return deviceUtil;
	}

	public void setListener(AutoLoginReturnListener listener) {
		this.listener = listener;
	}

	private void initHandler() {
		// Receives the file ID list parsed by PicReturnParser, or null on failure. ["x","y","z"]
		// is joined as "x,y,z".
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
						maintainList.get(index).put("fileIds",
								tempFileId);
					}
					maintainList.get(index).remove("files");
					index++;
					// Deletes the local photos of stored records only after the upload; a new
					// record keeps its photos until its post succeeds. picPathList is refilled only
					// by the next record that has files.
					if (type == 0) {
						deletePic();
					}
					uploadPic();
				} else {
					// Storing the list now keeps the IDs of records already uploaded, so the next
					// attempt resumes after them.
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
						LogUtil.d(TAG, "上传保养记录-成功！");
						if (type == 0) { // 成功上传后，清除本地上传数据
							// Local storage is wiped only after the server accepts the batch.
							maintainData.edit().putString("data", "")
									.commit();
						} else {
							// A new record's photo files are removed once its post is accepted.
							deletePic();
						}
						listener.back(true);
					} else {
						LogUtil.d(TAG, "上传保养记录-失败！"
								+ rMap.get("errorMessage").toString());
						listener.back(false);
					}
				} else {
					LogUtil.d(TAG, "上传保养记录-连接失败！");
					listener.back(false);
				}
			}
		};

	}

	public void sendDeviceMaintainLocalData2Server() {
		type = 0;
		index = 0;
		String maintainRecords = maintainData.getString("data", "");
		if (WarmhomeUtils.isEmpty(maintainRecords)) {
			LogUtil.d("sendDeviceMaintainData2Server", "无保养本地记录！");
			listener.back(true);
		} else {
			// Drops the final comma and adds brackets: "{a},{b}," becomes "[{a},{b}]".
			String maintainData = "["
					+ maintainRecords.substring(0, maintainRecords.length() - 1) + "]";
			maintainList = DeviceLocalParser.parserMaintainData(maintainData);
			if (maintainList == null || maintainList.size() < 1) {
				listener.back(true);
			} else {
				uploadPic();
			}
		}
	}

	public void sendDeviceMaintainData2Server(HashMap<String, String> hm) {
		type = 1;
		index = 0;
		// Emptying the list means that deleting photos after the post affects only this record's
		// files.
		picPathList.clear();
		// Round-trips the map through JSON so maintainList matches the stored record format.
		String maintainData = "["+JSONHelper.toJSON(hm)+"]";
		maintainList = DeviceLocalParser.parserMaintainData(maintainData);
		uploadPic();
		
	}

	// 上传图片文件
	private void uploadPic() {
		if (index >= maintainList.size()) { // 全部上传完成
			if (type == 0) {
				saveData2Local();
				// Saving before posting makes the batch read from storage contain fileIds instead
				// of file paths.
				uploadLocalData();
			} else {
				uploadTempData();
			}
		} else {
			HashMap<String, String> hm = maintainList.get(index);
			String fileIds = hm.get("fileIds");
			// IDs from an earlier attempt mean this record's photos are done. Each skip recurses
			// synchronously, adding one stack frame.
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
					// Uses a 30-second timeout; picHandler continues the walk when the result
					// arrives.
					HttpRequestUtils.postFile2Server(
							WarmhomeContants.warmhomeuri_uploadpic, picPathList,
							WarmhomeContants.deviceMaintainPicType, new PicReturnParser(),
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
	 * 上传保养记录到服务器
	 */
	private void uploadLocalData() {
		// maintainList was checked to be non-empty, so storage ends with a comma and the substring
		// is valid.
		String maintainRecords = maintainData.getString("data", "");
		String maintainData = "["
				+ maintainRecords.substring(0, maintainRecords.length() - 1) + "]";

		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("recordList", maintainData);

		HttpRequestUtils.postRequest(
				WarmhomeContants.saveMaintainRecord, pMap,
				new CommonParser2(), sendHandler, null);
	}

	private void uploadTempData() {
		// Only one record exists in this mode, the one passed to sendDeviceMaintainData2Server.
		String maintainData = "["
				+ JSONHelper.toJSON(maintainList.get(0)) + "]";

		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("recordList", maintainData);

		HttpRequestUtils.postRequest(
				WarmhomeContants.saveMaintainRecord, pMap,
				new CommonParser2(), sendHandler, null);
	}

	private void saveData2Local() {
		// Empties storage, then appends every record of maintainList with its current fields.
		maintainData.edit().putString("data", "").commit();
		for (HashMap<String, String> hm : maintainList) {
			addData2Local(hm);
		}
	}

	/**
	 * Appends one JSON record followed by a comma, so "" becomes "{...},"; callers can use it to
	 * queue records for later upload.
	 */
	public void addData2Local(HashMap<String, String> hm) {
		StringBuilder maintainRecords = new StringBuilder(maintainData
				.getString("data", ""));
		String data = JSONHelper.toJSON(hm);
		maintainRecords.append(data);
		maintainRecords.append(",");
		maintainData.edit().putString("data", maintainRecords.toString())
				.commit();
	}

}
