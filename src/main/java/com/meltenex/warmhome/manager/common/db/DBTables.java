/*
 * Holds the local SQLite database file name and its schema version.
 */
package com.meltenex.warmhome.manager.common.db;

public class DBTables {

	public final static String DBNAME="warmhome_01.db";
	public final static int DBVERSION=8;
}
