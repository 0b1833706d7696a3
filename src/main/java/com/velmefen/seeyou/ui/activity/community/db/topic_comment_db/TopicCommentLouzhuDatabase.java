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
 * 只看楼主 + 分页评论列表数据库
 */
public class TopicCommentLouzhuDatabase extends BaseDatabase {

    private String TAG = TopicCommentLouzhuDatabase.class.getSimpleName();

    /**
     * This table is kept in its own database file, separate from the other comment caches.
     */
    private final String DB_NAME="topic_comment_louzhu.db";
    private final String TB_COLLECT_NAME="topic_comment_louzhu";
    /**
     * Raising this number makes SqliteHelper.onUpgrade run on existing installs. That is where
     * columns added after the first release are created.
     */
    private final int DB_VERSION = 10;

    //评论id
    private final String ID = "id";
    //帖子id
    private final String TOPIC_ID = "topic_id";
    //楼层数
    private final String COMMENT_LAY = "comemnt_lay";
    //发布时间
    private final String COMMENT_TIME = "comemnt_time";
    //内容
    private final String COMMENT_CONTENT = "comemnt_content";
    //图片url
    private final String COMMENT_IMAGE_URL = "comemnt_image_url";
    //是否不显示
    private final String TOPIC_DELETED = "topic_deleted";
    ///评论者数据
    //评论者id
    private final String COMMENT_USER_ID = "comemnt_user_id";
    //评论者名字
    private final String COMMENT_USER_NAME = "comemnt_user_name";
    //评论者头像url
    private final String COMMENT_USER_IMAGE_URL = "comemnt_user_image_url";
    //专家icon
    private final String COMMENT_USER_ICON = "comment_user_icon";
    //普通管理员icon
    private final String COMMENT_USER_ADMIN_ICON = "comment_user_admin_icon";
    //运营提醒icon
    private final String COMMENT_USER_NOTIFY_ICON = "comment_user_notify_icon";
    //月子助手icon
    private final String COMMENT_USER_MASTER_ICON = "comment_user_master_icon";
    //专家称号
    private final String COMMENT_USER_EXPERT_NAME = "comment_user_expert_name";
    //积分等级
    private final String COMMENT_USER_SCORE_LEVEL = "comment_user_score_level";
    private final String COMMENT_USER_ASK_FOLLOW = "comment_user_ask_follow";
    //是否vip
    private final String COMMENT_USER_IS_VIP = "comment_user_isvip";
    //宝宝信息
    private final String COMMENT_USER_BABY_INFO = "comment_user_baby_info";
    //用户多个头像属性
    private final String COMMENT_USER_IMAGE_LARGE = "comment_user_image_large";
    private final String COMMENT_USER_IMAGE_DEDIUM = "comment_user_image_medium";
    private final String COMMENT_USER_IMAGE_SMALL = "comment_user_image_small";
    ///回复数据
    //回复的评论id
    private final String COMMENT_REF_ID = "comemnt_ref_id";
    //回复的评论的帖子id
    private final String COMMENT_REF_TOPIC_ID = "comemnt_ref_topic_id";
    //内容
    private final String COMMENT_REF_CONTENT = "comemnt_ref_content";
    //楼层数
    private final String COMMENT_REF_LAYER = "comemnt_ref_layer";
    //发布时间
    private final String COMMENT_REF_TIME = "comemnt_ref_time";
    //是否不显示
    private final String COMMENT_REF_DELETED = "topic_comment_deleted";
    ///回复的评论的评论者数据
    //评论回复id
    private final String COMMENT_REF_USER_ID = "comemnt_ref_user_id";
    //评论回复名字
    private final String COMMENT_REF_USER_NAME = "comemnt_ref_user_name";
    //评论回复头像url
    private final String COMMENT_REF_USER_IMAGE_URL = "comemnt_ref_user_image_url";
    //专家icon
    private final String COMMENT_USER_REF_ICON = "comment_user_ref_icon";
    //月子助手icon
    private final String COMMENT_REF_USER_MASTER_ICON = "comment_user_ref_master_icon";
    //专家称号
    private final String COMMENT_REF_USER_EXPERT_NAME = "comment_user_ref_expert_name";
    //特权
    private final String PRIVILEGE = "privilege";



    public TopicCommentLouzhuDatabase(Context context){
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

    /**
     * These columns must match the keys written in addTopicCommentList and read in
     * queryTopicCommentListByTopicId. Integer columns take 0 as their default value and text
     * columns take "".
     */
    @Override
    protected String createSentence() {
    	mSentence.add(ID, 0);
		mSentence.add(TOPIC_ID, 0);
		mSentence.add(COMMENT_LAY, 0);
		mSentence.add(COMMENT_TIME, "");
		mSentence.add(COMMENT_CONTENT, "");
		mSentence.add(COMMENT_IMAGE_URL, "");
		mSentence.add(TOPIC_DELETED,0);
		mSentence.add(COMMENT_USER_ID,0);
		mSentence.add(COMMENT_USER_NAME,"");
		mSentence.add(COMMENT_USER_IMAGE_URL,"");
		mSentence.add(COMMENT_USER_ICON,"");
		mSentence.add(COMMENT_USER_ADMIN_ICON,"");
		mSentence.add(COMMENT_USER_NOTIFY_ICON,"");
		mSentence.add(COMMENT_USER_MASTER_ICON,"");
		mSentence.add(COMMENT_USER_SCORE_LEVEL,0);
		mSentence.add(COMMENT_USER_ASK_FOLLOW,0);
		mSentence.add(COMMENT_USER_IS_VIP,0);
		mSentence.add(COMMENT_USER_BABY_INFO,"");
		mSentence.add(COMMENT_USER_EXPERT_NAME,"");
		mSentence.add(COMMENT_USER_IMAGE_LARGE,"");
		mSentence.add(COMMENT_USER_IMAGE_DEDIUM,"");
		mSentence.add(COMMENT_USER_IMAGE_SMALL,"");
		mSentence.add(COMMENT_REF_ID,0);
		mSentence.add(COMMENT_REF_TOPIC_ID,0);
		mSentence.add(COMMENT_REF_CONTENT,"");
		mSentence.add(COMMENT_REF_LAYER,0);
		mSentence.add(COMMENT_REF_TIME,"");
		mSentence.add(COMMENT_REF_DELETED,0);
		mSentence.add(COMMENT_REF_USER_ID,0);
		mSentence.add(COMMENT_REF_USER_NAME,"");
		mSentence.add(COMMENT_REF_USER_IMAGE_URL,"");
		mSentence.add(COMMENT_USER_REF_ICON,"");
		mSentence.add(COMMENT_REF_USER_MASTER_ICON,"");
		mSentence.add(COMMENT_REF_USER_EXPERT_NAME,"");
		mSentence.add(PRIVILEGE,0);

    	return mSentence.create();
    	
    }

    /**
     * The helper uses the same file name and version as BaseDatabase is given through
     * getDatabaseName and getDatabaseVersion.
     */
    @Override
    public SQLiteOpenHelper getSQLiteOpenUpdateHelper() {
        return new SqliteHelper(mContext);
    }

    /**
     * 批量添加评论
     */
    public synchronized long addTopicCommentList(List<TopicCommentModel> listTopicComment) {
        // Only the result of the last insert is returned, so a positive value does not mean every
        // row was stored. A null or empty list returns -1 without touching the database.
        long result = -1;
        if(listTopicComment!=null&&listTopicComment.size()!=0){
            for (int i=0;i<listTopicComment.size();i++){

                TopicCommentModel topicCommentModel = listTopicComment.get(i);
                ContentValues values = new ContentValues();
                // Integer.valueOf throws NumberFormatException when the id is null or not a
                // decimal integer. Nothing in this method catches it, so one bad model ends the
                // batch, and rows already inserted for earlier models stay in the table.
                values.put(ID, Integer.valueOf(topicCommentModel.strCommentId));
                values.put(TOPIC_ID, Integer.valueOf(topicCommentModel.strCommentTopicId));
                values.put(COMMENT_LAY, Integer.valueOf(topicCommentModel.strCommentLay));
                values.put(COMMENT_TIME, topicCommentModel.strCommentTime);
                values.put(COMMENT_CONTENT, topicCommentModel.strCommentContent);

                // Every URL is followed by ";", including the last one: ["a","b"] is stored as
                // "a;b;". The reader splits on ";", and String.split drops the trailing empty
                // piece, so it gets back ["a","b"]. A URL that itself contains ";" comes back as
                // two entries.
                StringBuilder sb = new StringBuilder();
                for (int s=0;s<topicCommentModel.listImageUrl.size();s++){
                	sb.append(topicCommentModel.listImageUrl.get(s));
                	sb.append(";");
                }
                values.put(COMMENT_IMAGE_URL, sb.toString());
                // Booleans are stored as 1 or 0, and the reader treats only 1 as true.
                values.put(TOPIC_DELETED, topicCommentModel.bDeleted ?1:0);
                values.put(PRIVILEGE, topicCommentModel.privilege);

                // userModel, avatarModel, refModel and refModel.userModel are used without null
                // checks, so every model in the list needs them set.
                values.put(COMMENT_USER_ID, Integer.valueOf(topicCommentModel.userModel.strUserId));
                values.put(COMMENT_USER_NAME, topicCommentModel.userModel.strUserName);
                values.put(COMMENT_USER_IMAGE_URL, topicCommentModel.userModel.strUserImageUrl);
                values.put(COMMENT_USER_ICON, topicCommentModel.userModel.expert_icon);
                values.put(COMMENT_USER_ADMIN_ICON, topicCommentModel.userModel.admin_icon);
                values.put(COMMENT_USER_NOTIFY_ICON, topicCommentModel.userModel.notify_icon);
                values.put(COMMENT_USER_MASTER_ICON, topicCommentModel.userModel.master_icon);
                values.put(COMMENT_USER_EXPERT_NAME, topicCommentModel.userModel.expert_name);
                values.put(COMMENT_USER_SCORE_LEVEL, topicCommentModel.userModel.score_level);
                values.put(COMMENT_USER_ASK_FOLLOW, topicCommentModel.userModel.is_ask_follow ?1:0);
                values.put(COMMENT_USER_IS_VIP, topicCommentModel.userModel.isvip);
                values.put(COMMENT_USER_BABY_INFO, topicCommentModel.userModel.baby_info);

                values.put(COMMENT_USER_IMAGE_LARGE, topicCommentModel.userModel.avatarModel.large);
                values.put(COMMENT_USER_IMAGE_DEDIUM, topicCommentModel.userModel.avatarModel.medium);
                values.put(COMMENT_USER_IMAGE_SMALL, topicCommentModel.userModel.avatarModel.small);
                // A reply id, floor or user id that is empty or not numeric throws here, as the
                // comment ids above do. A comment without a reply still needs numeric text in
                // these fields.
                values.put(COMMENT_REF_ID, Integer.valueOf(topicCommentModel.refModel.strId));
                values.put(COMMENT_REF_TOPIC_ID, Integer.valueOf(topicCommentModel.refModel.strBelongTopicId));
                values.put(COMMENT_REF_CONTENT, topicCommentModel.refModel.strContent);
                values.put(COMMENT_REF_LAYER, Integer.valueOf(topicCommentModel.refModel.strFloor));
                values.put(COMMENT_REF_TIME, topicCommentModel.refModel.strPublishDate);
                values.put(COMMENT_REF_DELETED, topicCommentModel.refModel.bDeleted ?1:0);

                values.put(COMMENT_REF_USER_ID, Integer.valueOf(topicCommentModel.refModel.userModel.strUserId));
                values.put(COMMENT_REF_USER_NAME, topicCommentModel.refModel.userModel.strUserName);
                values.put(COMMENT_REF_USER_IMAGE_URL, topicCommentModel.refModel.userModel.strUserImageUrl);
                values.put(COMMENT_USER_REF_ICON, topicCommentModel.refModel.userModel.expert_icon);
                values.put(COMMENT_REF_USER_EXPERT_NAME, topicCommentModel.refModel.userModel.expert_name);
                values.put(COMMENT_REF_USER_MASTER_ICON, topicCommentModel.refModel.userModel.master_icon);

                // Each comment is inserted as a separate row. Nothing here removes an older row
                // with the same id first.
                result= insert(values);
                if (result > 0){
                    Use.trace(TAG, "加入评论列表成功，帖子id:"+topicCommentModel.strCommentTopicId+"评论ID为："+ topicCommentModel.strCommentId);
                }    
            }
        	  
        }      
        return result;
    }


    
 
    /**
     * Removes every cached comment of the topic. Any exception is printed and reported as false,
     * the same as a failed delete.
     */
    public synchronized boolean deleteTopicCommentListByTopicId(int topicId){
        boolean result = false;
        try {        	
            result = this.delete(TOPIC_ID + "=" + topicId);
        } catch (Exception e) {
            e.printStackTrace();
        }       
        return result;
    }
    
    
    public synchronized List<TopicCommentModel> queryTopicCommentListByTopicId(int topicId) {
        List<TopicCommentModel> listCommentTopic=new ArrayList<TopicCommentModel>();
        // A topicId of zero or less returns an empty list without querying.
        if (topicId>0) {
            // topicId is an int joined into the selection, so the clause can only hold digits and
            // a minus sign.
            Cursor cursor = select(TOPIC_ID + "=" + topicId, null);
            try {
                if (cursor!=null&&cursor.moveToFirst()) {
                    do{

                        TopicCommentModel topicCommentModel = new TopicCommentModel();
                        topicCommentModel.strCommentId = ""+this.getCursorInt(cursor, ID);
                        topicCommentModel.strCommentTopicId = ""+this.getCursorInt(cursor, TOPIC_ID);
                        topicCommentModel.strCommentLay = ""+this.getCursorInt(cursor, COMMENT_LAY);
                        // If getCursorString returns null here, the "" prefix turns the field into
                        // the text "null" instead of leaving it null. Fields read without the
                        // prefix keep whatever getCursorString gives.
                        topicCommentModel.strCommentTime = ""+this.getCursorString(cursor, COMMENT_TIME);
                        topicCommentModel.strCommentContent = ""+this.getCursorString(cursor, COMMENT_CONTENT);

                        String strImages = this.getCursorString(cursor, COMMENT_IMAGE_URL);
                        // A value with no ";" is skipped. Since the writer always appends ";",
                        // this only drops an empty list or a value written some other way.
                        if (!TextUtils.isEmpty(strImages)&&strImages.contains(";")) {
                            String strImageUrls[] = strImages.split(";");
                            for (int i=0;i<strImageUrls.length;i++){
                            	topicCommentModel.listImageUrl.add(strImageUrls[i]);
                            }
                        }
                        // Rows added before the deleted, privilege and icon columns existed hold
                        // NULL there. How the cursor helpers return NULL decides what these fields
                        // get.
                        topicCommentModel.bDeleted = this.getCursorInt(cursor, TOPIC_DELETED) == 1;

                        topicCommentModel.userModel.strUserId = ""+this.getCursorInt(cursor, COMMENT_USER_ID);
                        topicCommentModel.userModel.strUserName = this.getCursorString(cursor, COMMENT_USER_NAME);
                        topicCommentModel.userModel.strUserImageUrl = this.getCursorString(cursor, COMMENT_USER_IMAGE_URL);
                        topicCommentModel.userModel.expert_icon = this.getCursorString(cursor, COMMENT_USER_ICON);
                        topicCommentModel.userModel.admin_icon = this.getCursorString(cursor, COMMENT_USER_ADMIN_ICON);
                        topicCommentModel.userModel.notify_icon = this.getCursorString(cursor, COMMENT_USER_NOTIFY_ICON);
                        topicCommentModel.userModel.master_icon = this.getCursorString(cursor, COMMENT_USER_MASTER_ICON);
                        topicCommentModel.userModel.expert_name = this.getCursorString(cursor, COMMENT_USER_EXPERT_NAME);
                        topicCommentModel.userModel.score_level = this.getCursorInt(cursor, COMMENT_USER_SCORE_LEVEL);
                        topicCommentModel.userModel.is_ask_follow = this.getCursorInt(cursor, COMMENT_USER_ASK_FOLLOW) == 1;
                        topicCommentModel.userModel.isvip = this.getCursorInt(cursor, COMMENT_USER_IS_VIP);
                        topicCommentModel.userModel.baby_info = this.getCursorString(cursor, COMMENT_USER_BABY_INFO);

                        topicCommentModel.userModel.avatarModel.large = this.getCursorString(cursor, COMMENT_USER_IMAGE_LARGE);
                        topicCommentModel.userModel.avatarModel.medium = this.getCursorString(cursor, COMMENT_USER_IMAGE_DEDIUM);
                        topicCommentModel.userModel.avatarModel.small = this.getCursorString(cursor, COMMENT_USER_IMAGE_SMALL);

                        // privilege is stored and returned as a plain int with no mapping.
                        topicCommentModel.privilege = this.getCursorInt(cursor, PRIVILEGE);
                        topicCommentModel.refModel.strBelongTopicId = ""+this.getCursorInt(cursor, COMMENT_REF_TOPIC_ID);
                        topicCommentModel.refModel.strId = ""+this.getCursorInt(cursor, COMMENT_REF_ID);
                        topicCommentModel.refModel.strContent = this.getCursorString(cursor, COMMENT_REF_CONTENT);
                        // The floor is written as an integer column but read back with
                        // getCursorString. The other numeric ids are read with getCursorInt and
                        // prefixed with "".
                        topicCommentModel.refModel.strFloor = this.getCursorString(cursor, COMMENT_REF_LAYER);
                        topicCommentModel.refModel.strPublishDate = this.getCursorString(cursor, COMMENT_REF_TIME);
                        topicCommentModel.refModel.bDeleted = this.getCursorInt(cursor, COMMENT_REF_DELETED) == 1;

                        topicCommentModel.refModel.userModel.strUserId = ""+this.getCursorInt(cursor, COMMENT_REF_USER_ID);
                        topicCommentModel.refModel.userModel.strUserName = this.getCursorString(cursor, COMMENT_REF_USER_NAME);
                        topicCommentModel.refModel.userModel.strUserImageUrl = this.getCursorString(cursor, COMMENT_REF_USER_IMAGE_URL);
                        topicCommentModel.refModel.userModel.expert_icon = this.getCursorString(cursor, COMMENT_USER_REF_ICON);
                        topicCommentModel.refModel.userModel.expert_name = this.getCursorString(cursor, COMMENT_REF_USER_EXPERT_NAME);
                        topicCommentModel.refModel.userModel.master_icon = this.getCursorString(cursor, COMMENT_REF_USER_MASTER_ICON);

                        listCommentTopic.add(topicCommentModel);
                    }while(cursor.moveToNext());
                }
                if (cursor!=null) {
                    cursor.close();
                }
                // The database is closed only on the normal path. After an exception only the
                // cursor is closed, and the partially filled list is still returned.
                close();
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor!=null) {
                    cursor.close();
                }
            }
        }
        return listCommentTopic;
    }

    

    /**
     * 继承SQLiteOpenHelper 用于升级数据库版本,构造函数中构建数据库名字,版本号等等
     */
    private class SqliteHelper extends SQLiteOpenHelper {

        public SqliteHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        /**
         * Runs only when the database file does not exist yet. It builds the full current table
         * from createSentence, so onUpgrade is not needed for new installs.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            String sql = createSentence();
            // db is always a SQLiteDatabase here, so the SQL always goes through the
            // instrumentation wrapper.
            if (db instanceof SQLiteDatabase) {
                NBSSQLiteInstrumentation.execSQL(db, sql);
            } else {
                db.execSQL(sql);
            }
        }

        /**
         * Each column is added only when it is missing, so the same steps work from any older
         * version and can run more than once. Existing rows keep their data, and added columns
         * start empty. Any column added to createSentence must also be added here, or upgraded
         * installs will lack it and inserts naming it will fail.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	// An exception stops the remaining additions but is swallowed. Columns added before it
        	// stay, and the version is still treated as upgraded, so later versions only repair
        	// this if this check runs again.
        	try {
        		// The integer flags and levels are added as "integer" and the text fields as
        		// "varchar", matching how the insert and query treat them.
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, TOPIC_DELETED)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,TOPIC_DELETED ,"integer");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_REF_DELETED)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_REF_DELETED ,"integer");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, PRIVILEGE)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,PRIVILEGE ,"integer");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_ICON)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_ICON ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_ADMIN_ICON)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_ADMIN_ICON ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_NOTIFY_ICON)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_NOTIFY_ICON ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_REF_ICON)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_REF_ICON ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_EXPERT_NAME)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_EXPERT_NAME ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_LARGE)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_IMAGE_LARGE ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_DEDIUM)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_IMAGE_DEDIUM ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IMAGE_SMALL)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_IMAGE_SMALL ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_MASTER_ICON)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_MASTER_ICON ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_SCORE_LEVEL)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_SCORE_LEVEL ,"integer");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_REF_USER_EXPERT_NAME)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_REF_USER_EXPERT_NAME ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_REF_USER_MASTER_ICON)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_REF_USER_MASTER_ICON ,"varchar");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_ASK_FOLLOW)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_ASK_FOLLOW ,"integer");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_IS_VIP)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_IS_VIP ,"integer");
                }
        		if (!DatabaseUtil.hasOneField(db, TB_COLLECT_NAME, COMMENT_USER_BABY_INFO)) {
                    DatabaseUtil.createfieldName(db,TB_COLLECT_NAME ,COMMENT_USER_BABY_INFO ,"varchar");
                }

            } catch (Exception e) {
            	 e.printStackTrace();
			} 

        }
    }
    
    

}
