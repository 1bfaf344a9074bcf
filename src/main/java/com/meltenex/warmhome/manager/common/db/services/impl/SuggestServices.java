/*
 * Keeps a local SQLite cache of complaint and suggestion records in table wh_suggestlist and sends
 * the matching server requests. requestNetSuggestList and requestNetSuggestDetail post through
 * HttpRequestUtils and hand the parsed reply to the given Handler. saveSuggestList upserts a list
 * of records and loadSuggestList reads them back filtered and newest first. Each database method
 * opens its own database through DBHelper and closes it before returning. The database methods and
 * requestNetSuggestList read the login name and community id from WarmhomeContants.USERINFO, so
 * that shared user info must be set first.
 */
package com.meltenex.warmhome.manager.common.db.services.impl;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.DBHelper;
import com.meltenex.warmhome.manager.common.util.HttpRequestUtils;
import com.meltenex.warmhome.manager.model.ReportListModel;
import com.meltenex.warmhome.manager.parser.impl.SuggestDetailParser;
import com.meltenex.warmhome.manager.parser.impl.SuggestListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class SuggestServices {

    /**
     * 加载投诉建议列表
     * @param context
     * @param dbName
     * @param factory
     * @param version
     */
    public ArrayList<ReportListModel> loadSuggestList(String command, Context context,
    		String dbName, SQLiteDatabase.CursorFactory factory, int version, String moreTimeStr, String listType) {
        // Stays null if the query itself throws; if reading a row throws, the rows read so far are
        // still returned.
        ArrayList<ReportListModel> eventlist = null;
        String orderBy = "createTime desc";


		// List codes map to stored filter values: "01" matches dealStatus "01", "04" matches
		// dealStatus "02", and "03" matches managerStatusCode "03", the column saveSuggestList
		// fills for status "03"; any other code is compared against dealStatus unchanged.
		String type = "dealStatus";
		if (listType != null) {
			if ("01".equals(listType)) {
				listType = "01";
			} else if ("04".equals(listType)) {
				listType = "02";
			} else if ("03".equals(listType)) {
				listType = "03";
				type = "managerStatusCode";
			}
		}
		String[] coulumes = {"statusCode", "flowInstanceId", "complainDetail", "createTime",
				"statusDesc"};
		StringBuilder selection = new StringBuilder();
		selection.append("loginName = ? and communityid = ?");
		selection.append(" and " + type + " = ?");
		// The three arguments are joined with commas and split again at the query, so no value may
		// contain a comma, or the argument count will not match the three placeholders.
		StringBuilder selectionArgs = new StringBuilder();
		selectionArgs.append(command);
		selectionArgs.append(",");
		selectionArgs.append(WarmhomeContants.USERINFO.getCommunityId());
		selectionArgs.append(",");
		selectionArgs.append(listType);

        SQLiteDatabase db = new DBHelper(context,
                dbName, null, version).getWritableDatabase();
        Cursor moreCursor = null;
        try {
            // moreTimeStr is passed as the SQL LIMIT clause, capping how many rows come back; null
            // returns all rows.
            moreCursor = db.query("wh_suggestlist", coulumes, selection.toString(), 
            		selectionArgs.toString().split(","), null, null, orderBy, moreTimeStr);
            // 取数据
            ReportListModel modle;
            eventlist = new ArrayList<ReportListModel>();
            while(moreCursor.moveToNext()) {
                modle = new ReportListModel();

              // Columns are read by name, so each must appear in coulumes; getColumnIndex gives -1
              // for a column outside the projection.
              modle.setEventDetail(moreCursor.getString(moreCursor.getColumnIndex("complainDetail")));
              modle.setCreateTime(moreCursor.getLong(moreCursor.getColumnIndex("createTime")));
              modle.setStatusDesc(moreCursor.getString(moreCursor.getColumnIndex("statusDesc")));
              modle.setStatusCode(moreCursor.getString(moreCursor.getColumnIndex("statusCode")));
              modle.setFlowInstanceId(moreCursor.getLong(moreCursor.getColumnIndex("flowInstanceId")));

                eventlist.add(modle);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (moreCursor != null) {
                moreCursor.close();
            }
            db.close();
        }
        return eventlist;
    }

    /**
     * 访问网络端口后保存数据
     * @param factory
     * @param version
     * @param reportList
     * @return
     */
    public boolean saveSuggestList(Context context, String dbName,
            SQLiteDatabase.CursorFactory factory, int version, ArrayList<ReportListModel> reportList) {
        // True only when every record was written and the transaction committed; an empty list
        // still returns true, while any exception rolls back all rows of this call and returns
        // false.
        boolean back = false;
        // 开启数据库
        SQLiteDatabase db = new DBHelper(context, dbName, null, version).getWritableDatabase();
        try {
            db.beginTransaction();
            for (int i = 0; i < reportList.size(); i++) {
				String dealStatus = reportList.get(i).getDealStatus();
                // 组装数据
                ContentValues cv = new ContentValues();

                cv.put("flowInstanceId",reportList.get(i).getFlowInstanceId());
                cv.put("loginName",reportList.get(i).getLoginName());
                cv.put("complainDetail",reportList.get(i).getEventDetail());
                cv.put("createTime",reportList.get(i).getCreateTime());
                cv.put("updateTime",reportList.get(i).getUpdateTime());
                cv.put("statusCode",reportList.get(i).getStatusCode());
                cv.put("specifiedUserName",reportList.get(i).getSpecifiedUserName());
                cv.put("specifiedUserPhone",reportList.get(i).getSpecifiedUserPhone());
                cv.put("statusDesc",reportList.get(i).getStatusDesc());
				cv.put("communityid",
						WarmhomeContants.USERINFO.getCommunityId());
				// Status "03" goes to managerStatusCode instead of dealStatus, which is where
				// loadSuggestList looks for list type "03"; on update the other column keeps its
				// old value.
				if ("03".equals(dealStatus)) {
					cv.put("managerStatusCode", dealStatus);
				} else {
					cv.put("dealStatus", dealStatus);
				}
                // Existence is checked by flowInstanceId plus the USERINFO login name, not the
                // record's own loginName; the same key drives the update, and a miss inserts a new
                // row.
                Cursor cursor = db.query("wh_suggestlist", null, "flowInstanceId = "+ reportList.get(i).getFlowInstanceId() + " and loginName = ?", new String[]{String.valueOf(WarmhomeContants.USERINFO.getLoginname())}, null, null, null);

                boolean exists = cursor.moveToNext();
                cursor.close();
                if (exists) {
                    db.update("wh_suggestlist", cv, "flowInstanceId = ? and loginName = ?", new String[]{String.valueOf(reportList.get(i).getFlowInstanceId()), String.valueOf(WarmhomeContants.USERINFO.getLoginname())});
                } else {
                    db.insert("wh_suggestlist", null, cv);
                }

            }
            db.setTransactionSuccessful();
            back = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        return back;
    }

    /**
     * 向服务器请求投诉建议列表
     * @param context
     * @param handle
     * @param loadType 0 为刷新，其他为加载更多
     */
    public void requestNetSuggestList(Context context, Handler handle, int loadType, String listType) {
        SharedPreferences sp = context.getSharedPreferences(
                "warmHome", Context.MODE_PRIVATE);
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Keys combine listType, community id and login name: list "03", community "7" and user
        // "u1" read "suggestrefreshTime_037u1"; a missing key sends null.
        if (loadType == 0) {
            hashMap.put("refreshTime", sp.getString("suggestrefreshTime_" + listType + WarmhomeContants.USERINFO.getCommunityId() + WarmhomeContants.USERINFO.getLoginname(), null));
        } else {
            hashMap.put("moreTime", sp.getString("suggestmoreTime_" + listType + WarmhomeContants.USERINFO.getCommunityId() + WarmhomeContants.USERINFO.getLoginname(), null));
        }

        // Rewrites the code for the server: "01" becomes "1", "04" becomes "2", "03" becomes "3";
        // type "1" is sent without a listType parameter.
        String list = listType.replace("0", "").replace("4", "2");
        if (!"1".equals(list)) {
            hashMap.put("listType", list);
        }

        HttpRequestUtils.postRequest(WarmhomeContants.suggestList, hashMap,
                new SuggestListParser(), handle, context);
    }

    /**
     * 获取投诉建议详细
     * @param hashMap
     */
    public void requestNetSuggestDetail(Context context, Handler handle, HashMap<String, String> hashMap) {
        HttpRequestUtils.postRequest(WarmhomeContants.warmhomeuri + "complain/viewComplainDetail",
        		hashMap, new SuggestDetailParser(), handle, context);
    }

    /**
     * 弃单
     * @param context
     * @param dbName
     * @param factory
     * @param version
     */
    public void deleteSuggestList(String loginName, Context context,
            String dbName, SQLiteDatabase.CursorFactory factory, int version, String flowInstanceId) {
        // 开启数据库
        SQLiteDatabase db = new DBHelper(context, dbName, null, version).getWritableDatabase();
        try {
            // 组装数据
            ContentValues cv = new ContentValues();
            // Only dealStatus changes; the row is matched by flowInstanceId and the USERINFO login
            // name rather than the loginName argument, and nothing changes if no row matches.
            cv.put("dealStatus", "03");
            db.update("wh_suggestlist", cv, "flowInstanceId = ? and loginName = ?", new String[]{String.valueOf(flowInstanceId), String.valueOf(WarmhomeContants.USERINFO.getLoginname())});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.close();
        }
   }

}
