/*
 * Stores an Activity's search history in SharedPreferences as one string, with entries joined by a
 * fixed marker and the newest first, and reads back at most ten of them. Adding a keyword that is
 * already stored moves it to the front rather than duplicating it. The class also checks that the
 * user is logged in and has a nickname, sending them to login or nickname setup otherwise. It
 * keeps a per-user local list of forum summaries with no repeated ids.
 */
package com.velmefen.seeyou.search;

import android.app.Activity;
import android.content.Context;

import com.velmefen.seeyou.search.event.SearchEventDispatcher;
import com.velmefen.seeyou.search.model.ForumSummaryModel;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * 数据处理
 */
public class SearchController {

    private static final String COMMUNITY_CIRCLE_FILE = "community_home_file";

    private Activity mContext;

    /**
     * Marker between stored keywords; a keyword that contains it comes back as separate entries.
     */
    private static final String SPIDER = "--imspider--";

    /**
     * Caps only what getSearchHistory returns; the stored string itself keeps every entry.
     */
    private static final int SEARCH_HISTORY_LIMIT = 10;// 搜索结果展示条数限制

    private static final String SEARCH_SP = "search_community";

    private static final String SEARCH_KEY = "history";

    // Each caller gets its own controller, which holds only that Activity, so a closed one is not kept.
    public static SearchController getInstance(Activity context) {
        return new SearchController(context);
    }

    public SearchController(Activity context) {
        mContext = context;
    }

    /**
     * Returns the first ten stored keywords, so twelve stored entries give the newest ten; returns
     * null when nothing is stored or the read fails.
     */
    public String[] getSearchHistory() {
        String[] res_new = null;
        String[] res = null;
        try {
            // Mode 0 is private mode; every method here uses this same preferences file and key.
            String historys = mContext.getSharedPreferences(SEARCH_SP, 0).getString(SEARCH_KEY, null);
            if (historys != null) {
                res = historys.split(SPIDER);
            }
            if (res != null) {
                if (res.length > SEARCH_HISTORY_LIMIT) {
                    res_new = new String[SEARCH_HISTORY_LIMIT];
                    for (int i = 0; i < SEARCH_HISTORY_LIMIT; i++) {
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


    void clear() {
        // Removing the key makes the next getSearchHistory return null.
        mContext.getSharedPreferences(SEARCH_SP, 0).edit().remove(SEARCH_KEY).commit();
    }

    /**
     * 添加新的历史记录
     */
    String addNewKey2History(String newKey) {
        String history = mContext.getSharedPreferences(SEARCH_SP, 0).getString(SEARCH_KEY, null);
        // An absent or empty history stores the new key alone.
        if (history == null || history.equals("")) {
            history = newKey;
        } else {
            // With several entries, stored "a--imspider--b--imspider--c" plus new key "b" drops
            // the old "b", puts it first and rejoins as "b--imspider--a--imspider--c".
            if (history.indexOf(SPIDER) != -1) {
                String[] orgHistory = history.split(SPIDER);
                StringBuilder finalString = new StringBuilder();
                List<String> datas = new LinkedList<String>(Arrays.asList(orgHistory));
                if (datas.indexOf(newKey) != -1) {
                    datas.remove(datas.indexOf(newKey));
                }
                datas.add(0, newKey);
                for (int i = 0; i < datas.size(); i++) {
                    if (i < datas.size() - 1) {
                        finalString.append(datas.get(i) + SPIDER);
                    } else {
                        finalString.append(datas.get(i));
                    }
                }
                history = finalString.toString();
            } else {
                // With a single entry, a different key is put before it, and the same key leaves
                // the history unchanged.
                if (!newKey.equals(history)) {
                    history = newKey + SPIDER + history;
                } else {
                    history = newKey;
                }
            }
        }
        // commit writes synchronously, so a read right after this sees the new value.
        mContext.getSharedPreferences(SEARCH_SP, 0).edit().putString(SEARCH_KEY, history.toString()).commit();
        return history.toString();
    }

    /**
     * 检测用户是否已登陆并设置了昵称
     *
     * @param strLoginPromotion    未登录时的提示
     * @return true为既登录又设置了昵称，false为未登录或未设置昵称
     */
    public boolean checkLoginAndNickname(Context context, String strLoginPromotion, String strNicknamePromotion) {
        // True only when a user id above zero is saved and a circle nickname is set; otherwise it
        // shows a toast and opens login or nickname setup.
        boolean result = false;
        // Toasts use the application context, while navigation gets the caller's context.
        Context mContext = context.getApplicationContext();

        if (UtilSaver.getUserId(context) <= 0) {
            Use.showToast(mContext, strLoginPromotion);
            SearchEventDispatcher.getInstance().jumptoLogin(context, true);
        } else {
            String strCircleNickname = UtilSaver.getUserCircleNickName(mContext);
            if (StringUtil.isNull(strCircleNickname)) {
                Use.showToast(mContext, "请先设置你的昵称哦~");
                SearchEventDispatcher.getInstance().jumpToNickNameActivity(context);
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 添加圈子本地缓存
     **/
    public void addCircleToLocal(ForumSummaryModel model) {
        try {
            // The cache file is per user, so user id 42 reads "community_home_file42"; any
            // failure, including a stored object of the wrong type, is printed and skipped.
            List<ForumSummaryModel> listResult = (List<ForumSummaryModel>) FileUtil.getObjectFromLocal(mContext, COMMUNITY_CIRCLE_FILE + UtilSaver.getUserId(mContext));
            if (listResult == null) {
                listResult = new ArrayList<ForumSummaryModel>();
            }
            boolean isExited = false;
            // Models match by id; a new one is appended at the end, an existing one leaves the
            // list unchanged, and the list is saved either way.
            for (ForumSummaryModel summaryModel : listResult) {
                if (model.id == summaryModel.id) {
                    isExited = true;
                    break;
                }
            }
            if (!isExited) {
                if (listResult != null && listResult.size() > 0) {
                    listResult.add(listResult.size(), model);
                } else if (listResult != null) {
                    listResult.add(0, model);
                }
            }

            FileUtil.saveObjectToLocal(mContext, listResult, COMMUNITY_CIRCLE_FILE + UtilSaver.getUserId(mContext));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
