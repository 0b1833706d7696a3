/*
 * Keeps the queue of pictures waiting to upload in a per-user SQLite database, one row per
 * UnUploadPicModel. addModel writes rows, and getFileList reads them back without those marked as
 * uploading (status 1). updateFile and updateFileList change rows, and deleteModel removes them.
 * Updates and deletes find rows through string-built WHERE clauses, whose single quotes escapeSql
 * doubles. Every public method is synchronized on the instance, so calls through one object never
 * interleave.
 */
package com.velmefen.seeyou.util_seeyou.qiniu;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class UploadPic_DataBase extends BaseDatabase {

	// 未上传文件列表
	private final String FILE_PATH_NAME = "un_upload_pic_path_filename";
	private final String FILE_NAME = "un_upload_pic_filename";
	private final String FILE_STATUS = "status";
	private final String FILE_TOKEN = "token";

	public UploadPic_DataBase(Context context) {
		super(context);
	}

	@Override
	protected String getDatabaseName() {
		// Builds the file name around the key that BaseDatabase.getTokenTableKey returns for the
		// current user id.
		return "upload_pic" + BaseDatabase.getTokenTableKey(mContext, UtilSaver.getUserId(mContext)) + ".db";
	}

	@Override
	protected String getTableName() {
		return "uploadpic";
	}

	@Override
	protected int getDatabaseVersion() {
		return 1;
	}

	@Override
	protected String createSentence() {
		mSentence.add(FILE_PATH_NAME, "");
		mSentence.add(FILE_NAME, "");
		mSentence.add(FILE_STATUS, 0);
		mSentence.add(FILE_TOKEN, "");
		return mSentence.create();
	}

	/**
	 * Returns true when insert finishes without throwing. No duplicate check is made, so adding
	 * the same path twice leaves two rows, and a later update by that path changes both.
	 */
	public synchronized boolean addModel(UnUploadPicModel data) {
		boolean add = false;
		try {
			ContentValues values = new ContentValues();
			values.put(FILE_PATH_NAME, data.strFilePathName);
			values.put(FILE_NAME, data.strFileName);
			values.put(FILE_STATUS, data.status);
			values.put(FILE_TOKEN, data.strToken);
			insert(values);
			add = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return add;
	}

	/**
	 * 获得所有未上传的文件列表(除去正在上传的)
	 */
	public synchronized ArrayList<UnUploadPicModel> getFileList() {
		ArrayList<UnUploadPicModel> infoList = new ArrayList<UnUploadPicModel>();
		try {
			// Null arguments read every row; the status filtering happens in Java below.
			Cursor cu = select(null, null);
			cu.moveToFirst();
			while (!cu.isAfterLast()) {
				UnUploadPicModel info = new UnUploadPicModel();
				info.strFilePathName = getCursorString(cu, FILE_PATH_NAME);
				info.strFileName = getCursorString(cu, FILE_NAME);
				info.status = getCursorInt(cu, FILE_STATUS);
				info.strToken = getCursorString(cu, FILE_TOKEN);
				// Skips status 1, so a file already being uploaded is not handed out a second
				// time.
				if (info.status != 1)// 去除正在上传
					infoList.add(info);
				cu.moveToNext();
			}
			cu.close();
			// Both the cursor and the database are closed after the loop; the returned models hold
			// copied values, not the cursor.
			close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return infoList;
	}

	/**
	 * 按文件路径更新列表中每个文件的记录
	 */
	public synchronized boolean updateFileList(List<UnUploadPicModel> list) {
		// Starts true and becomes false only when an exception stops the loop. Rows updated before
		// the failure stay changed, and an empty list returns true.
		boolean update = true;
		try {
			for (UnUploadPicModel data : list) {
				ContentValues values = new ContentValues();
				values.put(FILE_PATH_NAME, data.strFilePathName);
				values.put(FILE_NAME, data.strFileName);
				values.put(FILE_STATUS, data.status);
				values.put(FILE_TOKEN, data.strToken);
				// The path is both a written value and the match key, so this can change name,
				// status and token but cannot move a record to a different path.
				update(values, FILE_PATH_NAME + "='" + escapeSql(data.strFilePathName) + "'");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			update = false;
		}
		return update;
	}

	/**
	 * Single-record form of updateFileList, matching the row by the same path clause.
	 */
	public synchronized boolean updateFile(UnUploadPicModel data) {
		boolean update = true;
		try {
			ContentValues values = new ContentValues();
			values.put(FILE_PATH_NAME, data.strFilePathName);
			values.put(FILE_NAME, data.strFileName);
			values.put(FILE_STATUS, data.status);
			values.put(FILE_TOKEN, data.strToken);
			update(values, FILE_PATH_NAME + "='" + escapeSql(data.strFilePathName) + "'");
		} catch (Exception ex) {
			ex.printStackTrace();
			update = false;
		}
		return update;
	}

	/**
	 * 删除文件记录，先按路径匹配，失败再按文件名匹配
	 */
	public synchronized boolean deleteModel(UnUploadPicModel data) {
		boolean delete = false;
		// For path a'b.jpg, escapeSql turns the clause into
		// un_upload_pic_path_filename='a''b.jpg'.
		delete = delete(FILE_PATH_NAME + "='" + escapeSql(data.strFilePathName) + "'");
		// Tries the file name only when deleting by path reports false. A name match removes every
		// row carrying that name.
		if (!delete) {
			delete = delete(FILE_NAME + "='" + escapeSql(data.strFileName) + "'");
		}
		return delete;
	}

	// 转义单引号，使值可以安全地放进 SQL 字符串常量
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
