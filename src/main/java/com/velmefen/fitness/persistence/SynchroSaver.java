/*
 * Keeps a list of calendar entries not yet synced, stored as one comma-joined string in the "sync"
 * preferences file and cached in mAllUnSyncCalendar. Readers reload the cache from preferences
 * whenever it is null. add1SyncCalendar appends and persists on a background thread, while clear
 * and save write synchronously. save also sets the cache to null, which isApplicationRunning
 * reports as false until a later read reloads it.
 */
package com.velmefen.fitness.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.db.BaseDatabase;

public class SynchroSaver {

    private Context mContext;
    private SharedPreferences mSharePreferences;
    private final static String SP = "sync";
    private final static String SP_KEY = "syncs";
    private final static String SP_KEY_CHANJIAN = "syncs_chanjian";
    private final static String SP_KEY_CHANJIAN_TIMESTAMP = "syncs_chanjian_timestamp";
    private String mAllUnSyncCalendar = null;

    private static SynchroSaver mInstance;

    /**
     * Loads the list at creation; getString's "" default means the cache starts as an empty
     * string, not null, when nothing is stored.
     */
    SynchroSaver(Context context) {
        mContext = context;
        mSharePreferences = mContext.getSharedPreferences(SP, Context.MODE_PRIVATE);
        mAllUnSyncCalendar = getUnSynchroCalendars();
    }

    /**
     * Singleton built from the application context, so the activity context passed in is not held.
     */
    public static SynchroSaver getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SynchroSaver(context.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Example: cache "a" plus "b" becomes "a,b", and adding "a" again leaves it unchanged. When
     * the cache is empty, the new entry replaces it with no duplicate check.
     */
    public void add1SyncCalendar(String strCalendar) {
        if (mAllUnSyncCalendar == null) {
            mAllUnSyncCalendar = getUnSynchroCalendars();
        }
        if (mAllUnSyncCalendar != null && !mAllUnSyncCalendar.equals("")) {
            if(!isSaved(strCalendar)){
                mAllUnSyncCalendar = mAllUnSyncCalendar + "," + strCalendar;
            }
        } else {
            mAllUnSyncCalendar = strCalendar;
        }
        Use.trace("Sync", "add1Calendar " + strCalendar + " totalSize:" + getUnSyncCount());
        saveInThread();
    }

    private String getKey() {
        // The key is rebuilt on every read and write from the current user id's token-table key,
        // so each user has a separate stored list.
        String getUserTokenKey = BaseDatabase.getTokenTableKey(mContext, UserController.getInstance().getUserId(mContext));
        return SP_KEY + getUserTokenKey;
    }

    public String getUnSynchroCalendars() {
        return mSharePreferences.getString(getKey(), "");
    }

    /**
     * Writes on a new thread with a snapshot taken when called; two quick adds can finish in
     * either order.
     */
    void saveInThread() {
        // Taken before the thread starts, so later changes to the cache do not alter what this
        // write stores.
        final String snapshot = mAllUnSyncCalendar;

        new Thread() {
            public void run() {
                mSharePreferences.edit().putString(getKey(), snapshot).commit();
            };
        }.start();

    }

    public boolean isSaved(String strCalendar) {
        if (mAllUnSyncCalendar == null) {
            mAllUnSyncCalendar = getUnSynchroCalendars();
        }
        // A null or empty query returns false; a match must equal a whole comma-separated element.
        if (mAllUnSyncCalendar != null && strCalendar != null && !strCalendar.equals("")) {
            String[] arrs = mAllUnSyncCalendar.split(",");
            for (int i = 0; i < arrs.length; i++) {
                if (strCalendar.equals(arrs[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    public String[] getUnSyncCalendarStrs() {
        if (mAllUnSyncCalendar == null) {
            mAllUnSyncCalendar = getUnSynchroCalendars();
        }
        String array[] = null;

        // Returns null rather than an empty array when the list is empty; getUnSyncCount turns
        // that into 0.
        if (mAllUnSyncCalendar != null && mAllUnSyncCalendar.length() > 0) {
            array = mAllUnSyncCalendar.split(",");
        }
        return array;
    }

    public int getUnSyncCount() {
        String strUnSyncCount[] = getUnSyncCalendarStrs();

        if (strUnSyncCount != null) {
            return strUnSyncCount.length;
        } else {
            return 0;
        }

    }

    public void clear() {
        mAllUnSyncCalendar = "";
        // Written synchronously, unlike add1SyncCalendar's threaded write, so the empty list is
        // stored when clear returns.
        mSharePreferences.edit().putString(getKey(), mAllUnSyncCalendar).commit();
    }

    public boolean isSyncDialogShown() {
        // This flag is kept in Pref storage under a fixed key, not in the sync file, so it is
        // shared by all users.
        return Pref.getBoolean(mContext, "autosync_dialog_trigger_state", false);
    }

    public void setSyncDialogState(boolean bShow) {
        Pref.saveBoolean(mContext, "autosync_dialog_trigger_state", bShow);
    }

    /**
     * 描述：需要保存缓存的数据
     */
    public void save() {
        // After the commit the cache is set to null, so the next read reloads it from preferences
        // under the key current at that time.
        mSharePreferences.edit().putString(getKey(), mAllUnSyncCalendar).commit();
        // 在保存了缓存的数据之后要不在同步状态
        stopApplicationRunning();
    }

    public boolean isApplicationRunning() {

        // True from construction or any reload until save or stopApplicationRunning sets the cache
        // to null.
        return mAllUnSyncCalendar != null;
    }

    public void stopApplicationRunning() {
        mAllUnSyncCalendar = null;
    }
}
