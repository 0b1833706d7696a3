/*
 * Static navigation helpers that start the home or configuration screen on a cleared stack, read a
 * notification flag from an intent, run the logout steps, and keep a shared list of activities
 * that can all be finished at once. Activities registered with addActivity stay referenced until
 * removeActivity finishes them and clears the list.
 */
package com.velmefen.fitness.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.NotifySettingController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.fitness.ui.activity.ConfigActivity;
import com.velmefen.fitness.ui.activity.FitnessHomeActivity;
import com.velmefen.seeyou.util.ExtendOperationController;

import java.util.LinkedList;

public class ActivityUtil {

    /**
     * Holds strong references to registered activities; only removeActivity removes entries, and
     * it empties the whole list.
     */
    public static LinkedList<Activity> activityList = new LinkedList<Activity>();

    private static final String FROM_NOTIFY = "from_notify";

    public static boolean isFromNotify(Intent intent) {
        // True only when the "from_notify" extra is present and set to true; a missing extra gives
        // false.
        if (intent.hasExtra(FROM_NOTIFY)) {
            return intent.getBooleanExtra(FROM_NOTIFY, false);
        }
        return false;
    }

    /**
     * 回到主页面
     *
     * @param context
     */
    public static void backToMainActivity(Context context) {
        Intent mIntent = new Intent(context, FitnessHomeActivity.class);
        // CLEAR_TOP drops activities above an existing home instance; NEW_TASK lets a non-Activity
        // context start it.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * 去开始锻炼页面
     *
     * @param context
     */
    public static void gotoStartFitnessActivity(Context context, boolean showToast) {
        Intent mIntent = new Intent(context, ConfigActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passed under the key "showToast" for the started screen to read.
        mIntent.putExtra("showToast", showToast);
        context.startActivity(mIntent);
    }

    /**
     * 关闭所有
     */
    public static void removeActivity() {
        try {

            if (activityList.size() <= 0)
                return;
            // Finishes activities in registration order. The clear runs only if every finish
            // completes; otherwise the exception is printed and the list is kept.
            for (Activity activity : activityList) {
                activity.finish();
            }
            activityList.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加
     *
     * @param activity
     */
    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 回到主页面
     *
     * @param context
     */
    public static void gotoMainActivity(Context context) {
        Intent mIntent = new Intent(context, FitnessHomeActivity.class);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    /**
     * 退出登录
     *
     * @param context
     */
    public static void backToLoginActivity(final Context context) {
        new UserModel(context);
        // Reads the user id and token and posts them with both notification settings and a false
        // flag before the logout steps that follow.
        NotifySettingController.getInstance().handlePostClientInfoToServer(context, UserPrefs.getInstance(context).getUserId(), UserPrefs.getInstance(context).getToken(),
                NotifySettingController.getInstance().isQuavolixNotifyOpen(context), NotifySettingController.getInstance().isQuavolixNoDisturbOpen(context), false);

        // Marks the app logged out locally, then tells the server, then triggers the extend
        // operation with code -12440 and an empty argument.
        UserController.getInstance().setAppLogout(context, true);
        ApplicationController.getInstance().logoutServer();

        ExtendOperationController.getInstance().doNotificationExtendOperation(-12440, "");

    }
}
