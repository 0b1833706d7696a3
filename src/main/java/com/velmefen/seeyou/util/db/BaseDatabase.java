/*
 * Base class for a one-table SQLite store. A subclass supplies the database name, table name,
 * version and create statement (Sentence can build the statement). This class lazily opens one
 * shared writable connection, and every data method returns -1, false or null on error instead of
 * throwing. close releases both the connection and its helper, and the next call reopens them.
 */
package com.velmefen.seeyou.util.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmefen.seeyou.util.MD5Utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 单表 SQLite 数据库的基类。子类给出库名、表名、版本和建表语句（用 mSentence 拼出），
 * 这里负责打开库和增删改查。每张表带自增主键 _id。
 */
public abstract class BaseDatabase {

	protected Context mContext;

	/** 建表语句生成器：按加入顺序记录字段和默认值 */
	protected Sentence mSentence = new Sentence();

	private SQLiteOpenHelper mHelper;
	/**
	 * Both fields are created on first use by getWritableDatabase and cleared by close, and both
	 * methods hold the object's lock.
	 */
	private SQLiteDatabase mDatabase;

	public BaseDatabase(Context context) {
		mContext = context.getApplicationContext();
	}

	protected abstract String getDatabaseName();

	protected abstract String getTableName();

	protected abstract int getDatabaseVersion();

	/** 返回建表语句 */
	protected abstract String createSentence();

	/**
	 * 打开数据库用的 helper，子类可改写以处理升级
	 */
	public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
		return new SQLiteOpenHelper(mContext, getDatabaseName(), null, getDatabaseVersion()) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(createSentence());
			}

			// The upgrade step is empty, so raising the version leaves an existing table unchanged
			// unless a subclass overrides this helper.
			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public synchronized SQLiteDatabase getWritableDatabase() {
		// Reopens the database if it was closed elsewhere, and keeps the helper so the same name
		// and version are reused.
		if (mDatabase == null || !mDatabase.isOpen()) {
			if (mHelper == null) {
				mHelper = getSQLiteOpenUpdateHelper();
			}
			mDatabase = mHelper.getWritableDatabase();
		}
		return mDatabase;
	}

	/** 插入一行，返回行号，失败返回 -1 */
	public long insert(ContentValues values) {
		try {
			return getWritableDatabase().insert(getTableName(), null, values);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/** 按条件修改，有行被改时返回 true */
	public boolean update(ContentValues values, String where) {
		try {
			// where is raw SQL with no bound arguments, so the caller must quote any values in it.
			// A null where affects every row, here and in delete.
			return getWritableDatabase().update(getTableName(), values, where, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 按条件删除，有行被删时返回 true */
	public boolean delete(String where) {
		try {
			return getWritableDatabase().delete(getTableName(), where, null) > 0;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 按条件查询整行（where 为 null 时查全表），按主键升序 */
	public Cursor select(String where, String[] whereArgs) {
		try {
			// The caller owns the returned cursor and must close it, and null means the query
			// failed.
			return getWritableDatabase().query(getTableName(), null, where, whereArgs, null, null, "_id asc");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getCursorInt(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		// A missing column gives 0 here and null in getCursorString, rather than an exception.
		return index < 0 ? 0 : cursor.getInt(index);
	}

	public String getCursorString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		return index < 0 ? null : cursor.getString(index);
	}

	public synchronized void close() {
		if (mDatabase != null) {
			mDatabase.close();
			mDatabase = null;
		}
		if (mHelper != null) {
			mHelper.close();
			mHelper = null;
		}
	}

	/**
	 * 按用户 id 区分的库名/键名片段；未登录（id&lt;=0）时为空串
	 */
	public static String getTokenTableKey(Context context, int userId) {
		if (userId <= 0) {
			return "";
		}
		// Gives "_" plus the first 16 hex characters of the MD5 of "user" + id. For example, id 42
		// hashes "user42", and the result is 17 characters long.
		return "_" + MD5Utils.convert("user" + userId).substring(0, 16);
	}

	/**
	 * 建表语句：字段名与默认值，重复加入的字段只算一次
	 */
	public class Sentence {
		/**
		 * LinkedHashMap keeps columns in the order they were first added, which becomes their
		 * order in the table.
		 */
		private final Map<String, String> columns = new LinkedHashMap<String, String>();

		public void add(String column, String defValue) {
			if (!columns.containsKey(column)) {
				// Single quotes are doubled for SQL, so add("note", "it's") stores note varchar
				// default 'it''s'. A null default becomes an empty literal.
				columns.put(column, "varchar default '" + (defValue == null ? "" : defValue.replace("'", "''")) + "'");
			}
		}

		public void add(String column, int defValue) {
			if (!columns.containsKey(column)) {
				columns.put(column, "integer default " + defValue);
			}
		}

		public String create() {
			StringBuilder sb = new StringBuilder("create table if not exists ");
			// For table T with name and age added, the result is create table if not exists T (_id
			// integer primary key autoincrement, name varchar default '', age integer default 0).
			sb.append(getTableName()).append(" (_id integer primary key autoincrement");
			for (Map.Entry<String, String> e : columns.entrySet()) {
				sb.append(", ").append(e.getKey()).append(' ').append(e.getValue());
			}
			return sb.append(")").toString();
		}
	}
}
