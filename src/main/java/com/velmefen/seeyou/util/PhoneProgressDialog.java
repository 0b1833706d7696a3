/*
 * Keeps at most one progress dialog, in a static field, and showing a new one first dismisses the
 * old one.
 */
package com.velmefen.seeyou.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * 全局唯一的转圈等待框
 */
public class PhoneProgressDialog {

	private static ProgressDialog mDialog;

	public static void showRoundDialog(Activity activity, String message, DialogInterface.OnCancelListener cancelListener) {
		dismissDialog();
		// Finishing activities are skipped so that no dialog window is attached to an activity
		// that is going away.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		mDialog = new ProgressDialog(activity);
		mDialog.setMessage(message);
		// Back can cancel the dialog only when a listener is given to receive the cancel.
		mDialog.setCancelable(cancelListener != null);
		mDialog.setOnCancelListener(cancelListener);
		mDialog.show();
	}

	public static void dismissDialog() {
		try {
			if (mDialog != null && mDialog.isShowing()) {
				mDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mDialog = null;
	}
}
