/*
 * Stores, updates and reads the cached user record in table wh_user, keyed by login name. Each
 * static method opens a database through DBHelper, runs one statement or query, and closes the
 * database in finally. Failures are printed and reported as false or null instead of being thrown,
 * so callers must check the return value.
 */
package com.meltenex.warmhome.manager.common.db.services.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.meltenex.warmhome.manager.common.db.DBHelper;
import com.meltenex.warmhome.manager.model.UserModel;

/**
 * 用户信息相关的数据库锁作
 */
public class UserService {

	/**
	 * 保存用户信息
	 * @param context
	 * @param dbName
	 * @param factory
	 * @param version
	 */
	public static boolean saveUserinfo(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version, UserModel usermodel) {
		// True only after the insert committed; a failing insert ends the transaction uncommitted
		// and returns false.
		boolean back = false;
		// 开启数据库
		SQLiteDatabase db = new DBHelper(context, dbName, null, version)
				.getWritableDatabase();
		try {
			db.beginTransaction();

			// sql语句
			db.execSQL("insert into wh_user values(?,?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
					usermodel.getCanManageNum(),
					usermodel.getLoginname(),
					usermodel.getNickname(),
					usermodel.getUsername(),
					usermodel.getSex(),
					usermodel.getBirthday(),
					usermodel.getPersonalMark(),
					usermodel.getFavorite(),
					usermodel.getLastLoginTime(),
					usermodel.getCommunityId(),
					usermodel.getCommunityName(),
					usermodel.getPasswd()});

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
	 * 更新用户密码
	 * @param context
	 * @param dbName
	 * @param factory
	 * @param version
	 * @param passwd
	 * @return
	 */
	public static boolean updateUserPasswd(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version, String loginname, String passwd) {
		boolean back = false;
		// 开启数据库
		SQLiteDatabase db = new DBHelper(context, dbName, null, version)
				.getWritableDatabase();
		try {
			 db.execSQL("update wh_user set passwd = ? where loginname = ?",
					 	new Object[]{passwd, loginname});
			 // execSQL reports no affected-row count, so true is returned even when no user has
			 // that login name.
			 back = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return back;
	}

	/**
	 * 加载用户信息
	 * @param context
	 * @param dbName
	 * @param factory
	 * @param version
	 */
	public static UserModel loadUserinfo(Context context, String dbName,
			SQLiteDatabase.CursorFactory factory, int version, String loginname) {
		// Stays null when no row matches or the query throws.
		UserModel usermodel = null;
		SQLiteDatabase db = new DBHelper(context, dbName, null, version)
				.getWritableDatabase();
		try {
			Cursor cursor = db.query("wh_user", null,
					"loginname = ?", new String[]{String.valueOf(loginname)}, null, null, null);
			// If several rows share the login name, each overwrites the model and the last one
			// read is returned.
			while(cursor.moveToNext()) {
				usermodel = new UserModel();
				usermodel.setLoginname(
						cursor.getString(cursor.getColumnIndex("loginname")));
				usermodel.setUsername(
						cursor.getString(cursor.getColumnIndex("username")));
				usermodel.setBirthday(
						cursor.getLong(cursor.getColumnIndex("birthday")));
				usermodel.setNickname(
						cursor.getString(cursor.getColumnIndex("nickname")));
				usermodel.setCanManageNum(
						cursor.getInt(cursor.getColumnIndex("canmanagenum")));
				usermodel.setSex(
						cursor.getInt(cursor.getColumnIndex("sex")));
				usermodel.setPersonalMark(
						cursor.getString(cursor.getColumnIndex("personalmark")));
				usermodel.setFavorite(
						cursor.getString(cursor.getColumnIndex("favorite")));
				usermodel.setLastLoginTime(
						cursor.getLong(cursor.getColumnIndex("lastlogintime")));
				usermodel.setPasswd(
						cursor.getString(cursor.getColumnIndex("passwd")));
				usermodel.setCommunityId(
						cursor.getString(cursor.getColumnIndex("communityid")));
				usermodel.setCommunityName(
						cursor.getString(cursor.getColumnIndex("communityname")));
			}
			// Reached only when the loop finishes; on an exception the cursor is left to the
			// database close in finally.
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
		return usermodel;
	}
}
