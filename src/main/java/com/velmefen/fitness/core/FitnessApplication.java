/*
 * Sets up process-wide state when the app process starts. It stores the application context in a
 * static field and hands one shared Handler to both HTTP helpers. It then seeds UtilSaver with
 * platform, user and share-service settings, starts analytics, initialises the database, and wires
 * listeners that let the community, e-commerce and util modules call back into this app. onCreate
 * runs these steps in a fixed order, so getContext() and the handler exist before the steps that
 * read them. Messages dispatched on that handler go to handleNotifyDialog, which toasts the
 * message text for a few codes while the app is in the foreground.
 */
package com.velmefen.fitness.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.CommunityHelperListener;
import com.velmefen.fitness.component.listener.EcoListener;
import com.velmefen.fitness.component.network.FitnessHttpHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.activity.LoginActivity;
import com.velmefen.fitness.ui.activity.MsgFragmentActivity;
import com.velmefen.fitness.ui.activity.TranlucentTimerActivity;
import com.velmefen.fitness.ui.fragment.record.activity.database.DatabaseHelper;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.event.IUtilEventDispatchListener;
import com.velmefen.seeyou.ui.activity.event.UtilEventDispatcher;
import com.velmefen.seeyou.util.Contants;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpHandler;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.quavolix.eco.main.EcoController;
import com.quavolix.eco.util.EventsUtils;
import com.umeng.analytics.AnalyticsConfig;

public class FitnessApplication extends MultiDexApplication {

    /**
     * 上下文
     */
    private static Context mContext;
    private final static String TAG = "FitnessApplication";

    /**
     * Returns the context stored in onCreate; it is null until onCreate has assigned it.
     */
    public static Context getContext() {
        return mContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first because UtilSaver and the listeners registered in initModule read the
        // context through getContext().
        mContext = getApplicationContext();
        UtilSaver.setContext(mContext);
        // The handler field is already built here, since field initialisers run before onCreate;
        // both HTTP helpers receive the same instance, so their messages all reach
        // handleNotifyDialog.
        HttpHandler.setHandler(handler);
        FitnessHttpHelper.setHandler(handler);
        // Any exception inside is caught and printed there, so onCreate goes on to the service,
        // database and module setup even if this setup stops part way.
        initLogicOnce();
        ApplicationController.getInstance().startQuavoLixService(getApplicationContext());
        DatabaseHelper.init(mContext);
        // Runs last, after user data has been copied into UtilSaver and the database has been
        // initialised.
        initModule();
    }

    private void initModule() {
        //初始化与社区的交互通道
        CommunityEventDispatcher.getInstance().registerEventListener(CommunityHelperListener.getInstance().getICommunityEventDispatchListener());

        //初始化与电商模块的交互通道
        EcoController.init(new EcoController(this));
        // Registered right after init, so the EcoListener singleton receives the e-commerce
        // module's callbacks.
        EcoController.getInstance(this).regIEcoListener(EcoListener.getInstance());

        //util工具包跟lingandroid工具包事件交互监听
        final UtilEventDispatcher instance = UtilEventDispatcher.getInstance();
        // The anonymous listener holds no state; each callback forwards to UserPrefs,
        // ApplicationController, ActivityUtil or an activity launcher.
        instance.registerEventListener(new IUtilEventDispatchListener() {
            @Override
            public void setBindingSinaUserName(Context context, String userName) {
                // Ignores the passed context and uses the application context, so if this is the
                // first UserPrefs access the singleton is built from it.
                UserPrefs.getInstance(getContext()).setBindingSinaUserName(userName);
            }

            @Override
            public void setBindingQQUserName(Context context, String userName) {
                UserPrefs.getInstance(getContext()).setBindingQQUserName(userName);
            }

            @Override
            public void jumpToLogin(Context context, boolean bEnterMain) {
                LoginActivity.enterAcitivity(context, bEnterMain, null);
            }

            @Override
            public void backToMainActivity(Context baseActivity) {
                ActivityUtil.backToMainActivity(baseActivity);
            }

            /**
             *
             * 描述：activity 执行生命周期的 onResume()方法
             */
            @Override
            public void activityOnResume(Activity context, boolean bOnResume) {
                Use.trace(TAG, "-->activityOnResume +" + bOnResume);
                // Precondition: every activity reporting here must be a BaseActivity, otherwise
                // this cast throws ClassCastException; the same holds for activityOnStop and
                // hideWMMsg.
                ApplicationController.getInstance().handleShowWmMessageBox((BaseActivity) context, bOnResume);
            }

            @Override
            public void activityOnStop(Activity context) {
                ApplicationController.getInstance().hideWmMessageBox((BaseActivity) context);
            }

            @Override
            public void activityOnRestart(Activity context) {
                Use.trace(TAG, "-->activityOnRestart ");
                // Starts TranlucentTimerActivity from the application context, not from the
                // restarting activity.
                Helper.doIntent(getApplicationContext(), TranlucentTimerActivity.class);
            }

            @Override
            public void hideWMMsg(Activity context) {
                ApplicationController.getInstance().hideWmMessageBox((BaseActivity) context);
            }

            @Override
            public void jumpToMessage(Context context) {
                // Counts an analytics event through EventsUtils before opening the message screen.
                EventsUtils.getInstance().countEvent(context.getApplicationContext(), "xx", -323, "\u6d6e\u5c42");
                // Opens the message screen from the application context rather than the context
                // passed in.
                MsgFragmentActivity.enterActivity(getApplicationContext(), true);
            }
        });
    }

    private void initLogicOnce() {

        try {
            //初始化图片模块
            ImageLoader.getInstance().init(getApplicationContext());

            UtilSaver.setPlatForm("android");

            UtilSaver.setUploadImageWay(1);

            // 设置设备类型
            UtilSaver.setTcpDeviceType(30000);

            // 刷新用户信息

            UtilSaver.saveUserId(getApplicationContext(), UserController.getInstance().getUserIdOnly(getApplicationContext()));
            // Copies the stored user id, token, virtual id, nickname and virtual token into
            // UtilSaver so the util library starts with the current login; later,
            // UserPrefs.setToken and setUserNickName push new values there too.
            UtilSaver.saveUserToken(getApplicationContext(), UserPrefs.getInstance(getApplicationContext()).getToken());
            UtilSaver.saveUserVirtualId(getApplicationContext(), UserController.getInstance().getUserIdVirtual(getApplicationContext()));
            UtilSaver.saveUserCircleNickName(getApplicationContext(), UserController.getInstance().getCircleNickName(getApplicationContext()));
            UtilSaver.saveUserVirtualToken(getApplicationContext(), UserPrefs.getInstance(getApplicationContext()).getVirtualToken());


            UtilSaver.setPlatFormAppId("4");
            UtilSaver.setPlatForm("android");

            new UtilSaver();
            // Registers Sina, WeChat and QQ share parameters with UtilSaver; the QQ values go
            // through an instance call, the other two through static calls.
            UtilSaver.setSINA_PARAMS("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "", "");
            UtilSaver.setWX_PARAMS("YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET", "");
            new UtilSaver().setQZONE_PARAMS("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY", "", "");


            String strMyClient;
            // Debug builds use a fixed 11-character client string; release builds read the Umeng
            // channel through Use.getUmengChannel.
            if (Contants.DEBUG) {
                strMyClient = "04301000030";
            } else {
                strMyClient = Use.getUmengChannel(getApplicationContext());
            }

            Log.i("lalala", strMyClient + "----------strMyClient");
            // Analytics starts only when the string has at least 11 characters: characters 7 to 10
            // become the channel ID, so the debug value "04301000030" yields "0030". A null or
            // shorter string skips analytics and leaves UtilSaver's client unset.
            if (strMyClient != null && strMyClient.length() >= 11) {
                String channelID = strMyClient.substring(7, 11);
                com.umeng.analytics.MobclickAgent.startWithConfigure(new com.umeng.analytics.MobclickAgent.UMAnalyticsConfig(getApplicationContext(), AnalyticsConfig.getAppkey(getApplicationContext()), channelID));
                UtilSaver.setMyClient(strMyClient);
            }
            Use.trace("lalala", strMyClient + ":strMyClient");

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Built during field initialisation, before onCreate; the no-argument Handler binds to the
     * looper of the thread constructing this Application.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // super.dispatchMessage runs first, so any callback or handleMessage work finishes
            // before the toast check.
            super.dispatchMessage(msg);
            handleNotifyDialog(msg);
        }

    };

    /**
     * 全局处理http返回码和服务器返回码的地方
     *
     * @param msg
     */
    private void handleNotifyDialog(Message msg) {
        try {
            // While the app is in the background, the message is dropped without a toast.
            if (ApplicationController.getInstance().isAppInbackground(getApplicationContext())) {
                return;
            }
            // Codes 11, 16, 401 and 405 toast msg.obj as a String; a non-String obj throws
            // ClassCastException, which the outer catch prints. Any other code is ignored.
            switch (msg.what) {
                case 11:
                    String msgg = (String) msg.obj;
                    Use.showToast(getApplicationContext(), msgg);
                    break;
                case 16:
                    msgg = (String) msg.obj;
                    Use.showToast(getApplicationContext(), msgg);
                    break;
                case 401:
                    msgg = (String) msg.obj;
                    Use.showToast(getApplicationContext(), msgg);
                    break;
                case 405:
                    msgg = (String) msg.obj;
                    Use.showToast(getApplicationContext(), msgg);
                    break;
                case 500:
                    try {
                        msgg = (String) msg.obj;
                        // Code 500 toasts only non-empty text, so a null or empty obj shows
                        // nothing.
                        if (!TextUtils.isEmpty(msgg)) {
                            Use.showToast(getApplicationContext(), msgg);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
