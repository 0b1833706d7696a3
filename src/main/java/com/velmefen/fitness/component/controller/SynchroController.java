/*
 * Pushes the local profile to the server from a background task. The task loads a fresh UserModel,
 * builds a JSON body and sends it with the current login token. On success it clears the
 * profile-changed flag in DataSaveHelper before notifying the listener. Exceptions and failed
 * responses both reach the listener as onSyncFail with a message.
 */
package com.velmefen.fitness.component.controller;

import android.content.Context;

import com.velmefen.fitness.component.network.XiuHttpHelperV2;
import com.velmefen.fitness.persistence.DataSaveHelper;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.persistence.model.UserModel;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.http.HttpResult;

import org.json.JSONObject;

/**
 * 同步用户资料到服务器（PUT METHOD_SYNC_USER）。The profile is read from UserPrefs; a non-null
 * nickName replaces the stored one. Both callbacks run on the UI thread.
 */
public class SynchroController {

    /**
     * This holds the application context from the constructor and is used to queue the task and
     * clear the change flag. The per-call context is used to read the profile and the token.
     */
    private Context mContext;

    public SynchroController(Context context) {
        mContext = context.getApplicationContext();
    }

    public void SyncUserConfig2Server(final Context context, final String nickName, final ISyncListener listener) {
        ThreadUtil.addTaskForBacgroundNetwork(mContext, new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                try {
                    UserModel model = new UserModel(context);
                    // A null nickName keeps the stored name. An empty string still replaces it,
                    // and the check below then leaves it out of the body.
                    if (nickName != null)
                        model.nickName = nickName;
                    JSONObject json = new JSONObject();
                    // Nickname and avatar go into the body only when non-empty, so the body never
                    // carries an empty screen_name or avatar. The remaining fields are always sent
                    // as stored.
                    if (!StringUtil.isNull(model.nickName))
                        json.put("screen_name", model.nickName);
                    if (!StringUtil.isNull(model.avatar))
                        json.put("avatar", model.avatar);
                    json.put("birthday", model.birthday);
                    json.put("height", model.height);
                    json.put("current_weight", model.weightCurrent);
                    json.put("target_weight", model.target_weight);
                    json.put("identity", model.identity);
                    json.put("difficulty", model.diffculty_id);
                    return new XiuHttpHelperV2().synchroUserConfigure2Server(json, UserPrefs.getInstance(context).getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Any exception while building or sending ends here with null, which onFinish
                // treats as a failure with no server message.
                return null;
            }

            @Override
            public void onFinish(Object object) {
                HttpResult result = (HttpResult) object;
                if (result != null && result.isSuccess()) {
                    // The flag is cleared only after a confirmed success, so a failed sync leaves
                    // the profile still marked as changed.
                    DataSaveHelper.getInstance(mContext).setUserProfileChange(false);
                    if (listener != null)
                        listener.onSyncSuccess();
                } else if (listener != null) {
                    // A null result and an empty error message both fall back to the fixed
                    // retry-later text.
                    String msg = result == null ? "" : result.getErrorMessage();
                    listener.onSyncFail(StringUtil.isNull(msg) ? "同步失败，请稍后再试" : msg);
                }
            }
        });
    }

    public interface ISyncListener {
        public void onSyncSuccess();

        public void onSyncFail(String msg);
    }
}
