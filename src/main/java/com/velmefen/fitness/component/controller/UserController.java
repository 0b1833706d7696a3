/*
 * Keeps the app's account state. Login is decided from the id and token in UserPrefs, and a
 * device-based virtual account stands in when no one is logged in. Login responses and logouts are
 * written into UserPrefs, with the ids mirrored into UtilSaver. The class also holds the no-toast
 * URL list, the version check with its update dialog, and nickname checks. For the avatar,
 * showMyPhoto reads the stored value as a local file name or URL, and uploadUserPhoto uploads that
 * local file and replaces the stored value with the resulting URL. Network work runs as ThreadUtil
 * tasks, whose onFinish callbacks update state and notify listeners.
 */
package com.velmefen.fitness.component.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.component.service.UpdateService;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.ui.listener.OnPhotoHDListener;
import com.velmefen.seeyou.ui.view.RoundedImageView;
import com.velmefen.p_socket.SocketController;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.HttpConfigures;
import com.velmefen.seeyou.util.Pref;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util_seeyou.BitmapUtil;
import com.velmefen.seeyou.util_seeyou.ImageLoader;
import com.velmefen.seeyou.util_seeyou.qiniu.QiniuController;
import com.velmefen.seeyou.util_seeyou.qiniu.auth.JSONObjectRet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 用户账号：登录状态、用户id（真实/虚拟）、登录返回的用户信息、头像、版本检查。
 * State lives in UserPrefs (ids, tokens, profile), mirrored into UtilSaver for the shared layer.
 */
public class UserController {

    private static final String TAG = "UserController";
    /**
     * This is a lazily created singleton with no per-instance state, since all data lives in
     * static fields or preferences.
     */
    private static UserController mInstance;
    /** 出错时不弹toast的接口；NicknameActivity takes METHOD_SYNC_USER off while it saves. */
    private static List<String> listNotToastUrl = new ArrayList<String>();
    /**
     * This is set while a virtual-id request is in flight, so repeated calls to
     * handleGetVirtualUserId start only one. The task's onFinish clears it whatever the outcome.
     */
    private static boolean bGettingVirtual = false;

    static {
        // The URL is registered when the class loads, so sync errors stay silent until
        // removeNotToastUrlFromList takes it out.
        listNotToastUrl.add(HttpConfigures.METHOD_SYNC_USER);
    }

    public static UserController getInstance() {
        if (mInstance == null) {
            mInstance = new UserController();
        }
        return mInstance;
    }

    /** 登录用户id，未登录时为虚拟用户id */
    public int getUserId(Context context) {
        // Example: user id 42 with a token returns 42. Id 42 with an empty token counts as logged
        // out and returns the virtual id instead.
        if (isLogin(context)) {
            return getUserIdOnly(context);
        }
        return getUserIdVirtual(context);
    }

    public int getUserIdOnly(Context context) {
        return UserPrefs.getInstance(context).getUserId();
    }

    public int getUserIdVirtual(Context context) {
        return UserPrefs.getInstance(context).getVirtualUserId();
    }

    public boolean isLogin(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        // Both parts are required. setAppLogout zeroes the id and nulls the token, and
        // saveUserInfo refuses to store a response that lacks either.
        return prefs.getUserId() > 0 && !StringUtil.isNull(prefs.getToken());
    }

    public boolean isLoginVirtual(Context context) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        return prefs.getVirtualUserId() > 0 && !StringUtil.isNull(prefs.getVirtualToken());
    }

    /** 本机是否登录过账号 */
    public boolean isLoginBefore(Context context) {
        return Pref.getBoolean(context, "is_login_before", false);
    }

    /** A logged-in user needs no virtual account, so that request is not sent. */
    public boolean isLoginAndIsUrl(Context context, String url) {
        // The match uses contains, so any URL that embeds the virtual-login method path counts.
        return url != null && url.contains(HttpConfigures.METHOD_USER_LOGIN_VIRTUAL) && isLogin(context);
    }

    public boolean isUrlShowErrorToast(String url) {
        if (url == null)
            return true;
        // This is a prefix match: an entry matches the URL itself and any longer URL that begins
        // with it, such as one with a query string appended. A null URL always shows the toast.
        for (String strUrl : listNotToastUrl) {
            if (url.startsWith(strUrl))
                return false;
        }
        return true;
    }

    public void addToNotToastUrlToList(String url) {
        // The list is kept free of duplicates, so one remove call is enough to undo one add.
        if (!listNotToastUrl.contains(url))
            listNotToastUrl.add(url);
    }

    public void removeNotToastUrlFromList(String url) {
        listNotToastUrl.remove(url);
    }

    public String getCircleNickName(Context context) {
        return DataSaveHelper.getInstance(context).getUserCircleNickName();
    }

    public void setCircleNickName(Context context, String name) {
        DataSaveHelper.getInstance(context).setUserCircleNickName(name);
    }

    public String getXiuAccountName(Context context) {
        return UserPrefs.getInstance(context).getXiuAccountName();
    }

    /**
     * 保存登录/注册返回的用户信息:
     * {"id","authentication_token","screen_name","avatar","account","main_account","phone",
     * "profile":{"birthday","height","current_weight","target_weight","identity","difficulty"}}.
     * thirdType 1 QQ, 2 新浪, -1 账号或手机. 返回200表示保存成功.
     */
    public int saveUserInfo(boolean bFirstLogin, boolean bRegister, Context context, String response, int thirdType) {
        try {
            JSONObject json = new JSONObject(response);
            // The id and token are checked before anything is written. An incomplete response
            // therefore leaves the previous login state untouched and returns -1.
            int userId = StringUtil.getJsonInt(json, "id");
            String token = StringUtil.getJsonString(json, "authentication_token");
            if (userId <= 0 || StringUtil.isNull(token)) {
                Use.trace(TAG, "用户信息不完整");
                return -1;
            }
            UserPrefs prefs = UserPrefs.getInstance(context);
            // The id is also mirrored into UtilSaver, so code that reads from there sees the same
            // login.
            prefs.setUserId(userId);
            prefs.setToken(token);
            prefs.setIs_login(1);
            UtilSaver.saveUserId(context, userId);

            String name = StringUtil.getJsonString(json, "screen_name");
            prefs.setUserNickName(name);
            // The screen name is stored both as the app nickname and as the circle nickname that
            // EcoListener.getUserName reports.
            setCircleNickName(context, name);
            prefs.setAvatar(StringUtil.getJsonString(json, "avatar"));
            String mainAccount = StringUtil.getJsonString(json, "main_account");
            String phone = StringUtil.getJsonString(json, "phone");
            prefs.setMainAccount(mainAccount);
            prefs.setUserBindingPhone(phone);
            // Example: thirdType 1 with screen_name "a" stores the QQ name "a", blanks the Sina
            // name and nulls the account name. For other types, main_account decides between the
            // phone branch and the account branch. Those two branches leave the QQ and Sina names
            // as they were.
            if (thirdType == 1) {
                prefs.setQQUserName(name);
                prefs.setSinaUserName("");
                prefs.setXiuAccountName(null);
            } else if (thirdType == 2) {
                prefs.setSinaUserName(name);
                prefs.setQQUserName("");
                prefs.setXiuAccountName(null);
            } else if ("phone".equals(mainAccount)) {
                prefs.setUserPhone(phone);
                prefs.setXiuAccountName(null);
            } else {
                prefs.setXiuAccountName(StringUtil.getJsonString(json, "account"));
            }

            JSONObject profile = StringUtil.getJsonObejct(json, "profile");
            // A height above zero is taken as a filled-in profile. Only then are the profile
            // fields copied and fitness marked as started; otherwise whatever is stored locally
            // stays.
            if (profile != null && StringUtil.getJsonInt(profile, "height") > 0) {
                prefs.setBirthday(StringUtil.getJsonString(profile, "birthday"));
                prefs.setHeight(StringUtil.getJsonInt(profile, "height"));
                prefs.setCurrentWeight(StringUtil.getJsonString(profile, "current_weight"));
                prefs.setTargetWeight(StringUtil.getJsonString(profile, "target_weight"));
                prefs.setIdentity(StringUtil.getJsonInt(profile, "identity"));
                prefs.setDifficultyType(StringUtil.getJsonInt(profile, "difficulty"));
                prefs.setStartFitness(true);
            }
            // This is set only after a successful save, and setAppLogout never clears it, so
            // isLoginBefore stays true after logout.
            Pref.saveBoolean(context, "is_login_before", true);
            return 200;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This is reached when parsing or any step throws. Fields written before the exception
        // stay written.
        return -1;
    }

    /**
     * 退出登录：清除账号id和token；bClear 同时清除昵称和头像。
     */
    public void setAppLogout(Context context, boolean bClear) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        // This clears the same id and token that isLogin checks, plus the UtilSaver mirror. The
        // virtual id and token stay, so getUserId falls back to them.
        prefs.setUserId(0);
        prefs.setToken(null);
        prefs.setIs_login(0);
        prefs.setXiuAccountName(null);
        prefs.setQQUserName("");
        prefs.setSinaUserName("");
        UtilSaver.saveUserId(context, 0);
        // Without bClear the nickname and avatar remain. In either case the phone, main account
        // and profile fields in UserPrefs are not reset here.
        if (bClear) {
            prefs.setUserNickName(null);
            prefs.setAvatar(null);
            DataSaveHelper.getInstance(context).clearUserMessage(false);
        }
    }

    /**
     * 未登录时用设备生成的虚拟token换取虚拟用户id，成功后登录socket（as FitnessService does through
     * SocketController）
     */
    public void handleGetVirtualUserId(final Context context) {
        // Nothing happens while a request is already running or when a real login exists, since
        // the virtual account is only for logged-out use.
        if (bGettingVirtual || isLogin(context))
            return;
        bGettingVirtual = true;
        ThreadUtil.addTaskForBacgroundNetwork(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // The virtual token is built from the device id, the network version name and the
                // current time in seconds. If it comes back empty, nothing is posted and onFinish
                // sees null.
                String vToken = SocketController.getInstance(context).getVirtualToken(DeviceUtil.getDeviceId(context),
                        Use.getVersionNameForNetwork(context), System.currentTimeMillis() / 1000);
                if (StringUtil.isNull(vToken))
                    return null;
                HttpResult result = new XiuHttpHelperV2().postVirtualToken(context, vToken);
                if (result.isSuccess()) {
                    try {
                        JSONObject json = new JSONObject(result.response);
                        int id = StringUtil.getJsonInt(json, "id");
                        String token = StringUtil.getJsonString(json, "authentication_token");
                        // If the server returns no token, the locally generated one is stored in
                        // its place. An id of 0 or less stores nothing and counts as a failure.
                        if (StringUtil.isNull(token))
                            token = vToken;
                        if (id > 0) {
                            UserPrefs.getInstance(context).setVirtualUserId(id);
                            UserPrefs.getInstance(context).setVirtualToken(token);
                            UtilSaver.saveUserVirtualId(context, id);
                            UtilSaver.saveUserVirtualToken(context, token);
                            return true;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }

            @Override
            public void onFinish(Object object) {
                // The flag is cleared on every outcome, so the next call can try again after a
                // failure.
                bGettingVirtual = false;
                if (object != null) {
                    // The socket login runs only after a virtual id and token have been saved, so
                    // it starts with those credentials in place.
                    SocketController.getInstance(context).login(context);
                }
            }
        });
    }

    /**
     * 检查新版本
     *
     * @param bShowLoading 显示"正在检查"进度框
     * @param bShowLatest  已是最新版本时提示
     * @param bShowDialog  有新版本时弹框询问下载
     */
    public void handleCheckNewVersion(final Activity activity, boolean bShowLoading, final boolean bShowLatest,
                                      final boolean bShowDialog) {
        ThreadUtil.ITasker tasker = new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                // Only the request runs off the UI thread; parsing and the dialog happen in
                // onFinish.
                return new XiuHttpHelperV2().checkNewVersion();
            }

            @Override
            public void onFinish(Object object) {
                try {
                    HttpResult result = (HttpResult) object;
                    // A failed check is reported only when bShowLatest is set, so background
                    // checks stay silent.
                    if (result == null || !result.isSuccess()) {
                        if (bShowLatest)
                            Use.showToast(activity, "检查更新失败，请稍后再试");
                        return;
                    }
                    JSONObject json = new JSONObject(result.response);
                    String version = StringUtil.getJsonString(json, "version");
                    final String url = StringUtil.getJsonString(json, "download_url");
                    // The dialog needs both a newer version and a non-empty download URL. Every
                    // other case goes to the else branch.
                    if (isNewerVersion(version, Use.getVersionNameForLocal(activity)) && !StringUtil.isNull(url)) {
                        // With bShowDialog false, a newer version produces no visible result.
                        if (bShowDialog) {
                            XiuAlertDialog dialog = new XiuAlertDialog(activity, "发现新版本 " + version,
                                    StringUtil.getJsonString(json, "content"));
                            dialog.setButtonOkText("立即更新");
                            dialog.setButtonCancleText("以后再说");
                            dialog.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
                                @Override
                                public void onOk() {
                                    UpdateService.startDownLoadApk(activity.getApplicationContext(), url);
                                }

                                @Override
                                public void onCancle() {
                                }
                            });
                            dialog.show();
                        }
                    } else if (bShowLatest) {
                        Use.showToast(activity, "已经是最新版本了~");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // bShowLoading picks the Activity task with the progress text. Otherwise the same tasker
        // runs as a plain background network task.
        if (bShowLoading) {
            new ThreadUtil().addTaskForActivity(activity, "正在检查新版本", tasker);
        } else {
            ThreadUtil.addTaskForBacgroundNetwork(activity, tasker);
        }
    }

    /** "1.2.10" is newer than "1.2.9" */
    private boolean isNewerVersion(String online, String local) {
        if (StringUtil.isNull(online) || StringUtil.isNull(local))
            return false;
        // This splits on literal dots. The regex escape matters because a bare "." would match
        // every character.
        String[] a = online.split("\\.");
        String[] b = local.split("\\.");
        // Missing parts count as 0, so "1.2" equals "1.2.0", and the first part that differs
        // decides. Example: "2.0" against "1.9.9" returns true at the first part.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? StringUtil.getInt(a[i]) : 0;
            int y = i < b.length ? StringUtil.getInt(b[i]) : 0;
            if (x != y)
                return x > y;
        }
        // Equal versions are not newer, so no update is offered.
        return false;
    }

    /** 保存下载完成的安装包路径 */
    public void saveNewVersionName(Context context, String apkPath) {
        Pref.saveString("new_version_apk", apkPath, context);
    }

    /** 昵称不能为空，最长16个字符（中文算两个） */
    public boolean checkNickName(Activity activity, String nickName) {
        if (nickName == null || nickName.trim().length() == 0) {
            Use.showToast(activity, "昵称不能为空哦~");
            return false;
        }
        // The limit applies to StringUtil.getCharLength, not String.length. If each Chinese
        // character counts as two, as the message says, 8 of them give 16 and pass, while 9 give
        // 18 and fail. The trim check above rejects names made only of spaces.
        if (StringUtil.getCharLength(nickName) > 16) {
            Use.showToast(activity, "昵称太长了，最多8个汉字或16个字符哦~");
            return false;
        }
        return true;
    }

    public String getIdentityForType(int type) {
        String[] names = {"学生", "上班族", "产后妈妈", "其他"};
        // Types are 1-based: 1 maps to 学生 and 4 to 其他. Zero, negatives and values above the table
        // length give an empty string.
        return type >= 1 && type <= names.length ? names[type - 1] : "";
    }

    public String getDifficultyForType(int type) {
        String[] names = {"简单", "一般", "困难", "艰难"};
        // This uses the same 1-based mapping; out-of-range types give an empty string.
        return type >= 1 && type <= names.length ? names[type - 1] : "";
    }

    /** 高清头像：宽高都不小于300像素 */
    public boolean isBigUserPhoto(Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() >= 300 && bitmap.getHeight() >= 300;
    }

    public void setHDUserPhoto(Context context, boolean bHD) {
        // The key includes getUserId, so the flag is per account, and a logged-out device reads
        // the flag stored under its virtual id.
        Pref.saveBoolean(context, "user_photo_hd_" + getUserId(context), bHD);
    }

    public boolean isHDUserPhoto(Context context) {
        return Pref.getBoolean(context, "user_photo_hd_" + getUserId(context), false);
    }

    public void setUserPhotoUpdateSuccess(Context context, boolean bSuccess) {
        Pref.saveBoolean(context, "user_photo_update_success_" + getUserId(context), bSuccess);
    }

    /**
     * 显示我的头像：头像为文件名时读本地文件，为网址时下载；没有头像显示 defaultRes。
     */
    public void showMyPhoto(final Activity activity, final RoundedImageView imageView, int defaultRes, boolean diffPersonal,
                            final OnPhotoHDListener listener) {
        // The default image is set first, so it stays shown when there is no avatar, no local
        // file, or the load fails.
        imageView.setImageResource(defaultRes);
        String avatar = UserPrefs.getInstance(activity.getApplicationContext()).getAvatar();
        if (StringUtil.isNull(avatar))
            return;
        String url = avatar;
        // Any value not starting with http is treated as a file name and resolved through
        // getAvatarFile. If neither location has the file, the default stays.
        if (!avatar.startsWith("http")) {
            File file = getAvatarFile(activity.getApplicationContext(), avatar);
            if (file == null)
                return;
            url = file.getAbsolutePath();
        }
        ImageLoader.getInstance().loadImage(activity.getApplicationContext(), url, 0, 0, new ImageLoader.onCallBack() {
            @Override
            public void onSuccess(ImageView view, Bitmap bitmap, String tag, Object... objects) {
                if (bitmap != null) {
                    BitmapUtil.setRoundImageView(imageView, bitmap);
                    // The listener is told about HD only on a successful load; it is not called on
                    // failure.
                    if (listener != null)
                        listener.onResult(isBigUserPhoto(bitmap));
                }
            }

            @Override
            public void onFail(String tag, Object... objects) {
            }

            @Override
            public void onProgress(int total, int progess) {
            }

            @Override
            public void onExtend(Object... objects) {
            }
        });
    }

    /**
     * 上传头像：取上传token {"token","domain"}，把 UserPrefs 里的头像文件传到图片服务器，成功后头像改存网址
     * domain + 文件名。listener is called on the main thread.
     */
    public void uploadUserPhoto(final Activity activity, final onUserPhotoListener listener) {
        final Context context = activity.getApplicationContext();
        ThreadUtil.addTaskForBacgroundNetwork(context, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                return new XiuHttpHelperV2().getUserPhotoToken();
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                // The avatar is read only after the token request finishes, so the file uploaded
                // is whatever is stored at that moment.
                final String avatar = UserPrefs.getInstance(context).getAvatar();
                File file = getAvatarFile(context, avatar);
                // A failed token request, an empty avatar or a missing local file all take the
                // failure path, which also records the upload as unsuccessful.
                if (result == null || !result.isSuccess() || file == null) {
                    onUploaded(context, listener, null);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(result.response);
                    final String domain = StringUtil.getJsonString(json, "domain");
                    QiniuController.getInstance(context).uploadPic(file.getAbsolutePath(), file.getName(),
                            StringUtil.getJsonString(json, "token"), null, new JSONObjectRet() {
                                @Override
                                public void onSuccess(JSONObject obj) {
                                    // The domain is concatenated as is, so it must carry its own
                                    // trailing separator. Example: domain "D/" and key "k.jpg"
                                    // give "D/k.jpg".
                                    onUploaded(context, listener, domain + StringUtil.getJsonString(obj, "key"));
                                }

                                @Override
                                public void onFailure(Exception ex) {
                                    onUploaded(context, listener, null);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                    onUploaded(context, listener, null);
                }
            }
        });
    }

    /** 头像文件名对应的本地文件：已上传的副本，或选图时压缩到缓存目录的文件 */
    private File getAvatarFile(Context context, String avatar) {
        if (StringUtil.isNull(avatar))
            return null;
        File file = QiniuController.getInstance(context).getPicLocalFile(avatar);
        // The copy kept by the upload controller is tried first, then the file in the cache
        // directory; null comes back when neither exists.
        if (!file.exists())
            file = new File(context.getCacheDir(), avatar);
        return file.exists() ? file : null;
    }

    private void onUploaded(Context context, onUserPhotoListener listener, String url) {
        // A failed upload keeps the old avatar value, which is still a local file name a later
        // upload can use.
        if (url != null)
            UserPrefs.getInstance(context).setAvatar(url);
        // The per-user success flag is written on every outcome and is true only when a URL came
        // back.
        setUserPhotoUpdateSuccess(context, url != null);
        if (listener != null)
            listener.onResult(url != null);
    }

    public interface onUserPhotoListener {
        public void onResult(boolean bsuccess);
    }
}
