/*
 * Keeps notification preferences and the push client id in Pref, decides whether the current time
 * falls in a fixed quiet window, and uploads settings to the server. Each boolean switch is a
 * getter and setter pair over one Pref key, and every getter defaults to true when nothing has
 * been saved. handlePostClientInfoToServer posts the client info on a new thread and only logs the
 * result. handleComplete builds a JSON object of local settings with getUserSet and uploads it
 * through ThreadUtil. Both upload methods return without doing anything when the network is
 * unavailable, and handleComplete also returns when there is no login token.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;

import java.util.Calendar;

import org.json.JSONObject;

public class NotifySettingController {
	/**
	 * Created lazily and holds no context; every method takes one as an argument.
	 */
	private static NotifySettingController mInstance;

	/**
	 * Tag for trace logs in the upload callbacks.
	 */
	private String TAG = "NotifySettingController";
	
	public static NotifySettingController getInstance(){
		if (mInstance == null) {
			mInstance = new NotifySettingController();
		}
		return mInstance;
	}
	/**总开关消息推送开关**/
	/**是否开启了消息推送键值**/
	public static final String KEY_QUAVOLIX_NOTIFY_OPEN = "quavolix_notify_open";
	/**获取是否开启了消息的通知**/
	public boolean isQuavolixNotifyOpen(Context context){
		// Defaults to true, so push notifications are on until the user turns them off.
		return Pref.getBoolean(context, KEY_QUAVOLIX_NOTIFY_OPEN, true);
	}
	public void setQuavolixNotifyOpen(Context context,boolean bOpen){
		Pref.saveBoolean(context, KEY_QUAVOLIX_NOTIFY_OPEN, bOpen);
	}
	
	/**编辑资料页，依赖性消息开关**/
	/**是否开启了消息推送键值**/
	public static final String KEY_QUAVOLIX_RELATION_NOTIFY_OPEN = "quavolix_relation_notify_open";
	/**获取是否开启了消息的通知**/
	public boolean isRelationNotifyOpen(Context context){
		// Also defaults to true when never saved.
		return Pref.getBoolean(context, KEY_QUAVOLIX_RELATION_NOTIFY_OPEN, true);
	}
	public void setRelationNotifyOpen(Context context,boolean bOpen){
		Pref.saveBoolean(context, KEY_QUAVOLIX_RELATION_NOTIFY_OPEN, bOpen);
	}
	
	/**免扰动都开关**/
	/**是否开启了消息推送免打扰键值**/
	public static final String KEY_QUAVOLIX_RELATION_NOTIFY_NO_DISTURB = "quavolix_notify_no_disturb";
	/**获取是否开启了消息推送免打扰**/
	public boolean isQuavolixNoDisturbOpen(Context context){
		// Defaults to true. This flag is separate from isInNoDisturbDuration, which does not read
		// it.
		return Pref.getBoolean(context, KEY_QUAVOLIX_RELATION_NOTIFY_NO_DISTURB, true);
	}
	public void setQuavolixNoDisturbOpen(Context context,boolean bOpen){
		Pref.saveBoolean(context, KEY_QUAVOLIX_RELATION_NOTIFY_NO_DISTURB, bOpen);
	}
	
	/**获取推送的clientId**/
	public static final String KEY_GETTUI_CLIENT_ID = "quavolix_notify_gettui_clientId";
	/**获取推送中的clientId**/
	public String getGeTuiClientID(Context context){
		// Falls back to "" if the Pref read throws.
		String clientId = "";
		try{
			// Pref.getString takes the key first and the context second, unlike getBoolean.
			clientId = Pref.getString(KEY_GETTUI_CLIENT_ID, context);
		}catch(Exception e){
			e.printStackTrace();
		}
		return clientId;
	}
	/**设置推送的clientId**/
	public void setGetTuiClientID(Context context,String clientId){
		try {
			// A save error is only printed; the caller is not told.
			Pref.saveString(KEY_GETTUI_CLIENT_ID, clientId, context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**铃音开关键值**/
	public static final String KEY_NOTIFICATION_SOUND_OPEN = "quavolix_notify_sound_open";
	/**铃音开关**/
	public boolean isNotificationSoundOpen(Context context){
		// Sound is on unless it has been saved as false.
		return Pref.getBoolean(context, KEY_NOTIFICATION_SOUND_OPEN, true);
	}
	/**铃音开关**/
	public void setNotificationSoundOpen(Context context,boolean bOpen){
		Pref.saveBoolean(context, KEY_NOTIFICATION_SOUND_OPEN, bOpen);
	}

	
	/**震动开关键值**/
	public static final String KEY_NOTIFICATION_ZHENDONG_OPEN = "quavolix_notify_zhendong_open";
	/**震动开关**/
	public boolean isNotificationZhendongOpen(Context context){
		// Vibration is on unless it has been saved as false.
		return Pref.getBoolean(context, KEY_NOTIFICATION_ZHENDONG_OPEN, true);
	}
	/**震动开关**/
	public void setNotificationZhendongOpen(Context context,boolean bOpen){
		Pref.saveBoolean(context, KEY_NOTIFICATION_ZHENDONG_OPEN, bOpen);
	}
	
	/**是否通知栏显示聊天内容的开关**/
	public static final String KEY_NOTIFICATION_CONTENT_SHOW = "quavolix_notify_content_show";
	/**是否通知栏显示聊天内容**/
	public boolean isNotificationChatShow(Context context){
		// Chat content is shown in the notification bar unless it has been saved as false.
		return Pref.getBoolean(context, KEY_NOTIFICATION_CONTENT_SHOW, true);
	}
	/**设置是否通知栏显示聊天内容**/
	public void setNotificationChatShow(Context context,boolean bOpen){
		Pref.saveBoolean(context, KEY_NOTIFICATION_CONTENT_SHOW, bOpen);
	}
	
	/**客户端上传clientId**/
	public void handlePostClientInfoToServer(final Context context,final int userId,final String authentication_token,final boolean bOpenNotify,final boolean bOpenNoDisturb,final boolean isOnline){
		// When offline the upload is dropped, not queued.
		boolean networkAvailable = NetWorkUtil.queryNetWork(context);
		if (!networkAvailable) {
			return;
		}
		// Each call starts a new thread. The request is built by postClientInfo from the
		// arguments, and the stored client id is read only for the log line.
		new Thread(new Runnable() {
			public void run() {
				try {
					XiuHttpHelperV2 xiuHttpHelper;
					xiuHttpHelper = new XiuHttpHelperV2();
					HttpResult result = xiuHttpHelper.postClientInfo(context, userId,authentication_token, bOpenNotify, bOpenNoDisturb, isOnline);
					if(result.isSuccess()){
						Use.trace(TAG,"上传clientId成功：" + NotifySettingController.getInstance().getGeTuiClientID(context));
					}else{
						Use.trace(TAG,"上传clientId失败：" + NotifySettingController.getInstance().getGeTuiClientID(context));
					}
				} catch (Exception e) {
					// Any failure in the request or in reading the result is printed, and the
					// thread ends.
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**在设置的免打扰免打扰时间段内**/
	public boolean isInNoDisturbDuration(){
		// Uses a fixed window from 23:00 to 08:00 of the current day. For example, 23:30 and 07:59
		// give true, and 12:00 gives false.
		boolean bSilence = false;
		try {
			Calendar calendarNow = (Calendar) Calendar.getInstance().clone();
			Calendar tempCalendar = (Calendar) Calendar.getInstance().clone();
			tempCalendar.set(Calendar.HOUR_OF_DAY, 23);
			tempCalendar.set(Calendar.MINUTE, 0);
			tempCalendar.set(Calendar.SECOND, 0);
			Calendar tempCalendarName = (Calendar) Calendar.getInstance().clone();
			tempCalendarName.set(Calendar.HOUR_OF_DAY, 8);
			tempCalendarName.set(Calendar.MINUTE, 0);
			tempCalendarName.set(Calendar.SECOND, 0);
			// The two bounds are on the same date, so the window is tested as "after 23:00 or
			// before 08:00", not as one range crossing midnight.
			if(calendarNow.getTimeInMillis() > tempCalendar.getTimeInMillis() ||
					calendarNow.getTimeInMillis() < tempCalendarName.getTimeInMillis()){
				bSilence = true;
			}else{
				bSilence = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bSilence;
	}
	
	public void handleComplete(final Activity activity) {
		boolean networkAvailable = NetWorkUtil.queryNetWork(activity
				.getApplicationContext());
		// An empty token means no logged-in user, so there is nothing to upload.
		if (!networkAvailable || TextUtils.isEmpty(UserPrefs.getInstance(activity).getToken())) {
			return;
		}
		ThreadUtil threadUtil = new ThreadUtil();
		// onExcute builds the settings JSON and sends it with putUserSet. onFinish casts its data
		// to HttpResult and only logs the outcome.
		threadUtil.addTaskForActivity(activity, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				return new FitnessHttpHelper().putUserSet(getUserSet(activity.getApplicationContext()), activity.getApplicationContext());
			}
			@Override
			public void onFinish(Object data) {
				HttpResult result = (HttpResult) data;
				if (result.isSuccess()) {
					Use.trace("上传用户信息成功");
				} else {
					Use.trace("上传用户信息失败");
				}
			}
		});
	}
	
	/**
	 * 获取UserSet
	 * @param context
	 * @return
	 */
	private JSONObject getUserSet(Context context) {
		// Maps local settings to server field names. firstday_of_week is 7 when the week starts on
		// Sunday and 1 otherwise, and is_auto_backup_nonwifi is true only when the stored value is
		// 1. If one put fails, the fields already added are still returned.
		DataSaveHelper mDataSaveHelper=DataSaveHelper.getInstance(context);
		JSONObject obj = new JSONObject();
		try {
			obj.put("lock_password", mDataSaveHelper.getPasswords());
			obj.put("is_auto_backup_nonwifi",
							mDataSaveHelper.getUserAutoSyncIn2G() == 1 ? true: false);
			obj.put("is_auto_download_image_wifi",
							mDataSaveHelper.isWifiopen());
			obj.put("firstday_of_week",
									mDataSaveHelper.isCalendarSundayFirst() ? 7 : 1);
			obj.put("is_auto_recom", mDataSaveHelper.is_auto_recom());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return obj;
	}
}
