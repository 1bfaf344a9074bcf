/*
 * Caches dictionary code/value pairs in wh_diclist, scoped by login name, a type and the community
 * id held in WarmhomeContants.USERINFO. saveDicList replaces every row for one type, user and
 * community inside a single transaction, and loadFromLocal reads the code and value columns back,
 * optionally narrowed by a parent code. Each method opens its own database through DBHelper and
 * closes it before returning.
 */
package com.meltenex.warmhome.manager.common.db.services.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.DBHelper;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;
import com.meltenex.warmhome.manager.model.DicModel;

import java.util.ArrayList;

public class DicServices {
	/**
	 * 从本地加载字典表
	 */
	public ArrayList<DicModel> loadFromLocal(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int dbVersion,String type,String parentcode,String username) {
		ArrayList<DicModel> list = null;
		// The where clause and its arguments are built together: args is one comma-joined string
		// that is split later, so each placeholder gets one piece, and none of username, type or
		// parentcode may contain a comma.
		String sql = "loginName = ? and communityid = ? and ";
		StringBuilder args = new StringBuilder();
		args.append(username + ","
				+ WarmhomeContants.USERINFO.getCommunityId());
		// The parent code filter is added only when isStringRule accepts it; for type "A" and
		// parentcode "P1" the arguments become username, community id, "A", "P1".
		if(WarmhomeUtils.isStringRule(parentcode)){
			sql += "type = ? and parentcode = ?";
			args.append(","+ type +","+parentcode);
		}else{
			sql += "type = ?";
			args.append(","+ type);
		}
		String[] columns = { "code",
				"value" };
		Cursor c = null;
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
				.getWritableDatabase();
		try {
			list = new ArrayList<DicModel>();
			// No orderBy is passed, so rows come back in whatever order SQLite returns them.
			c = sd.query("wh_diclist", columns,
					sql, args.toString().split(","), null, null, null);
			while (c.moveToNext()) {
				DicModel tmpDic = new DicModel();
				tmpDic.setCode(c.getString(c.getColumnIndex("code")));
				tmpDic.setValue(c.getString(c.getColumnIndex("value")));
				list.add(tmpDic);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			sd.close();
		}
		// list is created before the query, so if the query throws, an empty list is logged and
		// returned rather than null.
		LogUtil.i("查询本地数据库,返回列表大小", String.valueOf(list.size()));
		return list;
	}
	
	
	public boolean saveDicList(Context context, String dbName,
            SQLiteDatabase.CursorFactory factory, int dbVersion, ArrayList<DicModel> reportList,String type,String loginName) {
        boolean back = false;
        SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
                .getWritableDatabase();
        try {
            sd.beginTransaction();
            ContentValues values = null;
            // Old rows for this type, user and community are deleted first, so saving the same
            // type twice does not stack copies; because the delete is inside the transaction, a
            // failure later also restores the old rows.
            sd.execSQL("delete from wh_diclist where type = ? and loginName = ? and communityid = ?",
                    new Object[]{String.valueOf(type), String.valueOf(loginName), String.valueOf(WarmhomeContants.USERINFO.getCommunityId())});
            // One ContentValues is reused for every row; each of its keys is overwritten on every
            // pass, so no value carries over from the previous item.
            values = new ContentValues();
            for(int i=0;i<reportList.size();i++){
                values.put("Parentcode",reportList.get(i).getParentCode());
                values.put("code",reportList.get(i).getCode());
                values.put("value",reportList.get(i).getValue());
                values.put("communityid",WarmhomeContants.USERINFO.getCommunityId());
                values.put("loginName",loginName);
                values.put("type",type);
                sd.insert("wh_diclist", null, values);
            }
            // back becomes true only if the loop finishes without an exception; an empty
            // reportList just clears that type's rows and still returns true.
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
