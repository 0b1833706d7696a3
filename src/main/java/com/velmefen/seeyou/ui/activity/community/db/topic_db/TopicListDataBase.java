/*
 * Caches one circle's first page of topics in SQLite through BaseDatabase. Each row holds the
 * circle id, topic id, list position, an elite flag, and the whole TopicModel, Java-serialized and
 * stored as Base64 text. addTopicList deletes the circle's rows before inserting, so each save
 * replaces the previous one. queryTopicListByBlockId rebuilds the models, optionally keeping only
 * elite ones. All three methods are synchronized on the instance, so a write and a read through
 * the same object never interleave.
 */
package com.velmefen.seeyou.ui.activity.community.db.topic_db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Base64;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.util.db.BaseDatabase;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 板块话题列表缓存：每个板块保存最近一次第一页的话题（按插入即列表顺序），整条话题序列化存储
 */
public class TopicListDataBase extends BaseDatabase {
	/** 读取缓存的过滤条件：全部 */
	public static final int FILTER_ALL = 0;
	/** 读取缓存的过滤条件：只取精华 */
	public static final int FILTER_ELITE = 1;

	private final String BLOCK_ID = "block_id";
	private final String TOPIC_ID = "topic_id";
	private final String POSITION = "position";
	private final String IS_ELITE = "is_elite";
	private final String TOPIC_DATA = "topic_data";

	public TopicListDataBase(Context context) {
		super(context);
	}

	@Override
	protected String getDatabaseName() {
		return "topic_list_db.db";
	}

	@Override
	protected String getTableName() {
		return "topic_list_db";
	}

	@Override
	protected int getDatabaseVersion() {
		return 1;
	}

	@Override
	protected String createSentence() {
		mSentence.add(BLOCK_ID, 0);
		mSentence.add(TOPIC_ID, 0);
		mSentence.add(POSITION, 0);
		mSentence.add(IS_ELITE, 0);
		mSentence.add(TOPIC_DATA, "");
		return mSentence.create();
	}

	/**
	 * 用新列表替换该板块的缓存
	 */
	public synchronized void addTopicList(List<TopicModel> listTopic, int blockId) {
		deleteTopicByBlock(blockId);
		for (int i = 0; i < listTopic.size(); i++) {
			TopicModel topic = listTopic.get(i);
			try {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				ObjectOutputStream out = new ObjectOutputStream(bytes);
				out.writeObject(topic);
				out.close();
				ContentValues values = new ContentValues();
				values.put(BLOCK_ID, blockId);
				// Integer.valueOf throws on a non-numeric topic id; the catch below then skips
				// just that topic, though its index i is still used up, so positions can have
				// gaps.
				values.put(TOPIC_ID, Integer.valueOf(topic.strTopicId));
				values.put(POSITION, i);
				values.put(IS_ELITE, topic.bJinghua ? 1 : 0);
				values.put(TOPIC_DATA, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
				insert(values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public synchronized List<TopicModel> queryTopicListByBlockId(int blockId, int filter) {
		List<TopicModel> list = new ArrayList<TopicModel>();
		// Example: FILTER_ELITE gives block_id=? and is_elite=1; any other value, FILTER_ALL
		// included, gives only block_id=?.
		String where = BLOCK_ID + "=?" + (filter == FILTER_ELITE ? " and " + IS_ELITE + "=1" : "");
		Cursor cursor = select(where, new String[] { String.valueOf(blockId) });
		if (cursor == null) {
			return list;
		}
		try {
			// One unreadable row ends the loop, so the list holds only the topics read before it;
			// the cursor is closed either way.
			while (cursor.moveToNext()) {
				byte[] data = Base64.decode(getCursorString(cursor, TOPIC_DATA), Base64.NO_WRAP);
				ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
				list.add((TopicModel) in.readObject());
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			cursor.close();
		}
		return list;
	}

	public synchronized void deleteTopicByBlock(int blockId) {
		getWritableDatabase().delete(getTableName(), BLOCK_ID + "=?", new String[] { String.valueOf(blockId) });
	}
}
