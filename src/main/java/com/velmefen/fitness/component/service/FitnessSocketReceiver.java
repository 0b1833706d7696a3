/*
 * Receives the app's socket broadcasts and dispatches them on the int stored under SOCKET_KEY.
 * Pushes of type 401, 402 or 403 are added to MsgController's cache, with notification updates
 * turned off for 401 and 402 when the topic's push is closed, and live pushes also raise a system
 * notification. Status changes are passed on through SocketOperationController, and failure
 * statuses schedule delayed re-logins whose count a success status resets.
 */
package com.velmefen.fitness.component.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.velmefen.fitness.component.controller.ApplicationController;
import com.velmefen.fitness.component.controller.MsgController;
import com.velmefen.fitness.persistence.model.NotifycationModel;
import com.velmefen.p_socket.SocketOperationController;
import com.velmefen.p_socket.model.PushModel;
import com.velmefen.p_socket.model.PushOfflineModel;
import com.velmefen.p_socket.model.SocketOperationKey;
import com.velmefen.p_socket.model.StatusModel;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicPushBlackListController;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;

import java.util.ArrayList;
import java.util.List;

/**
 * 该类用于socket指令的接收、分发
 */
public class FitnessSocketReceiver extends BroadcastReceiver {
	/**
	 * The platform app id suffix makes the action and both extra keys differ per app id; a sender
	 * must build the same three strings or its broadcasts are not matched.
	 */
	public static final String ACTION_SOCKET = "action_socket_data" + UtilSaver.getPlatFormAppId();
	public static final String SOCKET_DATA = "socket_data" + UtilSaver.getPlatFormAppId();
	public static final String SOCKET_KEY = "socket_key" + UtilSaver.getPlatFormAppId();
	private String TAG = FitnessSocketReceiver.class.getSimpleName();
	private Context mContext;
	/**
	 * True while a delayed login is pending, so further failure statuses in that 10 s window
	 * neither count nor schedule another.
	 */
	private boolean bReLogining = false;
	/**
	 * Failure statuses that passed the pending and network checks since the last status 2.
	 */
	private int mCount = 0;

	public FitnessSocketReceiver(Context context) {
		this.mContext = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String action = intent.getAction();
			Use.trace(TAG, " --action：" + action);
			if (StringUtil.isEqual(action, ACTION_SOCKET)) {
				// A missing key reads as 0, which matches no case, so the broadcast is dropped.
				int type = intent.getIntExtra(SOCKET_KEY, 0);
				Use.trace(TAG, " --type：" + type);
				switch (type) {
					case 1:// 在线实时的透传推送消息
						PushModel model = (PushModel) intent.getSerializableExtra(SOCKET_DATA);
						handlePushModel(model);
						break;
					case 2:// 离线透传消息
						@SuppressWarnings("unchecked")
						ArrayList<PushOfflineModel> listModel = (ArrayList<PushOfflineModel>) intent
								.getSerializableExtra(SOCKET_DATA);
						handleOfflinePushModel(listModel);
						break;
					case 40:// 连接状态变化
						StatusModel statusModel = (StatusModel) intent.getSerializableExtra(SOCKET_DATA);
						handleStatusModel(statusModel);
						break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handlePushModel(PushOfflineModel model) {
		if (model != null) {
			Use.trace(TAG, " 接收器handlePushModel");
			// The notification is shown for every live push before the type check; only types 401
			// to 403 reach the message cache.
			NotifycationModel geTuiModel = new NotifycationModel(model.msg_data);
			Use.trace(TAG, "显示通知：" + geTuiModel.push_title);
			NotificationControler.getInstance(mContext).showGeTuiNotification(geTuiModel, true);
			List<NotifycationModel> listNotifycationModel = new ArrayList<NotifycationModel>();
			listNotifycationModel.add(geTuiModel);
			if (geTuiModel.type == 401 || geTuiModel.type == 402 || geTuiModel.type == 403) {
				boolean bUpdateNotify = true;

				if (geTuiModel.type == 401
						|| geTuiModel.type == 402) {
					// A closed topic still gets its message cached, only with bUpdateNotify false;
					// type 403 skips this check and always passes true.
					if (TopicPushBlackListController.getInstance().isClosedPush(mContext, geTuiModel.msgModel.topic_id)) {
						bUpdateNotify = false;
						Use.trace(TAG, "话题已经关闭通知");
					}
				}
				MsgController.getInstance(mContext).addMsgToCache(mContext, geTuiModel.msgModel, bUpdateNotify);
			}
		}

	}

	/**
	 * Unlike live pushes, offline ones raise no notification here; null or empty lists are
	 * ignored.
	 */
	private void handleOfflinePushModel(List<PushOfflineModel> listModel) {
		if (listModel != null && listModel.size() != 0) {
			List<NotifycationModel> listNotifycationModel = new ArrayList<NotifycationModel>();
			Use.trace(TAG, " handleOfflinePushModel");
			for (PushOfflineModel model : listModel) {
				NotifycationModel geTuiModel = new NotifycationModel(model.msg_data);
				listNotifycationModel.add(geTuiModel);
				if (geTuiModel.type == 401 || geTuiModel.type == 402 || geTuiModel.type == 403) {
					boolean bUpdateNotify = true;
					if (geTuiModel.type == 401
							|| geTuiModel.type == 402) {
						if (TopicPushBlackListController.getInstance().isClosedPush(mContext, geTuiModel.msgModel.topic_id)) {
							bUpdateNotify = false;
							Use.trace(TAG, "话题已经关闭通知");
						}
					}
					MsgController.getInstance(mContext).addMsgToCache(mContext, geTuiModel.msgModel, bUpdateNotify);
				}
			}

		}
	}

	private void handleStatusModel(StatusModel model) {
		if (model != null) {
			try {
				Use.trace(TAG, " 接收器handleStatusModel ：" + model.status);
				// Listeners get every status, including ones this method otherwise ignores, before
				// any reconnect handling.
				SocketOperationController.getInstance().brocast(SocketOperationKey.STATUS_CHANGE, model);
				if (model.status == 2) {
					// Status 2 resends the queued chat messages and restarts the retry budget.
					ApplicationController.getInstance().handleSendingQueue();
					mCount = 0;
				} else if (model.status == 4 || model.status == 3) {
					// 有网络时延迟重连，最多5次
					if (!bReLogining && NetWorkUtil.queryNetWork(mContext)) {
						mCount++;
						// Five failures in a row, each after the previous retry fired, schedule
						// five logins; the sixth raises mCount to 6 and schedules nothing until a
						// status 2 sets it back to 0.
						if (mCount <= 5) {
							bReLogining = true;
							// The Handler binds to the looper of the thread running onReceive, the
							// main thread for a receiver registered without a scheduler, so the
							// login runs there after 10000 ms.
							Handler handler = new Handler();
							handler.postDelayed(new Runnable() {
								public void run() {
									bReLogining = false;
									Use.trace(TAG, "执行重连：" + mCount);
									ApplicationController.getInstance().loginServer(mContext);
								}
							}, 10000);
						}
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}


}
