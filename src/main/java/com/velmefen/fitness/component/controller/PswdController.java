/*
 * Handles a "xiyou::"-marked result string from the password screens, whose segments are split on
 * "::". For "success", it shows a single-button dialog. On OK, type 0 passes the decoded payload
 * to onGetSuccess; any other type stores the returned authentication_token in UserPrefs and calls
 * onModifySuccess. For "failure", it notifies the listener, then decodes a JSON reason: code 13
 * triggers an extended notification operation and closes the activity, and otherwise any message
 * is shown as a toast. It returns true only when the success dialog is shown.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.velmefen.fitness.component.listener.IPasswordListener;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.Use;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PswdController {
	
	/**
	 * The check below finds the marker anywhere, but the substring drops the first seven
	 * characters, so the marker must start the string.
	 */
	public static final String MARK_HEADER = "xiyou::";
	
	private String TAG = "PswdController";

	private static PswdController mInstance;

	public static PswdController getInstance() {
		if (mInstance == null) {
			mInstance = new PswdController();
		}

		return mInstance;
	}
	
	public boolean handleResult(final Activity context, String result,int type,final IPasswordListener listener){
		try {
			int header = result.indexOf(MARK_HEADER);
			if(header==-1){
				return false;
			}
			Use.trace(TAG, "返回xiyou::结果为：" + result);
			result = result.substring(MARK_HEADER.length(),result.length());
			// For "xiyou::success::%7B%7D" the segments are "success" and "%7B%7D".
			String[] strings = result.split("::");
			if(strings==null){
				return false;
			}
			// On "success", subArray[1] is a URL-encoded payload. A missing second segment is
			// treated as an empty payload.
			if(strings[0].equals("success")){
				XiuAlertDialog dialog = new XiuAlertDialog(context, "提示",	"密码修改成功");
				// The dialog cannot be dismissed, so the user has to press OK to reach the
				// handling below.
				dialog.setCancelable(false);
				final int modType = type;
				final String[] subArray = strings;
				dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
					@Override
					public void onOk() {
						if(modType==0){
							// For type 0 with a null listener, nothing is decoded and the activity
							// stays open.
							if(listener!=null){
								String strJson = URLDecoder.decode(subArray.length > 1 ? subArray[1] : "");
								if(listener!=null){
									Use.trace(TAG, "忘记密码成功后返回内容：" + strJson);
									listener.onGetSuccess(strJson);
								}
								context.finish();
							}
						}else{
							if(listener!=null){
								String strToken = URLDecoder.decode(subArray.length > 1 ? subArray[1] : "");
								try {
									// A payload without authentication_token stores nothing. A
									// JSON error is printed, and the activity still finishes.
									final JSONObject obj = NBSJSONObjectInstrumentation.init(strToken);//修改密码成功后，会返回一个授权码
										if (obj.has("authentication_token")) {
											final String message = obj.getString("authentication_token");
											Use.trace(TAG, "修改密码成功后已返回授权码");
											UserPrefs.getInstance(context).setToken(message);
											listener.onModifySuccess(message);
										}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
							context.finish();
						}
					}
					@Override
					public void onCancle() {
					}
				});
				dialog.showOneButton();
				return true;
			}else if(strings[0].equals("failure")){
				if(listener!=null){
					listener.onFailed();
				}
				// A failure result without a second segment throws here, after the listener has
				// already been told, and ends up returning false.
				String underReason = strings[1];
				underReason = URLDecoder.decode(underReason);
				JSONObject object = NBSJSONObjectInstrumentation.init(underReason);
				// Code 13 skips the toast and closes the screen.
				if (object.has("code") && object.getInt("code")==13){
					ExtendOperationController.getInstance().doNotificationExtendOperation(-888, "");
					context.finish();
					return false;
				}
				if (object.has("message")) {
					final String message = object.getString("message");
					if(!TextUtils.isEmpty(message)){
						Use.showToast(context, message);
					}
				}
				return false;
			}
		} catch (Exception e) {
			// An unrecognized first segment and any exception both give false.
			e.printStackTrace();
		}
		return false;
	}

}
