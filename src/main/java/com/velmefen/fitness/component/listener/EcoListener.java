/*
 * Answers the shop module's callbacks through IEcoListener. Coin data is fetched from the shop
 * server and cached to a file per user id. The daily check-in status is kept in preferences as a
 * date-stamped string, so it resets each day. Login checks and the login screen go through
 * UserController and LoginActivity. jumpActivity maps a link type to a shop screen or web page,
 * and hands other types to the app's global jump table.
 */
package com.velmefen.fitness.component.listener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.controller.GlobalJumpManager;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.persistence.model.GlobalJumpModel;
import com.velmefen.fitness.ui.activity.LoginActivity;
import com.velmefen.seeyou.ecoUtil.BaseLoginListener;
import com.velmefen.seeyou.ecoUtil.model.O2OUCoinModel;
import com.velmefen.seeyou.ecoUtil.model.UCoinSignInModel;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.seeyou.util.CalendarUtil;
import com.velmefen.seeyou.util.FileUtil;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpBase;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.quavolix.eco.favorites.MyFavoritesActivity;
import com.quavolix.eco.main.IEcoListener;
import com.quavolix.eco.today_sale.ui_activity.CategoryActivity;
import com.quavolix.eco.today_sale.ui_activity.CommodityDetailWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.EcoWebViewActivity;
import com.quavolix.eco.today_sale.ui_activity.SpecialConcertActivity;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleFragmentActivity;
import com.quavolix.eco.today_sale.ui_activity.TodaySaleHuodongActivity;
import com.quavolix.eco.util.AliBaichuanUtil;
import com.quavolix.eco.view.CustomWebView;

import org.json.JSONObject;

import java.util.Calendar;

/**
 * The app's side of the shop module (registered in FitnessApplication.initModule): login state
 * through UserController, coins and the daily check-in from the shop server, and the shop's links
 * opened on the app's own screens.
 */
public class EcoListener implements IEcoListener {
    /** Coin home (balance, continuous days, banners) and the daily check-in. */
    public static final String METHOD_UCOIN_HOME = HttpConfigures.SERVER_E_BUSINESS + "tae_ucoin_home";
    /**
     * getUCoinSignInInfo posts to this URL with an empty body.
     */
    public static final String METHOD_CHECK_IN = HttpConfigures.SERVER_E_BUSINESS + "tae_check_in";
    /** The shop's own lists, which YouMentEventUtils names no link type for: a category, an activity (huodong). */
    public static final int TYPE_TAE_CATEGORY = 10021;
    public static final int TYPE_TAE_ACTIVITY = 10022;

    /**
     * This is a lazily created singleton; all state lives in files and preferences, not in fields.
     */
    private static EcoListener instance;

    public static EcoListener getInstance() {
        if (instance == null)
            instance = new EcoListener();
        return instance;
    }

    private static String coinCacheName(Context context) {
        // The cache is keyed by getUserId, so a logged-out device caches under its virtual id and
        // each account reads only its own coin data.
        return "eco_ucoin_" + UserController.getInstance().getUserId(context);
    }

    @Override
    public O2OUCoinModel getO2OUCoinModelFromCache(Context mContext) {
        Object o = FileUtil.getObjectFromLocal(mContext, coinCacheName(mContext));
        // The instanceof check yields null both when nothing is cached and when the file holds
        // some other type.
        return o instanceof O2OUCoinModel ? (O2OUCoinModel) o : null;
    }

    @Override
    public O2OUCoinModel getO2OUCoinModelFromNetSaveInCache(Context mContext) {
        try {
            HttpResult result = new HttpBase().httpGet(mContext, METHOD_UCOIN_HOME, null);
            // The cache is overwritten only after a successful, non-empty response. A failure
            // returns null and leaves the older cached model readable.
            if (result.isSuccess() && !StringUtil.isNull(result.response)) {
                O2OUCoinModel model = new O2OUCoinModel(new JSONObject(result.response));
                FileUtil.saveObjectToLocal(mContext, model, coinCacheName(mContext));
                return model;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** The check-in status saved today for this user (1001 signed), else 0: a new day starts unsigned. */
    @Override
    public int getUserSignStatusCode(Context mContext) {
        return signStatus(mContext, UserController.getInstance().getUserId(mContext));
    }

    @Override
    public int getPhoneSignStatusCode(Context mContext) {
        // This reads key eco_sign_0, the device-wide copy that is written alongside each user's
        // status.
        return signStatus(mContext, 0);
    }

    @Override
    public void setUserSignStatusCode(Context mContext, int signStatusCode) {
        // The status is stored as "date:code" under both the current user's key and the device
        // key, so getPhoneSignStatusCode reflects the last check-in by anyone on this device.
        String today = CalendarUtil.convertCalendarToString2(Calendar.getInstance());
        Pref.saveString("eco_sign_" + UserController.getInstance().getUserId(mContext), today + ":" + signStatusCode, mContext);
        Pref.saveString("eco_sign_0", today + ":" + signStatusCode, mContext);
    }

    private static int signStatus(Context context, int userId) {
        String saved = Pref.getString("eco_sign_" + userId, context);
        String today = CalendarUtil.convertCalendarToString2(Calendar.getInstance()) + ":";
        // Example: a saved "D:1001" read on day D returns 1001, while on any other day the prefix
        // differs and 0 is returned. The colon belongs to the prefix, so a shorter date string
        // cannot match the start of a longer one.
        if (saved == null || !saved.startsWith(today)) {
            return 0;
        }
        return StringUtil.getInt(saved.substring(today.length()));
    }

    @Override
    public boolean checkLogin(Activity mActivity, String str) {
        if (UserController.getInstance().isLogin(mActivity)) {
            return true;
        }
        // An empty message falls back to the app's default login prompt, and then the login screen
        // opens.
        Use.showToast(mActivity, StringUtil.isNull(str) ? mActivity.getString(R.string.login_if_youwant_something) : str);
        LoginActivity.enterAcitivity(mActivity, false, null);
        return false;
    }

    @Override
    public void toUCoinDetailActivity(Activity context, int signCode) {
        toUCoinActivity(context);
    }

    @Override
    public void toUCoinActivity(Activity context) {
        EcoWebViewActivity.doLogin(context, HttpConfigures.URL_UCOIN_MALL, "金币商城");
    }

    /** Checks the logged-in user in for today; null when that fails. */
    @Override
    public Object getUCoinSignInInfo(Context mContext) {
        try {
            HttpResult result = new HttpBase().httpPost(mContext, METHOD_CHECK_IN, "");
            // Any non-empty body is handed to UCoinSignInModel whatever the status. An empty body
            // or a parse exception gives null.
            if (!StringUtil.isNull(result.response)) {
                return new UCoinSignInModel(new JSONObject(result.response), mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean isUserChanged(Context mContext) {
        // This only reads the flag; nothing in this class sets or clears it.
        return Pref.getBoolean(mContext, "userchanged", false);
    }

    @Override
    public void doLogin(Activity act, BaseLoginListener loginListener) {
        LoginActivity.enterAcitivity(act, false, loginListener);
    }

    /** The share SDK is not available here, so the page keeps its own handling. */
    @Override
    public boolean doWebHandleShare(Activity act, int code, JSONObject content) {
        return false;
    }

    @Override
    public void handleShowWmMessageBox(Activity act, boolean bReCount) {
    }

    @Override
    public void WebExcuteExtendOperation(Activity act, CustomWebView mWebView, boolean bRefresh, int operationKey, Object object) {
        // The page reloads only when a refresh is asked for and a web view exists; otherwise
        // nothing happens.
        if (bRefresh && mWebView != null) {
            mWebView.reload();
        }
    }

    @Override
    public void showUserPhoto(Activity act, RoundedImageView imageView) {
        // This always shows the fixed drawable, not the user's avatar.
        imageView.setImageResource(R.drawable.apk_mine_photo);
    }

    @Override
    public void jumpActivity(Activity act, int linkType, String linkValue, String source, int redirectType,
                             String redirectUrl, int shopType) {
        // For the list screens, linkValue is parsed with StringUtil.getInt as an id; for the web
        // cases it is used as a URL. Each case returns, so at most one screen opens per call.
        switch (linkType) {
            case YouMentEventUtils.TYPE_COIN_SPACE:
            case YouMentEventUtils.TYPE_USE_UCOIN:
                toUCoinActivity(act);
                return;
            case YouMentEventUtils.TYPE_COMMODITY_SPACE:
                SpecialConcertActivity.enter(act, StringUtil.getInt(linkValue), 0, 0, source, "");
                return;
            case YouMentEventUtils.TYPE_COMMODITY_DETAIL:
                // redirectType 1 with a non-empty URL opens that page in the web view. Otherwise
                // the item id in linkValue goes to the item-detail helper together with shopType.
                if (redirectType == 1 && !StringUtil.isNull(redirectUrl)) {
                    CommodityDetailWebViewActivity.doLoginIgnoreNightMode(act, redirectUrl, "", null);
                } else {
                    new AliBaichuanUtil(act).showItemDetailByItemId(linkValue, shopType, source);
                }
                return;
            case YouMentEventUtils.TYPE_TODAY_SALE:
                TodaySaleFragmentActivity.enter(act);
                return;
            case TYPE_TAE_CATEGORY:
                CategoryActivity.enter(act, StringUtil.getInt(linkValue), source);
                return;
            case TYPE_TAE_ACTIVITY:
                TodaySaleHuodongActivity.enter(act, StringUtil.getInt(linkValue), source);
                return;
            case YouMentEventUtils.TYPE_MY_COLLECT:
                // Favorites need a real login. Without one, checkLogin shows the default prompt
                // and opens the login screen instead.
                if (checkLogin(act, "")) {
                    MyFavoritesActivity.doIntent(act, null);
                }
                return;
            case YouMentEventUtils.TYPE_EMBEB_HTML:
                // Embedded pages open in the app's web view, while TYPE_THE_CHAIN_ goes through
                // doLoginOutside.
                EcoWebViewActivity.doLogin(act, linkValue, "");
                return;
            case YouMentEventUtils.TYPE_THE_CHAIN_:
                EcoWebViewActivity.doLoginOutside(act, linkValue);
                return;
            default: {
                // Links into the rest of the app (topics, circles, pages) go through its own jump table.
                GlobalJumpModel model = new GlobalJumpModel();
                model.type = linkType;
                model.url = linkValue;
                // linkValue fills both url and attr_text, so the jump table can read it from
                // whichever field a type uses. When getJumpIntent returns null, nothing opens.
                model.attr_text = linkValue;
                model.source = source;
                Intent intent = GlobalJumpManager.getInstance().getJumpIntent(act, model, null);
                if (intent != null) {
                    act.startActivity(intent);
                }
            }
        }
    }

    @Override
    public String getUserName(Context context) {
        // This returns the circle nickname that UserController.saveUserInfo stores from
        // screen_name.
        return UserController.getInstance().getCircleNickName(context);
    }
}
