/*
 * Uploads community patrol records that were queued locally. Each record is stored as JSON
 * followed by a comma under "data" in the "patrol_create_local" preferences.
 * sendPatrolLocalData2Server parses them into patrolList, and uploadPic walks it with index. A
 * record with "files" (semicolon-separated paths) and no fileIds has its pictures uploaded;
 * picHandler stores the returned ids, deletes the local pictures and moves on. After the last
 * record the list is written back and the whole set is posted, and sendHandler clears the store on
 * success. The result reaches the listener through back(true/false).
 */
package com.meltenex.warmhome.manager.common.util;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.meltenex.warmhome.manager.common.module.myinterface.AutoLoginReturnListener;
import com.meltenex.warmhome.manager.parser.impl.CommonParser2;
import com.meltenex.warmhome.manager.parser.impl.PatrolLocalParser;
import com.meltenex.warmhome.manager.parser.impl.PicReturnParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 小区巡查工具类
 */
public class PatrolUtil {
	private final String TAG = getClass().getSimpleName();
	private static PatrolUtil patrolUtil;

	private ArrayList<HashMap<String, String>> patrolList;
	/**
	 * Shared by uploadPic and picHandler; reset to 0 at the start of each send.
	 */
	private int index = 0; // 当前上传的巡查记录编号

	private Handler picHandler;
	private Handler sendHandler;
	/**
	 * Reused for each record so that deletePic removes exactly the pictures just uploaded.
	 */
	private final ArrayList<String> picPathList = new ArrayList<String>();
	private SharedPreferences patrolData; // 共享参数
	private AutoLoginReturnListener listener;

	private Context mContext;

	/**
	 * Later calls only swap the listener; the context stays the one from the first call.
	 */
	public static PatrolUtil getInstance(Context context, AutoLoginReturnListener listener) {
		if (patrolUtil == null) {
			patrolUtil = new PatrolUtil(context, listener);
		} else {
			patrolUtil.setListener(listener);
		}
		return patrolUtil;
	}

	private PatrolUtil(Context context, AutoLoginReturnListener listener) {
		patrolData = context.getSharedPreferences("patrol_create_local", Context.MODE_PRIVATE);
		mContext = context;
		initHandler();
		setListener(listener);
	}

	public void setListener(AutoLoginReturnListener listener) {
		this.listener = listener;
	}

	/**
	 * 初始化handler
	 */
	@SuppressWarnings("unchecked")
	private void initHandler() {
		picHandler = new Handler() {

			public void handleMessage(android.os.Message msg) {
				// Null means the picture upload failed; the ids gained so far are saved via
				// saveData2Local so a rerun skips those records, then back(false) is called.
				ArrayList<String> fileidList = (ArrayList<String>) msg.obj;
				if (fileidList != null) {
					StringBuilder fileIds = new StringBuilder();
					for (int i = 0; i < fileidList.size(); i++) {
						fileIds.append(fileidList.get(i) + ",");
					}
					String temp = fileIds.toString();
					// Ids a and b become "a,b,", then the trailing comma is cut to give "a,b"; an
					// empty list sets no fileIds, but files are still dropped and index still
					// advances.
					if (temp.length() != 0) {
						String tempFileId = temp.substring(0, temp.length() - 1);
						patrolList.get(index).put("fileIds", tempFileId);
					}
					patrolList.get(index).remove("files");
					index++;
					deletePic();
					uploadPic();
				} else {
					saveData2Local();
					listener.back(false);
				}
			};
		};

		sendHandler = new Handler() {
			@SuppressWarnings("unchecked")
			public void handleMessage(android.os.Message msg) {
				HashMap<String, Object> rMap = (HashMap<String, Object>) msg.obj;
				if (rMap != null) {
					if ((Integer) rMap.get("error") == 0) {
						LogUtil.d(TAG, "上传巡查记录-成功！");
						// Local records are cleared only after the server confirms with error 0.
						patrolData.edit().putString("data", "").commit(); // 删除本地数据
						listener.back(true);
					} else {
						LogUtil.d(TAG, "上传巡查记录-失败！" + rMap.get("errorMessage").toString());
						listener.back(false);
					}
				} else {
					LogUtil.d(TAG, "上传巡查记录-连接失败！");
					listener.back(false);
				}
			}
		};
	}

	public void sendPatrolLocalData2Server() {
		index = 0;
		String patrolRecords = patrolData.getString("data", "");
		if (WarmhomeUtils.isEmpty(patrolRecords)) {
			LogUtil.d("sendPatrolLocalData2Server", "无小区巡查本地记录！");
			listener.back(true);
		} else {
			// Stored text "{..},{..}," loses its last comma and becomes "[{..},{..}]"; the text
			// always ends with a comma because addData2Local appends one.
			String patrolData = "[" + patrolRecords.substring(0, patrolRecords.length() - 1) + "]";
			patrolList = PatrolLocalParser.parserPatrolData(patrolData);
			// Nothing to upload counts as success.
			if (patrolList == null || patrolList.size() < 1) {
				listener.back(true);
			} else {
				uploadPic();
			}
		}
	}

	/**
	 * 上传巡查图片
	 */
	private void uploadPic() {
		if (index >= patrolList.size()) { // 所有巡查的本地图片已传到服务器
			// Writing the list back first makes the stored JSON carry fileIds instead of files,
			// and uploadLocalData then reads that text.
			saveData2Local();
			uploadLocalData();
		} else {
			HashMap<String, String> hm = patrolList.get(index);
			String fileIds = hm.get("fileIds");
			// Records that already have ids are skipped, so a rerun after a partial failure does
			// not upload their pictures again; each skip adds a recursive call.
			if (!WarmhomeUtils.isEmpty(fileIds)) {
				index++;
				uploadPic();
				return;
			}
			String files = hm.get("files");
			if (!WarmhomeUtils.isEmpty(files)) {
				picPathList.clear();
				for (String picPath : files.split(";")) {
					picPathList.add(picPath);
				}
				HttpRequestUtils.postFile2Server(WarmhomeContants.warmhomeuri_uploadpic, picPathList, "1033", new PicReturnParser(), picHandler, mContext, 30000);
			} else {
				index++;
				uploadPic();
			}
		}
	}

	/**
	 * 删除本地图片
	 */
	private void deletePic() {
		for (String picPath : picPathList) {
			File file = new File(picPath);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	/**
	 * 上传巡查记录本地数据
	 */
	private void uploadLocalData() {
		String patrolRecords = patrolData.getString("data", "");
		// patrolList is not empty here, so saveData2Local has just written at least one record and
		// a trailing comma to cut.
		String patrolData = "[" + patrolRecords.substring(0, patrolRecords.length() - 1) + "]";
		LogUtil.d("print", "patrolData:" + patrolData);
		HashMap<String, String> pMap = new HashMap<String, String>();
		pMap.put("recordList", patrolData);
		HttpRequestUtils.postRequest(WarmhomeContants.patrol_saveRecord, pMap, new CommonParser2(), sendHandler, null);
	}

	/**
	 * 保存数据到本地
	 */
	private void saveData2Local() {
		// Rewrites the store from patrolList in list order, one record at a time.
		patrolData.edit().putString("data", "").commit();
		for (HashMap<String, String> hm : patrolList) {
			addData2Local(hm);
		}
	}

	/**
	 * 添加数据到本地缓存中
	 * 
	 * @param hm
	 */
	public void addData2Local(HashMap<String, String> hm) {
		// Each record becomes its JSON plus a trailing comma, the form that
		// sendPatrolLocalData2Server expects.
		StringBuilder checkRecords = new StringBuilder(patrolData.getString("data", ""));
		String data = JSONHelper.toJSON(hm);
		checkRecords.append(data);
		checkRecords.append(",");
		patrolData.edit().putString("data", checkRecords.toString()).commit();
	}
}
