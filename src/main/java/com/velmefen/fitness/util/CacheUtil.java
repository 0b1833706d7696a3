/*
 * Clears the app's disk cache folder and, in the full variant, the image loader's cache. A guard
 * lets the full clear run automatically once per app version code. Every method catches and prints
 * its exceptions, so a failed clear never reaches the caller.
 */
package com.velmefen.fitness.util;

import android.content.Context;

import com.velmefen.seeyou.util.CacheDisc;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util_seeyou.ImageLoader;

public class CacheUtil {

    public static void clearCache(Context mContext) {
        try {
            String cachePath = CacheDisc.getCacheFile(mContext);
            Use.trace("SetActivity", "删除本地文件缓存：" + cachePath);
            // Deletes the whole folder returned by CacheDisc, not single entries.
            FileUtil.delFolder(cachePath);
            ImageLoader.getInstance().clearCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void clearFileCache(Context mContext) {
        try {
            String cachePath = CacheDisc.getCacheFile(mContext);
            Use.trace("SetActivity", "删除本地文件缓存：" + cachePath);
            FileUtil.delFolder(cachePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 当前版本是否第一次启动
     *
     * @return
     */
    private static boolean canClearCacheOnceTime(Context mContext) {
        try {
            boolean FIRST_TIME = true;
            // Appending the version code makes a new key per release, so each version gets its own
            // first-run flag.
            String FIRST_TIME_APP_ISFIRST = "canClearCache_new_new_new" + Use.getVersionCodeForLocal(mContext);
            FIRST_TIME = Pref.getBoolean(mContext, FIRST_TIME_APP_ISFIRST, true);//当存在的时候返回值，不存的时候返回第三个参数
            // Writes false at once, so only the first call for this version returns true; an
            // exception returns false and skips the clearing.
            if (FIRST_TIME) {
                Pref.saveBoolean(mContext, FIRST_TIME_APP_ISFIRST, false);//保存一次之后下次就返回false
            }
            return FIRST_TIME;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 第一次启动时清理所有缓存
     */
    public static void handleClearFileCache(Context activity) {
        try {
            // Uses the application context for both the preference check and the clear.
            if (canClearCacheOnceTime(activity.getApplicationContext())) {
                Use.trace("CacheUtil", "清理所有缓存");
                clearCache(activity.getApplicationContext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
