/*
 * Caches and fetches community notices per bulletin type. saveNoticeList writes parsed notices
 * into wh_noticelist, tagged with the current user, community and bulletin type, and
 * loadNoticeList reads them back newest first by sendTime. requestNetNoticeList posts to the
 * latest-info endpoint with the bulletin type and a refresh or load-more time from the "warmHome"
 * preferences, and NoticeListParser handles the response for the Handler. Saving takes the login
 * name from WarmhomeContants.USERINFO, while loading takes it as a parameter.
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
import com.meltenex.warmhome.manager.model.NoticeListModel;
import com.meltenex.warmhome.manager.parser.impl.NoticeListParser;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
* @Description: 通知服务
* @ClassName NoticeServicesImpl
 */
public class NoticeServicesImpl {

	/**
	 * 
	* @Description: 从本地加载公告列表
	 */
	public ArrayList<NoticeListModel> loadNoticeList(String bulletinType,
			String loginName, Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int dbVersion,String size) {
		ArrayList<NoticeListModel> list = null;
		String[] columns = { "title",
				"url", "importantLevelCode",
				"sendTime",
				"introduction"};
		Cursor c = null;
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
				.getWritableDatabase();
		try {
			// sendTime is stored and read as a string, so the descending order is textual and
			// matches time order only if all values share one fixed-width format; size becomes the
			// LIMIT, and null means no limit.
			c = sd.query("wh_noticelist", columns,
					"loginName = ? and bulletinType = ? and communityid = ?",
					new String[]{String.valueOf(loginName), String.valueOf(bulletinType), String.valueOf(WarmhomeContants.USERINFO.getCommunityId())}, null, null,
					"sendTime desc", size);
			// The list is created after the query, so a failing query makes this method return
			// null.
			list = new ArrayList<NoticeListModel>();
			while (c.moveToNext()) {
				// communityBulletinId is saved but not read back here, so the returned models do
				// not carry it.
				NoticeListModel temp = new NoticeListModel();
				temp.setTitle(c.getString(c
						.getColumnIndex("title")));
				temp.setUrl(c.getString(c.getColumnIndex("url")));
				temp.setImportantLevelCode(c.getString(c
						.getColumnIndex("importantLevelCode")));
				temp.setSendTime(c.getString(c
						.getColumnIndex("sendTime")));
				temp.setIntroduction(c.getString(c
						.getColumnIndex("introduction")));
				list.add(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			sd.close();
		}
		return list;
	}

	/**
	 * 
	* @Description: 请求网络上最新公告列表
	* @param bulletinType 公告类型
	 */
	public void requestNetNoticeList(Context context,Handler handler,int refreshOrReturn,String bulletinType){
		SharedPreferences sp = context.getSharedPreferences("warmHome", Context.MODE_PRIVATE) ;
		HashMap<String, String> pMap = new HashMap<String, String>();
		// bulletinType is always sent, and it also keys the stored times: type "1", community 12
		// and login "amy" give "noticerefreshTime_1_12amy". This way each type keeps its own
		// refresh and load-more position.
		pMap.put("bulletinType", bulletinType);
		// A refreshOrReturn of 0 asks for newer notices with refreshTime; any other value sends
		// moreTime instead.
		if(refreshOrReturn==0){
			pMap.put("refreshTime", sp.getString("noticerefreshTime_"+bulletinType+"_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), null));
		}else{
			pMap.put("moreTime", sp.getString("noticemoreTime_"+bulletinType+"_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), null));
		}
		HttpRequestUtils.postRequest(WarmhomeContants.getLatestInfoList, pMap, new NoticeListParser(), handler, context);
	}

	/**
	 * 
	* @Description: 将公告列表保存到本地数据库
	 */
	public boolean saveNoticeList(Context context, String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion,
			ArrayList<NoticeListModel> noticeList,String bulletinType) {
		boolean back = false;
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
				.getWritableDatabase();
		try {
			ContentValues values;
			sd.beginTransaction();
            // Rows are appended without clearing old ones. Every row gets the bulletinType
            // parameter and the USERINFO login name, so a later load must pass that same login
            // name to see them.
            for(int i=0;i<noticeList.size();i++){
                values = new ContentValues();
                values.put("loginName", WarmhomeContants.USERINFO.getLoginname());
                values.put("communityBulletinId", noticeList.get(i).getCommunityBulletinId());
                values.put("title", noticeList.get(i).getTitle());
                values.put("url", noticeList
                        .get(i).getUrl());
                values.put("importantLevelCode", noticeList
                        .get(i).getImportantLevelCode());
                values.put("sendTime", noticeList
                        .get(i).getSendTime());
                values.put("communityid", WarmhomeContants.USERINFO.getCommunityId());
                values.put("introduction", noticeList
                        .get(i).getIntroduction());
                values.put("bulletinType", bulletinType);
                sd.insert("wh_noticelist", null, values);
            }
			// back is true only if every insert call ran without an exception; on an exception the
			// transaction rolls back and none of this batch is kept.
			sd.setTransactionSuccessful();
			back = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			sd.endTransaction();
			sd.close();
		}
		return back;
	}
}
