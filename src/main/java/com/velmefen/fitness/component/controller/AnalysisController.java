/*
 * Loads a per-type series of daily values, from the server or from a local cache, on a background
 * task and returns it to a listener on the main thread. Both paths pass their list, or null,
 * through FitnessController's getRCVDataModel together with the type before calling the listener's
 * getData. getList turns the server JSON into models holding a Calendar and a float for the
 * requested type.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.os.AsyncTask;

import com.velmefen.fitness.component.listener.onAsyncTaskUpdateListener;
import com.velmefen.fitness.persistence.model.AnalysisModel;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalysisController {

	private final String TAG = "AnalysisController";

	public interface AnalysisNotifationListener {
		void analysisNotifation();
	}

	/**
	 * isFirst and loadingView are not used here. The listener gets a model with null values when the request fails or
	 * returns an empty body.
	 */
	public void getAnalysisListForNet(final Activity context, final String type, final boolean isFirst, final LoadingView loadingView, final onAsyncTaskUpdateListener l) {
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>() {
			@Override
			protected String doInBackground(String... params) {
				try {
					// Any failure yields null, which onPostExecute handles the same way as an
					// empty response.
					return HttpManager.getInstance().getHealthDataJson(context, type);
				}catch (Exception ex){
					ex.printStackTrace();
				}
				return  null;
			}

			@Override
			protected void onPostExecute(String result) {
				// 如果不为空，处理返回的信息
				if (!StringUtil.isNull(result)) {
					// getList itself returns null when parsing fails or the data array is empty,
					// so this branch can also pass a null list on.
					l.getData(FitnessController.getInstance().getRCVDataModel(getList(result, type), type), type);
				}else {
					l.getData(FitnessController.getInstance().getRCVDataModel(null, type), type);
				}
			}
		};
		// The task is started through the instrumentation wrapper with an empty argument array;
		// doInBackground ignores its params.
		NBSAsyncTaskInstrumentation.execute(task, new String[0]);
	}

	/**
	 * 将json串转换为list数据
	 * @param repid 服务器数据
	 * @param type 获取类型
	 * @return 列表数据
	 */
	public List<AnalysisModel> getList(String repid, String type) {
		List<AnalysisModel> list = null;
		try {
			JSONObject jsonObject = NBSJSONObjectInstrumentation.init(repid);
			// A missing "data" key throws and the method returns null, and an empty array also
			// returns null rather than an empty list.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if (jsonArray != null && jsonArray.length() > 0) {
				list = new ArrayList<AnalysisModel>();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jo = jsonArray.getJSONObject(i);
					AnalysisModel model = new AnalysisModel();
					String date = jo.getString("date");
					// Each date must be an eight-digit year, month and day string; a parse failure
					// ends the loop, and the list built so far is returned.
					SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
					Date d = format.parse(date);
					Calendar calendar = Calendar.getInstance();
					calendar.setTime(d);
					model.mCalendar = calendar;
					// A type other than the three known keys leaves every value at 0.
					float value = 0;
					if (type.equals("consume_calories")) {
						value = (float) StringUtil.getJsonDouble(jo, "consume_calories");
					} else if (type.equals("weight")) {
						value = (float) StringUtil.getJsonDouble(jo, "weight");
					} else if (type.equals("get_calories")) {
						value = (float) StringUtil.getJsonDouble(jo, "get_calories");
					}
					model.values = value;
					list.add(model);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}



	public void getAnalysisListForCache(final Activity context, final String type, final boolean isFirst, final LoadingView loadingView, final onAsyncTaskUpdateListener l) {
		AsyncTask<String, Void, List<AnalysisModel>> task = new AsyncTask<String, Void, List<AnalysisModel>>() {

			@Override
			protected List<AnalysisModel> doInBackground(String... params) {
				try {
					// Reads the cached series with the flag false; a failure returns null, which
					// is passed to getRCVDataModel unchanged.
					return FitnessController.getInstance().showCacheList(context, type, false);
				}catch (Exception ex){
					ex.printStackTrace();
				}
				return  null;
			}

			@Override
			protected void onPostExecute(List<AnalysisModel> result) {
				l.getData(FitnessController.getInstance().getRCVDataModel(result, type), type);
			}
		};
		NBSAsyncTaskInstrumentation.execute(task, new String[0]);
	}

}
