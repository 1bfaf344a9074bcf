/*
 * Declares one operation that updates a picture's details in a SQLite database, given open
 * parameters, a string map of picture values and a position.
 */
package com.meltenex.warmhome.manager.common.db.services;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.Serializable;
import java.util.Map;

/**
 * 
* @Description: 图片信息处理
* @ClassName PicServices
 */
public interface PicServices extends Serializable{
	public void updatePicDetail(Context context, String dbName, SQLiteDatabase.CursorFactory factory,
            int dbVersion, Map<String,String> picTemp,int position);
}
