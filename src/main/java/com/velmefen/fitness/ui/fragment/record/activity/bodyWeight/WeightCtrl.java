/*
 * Keeps body weight records in a local table, one row per calendar day through createOrUpdate, and
 * can delete them all or upload the full list. getInstance creates the single instance and fetches
 * the table DAO in the same step. Every other method therefore has to be reached through
 * getInstance first.
 */
package com.velmefen.fitness.ui.fragment.record.activity.bodyWeight;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.gson.Gson;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.velmefen.fitness.ui.fragment.record.activity.database.DatabaseHelper;
import com.velmefen.fitness.ui.fragment.record.bean.result.Weight;
import com.velmefen.fitness.ui.fragment.record.help.JLhelpV1;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class WeightCtrl {
	private static WeightCtrl mInstance;

	private static RuntimeExceptionDao<Weight, Integer> weightDao;

	private int updateRaw;
	
	public static  WeightCtrl getInstance( ){
		if (mInstance == null){
			mInstance = new WeightCtrl();
			weightDao = DatabaseHelper.getHelper().getWeightDao();
			
		}
		return mInstance;
	}
	
	/**
	 * 添加/更新体重数据
	 * @param weightValue
	 * @return 最近一次更新影响的行数
	 */
	public int createOrUpdate(float weightValue){
		// The row key is today's date as yyyyMMdd. An existing row for that day has its weight
		// rewritten; otherwise a new row is created.
		Date date = new Date();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");//设置日期格式
		String time = df.format(date);
		Weight weight = new Weight();
		weight.setDate(time);
		weight.setWeight(weightValue);
		List<Weight> queryForEq = weightDao.queryForEq("date", time);
		if (queryForEq.size() > 0) {
			String sql2 = "update weight set weight =" + weightValue + " where date = " + time;
			updateRaw = weightDao.updateRaw(sql2);
		} else {
			weightDao.create(weight);
		}
		// The create branch leaves updateRaw untouched, so the returned count is the one from the
		// most recent update, or 0 if no update has run.
		return updateRaw;
	}
	
	/**
	 * 删除数据
	 * @return
	 */
	public int deleteWeight() {
		// Deletes every row that queryForAll returns.
		return weightDao.delete(qureyList());
	}
	
        //提交体重数据
    	public void recordWeight(final Context mContext, List<Weight> queryForEq) {
    		// Uploads only when NetWorkUtil reports a connection. Any exception is caught and
    		// printed so it does not reach the caller.
    		try {
    			//判断网络状态
    			if (NetWorkUtil.queryNetWork(mContext)) {
    				//请求服务器
    				JLhelpV1 help = new JLhelpV1();
    				HttpResult datas = help.postWeight(mContext, queryForEq);
    				if (datas.isSuccess()) {
    					String result = datas.response;
    					if (!StringUtil.isNull(result)) {
    						Gson gson = new Gson();
    					}
    				}
    			}
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    	public List<Weight> qureyList(){
    		return  WeightCtrl.weightDao.queryForAll();
    	}
    	
}
