/*
 * Creates and migrates the app's local SQLite schema of eight tables for users, reports, a
 * dictionary, the user's own and all complaints or suggestions, notices, patrol tasks and
 * pictures. On a fresh database, SQLiteOpenHelper calls onCreate, which builds every table through
 * createTables. When the stored version is lower, it calls onUpgrade, which either rebuilds
 * everything or replays numbered steps one version at a time. Several steps also remove keys from
 * the "warmHome" SharedPreferences whose names match the lists being reset.
 */
package com.meltenex.warmhome.manager.common.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Map;

public class DBHelper extends SQLiteOpenHelper {

	/**
	 * The unique constraint on loginname with conflict replace makes an insert for an existing
	 * login replace that row, so the table holds at most one row per login.
	 */
	private final String C_LOGINUSER = "create table wh_user(" +
			"canmanagenum integer," +
			"loginname text," +
			"nickname text," +
			"username text," +
			"sex integer," +
			"birthday integer," +
			"personalmark text," +
			"favorite text," +
			"lastlogintime integer," +
			"communityid text," +
			"communityname text," +
			"passwd text," +
			"unique(loginname)on conflict replace" +
			")";
	private final String D_LOGINUSER = "drop table if exists wh_user";

	/**
	 * Rows are keyed by the pair of loginName and flowInstanceId, so the same flow can be stored
	 * once per login, and a repeated pair replaces the earlier row.
	 */
	private final String C_REPORTLIST = "create table wh_reportlist(" +
			"type text," +
			"dealStatus text," +
			"loginName text," +
			"flowInstanceId integer," +
			"eventDetail text," +
			"createTime integer," +
			"statusCode text," +
			"statusDesc text," +
			"locationTypeCode text," +
			"specifiedUserName text," +
			"specifiedUserPhone text," +
			"sponsorType text," +
			"matterType text," +  //事件分类编码
			"isCompleted text," +
			"matterTypeDesc text," +
			"focusCount text," +
			"managerStatusCode text," +
			"communityid text," +
			"updateTime integer," +
			"unique(loginName,flowInstanceId) on conflict replace" +
			")";
	private final String D_REPORTLIST = "drop table if exists wh_reportlist";

	/**
	 * Rows get an autoincrement _id and no unique constraint, so inserting the same code twice
	 * keeps both rows; the type column has no declared type.
	 */
	private final String C_DICLIST = "create table wh_diclist(" +
			"_id integer primary key AUTOINCREMENT," +
			"parentcode text," +
			"code text," +
			"value text," +
			"type," +
			"loginName text," +
			"communityid text" +
			")";
	private final String D_DICLIST = "drop table if exists wh_diclist";

	/**
	 * Unique on flowInstanceId alone, so a flow appears once here whatever its loginName, unlike
	 * wh_suggestlist, which keys on the pair.
	 */
	private final String C_MYSUGGESTLIST = "create table wh_mysuggestlist(" +
			"loginName text," +
			"userStatus integer," +
			"flowInstanceId integer," +
			"eventDetail text," +
			"createTime integer," +
			"complainType text," +
			"selfStatusCode text," +
			"selfStatusDesc text," +
			"communityid text," +
			"updateTime integer,"+//更新时间
			"unique(flowInstanceId) on conflict replace" +
			")";
	private final String D_MYSUGGESTLIST = "drop table if exists wh_mysuggestlist";

	private final String C_SUGGESTLIST = "create table wh_suggestlist(" +
			"loginName text," +
			"dealStatus text," +
			"flowInstanceId integer," +
			"complainDetail text," +
			"createTime integer," +
			"specifiedUserName text," +
			"statusCode text," +
			"statusDesc text," +
			"specifiedUserPhone text," +
			"matterType text," +
			"matterTypeDesc text," +
			"managerStatusCode text," +
			"communityid text," +
			"updateTime integer,"+
			"unique(flowInstanceId,loginName) on conflict replace" +
			")";
	private final String D_SUGGESTLIST = "drop table if exists wh_suggestlist";


	private final String C_NOTICELIST = "create table wh_noticelist(" +
			"loginName text," +
			"communityBulletinId text," +
			"title text," +
			"url text," +
			"importantLevelCode text," +
			"sendTime text," +
			"introduction text," +
			"communityid text," +
			"bulletinType text," +
			"unique(loginName,communityBulletinId) on conflict replace" +
			")";
	private final String D_NOTICELIST = "drop table if exists wh_noticelist";

	/**
	 * Unique on taskId alone, so a task with the same id replaces the earlier row.
	 */
	private final String C_CRUISETASKLIST = "create table wh_cruisetasklist(" +
			"loginName text," +
			"timeOut text," +
			"taskId integer," +
			"isComplete text," +
			"applyUserName text," +
			"createTime text," +
			"communityid text," +
			"unique(taskId) on conflict replace" +
			")";
	private final String D_CRUISETASKLIST = "drop table if exists wh_cruisetasklist";

	/**
	 * Adds locationTypeCode to a report table built without it; SQLite rejects the statement if
	 * the column already exists.
	 */
	private final String REPORTLIST_ADD_SPONSORTYPECODE = "alter table wh_reportlist add column locationTypeCode text";
	private final String REPORTLIST_DELETE = "delete from wh_reportlist";

	/**
	 * 图片库表
	 */
	private final String C_PICLIST = "create table wh_piclist(" +
			"createtime text," +
			"id text," +
			"localpath text," +
			"serverpath text," +
			"loginname text," +
			"communityid text," +
			"tempfileid text," +
			"otherid text," +
			"type integer" +
			")";
	private final String D_PICLIST = "drop table if exists wh_piclist";

	/**
	 * Kept so onUpgrade can open the "warmHome" SharedPreferences while migrating.
	 */
	private Context context;
	public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		// One transaction around all eight creates keeps them together as a single unit of work.
		db.beginTransaction();
		createTables(db);
		db.setTransactionSuccessful();
		db.endTransaction();


	}



	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// A gap above 100 versions skips the steps, dropping and rebuilding all eight tables and
		// losing stored rows. For example, 1 to 8 gives 7 and takes the step path, while 1 to 102
		// gives 101 and rebuilds.
		if(newVersion-oldVersion>100){
			db.beginTransaction();
			db.execSQL(D_LOGINUSER);
			db.execSQL(D_REPORTLIST);
			db.execSQL(D_DICLIST);
			db.execSQL(D_MYSUGGESTLIST);
			db.execSQL(D_SUGGESTLIST);
			db.execSQL(D_NOTICELIST);
			db.execSQL(D_CRUISETASKLIST);
			db.execSQL(D_PICLIST);
			createTables(db);
			db.setTransactionSuccessful();
			db.endTransaction();



		}else{
			// Each pass runs case i, the migration from version i to i+1, in its own transaction.
			// From 5 to 8 the loop runs steps 5, 6 and 7, and an i with no case still begins and
			// ends an empty transaction.
			for(int i=oldVersion;i<newVersion;i++){
				db.beginTransaction();
				switch(i){

					// 7 to 8 adds the picture table and changes nothing else.
					case 7:
						db.execSQL(C_PICLIST);
						break;
					// 6 to 7 clears the report and suggestion time keys, then rebuilds
					// wh_reportlist empty with its current columns, while wh_suggestlist keeps its
					// rows.
					case 6:{
						SharedPreferences sharedPreferences = context.getSharedPreferences("warmHome",context.MODE_PRIVATE);
						Map<String, ?> map = sharedPreferences.getAll();
						for(String key : map.keySet()){
							if(key.contains("reportrefreshTime_")||key.contains("reportmoreTime_")||key.contains("suggestrefreshTime_")||key.contains("suggestmoreTime_")){
								// Each matching key gets its own edit and synchronous commit, so
								// there is one write per key.
								sharedPreferences.edit().remove(key).commit();
							}
						}
						db.execSQL(D_REPORTLIST);
						db.execSQL(C_REPORTLIST);
					}
					break;

					// 5 to 6 rebuilds wh_noticelist and empties wh_reportlist without changing its
					// columns, clearing the notice and report time keys to match.
					case 5:{
						SharedPreferences sharedPreferences = context.getSharedPreferences("warmHome",context.MODE_PRIVATE);
						Map<String, ?> map = sharedPreferences.getAll();
						for(String key : map.keySet()){
							if(key.contains("noticerefreshTime_")||key.contains("noticemoreTime_")
									||key.contains("reportrefreshTime_")||key.contains("reportmoreTime_")){
								sharedPreferences.edit().remove(key).commit();
							}
						}
						db.execSQL(D_NOTICELIST);
						db.execSQL(C_NOTICELIST);
						db.execSQL(REPORTLIST_DELETE);
					}
					break;
					// 4 to 5 does the same work as step 6.
					case 4:{
						SharedPreferences sharedPreferences = context.getSharedPreferences("warmHome",context.MODE_PRIVATE);
						Map<String, ?> map = sharedPreferences.getAll();
						for(String key : map.keySet()){
							if(key.contains("reportrefreshTime_")||key.contains("reportmoreTime_")||key.contains("suggestrefreshTime_")||key.contains("suggestmoreTime_")){
								sharedPreferences.edit().remove(key).commit();
							}
						}
						db.execSQL(D_REPORTLIST);
						db.execSQL(C_REPORTLIST);
					}
					break;
					// 3 to 4: the column is added unless step 2 just rebuilt the table, and then
					// all report rows are deleted. Step 4 rebuilds the table again when upgrading
					// further.
					case 3:{
						SharedPreferences sharedPreferences = context.getSharedPreferences("warmHome",context.MODE_PRIVATE);
						Map<String, ?> map = sharedPreferences.getAll();
						for(String key : map.keySet()){
							if(key.contains("reportrefreshTime_")||key.contains("reportmoreTime_")){
								sharedPreferences.edit().remove(key).commit();
							}
						}
						if(oldVersion>2){
							db.execSQL(REPORTLIST_ADD_SPONSORTYPECODE);
						}
						db.execSQL(REPORTLIST_DELETE);
					}
					break;
					// 2 to 3 drops and recreates wh_reportlist and wh_suggestlist from the current
					// definitions, so both come back empty with every current column.
					case 2:{
						SharedPreferences sharedPreferences = context.getSharedPreferences("warmHome",context.MODE_PRIVATE);
						Map<String, ?> map = sharedPreferences.getAll();
						for(String key : map.keySet()){
							if(key.contains("reportrefreshTime_")||key.contains("reportmoreTime_")||key.contains("suggestrefreshTime_")||key.contains("suggestmoreTime_")){
								sharedPreferences.edit().remove(key).commit();
							}
						}
						db.execSQL(D_REPORTLIST);
						db.execSQL(D_SUGGESTLIST);
						db.execSQL(C_REPORTLIST);
						db.execSQL(C_SUGGESTLIST);
					}
					break;
					// 1 to 2 only adds the patrol task table.
					case 1:
						//巡检任务表
						db.execSQL(C_CRUISETASKLIST);
						break;
				}
				// Without marking success, endTransaction would roll the step's statements back.
				db.setTransactionSuccessful();
				db.endTransaction();
			}

		}

	}
	//创建表
	private void createTables(SQLiteDatabase db){
		//用户表
		db.execSQL(C_LOGINUSER);
		//报事表
		db.execSQL(C_REPORTLIST);
		//数据字典表
		db.execSQL(C_DICLIST);
		//我的投诉、建议表
		db.execSQL(C_MYSUGGESTLIST);
		//所有的投诉、建议表
		db.execSQL(C_SUGGESTLIST);
		//公告表
		db.execSQL(C_NOTICELIST);
		//巡检任务表
		db.execSQL(C_CRUISETASKLIST);
		//图片库表
		db.execSQL(C_PICLIST);
	}

}
