/*
 * Keeps a per-user file list of BlockCacheRecord entries, with one entry per topic id as long as
 * writes go through addBlockCache. addBlockCache reads the whole list, drops an existing record
 * with the same topic id, appends the new one and writes the list back. getBlockCacheRecordById
 * reads the file and scans it for the id. Every call reads the file again; no list is kept in
 * memory.
 */
package com.velmefen.seeyou.ui.activity.community.controller;

import android.content.Context;

import com.velmefen.seeyou.ui.activity.community.model.BlockCacheRecord;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区板块缓存
 */
public class CommunityBlockCacheRecordController {
	
    private static final String BLOCK_CACHE_FILE = "block_cache_record_file";
    
    private static CommunityBlockCacheRecordController mInstance;
    
    private String TAG = "CommunityBlockCacheRecordController";
    
    /**
     * The shared instance holds no context, so every public method takes one.
     */
    public static CommunityBlockCacheRecordController getInstance(){
    	if(null == mInstance){
    		mInstance = new CommunityBlockCacheRecordController();
    	}
    	return mInstance;
    }


    /**
     * 获取板块缓存记录
     * @param mContext
     * @return
     */
    private List<BlockCacheRecord> getBlockCacheRecord(Context mContext){

        return (List<BlockCacheRecord>) FileUtil.getObjectFromLocal(mContext, BLOCK_CACHE_FILE + UtilSaver.getUserId(mContext));
    }

    /**
     * 保存板块缓存记录
     * @param mContext
     * @param list
     */
    private void saveBlockCacheRecord(Context mContext, List<BlockCacheRecord> list){

        if(list == null || mContext == null){
            return;
        }
        FileUtil.saveObjectToLocal(mContext, list, BLOCK_CACHE_FILE + UtilSaver.getUserId(mContext));
    }
    
    /**
     * Adding a topic again moves it to the end: with records for topics 5, 7 and 9, adding 7 gives
     * 5, 9, 7. Only the first match is removed, which is enough while the list holds one record
     * per topic.
     */
    public void addBlockCache(Context context, BlockCacheRecord mRecord) {
        if(mRecord == null){
            return;
        }
        try {
            List<BlockCacheRecord> list = getBlockCacheRecord(context);
            if(list == null){
                list = new ArrayList<BlockCacheRecord>();
            }

            for(int i=0; i< list.size(); i++){
                if(list.get(i).mTopicId == mRecord.mTopicId){
                    list.remove(i);
                    break;
                }
            }

            list.add(mRecord);
            saveBlockCacheRecord(context, list);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the first record with the topic id. Returns null when none matches, when the read
     * gives null or when reading throws.
     */
    public BlockCacheRecord getBlockCacheRecordById(Context context , int topicId){
    	try {
            List<BlockCacheRecord> list = getBlockCacheRecord(context);

            if(list != null){
                for(int i=0; i< list.size(); i++){
                    if(list.get(i).mTopicId == topicId){
                        return list.get(i);
                    }
                }
            }
            return null;
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }
}
