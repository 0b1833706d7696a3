/*
 * Keeps search keywords in the "search_community" SharedPreferences file, one string per key, with
 * entries joined by SPIDER and the newest first. addNewKey2History moves a keyword to the front,
 * getSearchHistory splits the string and returns at most ten entries, and clear deletes the key.
 * Each instance wraps the Activity it is given and uses it for preferences access.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 搜索记录控制器
 */
public class SearchController {

    private static final String SEARCH_SP = "search_community";

    /**
     * 运动历史SP
     */
    public static final String SPORT_SEARCH_KEY = "sport_search";
    /**
     * 统计热量中的搜索历史SP
     */
    public static final String CALORIE_SEARCH_KEY = "calorie_search";

    /**
     * 饮食log中的搜索历史SP
     */
    public static final String DIET_SEARCH_KEY = "diet_search";
    private Activity mContext;
    /**
     * Separator between stored keywords; split treats it as a regex, and it holds no
     * metacharacters, so it matches literally.
     */
    private static final String SPIDER = "--imspider--";

    /**
     * Each caller gets its own controller, which holds only that Activity, so a closed Activity
     * is not kept.
     */
    public static SearchController getInstance(Activity context) {

        return new SearchController(context);

    }

    public SearchController(Activity context) {
        this.mContext = context;
    }

    /**
     * 获得关键字历史记录（最多10条）
     */
    public String[] getSearchHistory(String key) {
        // Returns null when nothing is stored or reading fails; otherwise it returns the first
        // entries in stored order. For example, twelve stored keywords return the ten newest.
        String[] res = null;
        String[] res_new = null;
        try {
            SharedPreferences spf = mContext.getSharedPreferences(SEARCH_SP, Activity.MODE_PRIVATE);
            String historys = null;
            historys = spf.getString(key, null);
            if (historys != null) {
                res = historys.split(SPIDER);
            }

            if (res != null) {
                if (res.length > 10) {
                    res_new = new String[10];
                    for (int i = 0; i < 10; i++) {
                        res_new[i] = res[i];
                    }
                } else {
                    res_new = new String[res.length];
                    for (int i = 0; i < res.length; i++) {
                        res_new[i] = res[i];
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res_new;
    }

    /**
     * 根据类型清空相应的关键词
     */
    public void clear(String key) {
        // commit writes synchronously, so a read made right after sees the key as removed.
        mContext.getSharedPreferences(SEARCH_SP, Activity.MODE_PRIVATE).edit().remove(key).commit();
    }

    /**
     * 添加一个关键字到历史记录
     */
    public String addNewKey2History(String newKey, String keyXML) {
        // No cap is applied here; the stored string keeps every distinct keyword, and only
        // getSearchHistory limits what is returned.
        SharedPreferences spf = mContext.getSharedPreferences(SEARCH_SP, Activity.MODE_PRIVATE);
        String history = spf.getString(keyXML, null);
        // An empty or missing value is replaced by the new keyword alone.
        if (history == null || history.equals("")) {
            history = newKey;
        } else {// 有一些历史记录
            if (history.indexOf(SPIDER) != -1) {
                String[] orgHistory = history.split(SPIDER);
                StringBuilder finalString = new StringBuilder();
                List<String> datas = new LinkedList<String>(Arrays.asList(orgHistory));
                // Removes at most one earlier copy before prepending. For example,
                // "a--imspider--b--imspider--c" plus "b" gives "b--imspider--a--imspider--c".
                if (datas.indexOf(newKey) != -1) {
                    datas.remove(datas.indexOf(newKey));
                }
                // 添加数据
                datas.add(0, newKey);
                // 输出数据
                for (int i = 0; i < datas.size(); i++) {
                    // SPIDER is appended after every entry except the last, so there is no
                    // trailing separator.
                    if (i < datas.size() - 1) {
                        finalString.append(datas.get(i) + SPIDER);
                    } else {
                        finalString.append(datas.get(i));
                    }
                }
                history = finalString.toString();
            } else {
                // With no separator the value is a single keyword: a different key is prepended,
                // and the same key leaves one entry.
                if (!newKey.equals(history)) {
                    history = newKey + SPIDER + history;
                } else {
                    history = newKey;
                }
            }
        }
        // Writes the value back with commit and returns the same joined string.
        mContext.getSharedPreferences(SEARCH_SP, Activity.MODE_PRIVATE).edit().putString(keyXML, history.toString())
                .commit();
        return history.toString();
    }
}
