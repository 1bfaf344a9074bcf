/*
 * Handles the current user's suggestion list: it reads and writes cached rows in wh_mysuggestlist
 * and posts network requests whose responses go to a parser and a Handler. Cached rows are scoped
 * by login name and the community id from WarmhomeContants.USERINFO. requestNetSuggestList sends
 * either a refresh time or a load-more time read from the "warmHome" preferences, saveSuggestList
 * appends parsed rows to the cache, and loadSuggestList reads them back newest first. Each
 * database method opens and closes its own connection.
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
import com.meltenex.warmhome.manager.model.MySuggestListModel;
import com.meltenex.warmhome.manager.parser.impl.MySuggestDetailParser;
import com.meltenex.warmhome.manager.parser.impl.MySuggestDetailParser2;
import com.meltenex.warmhome.manager.parser.impl.MySuggestListParser;

import java.util.ArrayList;
import java.util.HashMap;

public class MySuggestServicesImpl {

	/**
	 * 从本地加载当前用户的列表
	 * 
	 * @param size
	 *            查询条数限制
	 */
	public ArrayList<MySuggestListModel> loadSuggestList(String loginName,
			Context context, String dbName, SQLiteDatabase.CursorFactory factory,
			int dbVersion, String size) {
		ArrayList<MySuggestListModel> list = null;
		String[] columns = { "flowInstanceId", "eventDetail",
				"createTime",
				"selfStatusCode",
				"selfStatusDesc"};
		Cursor c = null;
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
				.getWritableDatabase();
		try {
			// size is passed as the SQL LIMIT, so "20" gives the 20 newest rows by createTime, and
			// null gives no limit.
			c = sd.query("wh_mysuggestlist", columns,
					"loginName = ? and communityid = ?",
					new String[]{String.valueOf(loginName), String.valueOf(WarmhomeContants.USERINFO.getCommunityId())}, null, null,
					"createTime desc", size);
			// The list is created only after the query succeeds, so if the query throws, this
			// method returns null and callers must allow for that.
			list = new ArrayList<MySuggestListModel>();
			while (c.moveToNext()) {
				MySuggestListModel temp = new MySuggestListModel();
				temp.setComplainDetail(c.getString(c
						.getColumnIndex("eventDetail")));
				temp.setCreateTime(c.getLong(c
						.getColumnIndex("createTime")));
				temp.setSelfStatusDesc(c.getString(c
						.getColumnIndex("selfStatusDesc")));
				temp.setSelfStatusCode(c.getString(c
						.getColumnIndex("selfStatusCode")));
				temp.setFlowInstanceId(c.getLong(c
						.getColumnIndex("flowInstanceId")));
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
	
	public void requestNetSuggestList(Context context,Handler handler,int refreshOrReturn){
		SharedPreferences sp = context.getSharedPreferences("warmHome", Context.MODE_PRIVATE) ;
		HashMap<String, String> pMap = new HashMap<String, String>();
		// A refreshOrReturn of 0 sends refreshTime, and any other value sends moreTime. The
		// preference key joins prefix, community id and login name with no separator, so community
		// 12 and login "amy" read "mysuggestrefreshTime_12amy"; if nothing is stored, null is put
		// in the map.
		if(refreshOrReturn==0){
			pMap.put("refreshTime", sp.getString("mysuggestrefreshTime_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), null));
		}else{
			pMap.put("moreTime", sp.getString("mysuggestmoreTime_"+WarmhomeContants.USERINFO.getCommunityId()+WarmhomeContants.USERINFO.getLoginname(), null));
		}
		// The list response is handled by MySuggestListParser, with the handler passed along for
		// the result.
		HttpRequestUtils.postRequest(WarmhomeContants.getEmployeeSelfMatterList, pMap, new MySuggestListParser(), handler, context);
		
	}
	
	public boolean saveSuggestList(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int dbVersion, ArrayList<MySuggestListModel> suggestList) {
		boolean back = false;
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
				.getWritableDatabase();
		try {
			ContentValues values;
			sd.beginTransaction();
			// Rows are only inserted; nothing is deleted first. loginName comes from each model,
			// while loadSuggestList filters by the loginName argument, so the two must agree for
			// saved rows to be read back.
			for(int i=0;i<suggestList.size();i++){
				values = new ContentValues();
				values.put("flowInstanceId",suggestList.get(i).getFlowInstanceId());
				values.put("eventDetail", suggestList.get(i).getComplainDetail());
				values.put("createTime", suggestList.get(i).getCreateTime());
				values.put("updateTime",  suggestList.get(i).getUpdateTime());
				values.put("loginName",  suggestList.get(i).getLoginName());
				values.put("selfStatusCode", suggestList.get(i).getSelfStatusCode());
				values.put("selfStatusDesc", suggestList.get(i).getSelfStatusDesc());
				values.put("communityid", WarmhomeContants.USERINFO.getCommunityId());
				sd.insert("wh_mysuggestlist", null, values);
			}
			// back is set only after every insert call returns; SQLiteDatabase.insert reports a
			// rejected row by returning -1 rather than throwing, so such a row still leaves back
			// true.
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
	
	/**
	 * The caller supplies the request parameters; the reply is parsed by MySuggestDetailParser and
	 * passed on with the handler.
	 */
	public void requestNetSuggestDetail(Context context,Handler handler,HashMap<String, String> pMap){
		HttpRequestUtils.postRequest(WarmhomeContants.warmhomeuri + "matter/viewSelfMatterDetail", pMap, new MySuggestDetailParser(), handler, context);
	}
	
	/**
	 * Same flow as requestNetSuggestDetail, but against the complaint detail endpoint and parsed
	 * by MySuggestDetailParser2.
	 */
	public void requestNetSuggestDetail2(Context context,Handler handler,HashMap<String, String> pMap){
		HttpRequestUtils.postRequest(WarmhomeContants.warmhomeuri + "complain/viewSelfComplainDetail", pMap, new MySuggestDetailParser2(), handler, context);
	}
}
