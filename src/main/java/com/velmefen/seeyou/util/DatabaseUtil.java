/*
 * Schema helpers for database upgrades: one checks whether a table has a column and the other adds
 * a column.
 */
package com.velmefen.seeyou.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库升级时检查、添加字段
 */
public class DatabaseUtil {

	/**
	 * 表中是否已有该字段
	 */
	public static boolean hasOneField(SQLiteDatabase db, String table, String field) {
		Cursor cursor = null;
		try {
			// limit 0 returns no rows, but the cursor still carries the table's column names.
			cursor = db.rawQuery("select * from " + table + " limit 0", null);
			return cursor.getColumnIndex(field) >= 0;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// Also false when the query fails, for example when the table does not exist.
		return false;
	}

	/**
	 * 给表添加一个字段，type 如 "integer"、"varchar"、"text"
	 */
	public static void createfieldName(SQLiteDatabase db, String table, String field, String type) {
		try {
			// Any failure, such as an existing column, is printed and not rethrown, so the caller
			// cannot tell whether the column was added.
			db.execSQL("alter table " + table + " add column " + field + " " + type);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
