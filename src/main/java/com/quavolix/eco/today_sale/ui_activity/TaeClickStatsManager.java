/*
 * Reports page, tab and detail-page clicks to the server as background tasks through a shared
 * instance that is created on first use. Each post method queues a task that sends one request
 * only when a network is available. The task prints and swallows any exception and returns null.
 * onFinish does nothing, so callers get neither a result nor an error.
 */
package com.quavolix.eco.today_sale.ui_activity;

import android.content.Context;
import android.os.Handler;

import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.quavolix.eco.http.EcoHttpHelper;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TaeClickStatsManager {
	static TaeClickStatsManager mInstance;
	HashMap<String,Integer> mMap;
	private Handler mHandler = new Handler();
	
	
	/**
	 * Created on the first call; later calls return the same instance.
	 */
	public static TaeClickStatsManager getInstance(){
		if(mInstance == null){
			mInstance = new TaeClickStatsManager();
		}
		return mInstance;
	}
	
	public void postTodaySalePageClick(final Context context,final String source){
		ThreadUtil.addTaskForTodaySale(context,false,"", new ThreadUtil.ITasker() {
			
			@Override
			public Object onExcute() {
				try {
					// With no network the click is dropped, not queued for later.
					if(NetWorkUtil.queryNetWork(context)){
						new EcoHttpHelper().postTodaySaleClickCount(context,source);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object o) {
				
			}
		});
	}
	
	public void postTodaySalePageTabClick(final Context context,final String tab, final String source){
		ThreadUtil.addTaskForTodaySale(context,false,"", new ThreadUtil.ITasker() {
			
			@Override
			public Object onExcute() {
				try {
					if(NetWorkUtil.queryNetWork(context)){
						new EcoHttpHelper().postTodaySaleTabCount(context,tab, source);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object o) {
				
			}
		});
	}
	
	public void postBaichuanDetailPageClick(final Context context,final String item_id, final String source){
		ThreadUtil.addTaskForTodaySale(context,false,"", new ThreadUtil.ITasker() {
			
			@Override
			public Object onExcute() {
				try {
					if(NetWorkUtil.queryNetWork(context)){
						new EcoHttpHelper().postBaichuanDetailClickCount(context, item_id, source);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

			@Override
			public void onFinish(Object o) {
				
			}
		});
	}

	/**
	 * Turns a map of names to counts into a JSON string; for example, a map holding a=1 gives
	 * {"a":1}. Key order follows the HashMap iteration, and a JSONException ends the loop, keeping
	 * the keys added so far.
	 */
	private String getParamsJSONString(Map<String,Integer> params){
		Object object = new JSONObject();
		try {
			Iterator<String> iterator = params.keySet().iterator();
			while(iterator.hasNext()){
				String k = iterator.next();
				((JSONObject) object).put(k, params.get(k));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object instanceof JSONObject ? NBSJSONObjectInstrumentation.toString((JSONObject) object) : object.toString();
	}

}
