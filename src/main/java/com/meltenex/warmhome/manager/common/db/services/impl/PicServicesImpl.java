/*
 * Tracks local picture files waiting for upload in wh_piclist, each tied to another record through
 * otherid and a numeric type. savePicInfo inserts one record from a string map. findPicList
 * returns the current user's records of one type, newest first, as maps labelled with the
 * waiting-to-upload text, and it drops entries whose file no longer exists. removePicByPath
 * deletes records by file path. Each method opens and closes its own database through DBHelper.
 */
package com.meltenex.warmhome.manager.common.db.services.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltenex.warmhome.manager.R;
import com.meltenex.warmhome.manager.common.WarmhomeContants;
import com.meltenex.warmhome.manager.common.db.DBHelper;
import com.meltenex.warmhome.manager.common.util.LogUtil;
import com.meltenex.warmhome.manager.common.util.WarmhomeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 
* @Description: 图片保存
* @ClassName PicServicesImpl
 */
public class PicServicesImpl {

	/**
	 * 
	* @Description: 保存图片与其他表的关联关系和图片路径
	 */
	public void savePicInfo(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
            int dbVersion,HashMap<String, String> temp) {
        SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
                .getWritableDatabase();
        ContentValues values;
        values = new ContentValues();
        values.put("otherid",temp.get("otherid"));
        // type must be a decimal integer string; Integer.valueOf throws NumberFormatException on
        // null or non-numeric text, so nothing is inserted.
        values.put("type", Integer.valueOf(temp.get("type")));
        values.put("loginname", temp.get("loginname"));
        values.put("localpath", temp.get("localpath"));
        // communityid comes from the map, while findPicList filters by the USERINFO community id,
        // so the map must carry that same value for the record to be found.
        values.put("communityid", temp.get("communityid"));
        // createtime is stored as the text long2date gives for the current time, and findPicList's
        // ordering follows that stored value.
        values.put("createtime", WarmhomeUtils.long2date((new Date()).getTime()));
		sd.insert("wh_piclist", null, values);
		sd.close();
	}

	/**
	 * 
	* @Description: 读取本地未上传图片列表，跳过本地文件已不存在的记录
	 */
	public ArrayList<HashMap<String, String>> findPicList(Context context,
			String dbName, SQLiteDatabase.CursorFactory factory, int dbVersion,int type) {
		ArrayList<HashMap<String, String>> list = null;
		String[] columns = { "createtime", "id",
				"localpath", "serverpath",
				"tempfileid",
				"otherid"};
		Cursor c = null;
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion)
				.getWritableDatabase();
		try {
			// type is an int and is appended directly to the clause, while login name and
			// community id are bound as arguments. createTime and createtime name the same column,
			// because SQLite column names ignore case.
			c = sd.query("wh_piclist", columns,
					"loginname = ? and communityid = ? and type = "+type,
					new String[]{String.valueOf(WarmhomeContants.USERINFO.getLoginname()), String.valueOf(WarmhomeContants.USERINFO.getCommunityId())},
					null, null, "createTime desc", null);
			list = new ArrayList<HashMap<String, String>>();
			while (c.moveToNext()) {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("createtime", c.getString(c
						.getColumnIndex("createtime")));
				map.put("id", c.getString(c.getColumnIndex("id")));
				map.put("serverpath", c.getString(c
						.getColumnIndex("serverpath")));
				map.put("tempfileid", c.getString(c
						.getColumnIndex("tempfileid")));
				map.put("otherid",c.getString(c
						.getColumnIndex("otherid")));
				// Every returned map gets the same resource text as its display label.
				map.put("text", WarmhomeUtils.getResourcesString(context, R.string.string_text_waitUpload));
				String pathTemp = c.getString(c
						.getColumnIndex("localpath"));
				// A record whose file is gone stays in the table and is only left out of the
				// result. A null localpath makes new File throw; the catch then returns the maps
				// gathered so far.
				File exitFile = new File(pathTemp);
				if(exitFile.exists()){
					map.put("localpath", pathTemp);
					list.add(map);
				}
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
	* @Description: 按本地路径删除图片记录
	 */
	public void removePicByPath(Context context, String dbName,SQLiteDatabase.CursorFactory factory,int dbVersion,String localpath) {
		SQLiteDatabase sd = new DBHelper(context, dbName, null, dbVersion).getWritableDatabase();
		LogUtil.d("", "delete from wh_piclist:localpath = "+localpath);
		// Deletes every record with exactly this path, whatever its user, community or type.
		sd.execSQL("delete from wh_piclist where localpath = ?", new Object[]{localpath});
		sd.close();
	}
	
	
}
