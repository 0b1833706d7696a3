/*
 * Keeps the signed-in account's message entries in one local SQLite table, one row per entry, each
 * tagged with the owning account's id in the msg_user_name column. Callers pass MsgModel objects,
 * which are flattened into ContentValues for insert and update and rebuilt from cursor rows
 * through the getCursorInt/getCursorString helpers of BaseDatabase. The select, insert, update and
 * delete calls come from that base class and take raw where-clauses that are built here by string
 * concatenation. Every public data method is synchronized on the instance, so a single
 * MyMsgDatabase object serialises its own reads and writes. New installs get the schema from
 * createSentence, and SqliteHelper.onUpgrade adds any column that an older table lacks.
 */
package com.velmefen.fitness.component.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.model.MsgModel;
import com.velmefen.seeyou.util.DatabaseUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.db.BaseDatabase;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息新的数据库信息
 * 
 */
public class MyMsgDatabase extends BaseDatabase  {
	/**
	 * Log tag for the Use.trace calls in this class. onUpgrade logs under its own literal tag
	 * instead.
	 */
	private static final String TAG = "MyMsgDatabase";
	/**
	 * File name handed to SQLiteOpenHelper. Changing it makes the app open a different, empty
	 * database file instead of the existing one.
	 */
	private final String DB_NAME = "my_community_msg_new_my.db"; // 数据库名称
	private final String TB_COLLECT_NAME = "my_community_msg_new_my";
	/**
	 * When an install has a lower stored version, SQLiteOpenHelper calls SqliteHelper.onUpgrade,
	 * so a new column must be added both there and in createSentence.
	 */
	private final int DB_VERSION = 9;
	
	/**
	 * Each column constant must appear in createSentence for new tables and in onUpgrade for
	 * existing ones. Otherwise upgraded installs lack the column that the reads and writes below
	 * use.
	 */
	private final String ID = "msg_id"; // 消息id
	private final String TYPE = "msg_type"; // 消息类型
	private final String MSG_ONE = "msg1"; // 消息本地缓存字段
	/**
	 * For rows of type 201 this holds the session id. updateChatReaded, hasUnreadInSession,
	 * deleteChatSession and updateChatSessionContentEmpty select rows by this value.
	 */
	private final String MSG_TWO = "msg2"; // 消息本地缓存字段(会话时为sessionId)
	/**
	 * updateMsgModel finds type-403 rows by this value, so it acts as their key there and that
	 * method never rewrites it.
	 */
	private final String URL = "url"; // 扩展url字段(系统通知用到)
	private final String INNER = "inner";
	private final String IS_COMPLAIN = "is_complain"; // 是否用户举报

	private final String TYPE_SYS = "msg_sys_type"; // 系统消息类型
	private final String CONTENT = "msg_content"; // 内容
	private final String TITLE = "msg_title"; // 消息标题

	private final String CONTENT_RELATED = "msg_content_related"; // 关联的话题内容
	/**
	 * Written from MsgModel.total_updates on insert and update. The read-marking methods below
	 * only reset UPDATES, not this column.
	 */
	private final String TOTAL_UPDATES = "msg_total_updates"; // 总未读消息数
	/**
	 * Unread count per row. The read-marking methods set it to 0, and hasUnreadInSession and
	 * queryUnreadRelationMsgCount test it for values above 0.
	 */
	private final String UPDATES = "msg_updates"; // 未读消息数
	private final String BLOCK_ID = "block_id"; // 所属板块id
	private final String BLOCK_NAME = "block_name"; // 所属板块名称
	private final String REVIEW_ID = "review_id"; // 评论id
	private final String UPDATE_DATE = "msg_update_date"; // 更新时间
	private final String TOPIC_ID = "topic_id"; // 话题id

	private final String SCREEN_NAME = "screen_name"; // 未使用
	private final String USER_ID = "user_id"; // 发送方的用户id
	private final String USER_NAME = "user_name"; // 发送方的用户名称
	private final String USER_IMAGE = "user_img"; // 发送方的用户头像url
	/**
	 * For type-200 rows, updateRelationStatus overwrites this with 4 when related and 0 otherwise.
	 * addMsgModel and the update methods copy msgModel.sender_id into it unchanged.
	 */
	private final String SENDER_ID = "sender_id"; // 发送方与本用户对应的关系

	// 发送方用户头像
	private final String AVATAR_LARGE = "large";
	/**
	 * The stored column name keeps this exact spelling. Tables already on disk were created with
	 * it, so it cannot be changed here alone.
	 */
	private final String AVATAR_MIDDLE = "mediume";
	private final String AVATAR_SMALL = "small";

	private final String NOTIFY_ICON = "notify_icon";
	private final String ADMIN_ICON = "admin_icon";
	private final String EXPERT_ICON = "expert_icon";
	private final String IS_DONE = "is_done";//是否完善资料
	private final String IS_VIP = "is_vip";
	/**
	 * Holds several avatar entries joined into one string. The readers split it on commas into
	 * MsgModel.listMultiHeader.
	 */
	private final String IMAGE_HEADER_LIST = "image_header_list"; // 所有的头像
	/**
	 * addMsgModel stores only the sender's strUserId here, not a joined list.
	 */
	private final String IMAGE_HEADER_ID_LIST = "image_header_id_list"; // 所有的头像ID
	
	//内部链接对象
	private final String INNER_TAP = "innerTap"; 
	
	/**
	 * Despite its text, this column stores the local account's numeric id. Almost every query
	 * filters on it, so rows of different accounts on one device stay apart.
	 */
	private final String USER_ID_MY = "msg_user_name";//本人ID
	
	//认证
	private final String ATTR_ID = "attr_id";//认证用户身份
	/**
	 * Paired with ATTR_ID. Both are copied to and from MsgModel.attr_id and attr_text on every
	 * write and read.
	 */
	private final String ATTR_TEXT= "attr_text";//认证文字
	

	/**
	 * mContext, which setUserId and getSQLiteOpenUpdateHelper use, comes from BaseDatabase through
	 * this call.
	 */
	public MyMsgDatabase(Context context) {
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

	// 数据库在创建时需要先执行以下操作
	@Override
	protected String createSentence() {
		// Each add pairs a column with an initial value: 0 for integer columns, an empty string
		// for text columns. create() then returns the SQL string that SqliteHelper.onCreate
		// executes.
		mSentence.add(TYPE, 0);
		mSentence.add(CONTENT, "");
		mSentence.add(CONTENT_RELATED, "");
		mSentence.add(TOTAL_UPDATES, 0);
		mSentence.add(UPDATES, 0);
		mSentence.add(BLOCK_ID, 0);
		mSentence.add(BLOCK_NAME, "");
		mSentence.add(REVIEW_ID, 0);
		mSentence.add(UPDATE_DATE, "");
		mSentence.add(TOPIC_ID, 0);

		mSentence.add(SCREEN_NAME, "");
		mSentence.add(USER_ID, 0);
		mSentence.add(USER_NAME, "");
		mSentence.add(USER_IMAGE, "");
		mSentence.add(SENDER_ID, 0);
		mSentence.add(AVATAR_LARGE, "");
		mSentence.add(AVATAR_MIDDLE, "");
		mSentence.add(AVATAR_SMALL, "");

		mSentence.add(NOTIFY_ICON, "");
		mSentence.add(ADMIN_ICON, "");
		mSentence.add(EXPERT_ICON, "");
		mSentence.add(EXPERT_ICON, "");
		
		mSentence.add(TYPE_SYS, 0);
		mSentence.add(ID, 0);
		mSentence.add(MSG_ONE, "");
		mSentence.add(MSG_TWO, "");
		mSentence.add(URL, "");

		// INNER and IS_COMPLAIN are part of the schema, but no method here writes or reads them.
		mSentence.add(INNER, 0);
		mSentence.add(IS_COMPLAIN, 0);
		
		mSentence.add(IS_DONE, 0);
		mSentence.add(IS_VIP, 0);//是否达人
		mSentence.add(TITLE, "");
		
		mSentence.add(IMAGE_HEADER_LIST, ""); // 所有的头像
		mSentence.add(IMAGE_HEADER_ID_LIST, ""); // 所有的头像ID
		
		// Owner id column. Every query below filters on it together with the message type.
		mSentence.add(USER_ID_MY, 0);
		
		mSentence.add(INNER_TAP, 0);
		
		//认证对象
		mSentence.add(ATTR_ID, 0);
		mSentence.add(ATTR_TEXT, "");
		// Runs only when the database file is first created. Tables that already exist get new
		// columns only through onUpgrade.
		return mSentence.create();
	}

	/**
	 * 转义SQL字符串中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value can sit inside a quoted SQL literal. For example,
		// a'b becomes a''b. A null value returns null unchanged.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 若已存在该用户的关系消息则删除
	 * @param msgModel
	 * @param my_userId
	 */
	public synchronized void deleteRelationIfExist(MsgModel msgModel,int my_userId){
		//判断是否已存在 
		Cursor cursor =  select("msg_user_name="+my_userId+" and "+TYPE+" = 200 and "+ USER_ID + " = "+ StringUtil.getInt(msgModel.userModel.strUserId), null);
		// moveToFirst succeeds only when this owner has at least one type-200 row whose USER_ID
		// equals the sender's id. StringUtil.getInt converts strUserId, and the delete below
		// reuses the same filter so it removes exactly the rows just found.
		if(cursor!=null&&cursor.moveToFirst()){
			int count =cursor.getCount();
			Use.trace(TAG, "deleteRelationIfExist-->count:"+count);
			if(count>0){
				if( delete("msg_user_name="+my_userId+" and "+TYPE+" = 200 and "+ USER_ID + "="+ StringUtil.getInt(msgModel.userModel.strUserId))){
					Use.trace(TAG, "deleteRelationIfExist-->delete success userid:"+msgModel.userModel.strUserId);
				}else{
					Use.trace(TAG, "deleteRelationIfExist-->delete fail userid:"+msgModel.userModel.strUserId);
				}
			}
		}else{
			Use.trace(TAG, "deleteRelationIfExist no resul:"+msgModel.userModel.strUserId);
		}
		// The cursor is released on both the found and not-found paths. This happens after the
		// delete, so the cursor stays open while its rows are removed.
		if(cursor!=null){
			cursor.close();
		}
	}

	
	/**
	 * 添加消息对象
	 * @param msgModel
	 * @param my_userid
	 * @return
	 */
	public synchronized long addMsgModel(MsgModel msgModel,int my_userid) {
		// 关联用户
		ContentValues values = new ContentValues();
		// Builds a full row from msgModel and its userModel, stamps it with my_userid as owner,
		// and returns whatever insert from BaseDatabase reports.
		values.put(TYPE, msgModel.type);
		// Reply and chat rows store a prefixed preview. For example, userName A with content hi
		// gives A:hi for type 402 and A回复了你:hi for type 401. All other types store content
		// unchanged.
		if (msgModel.type == 402) {
			values.put(CONTENT, msgModel.userModel.strUserName + ":"
					+ msgModel.content);
		} else if (msgModel.type == 401) {
			values.put(CONTENT, msgModel.userModel.strUserName + "回复了你:"
					+ msgModel.content);
		} else {
			values.put(CONTENT, msgModel.content);
		}
		values.put(CONTENT_RELATED, msgModel.related_content);
		values.put(TOTAL_UPDATES, msgModel.total_updates);
		values.put(UPDATES, msgModel.updates);
		values.put(BLOCK_ID, msgModel.forum_id);
		values.put(BLOCK_NAME, msgModel.forum_name);
		values.put(REVIEW_ID, msgModel.review_id);
		values.put(UPDATE_DATE, msgModel.update_date);
		values.put(TOPIC_ID, msgModel.topic_id);
		values.put(SENDER_ID, msgModel.sender_id);
		values.put(AVATAR_LARGE, msgModel.userModel.avatarModel.large);
		values.put(AVATAR_MIDDLE, msgModel.userModel.avatarModel.medium);
		values.put(AVATAR_SMALL, msgModel.userModel.avatarModel.small);

		values.put(NOTIFY_ICON, msgModel.userModel.notify_icon);
		values.put(ADMIN_ICON, msgModel.userModel.admin_icon);
		values.put(EXPERT_ICON, msgModel.userModel.expert_icon);

		// Integer.valueOf throws NumberFormatException for a non-numeric strUserId. addMsgModel
		// has no catch block, so that exception reaches the caller.
		values.put(USER_ID, Integer.valueOf(msgModel.userModel.strUserId));
		values.put(USER_NAME, msgModel.userModel.strUserName);
		values.put(USER_IMAGE, msgModel.userModel.strUserImageUrl);

		// 用户名ID
		values.put(USER_ID_MY, my_userid);

		values.put(USER_IMAGE, msgModel.userModel.strUserImageUrl);
		values.put(TYPE_SYS, msgModel.sys_type);
		values.put(MSG_ONE, msgModel.msg1);
		values.put(MSG_TWO, msgModel.msg2);
		values.put(URL, msgModel.url);
		// Booleans are stored as 1 or 0. The readers turn the value back into true only when it
		// equals 1.
		values.put(IS_DONE, msgModel.is_done ? 1 : 0);
		values.put(IS_VIP, msgModel.userModel.isvip);
		
		
		// With no multi-header string, the sender's small avatar alone becomes the list. A
		// single-sender row then still yields one entry when split on read.
		if(StringUtil.isNull(msgModel.getMultiHeaderString())){
			values.put(IMAGE_HEADER_LIST, msgModel.userModel.avatarModel.small);
		}else{
			values.put(IMAGE_HEADER_LIST, msgModel.getMultiHeaderString());
		}
		
		values.put(TITLE, msgModel.title);
		// Stores only the sender's id as a single value.
		values.put(IMAGE_HEADER_ID_LIST, msgModel.userModel.strUserId);
		values.put(INNER_TAP, msgModel.innerTap);
		
		//认证对象
		values.put(ATTR_ID, msgModel.attr_id);
		values.put(ATTR_TEXT, msgModel.attr_text);
		// insert is the only write here. No existence check is made, so calling addMsgModel twice
		// for the same message stores two rows.
		long insert = insert(values);
		return insert;
	}

	/**
	 * 是否存在
	 * @param model
	 * @return
	 */
	public synchronized MsgModel hasMsgModel(MsgModel model,int user_id) {
		// Only types 401 and 402 are looked up. The filter accepts either type on the same owner
		// and topic_id, so a stored 401 row is returned for an incoming 402 and vice versa. Only
		// the first matching row becomes the result, through getMsgModelBy.
		try {
			if (model.type == 402 || model.type == 401) { // 如果是聊天消息或者评论消息
				Cursor cursor = select(USER_ID_MY + "=" + user_id + " and "
						+ TOPIC_ID + "=" + model.topic_id + " and (" + TYPE
						+ "=402 or " + TYPE + "=401)", null);
				if (cursor != null && cursor.moveToFirst()) {
					MsgModel msgModel = getMsgModelBy(cursor);
					if (cursor != null) {
						cursor.close();
					}
					 
					return msgModel;
				}
			} else if (model.type == 403) { // 系统消息
				// 去掉系统消息的聚合
				return null;
			}

			// Reached when no 401/402 row matched, or when the type is neither 401, 402 nor 403.
			// Any exception is printed, and null is returned in every case except a match.
			close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}


	/**
	 * 修改消息对象(系统消息聚合)
	 * @param msgModel
	 * @param srcModel
	 * @param user_id 本人ID
	 * @return
	 */
	public synchronized boolean updateMsgModelByType(MsgModel msgModel,
			MsgModel srcModel,int user_id) {
		// Three cases choose what is written. Type 200 and 403 write only small value sets, and
		// 401/402 write the full values built below. The method returns true whenever no exception
		// occurs, whether or not any row changed.
		try {
			ContentValues values = new ContentValues();
			values.put(CONTENT, msgModel.content);
			values.put(CONTENT_RELATED, msgModel.related_content);
			values.put(TOTAL_UPDATES, msgModel.total_updates);
			values.put(UPDATES, msgModel.updates);
			values.put(BLOCK_ID, msgModel.forum_id);
			values.put(BLOCK_NAME, msgModel.forum_name);
			values.put(REVIEW_ID, msgModel.review_id);
			if (msgModel.type != 403) {
				values.put(UPDATE_DATE, msgModel.update_date);
			}
			values.put(SENDER_ID, msgModel.sender_id);
			values.put(AVATAR_LARGE, msgModel.userModel.avatarModel.large);
			values.put(AVATAR_MIDDLE, msgModel.userModel.avatarModel.medium);
			values.put(AVATAR_SMALL, msgModel.userModel.avatarModel.small);

			values.put(NOTIFY_ICON, msgModel.userModel.notify_icon);
			values.put(ADMIN_ICON, msgModel.userModel.admin_icon);
			values.put(EXPERT_ICON, msgModel.userModel.expert_icon);

			values.put(USER_ID, Integer.valueOf(msgModel.userModel.strUserId));
			values.put(USER_NAME, msgModel.userModel.strUserName);
			values.put(USER_IMAGE, msgModel.userModel.strUserImageUrl);
			values.put(TYPE_SYS, msgModel.sys_type);
			values.put(MSG_ONE, msgModel.msg1);
			values.put(MSG_TWO, msgModel.msg2);
			values.put(URL, msgModel.url);

			values.put(IS_DONE, msgModel.is_done ? 1 : 0);
			values.put(IS_VIP, msgModel.userModel.isvip);
			values.put(TITLE, msgModel.title);
			
			values.put(INNER_TAP, msgModel.innerTap);
			
			//认证对象
			values.put(ATTR_ID, msgModel.attr_id);
			values.put(ATTR_TEXT, msgModel.attr_text);
			
			// Any type other than 200, 401, 402 and 403 falls through to default, so it writes
			// nothing but still returns true.
			switch (msgModel.type) {
			// 关系消息更新
			case 200: {
				// The filter has no USER_ID term, so every type-200 row of this owner receives the
				// same unread count and sys_type.
				ContentValues newVaulues = new ContentValues();
				newVaulues.put(UPDATES, msgModel.updates);
				newVaulues.put(TYPE_SYS, msgModel.sys_type);
				update(newVaulues, USER_ID_MY + "=" + user_id + " and " + TYPE +"=" + msgModel.type );
				break;
			}
			case 401:
			case 402:
				// review消息更新
				// 需要聚合的消息
				if (srcModel != null) {
					// Prefixing happens only when srcModel is given. Without it, content is stored
					// as received. With it, the header list is replaced by srcModel's multi-header
					// string.
					if (msgModel.type == 402) {
						values.put(CONTENT, msgModel.userModel.strUserName
								+ ":" + msgModel.content);
					} else if (msgModel.type == 401) {
						values.put(CONTENT, msgModel.userModel.strUserName
								+ "回复了你:" + msgModel.content);
					}
					values.put(IMAGE_HEADER_LIST,
							srcModel.getMultiHeaderString());
				}
				// This matches the 401/402 row of the same topic_id, the same row hasMsgModel
				// returns. It also rewrites the type-independent columns gathered above.
				update(values, USER_ID_MY+"=" + user_id + " and "+ TOPIC_ID + "=" + msgModel.topic_id + " and ("
						+ TYPE + "=401 or " + TYPE + "=402)");
				break;
			case 403: {
				// Only the unread count changes, and it changes on every type-403 row of this
				// owner at once.
				ContentValues newVaule = new ContentValues();
				newVaule.put(UPDATES, msgModel.updates);
				update(newVaule, USER_ID_MY + "=" + user_id + " and " + TYPE +"=" + msgModel.type );
				break;
			}
			default:
				break;
			}
			Use.trace(TAG, "--->updateMsgModelByType ------- msgModel.type:"+msgModel.type);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 修改消息对象
	 * @param msgModel
	 * @return
	 */
	public synchronized boolean updateMsgModel(MsgModel msgModel,int user_id) {
		// Unlike updateMsgModelByType, this finds the single target row by a type-specific key:
		// the sender id for type 200, the session id in msg2 for type 201, and the url for type
		// 403. Other types write nothing but still return true.
		try {
			ContentValues values = new ContentValues();
			values.put(CONTENT, msgModel.content);
			values.put(CONTENT_RELATED, msgModel.related_content);
			values.put(TOTAL_UPDATES, msgModel.total_updates);
			values.put(UPDATES, msgModel.updates);
			values.put(BLOCK_ID, msgModel.forum_id);
			values.put(BLOCK_NAME, msgModel.forum_name);
			values.put(REVIEW_ID, msgModel.review_id);
			values.put(UPDATE_DATE, msgModel.update_date);
			values.put(SENDER_ID, msgModel.sender_id);
			values.put(AVATAR_LARGE, msgModel.userModel.avatarModel.large);
			values.put(AVATAR_MIDDLE, msgModel.userModel.avatarModel.medium);
			values.put(AVATAR_SMALL, msgModel.userModel.avatarModel.small);

			values.put(NOTIFY_ICON, msgModel.userModel.notify_icon);
			values.put(ADMIN_ICON, msgModel.userModel.admin_icon);
			values.put(EXPERT_ICON, msgModel.userModel.expert_icon);

			values.put(USER_ID, Integer.valueOf(msgModel.userModel.strUserId));
			values.put(USER_NAME, msgModel.userModel.strUserName);
			values.put(USER_IMAGE, msgModel.userModel.strUserImageUrl);
			values.put(TYPE_SYS, msgModel.sys_type);
			values.put(MSG_ONE, msgModel.msg1);
			values.put(MSG_TWO, msgModel.msg2);

			values.put(IS_DONE, msgModel.is_done ? 1 : 0);
			values.put(IS_VIP, msgModel.userModel.isvip);
			values.put(TITLE, msgModel.title);
			
			values.put(INNER_TAP, msgModel.innerTap);
			
			//认证对象
			values.put(ATTR_ID, msgModel.attr_id);
			values.put(ATTR_TEXT, msgModel.attr_text);

			switch (msgModel.type) {
			// TOPIC_ID is written only in this case. The row is found by owner, type and the
			// sender's USER_ID converted with StringUtil.getInt.
			case 200:
				values.put(TOPIC_ID, msgModel.topic_id);
				update(values, USER_ID_MY + "=" + user_id + " and "+ TYPE + "=" + msgModel.type + " and " + USER_ID + "="
						+ StringUtil.getInt(msgModel.userModel.strUserId));
				break;
			case 201: {
				// Type 201 gets a separate, smaller value set, so all the other columns of the
				// session row keep their stored values.
				ContentValues valuesNew = new ContentValues();
				// An empty or null incoming content leaves the stored preview in place instead of
				// blanking it.
				if (!StringUtil.isNull(msgModel.content)) {
					valuesNew.put(CONTENT, msgModel.content);
				}
				valuesNew.put(UPDATE_DATE, msgModel.update_date);
				valuesNew.put(UPDATES, msgModel.updates);
				valuesNew.put(BLOCK_ID, msgModel.forum_id);
				valuesNew.put(TOTAL_UPDATES, msgModel.total_updates);

				update(valuesNew, USER_ID_MY+"=" + user_id+" and "+ TYPE + "=" + msgModel.type + " and "
						+ MSG_TWO + "='" + escapeSql(msgModel.msg2) + "'");
				break;
			}
			case 403:
				// The url is escaped because it is placed inside quotes. It is also why URL is
				// absent from the values, since it serves as the row key.
				update(values, USER_ID_MY + "=" + user_id+" and "+ TYPE + "=" + msgModel.type + " and "
					+ URL + "='" + escapeSql(msgModel.url) + "'");
				break;
			default:break;
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	
	/**
	 * 根据类型删除对象
	 * @param my_userId
	 * @param msgModel
	 * @return
	 */
	public synchronized boolean deleteMsgModelByType(int my_userId, MsgModel msgModel) {
		// Removes every row of this owner with the given type. No other field of msgModel is used.
		boolean flag = delete(USER_ID_MY+"="+my_userId+" and " + TYPE + "=" + msgModel.type);
		return flag;
	}

	/**
	 * 删除消息对象
	 * @param my_userId
	 * @param msgModel
	 * @return
	 */
	public synchronized boolean deleteMsgModel(int my_userId, MsgModel msgModel) {
		boolean flag;
		// Three cases decide the delete. Type 403 removes all of the owner's 403 rows. Types
		// 401/402 remove the shared topic row whichever type it holds. Any other type needs
		// topic_id, type and review_id all to match. For example, type 200 with topic_id 5 and
		// review_id 0 deletes only rows with exactly those values.
		if (msgModel.type == 403) {
			flag = delete(USER_ID_MY+"=" + my_userId+" and " + TYPE + "=" + msgModel.type);
		} else if (msgModel.type != 401
				&& msgModel.type != 402) {
			flag = delete(USER_ID_MY+"=" + my_userId +" and "+ TOPIC_ID + "=" + msgModel.topic_id + " and "
					+ TYPE + "=" + msgModel.type + " and " + REVIEW_ID + "="
					+ msgModel.review_id);
		} else {
			flag = delete(USER_ID_MY+"=" + my_userId +" and "+ TOPIC_ID + "=" + msgModel.topic_id + " and ("
					+ TYPE + "=401 or " + TYPE + "=402)");
		}
		return flag;
	}

	/**
	 * 根据用户身份查询对应消息的内容
	 * @param my_userId
	 * @return
	 */
	public synchronized List<MsgModel> queryMsgModelListByUserId(int my_userId) {
		List<MsgModel> listTopic = new ArrayList<MsgModel>();
		// Requiring a type above 0 skips rows still holding the 0 that createSentence gives as the
		// initial type.
		Cursor cursor = select(USER_ID_MY+"=" + my_userId+" and "+ TYPE + ">0", null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MsgModel msgModel = new MsgModel();
					msgModel.type = getCursorInt(cursor, TYPE);
					msgModel.content = getCursorString(cursor, CONTENT);
					msgModel.related_content = getCursorString(cursor,
							CONTENT_RELATED);
					msgModel.total_updates = getCursorInt(cursor, TOTAL_UPDATES);
					msgModel.updates = getCursorInt(cursor, UPDATES);
					msgModel.forum_id = getCursorInt(cursor, BLOCK_ID);
					msgModel.forum_name = getCursorString(cursor, BLOCK_NAME);
					msgModel.topic_id = getCursorInt(cursor, TOPIC_ID);
					msgModel.update_date = getCursorString(cursor, UPDATE_DATE);
					msgModel.review_id = getCursorInt(cursor, REVIEW_ID);
					msgModel.sender_id = getCursorInt(cursor, SENDER_ID);

					msgModel.userModel.avatarModel.large = getCursorString(
							cursor, AVATAR_LARGE);
					msgModel.userModel.avatarModel.medium = getCursorString(
							cursor, AVATAR_MIDDLE);
					msgModel.userModel.avatarModel.small = getCursorString(
							cursor, AVATAR_SMALL);

					msgModel.userModel.notify_icon = getCursorString(cursor,
							NOTIFY_ICON);
					msgModel.userModel.admin_icon = getCursorString(cursor,
							ADMIN_ICON);
					msgModel.userModel.expert_icon = getCursorString(cursor,
							EXPERT_ICON);

					msgModel.userModel.strUserId = ""
							+ getCursorInt(cursor, USER_ID);
					msgModel.userModel.strUserName = getCursorString(cursor,
							USER_NAME);
					msgModel.userModel.strUserImageUrl = getCursorString(cursor,
							USER_IMAGE);

					msgModel.userModel.isvip = getCursorInt(cursor, IS_VIP);
					msgModel.sys_type = getCursorInt(cursor, TYPE_SYS);
					msgModel.msg1 = getCursorString(cursor, MSG_ONE);
					msgModel.msg2 = getCursorString(cursor, MSG_TWO);
					msgModel.url = getCursorString(cursor, URL);
					msgModel.is_done = getCursorInt(cursor, IS_DONE) == 1;
					
					msgModel.innerTap = getCursorInt(cursor, INNER_TAP);
					
					//认证对象
					msgModel.attr_id = getCursorInt(cursor, ATTR_ID);
					msgModel.attr_text = getCursorString(cursor, ATTR_TEXT);
					
					String imagelist = getCursorString(cursor,
							IMAGE_HEADER_LIST);
					msgModel.title = getCursorString(cursor, TITLE);

					// The comma split is tried first, and the semicolon split runs only if it
					// gives zero parts. For example, a,b gives two entries and a;b gives the
					// single entry a;b. Only a string made only of commas, like ,, yields zero
					// parts and falls back to the semicolon split.
					if (imagelist != null) {
						String[] array = imagelist.split(",");
						if (array == null || array.length == 0) {
							array = imagelist.split(";");
						}
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								msgModel.listMultiHeader.add(array[i]);
							}
						}
					}
					listTopic.add(msgModel);
				} while (cursor.moveToNext());
			}
			// On success the cursor is closed and then close() from BaseDatabase runs. On an
			// exception only the cursor is closed, and the rows read so far are still returned.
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
		Use.trace(TAG,"查找本地消息列表用户id为："+my_userId+"结果大小为："+listTopic.size());
		return listTopic;
	}

	/**
	 * 根据用户对象查询对应的消息对象
	 * @param cursor
	 * @return
	 */
	private MsgModel getMsgModelBy(Cursor cursor) {

		// Reads only the cursor's current row. It neither moves nor closes the cursor, so the
		// callers manage both.
		MsgModel msgModel = new MsgModel();

		msgModel.type = getCursorInt(cursor, TYPE);
		msgModel.content = getCursorString(cursor, CONTENT);
		msgModel.related_content = getCursorString(cursor, CONTENT_RELATED);
		msgModel.total_updates = getCursorInt(cursor, TOTAL_UPDATES);
		msgModel.updates = getCursorInt(cursor, UPDATES);
		msgModel.forum_id = getCursorInt(cursor, BLOCK_ID);
		msgModel.forum_name = getCursorString(cursor, BLOCK_NAME);
		msgModel.topic_id = getCursorInt(cursor, TOPIC_ID);
		msgModel.update_date = getCursorString(cursor, UPDATE_DATE);
		msgModel.review_id = getCursorInt(cursor, REVIEW_ID);
		msgModel.sender_id = getCursorInt(cursor, SENDER_ID);

		msgModel.userModel.avatarModel.large = getCursorString(cursor,
				AVATAR_LARGE);
		msgModel.userModel.avatarModel.medium = getCursorString(cursor,
				AVATAR_MIDDLE);
		msgModel.userModel.avatarModel.small = getCursorString(cursor,
				AVATAR_SMALL);

		msgModel.userModel.notify_icon = getCursorString(cursor, NOTIFY_ICON);
		msgModel.userModel.admin_icon = getCursorString(cursor, ADMIN_ICON);
		msgModel.userModel.expert_icon = getCursorString(cursor, EXPERT_ICON);

		msgModel.userModel.strUserId = "" + getCursorInt(cursor, USER_ID);
		msgModel.userModel.strUserName = getCursorString(cursor, USER_NAME);
		msgModel.userModel.strUserImageUrl = getCursorString(cursor,
				USER_IMAGE);
		
		msgModel.userModel.isvip = getCursorInt(cursor, IS_VIP);
		
		Use.trace(TAG,
				"获取未读数为：" + msgModel.updates + "  topic_id为：" + msgModel.topic_id+"-->userid:"+msgModel.userModel.strUserId+"-->:"+msgModel.userModel.strUserName);
		msgModel.sys_type = getCursorInt(cursor, TYPE_SYS);
		msgModel.msg1 = getCursorString(cursor, MSG_ONE);
		msgModel.msg2 = getCursorString(cursor, MSG_TWO);
		msgModel.url = getCursorString(cursor, URL);
		msgModel.is_done = getCursorInt(cursor, IS_DONE) == 1;
		msgModel.innerTap = getCursorInt(cursor, INNER_TAP);
		msgModel.title = getCursorString(cursor, TITLE);
		//认证对象
		msgModel.attr_id = getCursorInt(cursor, ATTR_ID);
		msgModel.attr_text = getCursorString(cursor, ATTR_TEXT);
		// The same comma-then-semicolon split as in queryMsgModelListByUserId fills
		// listMultiHeader.
		String imagelist = getCursorString(cursor, IMAGE_HEADER_LIST);

		if (imagelist != null) {
			String[] array = imagelist.split(",");
			if (array == null || array.length == 0) {
				array = imagelist.split(";");
			}
			if (array != null && array.length > 0) {
				for (int i = 0; i < array.length; i++) {
					msgModel.listMultiHeader.add(array[i]);
				}
			}
		}
		
		return msgModel;
	}
	
	/**
	 * 根据用户和类型查询对应的全部消息
	 * @param my_userId
	 * @return
	 */
	public synchronized List<MsgModel> queryMsgModelListByUserId(int my_userId,int type) {
		List<MsgModel> listTopic = new ArrayList<MsgModel>();
		// This overload matches one exact type instead of all types above 0, and maps rows field
		// by field like getMsgModelBy.
		Cursor cursor = select(USER_ID_MY+"=" + my_userId+" and "+ TYPE + "=" + type, null);
		try {
			if (cursor != null && cursor.moveToFirst()) {
				do {
					MsgModel msgModel = new MsgModel();

					msgModel.type = getCursorInt(cursor, TYPE);
					msgModel.content = getCursorString(cursor, CONTENT);
					msgModel.related_content = getCursorString(cursor,
							CONTENT_RELATED);
					msgModel.total_updates = getCursorInt(cursor, TOTAL_UPDATES);
					msgModel.updates = getCursorInt(cursor, UPDATES);
					msgModel.forum_id = getCursorInt(cursor, BLOCK_ID);
					msgModel.forum_name = getCursorString(cursor, BLOCK_NAME);
					msgModel.topic_id = getCursorInt(cursor, TOPIC_ID);
					msgModel.update_date = getCursorString(cursor, UPDATE_DATE);
					msgModel.review_id = getCursorInt(cursor, REVIEW_ID);
					msgModel.sender_id = getCursorInt(cursor, SENDER_ID);

					msgModel.userModel.avatarModel.large = getCursorString(
							cursor, AVATAR_LARGE);
					msgModel.userModel.avatarModel.medium = getCursorString(
							cursor, AVATAR_MIDDLE);
					msgModel.userModel.avatarModel.small = getCursorString(
							cursor, AVATAR_SMALL);

					msgModel.userModel.notify_icon = getCursorString(cursor,
							NOTIFY_ICON);
					msgModel.userModel.admin_icon = getCursorString(cursor,
							ADMIN_ICON);
					msgModel.userModel.expert_icon = getCursorString(cursor,
							EXPERT_ICON);

					msgModel.userModel.strUserId = ""
							+ getCursorInt(cursor, USER_ID);
					msgModel.userModel.strUserName = getCursorString(cursor,
							USER_NAME);
					msgModel.userModel.strUserImageUrl = getCursorString(cursor,
							USER_IMAGE);
					
					//是否达人
					msgModel.userModel.isvip = getCursorInt(cursor, IS_VIP);
					
					Use.trace(TAG,
							"获取未读数为：" + msgModel.updates + "  topic_id为：" + msgModel.topic_id+"-->userid:"+msgModel.userModel.strUserId+"-->:"+msgModel.userModel.strUserName);
					msgModel.sys_type = getCursorInt(cursor, TYPE_SYS);
					msgModel.innerTap = getCursorInt(cursor, INNER_TAP);
					
					msgModel.msg1 = getCursorString(cursor, MSG_ONE);
					msgModel.msg2 = getCursorString(cursor, MSG_TWO);
					msgModel.url = getCursorString(cursor, URL);
					msgModel.is_done = getCursorInt(cursor, IS_DONE) == 1;
					
					//认证对象
					msgModel.attr_id = getCursorInt(cursor, ATTR_ID);
					msgModel.attr_text = getCursorString(cursor, ATTR_TEXT);
					
					msgModel.title = getCursorString(cursor, TITLE);
					String imagelist = getCursorString(cursor,
							IMAGE_HEADER_LIST);

					if (imagelist != null) {
						String[] array = imagelist.split(",");
						if (array == null || array.length == 0) {
							array = imagelist.split(";");
						}
						if (array != null && array.length > 0) {
							for (int i = 0; i < array.length; i++) {
								msgModel.listMultiHeader.add(array[i]);
							}
						}
					}
					listTopic.add(msgModel);
				} while (cursor.moveToNext());
			}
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
		return listTopic;
	}
	
	
	/**
	 * 修改关系状态并返回结果
	 * @return
	 */
	public synchronized boolean updateRelationStatus(boolean isrelated,int user_id,int user_id_my) {
		try {
			ContentValues values = new ContentValues();
			// Only SENDER_ID changes, and only on the type-200 row of this owner whose USER_ID
			// equals user_id.
			values.put(SENDER_ID, isrelated?4:0);//已关联
			update(values, USER_ID_MY+"=" + user_id_my+" and "+ TYPE + "=200 and "+USER_ID+"="+user_id);
			Use.trace(TAG, "------>updateRelation");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * 修改互助关系是否已读并返回结果
	 * @return
	 */
	public synchronized boolean updateRelationReaded(int user_id_my) {
		try {
			ContentValues values = new ContentValues();
			values.put(UPDATES, 0);//已读
			// Clears the unread count on every type-200 row of this owner, whatever its sender.
			update(values, USER_ID_MY+"=" + user_id_my+" and "+ TYPE + "=200");
			Use.trace(TAG, "------>updateRelation");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 更新全部消息为已读
	 * @param user_id_my 本人用户ID
	 * @return true 成功否则失败
	 */
	public synchronized boolean updateAllMsgRead(  int user_id_my ) {
		try {
			ContentValues values = new ContentValues();
			values.put(UPDATES, 0);//已读
			// Clears the unread count on every row of this owner, whatever its type.
			update(values, USER_ID_MY+"=" + user_id_my );
			Use.trace(TAG, "------>updateRelation");
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 修改消息已读
	 * @param user_id_my 本人用户ID
	 * @return true 成功否则失败
	 */
	public synchronized boolean updateMsgRead( int user_id_my) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put(UPDATES, 0);//已读
			// Limited to types 401, 402 and 201. Relation rows (200) and the 403/102 rows handled
			// by updateNotifyRead keep their counts.
			update(values, USER_ID_MY+"=" + user_id_my +" and ("+TYPE+"=401 or "+TYPE+"=402 or "+TYPE+"=201)");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 修改系统消息已读
	 * @param user_id_my 本人用户ID
	 * @return true 成功否则失败
	 */
	public synchronized boolean updateNotifyRead( int user_id_my) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put(UPDATES, 0);//已读
			// Clears only types 403 and 102.
			update(values, USER_ID_MY+"=" + user_id_my +" and ("+TYPE+"=403 or "+TYPE + "=102)");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改会话消息为已读
	 */
	public synchronized boolean updateChatReaded( int user_id_my,String sessionId) {
		boolean result = false;
		try {
			ContentValues values = new ContentValues();
			values.put(UPDATES, 0);//已读
			// Matches on the session id alone, so every row of this owner carrying that msg2 is
			// marked read, whatever its type.
			update(values, USER_ID_MY+"=" + user_id_my+" and "+MSG_TWO+"='"+escapeSql(sessionId)+"'");
			Use.trace(TAG, "------>updateRelation");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 会话列表是否还有未读
	 */
	public synchronized boolean hasUnreadInSession( int my_userId,String sessionId) {
		// The result starts true and is recomputed only after a successful query, so an exception
		// makes the method report unread.
		boolean result = true;
		try {
			int update = 0;
			Cursor cursor = select(USER_ID_MY+"=" + my_userId+" and "+MSG_TWO+"='"+escapeSql(sessionId)+"'", null);
			if (cursor != null && cursor.moveToFirst()) {
				do {
					int updatenum = getCursorInt(cursor, UPDATES);
					update += updatenum;
				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			close();
			// Unread counts of all rows in the session are summed. For example, rows with 0 and 2
			// give 2, which makes the result true. No rows, or only zeros, give false.
			if(update>0){
				result = true;
			}else{
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	/**
	 * 删除对话
	 * @param session_id
	 */
	public synchronized boolean deleteChatSession(int user_id,String session_id) {
		boolean result = false;
		try {
			// Deletes every row of this owner with that session id, whatever its type.
			delete(USER_ID_MY+"=" + user_id+" and "+MSG_TWO+"='"+escapeSql(session_id)+"'");
			Use.trace(TAG, "------>deleteChatSession");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 更新会话列表的信息为空的情况
	 * @param session_id
	 */
	public synchronized boolean updateChatSessionContentEmpty(int user_id,String session_id) {
		boolean result = false;
		try {
			ContentValues valuesNew = new ContentValues();
			// Only the type-201 row of the session loses its preview text. Its unread count and
			// date stay.
			valuesNew.put(CONTENT, "");//清空最新消息状态
			update(valuesNew, USER_ID_MY+"=" + user_id+" and "+ TYPE + "=201 and "
					+ MSG_TWO + "='" + escapeSql(session_id) + "'");
			
			Use.trace(TAG, "------>updateChatSessionContentEmpty");
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Counts all type-200 rows of the owner, read or not. An exception yields 0.
	 */
	public synchronized int getRelationMsgCount( int my_userId) {
		int count = 0;
		try {
			Cursor cursor = select(USER_ID_MY+"=" + my_userId+" and "+TYPE+"=200", null);
			if(cursor!=null){
				count = cursor.getCount();
			}
			if (cursor != null) {
				cursor.close();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
			count = 0;
		}
		return count;
	}
	
	
	/**
	 * 查询未读的关联消息总数
	 * @param my_userId
	 * @return
	 */
	public synchronized int queryUnreadRelationMsgCount( int my_userId) {
		int count = 0;
		// Counts only type-200 rows that still have a positive unread count.
		Cursor cursor = select(USER_ID_MY+"=" + my_userId+" and "+TYPE+"=200 and "+ UPDATES+">0", null);
		try {
			if(cursor!=null){
				count = cursor.getCount();
			}
			close();
		} catch (Exception e) {
			e.printStackTrace();
			if (cursor != null) {
				cursor.close();
			}
			count = 0;
		}  finally {
			// The finally block closes the cursor on every path, including after the catch has
			// already closed it.
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}
	
	/**
	 * 根据起始位置查询互助关系消息列表
	 * @param my_userId
	 * @param startIndex
	 * @return
	 */
	public synchronized List<MsgModel>  queryNextRelationMsgList( int my_userId, int startIndex,int Tcount) {
		List<MsgModel> listTopic = new ArrayList<MsgModel>();
		Cursor cursor = select(USER_ID_MY+"=" + my_userId+" and "+TYPE+"=200", null);
		try {
			// Rows are walked from the end of the cursor backwards. With count 10 and startIndex
			// 0, index is 9, and a Tcount of 3 reads rows 9, 8 and 7. With startIndex 8, index is
			// 1, so rows 1 and 0 are read and moveToPrevious then stops the loop with two entries.
			// A startIndex of 10 or more gives a negative index, moveToPosition fails, and the
			// list is empty.
			int count = cursor.getCount();
			int index = count-startIndex-1;//倒序查询
			Use.trace(TAG, "-->queryNextRelationMsgList count:"+count+"--->index:" + index);
			if (cursor != null && cursor.moveToPosition(index)){
				do {
					MsgModel msgModel = getMsgModelBy(cursor);
					listTopic.add(msgModel);
					// The loop ends when Tcount reaches 0 or the first row is passed. A Tcount of
					// 0 or less never reaches 0, so reading runs to the first row.
					Tcount--;
				} while (Tcount!=0&&cursor.moveToPrevious());
			}else{
				Use.trace(TAG, "-->queryNextRelationMsgList count:"+count+"--->index failed!!!:" + index);
			}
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
		return listTopic;
	}


	/**
	 * Stamps every row of the table, whatever its current owner, with the id UserController
	 * reports for the current user. Failures are only printed and logged.
	 */
	public void setUserId() {
		try {
			// A fresh helper from getSQLiteOpenUpdateHelper opens the writable database, so
			// opening it can itself run onCreate or onUpgrade first.
			SQLiteOpenHelper mSQLiteOpenHelper = getSQLiteOpenUpdateHelper();
			SQLiteDatabase sdb = mSQLiteOpenHelper.getWritableDatabase();
			String sql = "update " + TB_COLLECT_NAME +" set "+ USER_ID_MY + " = "+ UserController.getInstance().getUserId(mContext);
			if (!(sdb instanceof SQLiteDatabase)) {
				sdb.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(sdb, sql); 
			}
			Use.trace(TAG, "更新消息用户id成功");
		} catch (Exception e) {
			e.printStackTrace();
			Use.trace(TAG, "更新消息用户id失败");
		}
	}
	
	@Override
	public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
		// Each call creates a new helper bound to DB_NAME and DB_VERSION.
		return new SqliteHelper(mContext);
	}

	/**
	 * Opens the file named by DB_NAME at DB_VERSION. It creates the table from createSentence and
	 * adds missing columns on upgrade.
	 */
	private class SqliteHelper extends SQLiteOpenHelper {

		public SqliteHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The whole table definition comes from createSentence. Creation and upgrade therefore
			// must list the same columns to yield the same schema.
			String sql = createSentence();
			if (!(db instanceof SQLiteDatabase)) {
				db.execSQL(sql);
			} else {
				NBSSQLiteInstrumentation.execSQL(db, sql);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Each column is added only when DatabaseUtil.hasOneField reports it missing. The same
			// code therefore works from any older version, and rerunning it leaves existing
			// columns alone.
			Use.trace("TopicInDetailDatabase", "执行了升级");
			// 添加用户认证的标识图片
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, NOTIFY_ICON)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, NOTIFY_ICON,
						"varchar");
			}

			// 添加版主认证标识
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, ADMIN_ICON)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, ADMIN_ICON,
						"varchar");
			}

			// 添加专家认证标识
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, EXPERT_ICON)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, EXPERT_ICON,
						"varchar");
			}
			// 系统消息类型
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, TYPE_SYS)) {

				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, TYPE_SYS,
						"integer");
			}

			// 系统消息id
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, ID)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, ID, "integer");
			}
			// 本地存储字符串1
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, MSG_ONE)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, MSG_ONE,
						"varchar");
			}

			// 本地存储字符串2
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, MSG_TWO)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, MSG_TWO,
						"varchar");
			}
			// 扩展url
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, URL)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, URL,
						"varchar");
			}
			// INNER and IS_COMPLAIN are added as integer columns, matching the 0 initial values
			// they get in createSentence.
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, INNER)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, INNER,
						"integer");
			}
			// 系统消息举报
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, IS_COMPLAIN)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, IS_COMPLAIN,
						"integer");
			}
			
			// 完善资料
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, IS_DONE)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, IS_DONE,
						"integer");
			}
			// 是否达人
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, IS_VIP)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, IS_VIP,
						"integer");
			}
			// 系统消息标题
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, TITLE)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, TITLE,
						"varchar");
			}
			// 图片多头像列表
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, IMAGE_HEADER_LIST)) {
				// Both header columns are text, because they hold joined strings and ids written
				// as text.
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, IMAGE_HEADER_LIST,"varchar");
			}
			
			// 头像ID列表
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, IMAGE_HEADER_ID_LIST)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, IMAGE_HEADER_ID_LIST,"varchar");
			}
			//内部跳转去向
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, INNER_TAP)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, INNER_TAP,
						"integer");
			}
			//身份认证
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, ATTR_ID)) {
				// ATTR_ID and ATTR_TEXT are the last additions. A column added after them must
				// follow the same check-then-add pattern, and DB_VERSION must rise for existing
				// installs to run it.
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, ATTR_ID,
						"integer");
			}
			
			//身份认证文字
			if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, ATTR_TEXT)) {
				DatabaseUtil.createfieldName(db, TB_COLLECT_NAME, ATTR_TEXT,
						"varchar");
			}

		}
	}
}
