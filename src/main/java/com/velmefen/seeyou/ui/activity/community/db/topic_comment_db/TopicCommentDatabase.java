/*
 * Caches the comments of community topics in a local SQLite table, storing each comment, its
 * author and the comment it replies to as one flat row. Column names are held in string fields:
 * createSentence feeds them to the base class's mSentence builder to make the CREATE statement,
 * SqliteHelper.onCreate runs it, and onUpgrade adds any listed column an older table lacks.
 * addTopicCommentList writes one row per model, queryTopicCommentListByTopicId rebuilds models for
 * one topic id, and deleteTopicCommentListByTopicId removes that topic's rows. The public data
 * methods are synchronized on the instance, so calls on one object run one at a time.
 */
package com.velmefen.seeyou.ui.activity.community.db.topic_comment_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.velmefen.seeyou.ui.activity.community.model.TopicCommentModel;
import com.velmefen.seeyou.util.DatabaseUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.db.BaseDatabase;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子评论列表数据库
 */
public class TopicCommentDatabase extends BaseDatabase {
	/**
	 * Log tag passed to Use.trace when an insert succeeds.
	 */
	private String TAG = "TopicCommentDatabase";
	/**
	 * DB_NAME and DB_VERSION are also handed to SqliteHelper; raising DB_VERSION makes
	 * SQLiteOpenHelper run onUpgrade on devices that already have the file.
	 */
	private final String DB_NAME = "topic_comment_db.db";
	private final String TB_COLLECT_NAME = "topic_comment_db";
	private final int DB_VERSION = 11;

	/**
	 * These strings are the column names as stored on disk, including the "comemnt" spellings;
	 * changing a string would make reads and writes miss the existing column in installed
	 * databases.
	 */
	private final String ID = "id";
	private final String TOPIC_ID = "topic_id";
	private final String COMMENT_LAY = "comemnt_lay";
	private final String COMMENT_TIME = "comemnt_time";
	private final String COMMENT_CONTENT = "comemnt_content";
	private final String COMMENT_IMAGE_URL = "comemnt_image_url";
	private final String TOPIC_DELETED = "topic_deleted";
	private final String COMMENT_USER_ID = "comemnt_user_id";
	private final String COMMENT_USER_NAME = "comemnt_user_name";
	private final String COMMENT_USER_IMAGE_URL = "comemnt_user_image_url";
	private final String COMMENT_USER_ICON = "comment_user_icon";
	private final String COMMENT_USER_ADMIN_ICON = "comment_user_admin_icon";
	private final String COMMENT_USER_NOTIFY_ICON = "comment_user_notify_icon";
	private final String COMMENT_USER_EXPERT_NAME = "comment_user_expert_name";
	private final String COMMENT_USER_MASTER_ICON = "comment_user_master_icon";
	private final String COMMENT_USER_SCORE_LEVEL = "comment_user_score_level";
	private final String COMMENT_USER_ASK_FOLLOW = "comment_user_ask_follow";
	private final String COMMENT_USER_IS_VIP = "comment_user_isvip";
	private final String COMMENT_USER_BABY_INFO = "comment_user_baby_info";
	private final String COMMENT_USER_IMAGE_LARGE = "comment_user_image_large";
	private final String COMMENT_USER_IMAGE_DEDIUM = "comment_user_image_medium";
	private final String COMMENT_USER_IMAGE_SMALL = "comment_user_image_small";
	
	private final String COMMENT_REF_ID = "comemnt_ref_id";
	private final String COMMENT_REF_TOPIC_ID = "comemnt_ref_topic_id";
	private final String COMMENT_REF_CONTENT = "comemnt_ref_content";
	private final String COMMENT_REF_LAYER = "comemnt_ref_layer";
	private final String COMMENT_REF_TIME = "comemnt_ref_time";
	/**
	 * The constant's name and its column string differ; every query and upgrade goes by the string
	 * "topic_comment_deleted".
	 */
	private final String COMMENT_REF_DELETED = "topic_comment_deleted";
	private final String PRIVILEGE = "privilege";
	private final String COMMENT_REF_USER_ID = "comemnt_ref_user_id";
	private final String COMMENT_REF_USER_NAME = "comemnt_ref_user_name";
	private final String COMMENT_REF_USER_IMAGE_URL = "comemnt_ref_user_image_url";
	private final String COMMENT_USER_REF_ICON = "comment_user_ref_icon";
	private final String COMMENT_REF_USER_MASTER_ICON = "comment_user_ref_master_icon";
	private final String COMMENT_REF_USER_EXPERT_NAME = "comment_user_ref_expert_name";

	public TopicCommentDatabase(Context context) {
		super(context);
	}

	@Override
    protected String getDatabaseName() {
		return DB_NAME;
	}

	@Override
    protected String getTableName() {
		return TB_COLLECT_NAME;
	}

	@Override
    protected int getDatabaseVersion() {
		return DB_VERSION;
	}

	@Override
    protected String createSentence() {
		// Columns registered with 0 are the ones written from parsed ints or 1/0 flags and read
		// with getCursorInt; those registered with "" hold text and are read with getCursorString.
		mSentence.add(ID, 0);
		mSentence.add(TOPIC_ID, 0);
		mSentence.add(COMMENT_LAY, 0);
		mSentence.add(COMMENT_TIME, "");
		mSentence.add(COMMENT_CONTENT, "");
		mSentence.add(COMMENT_IMAGE_URL, "");
		mSentence.add(TOPIC_DELETED, 0);
		mSentence.add(COMMENT_USER_ID, 0);
		mSentence.add(COMMENT_USER_NAME, "");
		mSentence.add(COMMENT_USER_IMAGE_URL, "");
		mSentence.add(COMMENT_USER_ICON, "");
		mSentence.add(COMMENT_USER_ADMIN_ICON, "");
		mSentence.add(COMMENT_USER_NOTIFY_ICON, "");
		mSentence.add(COMMENT_USER_MASTER_ICON, "");
		mSentence.add(COMMENT_USER_SCORE_LEVEL, 0);
		mSentence.add(COMMENT_USER_ASK_FOLLOW, 0);
		mSentence.add(COMMENT_USER_IS_VIP, 0);
		mSentence.add(COMMENT_USER_BABY_INFO, "");
		mSentence.add(COMMENT_USER_EXPERT_NAME, "");
		mSentence.add(COMMENT_USER_IMAGE_LARGE, "");
		mSentence.add(COMMENT_USER_IMAGE_DEDIUM, "");
		mSentence.add(COMMENT_USER_IMAGE_SMALL, "");
		
		// The COMMENT_REF_* columns flatten the replied-to comment (refModel) and its author into
		// the same row, so one row carries two comments.
		mSentence.add(COMMENT_REF_ID, 0);
		mSentence.add(COMMENT_REF_TOPIC_ID, 0);
		mSentence.add(COMMENT_REF_CONTENT, "");
		mSentence.add(COMMENT_REF_LAYER, 0);
		mSentence.add(COMMENT_REF_TIME, "");
		mSentence.add(COMMENT_REF_DELETED, 0);
		mSentence.add(COMMENT_REF_USER_ID, 0);
		mSentence.add(COMMENT_REF_USER_NAME, "");
		mSentence.add(COMMENT_REF_USER_IMAGE_URL, "");
		mSentence.add(COMMENT_USER_REF_ICON, "");
		mSentence.add(COMMENT_REF_USER_MASTER_ICON, "");
		mSentence.add(COMMENT_REF_USER_EXPERT_NAME, "");
		mSentence.add(PRIVILEGE, 0);
		return mSentence.create();
	}

	/**
	 * 写入评论列表
	 * 
	 * @param listTopicComment 要写入的评论
	 * @return 最后一次插入的结果，列表为空时为 -1
	 */
	public synchronized long addTopicCommentList(List<TopicCommentModel> listTopicComment) {
		// Stays -1 when the list is null or empty, since no insert runs.
		long result = -1l;
		if (listTopicComment == null || listTopicComment.size() == 0) {
			return result;
		}
		int size = listTopicComment.size();
		for (int i = 0; i < size; i++) {
			TopicCommentModel empModel = listTopicComment.get(i);
			ContentValues mInitialValues = new ContentValues();
			// Ids, floors and user ids arrive as strings and are parsed with Integer.valueOf; a
			// null or non-numeric value throws here, and as nothing catches it, rows already
			// inserted for earlier models stay written.
			mInitialValues.put(ID, Integer.valueOf(empModel.strCommentId));
			mInitialValues.put(TOPIC_ID, Integer.valueOf(empModel.strCommentTopicId));
			mInitialValues.put(COMMENT_LAY, Integer.valueOf(empModel.strCommentLay));
			mInitialValues.put(COMMENT_TIME, empModel.strCommentTime);
			mInitialValues.put(COMMENT_CONTENT, empModel.strCommentContent);
			// PRIVILEGE is written by this method but is absent from the column list built in
			// createSentence.
			mInitialValues.put(PRIVILEGE, empModel.privilege);
			StringBuilder builder = new StringBuilder();
			// Every URL gets a trailing separator, so ["a","b"] is stored as "a;b;" and an empty
			// list as ""; listImageUrl must not be null.
			for (int j = 0; j < empModel.listImageUrl.size(); j++) {
				builder.append(empModel.listImageUrl.get(j)).append(";");
			}
			mInitialValues.put(COMMENT_IMAGE_URL, builder.toString());
			// Booleans are stored as 1 or 0; the query side treats only 1 as true.
			mInitialValues.put(TOPIC_DELETED, empModel.bDeleted ? 1 : 0);
			mInitialValues.put(COMMENT_USER_ID, Integer.valueOf(empModel.userModel.strUserId));
			mInitialValues.put(COMMENT_USER_NAME, empModel.userModel.strUserName);
			mInitialValues.put(COMMENT_USER_IMAGE_URL, empModel.userModel.strUserImageUrl);
			
			mInitialValues.put(COMMENT_USER_ICON, empModel.userModel.expert_icon);
			mInitialValues.put(COMMENT_USER_ADMIN_ICON, empModel.userModel.admin_icon);
			mInitialValues.put(COMMENT_USER_NOTIFY_ICON, empModel.userModel.notify_icon);
			mInitialValues.put(COMMENT_USER_MASTER_ICON, empModel.userModel.master_icon);
			mInitialValues.put(COMMENT_USER_SCORE_LEVEL, empModel.userModel.score_level);
			mInitialValues.put(COMMENT_USER_ASK_FOLLOW, empModel.userModel.is_ask_follow ? 1 : 0);
			mInitialValues.put(COMMENT_USER_IS_VIP, empModel.userModel.isvip);
			mInitialValues.put(COMMENT_USER_BABY_INFO, empModel.userModel.baby_info);
			mInitialValues.put(COMMENT_USER_EXPERT_NAME, empModel.userModel.expert_name);
			// avatarModel, refModel and refModel.userModel are dereferenced without checks, so
			// each model must carry all three even when the comment quotes nothing.
			mInitialValues.put(COMMENT_USER_IMAGE_LARGE, empModel.userModel.avatarModel.large);
			mInitialValues.put(COMMENT_USER_IMAGE_DEDIUM, empModel.userModel.avatarModel.medium);
			mInitialValues.put(COMMENT_USER_IMAGE_SMALL, empModel.userModel.avatarModel.small);
			
			// The quoted comment's id, topic id, floor and user id go through the same
			// Integer.valueOf parsing as the comment's own ids.
			mInitialValues.put(COMMENT_REF_ID, Integer.valueOf(empModel.refModel.strId));
			mInitialValues.put(COMMENT_REF_TOPIC_ID, Integer.valueOf(empModel.refModel.strBelongTopicId));
			mInitialValues.put(COMMENT_REF_CONTENT, empModel.refModel.strContent);
			mInitialValues.put(COMMENT_REF_LAYER, Integer.valueOf(empModel.refModel.strFloor));
			mInitialValues.put(COMMENT_REF_TIME, empModel.refModel.strPublishDate);
			mInitialValues.put(COMMENT_REF_DELETED, empModel.refModel.bDeleted ? 1 : 0);
			mInitialValues.put(COMMENT_REF_USER_ID, Integer.valueOf(empModel.refModel.userModel.strUserId));
			mInitialValues.put(COMMENT_REF_USER_NAME, empModel.refModel.userModel.strUserName);
			mInitialValues.put(COMMENT_REF_USER_IMAGE_URL, empModel.refModel.userModel.strUserImageUrl);
			mInitialValues.put(COMMENT_USER_REF_ICON, empModel.refModel.userModel.expert_icon);
			mInitialValues.put(COMMENT_REF_USER_EXPERT_NAME, empModel.refModel.userModel.expert_name);
			mInitialValues.put(COMMENT_REF_USER_MASTER_ICON, empModel.refModel.userModel.master_icon);
			
			// result is overwritten on each pass, so the return value reflects only the last
			// insert; a failure on an earlier model is not visible to the caller.
			result = insert(mInitialValues);
			// Only positive insert results are logged, so a failed row leaves no trace here.
			if (result > 0) {
				Use.trace(TAG, "加入评论列表成功，帖子id:" + empModel.strCommentTopicId + "评论ID为：" + empModel.strCommentId);
			}
		}
		return result;
	}

	/**
	 * 删除该帖子的所有评论数据
	 */
	public synchronized boolean deleteTopicCommentListByTopicId(int topicId) {
		// Returns false both when delete reports failure and when it throws, since the exception
		// is only printed.
		boolean result = false;
		try {
			// topicId is an int, so concatenating it into the where clause yields a plain numeric
			// comparison such as topic_id=42.
			result = delete(TOPIC_ID + "=" + topicId);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public synchronized List<TopicCommentModel> queryTopicCommentListByTopicId(int topicId) {
		// The list is created up front, so callers always get a non-null list, empty when nothing
		// matches.
		List<TopicCommentModel> listCommentTopic = new ArrayList<TopicCommentModel>();
		// Ids of zero or below skip the database entirely and return the empty list.
		if (topicId > 0) {
			Cursor cursor = select(TOPIC_ID + "=" + topicId, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					do {
						TopicCommentModel model = new TopicCommentModel();
						// Integer columns are turned back into the model's string fields by
						// concatenation, e.g. 15 becomes "15".
						model.strCommentId = "" + getCursorInt(cursor, ID);
						model.strCommentTopicId = "" + getCursorInt(cursor, TOPIC_ID);
						model.strCommentLay = "" + getCursorInt(cursor, COMMENT_LAY);
						// Concatenating with "" means a null from getCursorString would become the
						// text "null" for time and content, unlike the other string columns, which
						// are assigned as returned.
						model.strCommentTime = "" + getCursorString(cursor, COMMENT_TIME);
						model.strCommentContent = "" + getCursorString(cursor, COMMENT_CONTENT);
						String strImageList = getCursorString(cursor, COMMENT_IMAGE_URL);
						model.privilege = getCursorInt(cursor, PRIVILEGE);
						if (!TextUtils.isEmpty(strImageList)) {
							// The stored form always ends in ";" for non-empty lists, so split
							// works: "a;b;" gives ["a","b"] because String.split drops trailing
							// empty pieces; a stored value with no ";" adds no URLs.
							if (strImageList.contains(";")) {
								String[] sub = strImageList.split(";");
								for (int i = 0; i < sub.length; i++) {
									model.listImageUrl.add(sub[i]);
								}
							}
						}
						// Flag columns map to true only for exactly 1; 0 or any other number gives
						// false.
						model.bDeleted = getCursorInt(cursor, TOPIC_DELETED) == 1 ? true : false;
						model.userModel.strUserId = "" + getCursorInt(cursor, COMMENT_USER_ID);
						model.userModel.strUserName = getCursorString(cursor, COMMENT_USER_NAME);
						model.userModel.strUserImageUrl = getCursorString(cursor, COMMENT_USER_IMAGE_URL);
						model.userModel.expert_icon = getCursorString(cursor, COMMENT_USER_ICON);
						model.userModel.admin_icon = getCursorString(cursor, COMMENT_USER_ADMIN_ICON);
						model.userModel.notify_icon = getCursorString(cursor, COMMENT_USER_NOTIFY_ICON);
						model.userModel.master_icon = getCursorString(cursor, COMMENT_USER_MASTER_ICON);
						model.userModel.expert_name = getCursorString(cursor, COMMENT_USER_EXPERT_NAME);
						model.userModel.score_level = getCursorInt(cursor, COMMENT_USER_SCORE_LEVEL);
						model.userModel.avatarModel.large = getCursorString(cursor, COMMENT_USER_IMAGE_LARGE);
						model.userModel.avatarModel.medium = getCursorString(cursor, COMMENT_USER_IMAGE_DEDIUM);
						model.userModel.avatarModel.small = getCursorString(cursor, COMMENT_USER_IMAGE_SMALL);
						model.userModel.is_ask_follow = getCursorInt(cursor, COMMENT_USER_ASK_FOLLOW) == 1 ? true : false;
						model.userModel.isvip = getCursorInt(cursor, COMMENT_USER_IS_VIP);
						model.userModel.baby_info = getCursorString(cursor, COMMENT_USER_BABY_INFO);
						
						// Reads the quoted comment back into refModel, mirroring the columns
						// filled in addTopicCommentList.
						model.refModel.strBelongTopicId = "" + getCursorInt(cursor, COMMENT_REF_TOPIC_ID);
						model.refModel.strId = "" + getCursorInt(cursor, COMMENT_REF_ID);
						model.refModel.strContent = getCursorString(cursor, COMMENT_REF_CONTENT);
						// The floor was written as a parsed int but is read back through
						// getCursorString, unlike the other integer columns.
						model.refModel.strFloor = getCursorString(cursor, COMMENT_REF_LAYER);
						model.refModel.strPublishDate = getCursorString(cursor, COMMENT_REF_TIME);
						model.refModel.bDeleted = getCursorInt(cursor, COMMENT_REF_DELETED) == 1 ? true : false;
						model.refModel.userModel.strUserId = "" + getCursorInt(cursor, COMMENT_REF_USER_ID);
						model.refModel.userModel.strUserName = getCursorString(cursor, COMMENT_REF_USER_NAME);
						model.refModel.userModel.strUserImageUrl = getCursorString(cursor, COMMENT_REF_USER_IMAGE_URL);
						model.refModel.userModel.expert_icon = getCursorString(cursor, COMMENT_USER_REF_ICON);
						model.refModel.userModel.expert_name = getCursorString(cursor, COMMENT_REF_USER_EXPERT_NAME);
						model.refModel.userModel.master_icon = getCursorString(cursor, COMMENT_REF_USER_MASTER_ICON);
						
						listCommentTopic.add(model);
					} while (cursor.moveToNext());
				}
				// On the normal path both the cursor and, through close(), the base class's
				// database handle are released before returning.
				if (cursor != null) {
					cursor.close();
				}
				close();
			} catch (Exception e) {
				e.printStackTrace();
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return listCommentTopic;
	}

	@Override
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
		// Each call builds a new helper bound to this database's name, version and schema.
		return new SqliteHelper(mContext);
	}

	/**
	 * Inner class so it can use the outer instance's DB_NAME, DB_VERSION, TB_COLLECT_NAME,
	 * createSentence and column names.
	 */
	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// A fresh install gets the full column list from createSentence, so onUpgrade's
			// additions are needed only for tables created under an older version.
			String sentence = createSentence();
			if (db instanceof SQLiteDatabase) {
				// The SQL is run through NBSSQLiteInstrumentation.execSQL, which wraps the plain
				// db.execSQL call used in the else branch.
				NBSSQLiteInstrumentation.execSQL(db, sentence);
			} else {
				db.execSQL(sentence);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			// Ignores oldVersion and newVersion and instead checks each listed column, adding it
			// only when missing; this lets any older table reach the current schema and makes a
			// repeated run harmless.
			try {
				// TOPIC_DELETED, COMMENT_REF_DELETED, PRIVILEGE, COMMENT_USER_SCORE_LEVEL,
				// COMMENT_USER_ASK_FOLLOW and COMMENT_USER_IS_VIP are added as integer; the
				// remaining listed columns as varchar, matching how each is read.
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, TOPIC_DELETED)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, TOPIC_DELETED, "integer");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_REF_DELETED)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_REF_DELETED, "integer");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, PRIVILEGE)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, PRIVILEGE, "integer");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_ICON)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_ICON, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_ADMIN_ICON)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_ADMIN_ICON, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_NOTIFY_ICON)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_NOTIFY_ICON, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_REF_ICON)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_REF_ICON, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_EXPERT_NAME)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_EXPERT_NAME, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_LARGE)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_LARGE, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_DEDIUM)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_DEDIUM, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_SMALL)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_SMALL, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_MASTER_ICON)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_MASTER_ICON, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_SCORE_LEVEL)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_SCORE_LEVEL, "integer");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_REF_USER_EXPERT_NAME)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_REF_USER_EXPERT_NAME, "varchar");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_REF_USER_MASTER_ICON)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_REF_USER_MASTER_ICON, "varchar");
				}

				// Columns not checked in this block, such as the ref user's name and image URL,
				// are added only by onCreate; an upgraded table must already have them.
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_ASK_FOLLOW)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_ASK_FOLLOW, "integer");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IS_VIP)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_IS_VIP, "integer");
				}
				if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_BABY_INFO)) {
					DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, COMMENT_USER_BABY_INFO, "varchar");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
