/*
 * Long-running background service that holds the socket session and a resend queue for chat
 * messages. onCreate registers FitnessSocketReceiver for the app's socket broadcasts and
 * FitnessAppReceiver for screen and unlock events, then logs in if a real or virtual user is
 * stored. Bound clients reach the instance through QuavoLixServiceBinder and call the login, send
 * and queue methods, all of which go through the SocketController singleton built on the
 * application context. Each sent ChatModel stays in listSendingChatModel, keyed by sn, until
 * removeFromSendingQueue drops it; handleSendingQueue resends whatever is still there.
 */
package com.velmefen.fitness.component.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.p_socket.SocketController;
import com.velmefen.p_socket.model.ChatModel;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * app常驻后台的服务，负责app后台的管理
 *
 */
public class FitnessService extends Service {
    public final static int GET_TATAQUAN_COUNT = 100, GET_YOUMA_COUNT = 150,
            UPDATE_TATAQUAN_COUNT = 101, UPDATE_YOUMA_COUNT = 151;
    private static final int SHOW_TOAST_MSG = 1001;
    private static final String TAG = "";
    private Context mContext;
    private BroadcastReceiver mSocketReceiver;
    /**
     * Sent messages not yet removed, at most one per sn; only this class adds, resends and removes
     * them.
     */
    private List<ChatModel> listSendingChatModel = new ArrayList<ChatModel>();

    @Override
    public void onCreate() {
        super.onCreate();
        Use.trace(TAG, "tcp service------------------------------------------------>>onCreate");
        // Read by getVirtualToken, which therefore needs onCreate to have run first.
        mContext = getApplicationContext();
        mSocketReceiver = new FitnessSocketReceiver(getApplicationContext());
        IntentFilter intentFilterTwo = new IntentFilter();
        intentFilterTwo.addAction(FitnessSocketReceiver.ACTION_SOCKET);
        intentFilterTwo.setPriority(Integer.MAX_VALUE);
        // From TIRAMISU on, a receiver for a custom action must state whether it is exported.
        // RECEIVER_NOT_EXPORTED limits ACTION_SOCKET to broadcasts from within this app; before
        // it, the manifest's signature permission does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mSocketReceiver, intentFilterTwo, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mSocketReceiver, intentFilterTwo, getPackageName() + ".permission.SOCKET", null);
        }
        FitnessAppReceiver receiver = new FitnessAppReceiver(getApplicationContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.setPriority(Integer.MAX_VALUE);
        // ACTION_SCREEN_OFF and ACTION_SCREEN_ON reach only receivers registered at runtime, so
        // this registration cannot move to the manifest.
        registerReceiver(receiver, intentFilter);
        // A stored login opens the socket session at once, so a service recreated after
        // START_STICKY reconnects without any client binding.
        if (UserController.getInstance().isLogin(getApplicationContext()) || UserController.getInstance()
                .isLoginVirtual(getApplicationContext())) {
            Use.trace(TAG, "执行登录");
            ApplicationController.getInstance().loginServer(getApplicationContext());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY has the system recreate the service after it is killed; the intent may then
        // be null, and it is never read here.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new QuavoLixServiceBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Use.trace(TAG, "service----------->>onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Use.trace(TAG, "service----------->>onDestroy ");
    }

    /**
     * 未登录时先获取虚拟用户id并返回-1，否则登录socket服务器
     */
    public int loginServer(Context context) {
        // Without a stored user it requests a virtual user id and returns -1; the socket login
        // only happens on a later call once one of the login checks passes.
        if (UserController.getInstance().isLogin(getApplicationContext()) || UserController.getInstance()
                .isLoginVirtual(getApplicationContext())) {
            return SocketController.getInstance(getApplicationContext()).login(getApplicationContext());
        } else {
            UserController.getInstance().handleGetVirtualUserId(getApplicationContext());
            return -1;
        }
    }

    public void logoutServer() {
        SocketController.getInstance(getApplicationContext()).logout();
    }

    public int getLoginStatus() {
        return SocketController.getInstance(getApplicationContext()).getLoginStatus();
    }

    public int sendChatMessage(ChatModel chatModel) {
        int ret = SocketController.getInstance(getApplicationContext()).sendChatMessage(chatModel.msg_to, chatModel);
        // Queued whatever ret is, so even a successful send stays queued, and is resent by
        // handleSendingQueue, until removeFromSendingQueue is called with its sn.
        addToSendingQueue(chatModel);
        // A -9993 result starts a new login; the caller still gets -9993 and the message stays
        // queued for a resend.
        if (ret == -9993) {
            SocketController.getInstance(getApplicationContext()).login(getApplicationContext());
        }
        return ret;
    }

    /**
     * Same flow as sendChatMessage through the public path; on resend, handleSendingQueue takes
     * this path only when isfake is above 0, so a model sent here with isfake 0 is resent through
     * sendChatMessage.
     */
    public int sendChatMessagePublic(ChatModel chatModel) {
        int ret = SocketController.getInstance(getApplicationContext()).sendChatMessagePublic(chatModel);
        addToSendingQueue(chatModel);
        if (ret == -9993) {
            SocketController.getInstance(getApplicationContext()).login(getApplicationContext());
        }
        return ret;
    }

    public String getSN() {
        return SocketController.getInstance(getApplicationContext()).getSN();
    }

    private void addToSendingQueue(ChatModel model) {
        // Two models with the same sn count as one, so resending a queued message adds no second
        // copy and the first instance stays.
        Iterator<ChatModel> iter = listSendingChatModel.iterator(); // 按sn去重
        boolean isInQueue = false;
        while (iter.hasNext()) {
            ChatModel modelChild = iter.next();
            if (StringUtil.isEqual(modelChild.sn, model.sn)) {
                isInQueue = true;
                break;
            }
        }
        if (!isInQueue) {
            Use.trace(TAG, "加入发送队列,sn：" + model.sn);
            listSendingChatModel.add(model);
        } else {
            Use.trace(TAG, "已存在发送队列,sn：" + model.sn);
        }

    }

    /**
     * Returns the queued instance, which may differ from the argument since only sn must match, or
     * null when nothing matches or the scan throws.
     */
    public ChatModel removeFromSendingQueue(ChatModel model) {
        try {
            Iterator<ChatModel> iter = listSendingChatModel.iterator();
            while (iter.hasNext()) {
                ChatModel modelChild = iter.next();
                if (StringUtil.isEqual(modelChild.sn, model.sn)) {
                    iter.remove();
                    Use.trace(TAG, "从发送队列中移除，sn为：" + model.sn);
                    return modelChild;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    public void handleSendingQueue() {
        try {
            // Resends every entry without removing any; entries leave only through
            // removeFromSendingQueue.
            Iterator<ChatModel> iter = listSendingChatModel.iterator();
            while (iter.hasNext()) {
                ChatModel modelChild = iter.next();
                int ret;
                if (modelChild.isfake > 0) {
                    Use.trace(TAG, "从发送队列中重新发送数`据，sn为：" + modelChild.sn);
                    ret = SocketController.getInstance(getApplicationContext()).sendChatMessagePublic(modelChild);
                } else {
                    Use.trace(TAG, "从发送队列中重新发送数据，sn为：" + modelChild.sn);
                    ret = SocketController.getInstance(getApplicationContext()).sendChatMessage(modelChild.msg_to, modelChild);
                }

                // Each entry that returns -9993 makes its own login call, so three such entries in
                // one pass mean three logins.
                if (ret == -9993) {
                    SocketController.getInstance(getApplicationContext()).login(getApplicationContext());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    public String getVirtualToken(long time) {
        String deviceId = DeviceUtil.getDeviceId(mContext);
        String version = Use.getVersionNameForNetwork(mContext);
        return SocketController.getInstance(getApplicationContext()).getVirtualToken(deviceId, version, time);
    }

    public class QuavoLixServiceBinder extends Binder {
        public FitnessService getService() {
            return FitnessService.this;
        }
    }
}
