/*
 * Shows the logged-in user's message list, backed by the shared list that MsgController holds in
 * memory. The list is refilled from the message cache on an IO thread at start-up, on any socket
 * data, on extension operations -701, -408 and -1000, and from the loading view's retry click. The
 * fragment registers as a socket and extension listener in onActivityCreated and unregisters in
 * onDestroy. A single flag, bLoadingMsg, keeps a cache reload and a server refresh from
 * overlapping. handleNoResult then chooses between an empty message, an offline state and the list
 * itself.
 */
package com.velmefen.fitness.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.component.adapter.MsgAdapter;
import com.velmefen.fitness.component.controller.MsgController;
import com.velmefen.fitness.component.controller.UserController;
import com.velmefen.fitness.component.listener.BaseLoginListener;
import com.velmefen.fitness.persistence.model.MsgModel;
import com.velmefen.p_socket.SocketOperationController;
import com.velmefen.p_socket.model.SocketOperationKey;
import com.velmefen.seeyou.ui.activity.base.BaseFragment;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.ExtendOperationController;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

public class MsgFragment extends BaseFragment implements ExtendOperationController.ExtendOperationListener, SocketOperationController.OnSocketUIListener {
	private ListView listView;
	private MsgAdapter mAdapter;
	/**
	 * Index of the last visible data row; it excludes the list header and is updated on every
	 * scroll.
	 */
	private int visibleLastIndex = 0;
	private boolean bLoading = false;

	private static final String TAG = "MsgFragment";
	private LoadingView loadingView;
	private Activity mActivity;

	private View head_view;
	private View ll_kongbai_space;
	private PullToRefreshListView pullListView;

	private View mView;
	private OnNotifationListener onActivityListener;
	private boolean bLoadingMsg = false;
	/**
	 * Remembers the header-spacer choice, so initUI can apply it when handleHeadMsgUI ran before
	 * the views existed.
	 */
	private boolean isShowSpace;//是否显示空白行

	@Override
	public void onDestroy() {
		super.onDestroy();
		SocketOperationController.getInstance().unregisterSocketUIListener(this);
		ExtendOperationController.getInstance().unRegisterExtendOperationListener(this);
	}

	@Override
	protected View getLayoutView() {
		// Kept in mView because initUI runs later, from onActivityCreated, and looks its views up
		// there.
		mView = getActivity().getLayoutInflater().inflate(R.layout.layout_community_msg, null);
		return mView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are set up before the listeners are registered, so an early callback finds
		// loadingView and listView ready.
		initUI(mView);
		mActivity = getActivity();

		SocketOperationController.getInstance().registerSocketUIListener(this);
		ExtendOperationController.getInstance().registerExtendOperationListener(this);

		initLogic();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host activity does not implement OnNotifationListener, the cast fails and is
			// caught. The field then stays null, and unread-count notifications to the host are
			// skipped.
			onActivityListener = (OnNotifationListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	private void initUI(View view) {
		getTitleBar().setCustomTitleBar(-1);
		loadingView = (LoadingView) view.findViewById(R.id.loadingView);

		pullListView = (PullToRefreshListView) view.findViewById(R.id.pulllistview);
		listView = pullListView.getRefreshableView();
		// The pull gesture is turned off, so the refresh listener below is not triggered by the
		// user pulling down.
		pullListView.setPullToRefreshEnabled(false);
		head_view = getActivity().getLayoutInflater().inflate(R.layout.layout_view_space, null);
		ll_kongbai_space = head_view.findViewById(R.id.kongbai_view);
		// The header is added before any adapter is set, as ListView requires on older platforms.
		listView.addHeaderView(head_view);

		if (isShowSpace) {
			ll_kongbai_space.setVisibility(View.VISIBLE);
		} else {
			ll_kongbai_space.setVisibility(View.GONE);
		}


		setListener();
		updateUI();

	}

	/**
	 * Can be called before or after initUI. The value is saved first, and the view is only changed
	 * once it exists.
	 */
	public void handleHeadMsgUI(boolean isShow){
		isShowSpace = isShow;
		if (isShow){//显示头部空白行
			if (ll_kongbai_space != null){
				ll_kongbai_space.setVisibility(View.VISIBLE);
			}
		}else {//隐藏头部空白行
			if (ll_kongbai_space != null){
				ll_kongbai_space.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 皮肤更换资源处理
	 */
	@SuppressLint("ResourceAsColor")
	private void updateUI() {
		try {
			updateBaseUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void setListener() {
		// 下拉刷新
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				//回话列表不加载loadingview
				loadingView.hide();
				// Passing (false, false) means no loading overlay and no forced refresh indicator.
				loadNewestMsgFromServer(false,false);
			}
		});


		// 滚动到底部加载更多数据
		pullListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				int itemsLastIndex = mAdapter.getCount();
				int lastIndex = itemsLastIndex;
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !bLoading && visibleLastIndex == lastIndex)// 如果是自动加载,可以在这里放置异步加载数据的代码
				{
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The header occupies list position 0, so 1 is subtracted. For example,
				// firstVisibleItem 0 and 5 visible items give 4.
				visibleLastIndex = firstVisibleItem - 1 + visibleItemCount; // 减1是因为上面加了个头部视图

			}
		});


		loadingView.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(android.view.View v) {
				NBSEventTrace.onClickEvent(v);
				// Retry tap. A logged-in user reloads from the cache. Anyone else gets a toast and
				// the login screen. Register, login success and account switch reload the list,
				// while cancel and login failure do nothing.
				if (UserController.getInstance().isLogin(mActivity.getApplicationContext())) {
					loadAllMsgFromDatabase();
				} else {
					Use.showToast(getActivity(), getResources().getString(R.string.login_if_youwant_something));
					LoginActivity.enterAcitivity(getActivity(), true, new BaseLoginListener() {
						@Override
						public void onCancle() {

						}

						@Override
						public void onRegister() {
							loadAllMsgFromDatabase();
						}

						@Override
						public void onLoginFailed(Activity activity) {
						}

						@Override
						public void onLoginSuccess(Activity activity) {
							loadAllMsgFromDatabase();
						}

						@Override
						public void onSwitchAccount(Activity activity, String strOldToken) {
							loadAllMsgFromDatabase();
						}

					});
				}
			}
		});
	}

	/**
	 * Chooses the view state after a load. An empty list shows state 3 without a network
	 * connection, or the state-4 hint text when online. A non-empty list hides the overlay but
	 * keeps the list hidden when no user is logged in.
	 */
	private void handleNoResult() {
		if (MsgController.getInstance(mActivity.getApplicationContext()).getMsgList().size() == 0) {
			boolean bNetWork = NetWorkUtil.queryNetWork(getActivity().getApplicationContext());
			if (bNetWork == false) {
				loadingView.setStatus(getActivity(), 3);
			} else {
				loadingView.setContent(getActivity(), 4, "暂时木有消息，先去瘦身圈逛一圈吧~");
			}
			pullListView.setVisibility(View.VISIBLE);
		} else {
			loadingView.hide();
			//如果是没有登陆的话，我们是不显示列表的。
			if (!UserController.getInstance().isLogin(getActivity().getApplicationContext())) {
				pullListView.setVisibility(View.GONE);
			} else {
				pullListView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void refresh() {
		initLogic();
	}

	/**
	 * Marks every message read in the background and clears the task promotion flag. When the
	 * update returns true, it zeroes each model's updates counter in memory, refreshes the
	 * adapter, reports 0 to the host, stores 0 as the unread count and broadcasts -701.
	 */
	public void handleClearUnread() {
		ThreadUtil threadUtil = new ThreadUtil();
		threadUtil.addTask(getActivity().getApplicationContext(), new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				MsgController.getInstance(getActivity().getApplicationContext()).setTaskPromotion(getActivity().getApplicationContext(), false);
				return MsgController.getInstance(mActivity.getApplicationContext()).updateAllMsgRead(UserController.getInstance().getUserId(mActivity.getApplicationContext()));
			}

			@Override
			public void onFinish(Object result) {
				// onExcute returns the outcome of updateAllMsgRead, which comes back here as a
				// Boolean.
				boolean bFlag = (Boolean) result;
				if (bFlag) {
					List<MsgModel> list = MsgController.getInstance(getActivity().getApplicationContext()).getMsgList();
					if (list != null) {
						for (MsgModel mm : list) {
							mm.updates = 0;
						}

						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}

						if (onActivityListener != null) {
							onActivityListener.onNotification(0);
						}
						UtilSaver.setUnreadCount(getActivity().getApplicationContext(), 0);
						// This fragment is itself a registered extension listener, so the -701
						// broadcast also makes it reload the list from the cache.
						ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
					}
				}
			}
		});

	}

	private void initLogic() {
		loadAllMsgFromDatabase();
	}

	/**
	 * 加载所有的消息数据
	 */
	private void loadAllMsgFromDatabase() {
		try {
			// Re-entry guard. A call made while a load is in flight returns at once, and the flag
			// is cleared in the IO task's onFinish.
			if (bLoadingMsg == true) {
				return;
			} else {
				bLoadingMsg = true;
			}

			//首次如果不为空，我们就先显示一下
			if (MsgController.getInstance(mActivity.getApplicationContext()).getMsgList().size() == 0) {
				loadingView.setStatus(getActivity(), 1);
			} else if (mAdapter == null) {
				mAdapter = new MsgAdapter(getActivity(), MsgController.getInstance(mActivity.getApplicationContext()).getMsgList(), pullListView);
				listView.setAdapter(mAdapter);
			} else {
				mAdapter.notifyDataSetChanged();
			}

			ThreadUtil.addTaskForIO(mActivity, "", new ThreadUtil.ITasker() {
				@Override
				public Object onExcute() {
					// The cache is read for the current user id on the IO thread, so the query
					// stays off the UI thread.
					List<MsgModel> listModel = MsgController.getInstance(mActivity.getApplicationContext()).getListFromMsgCache(UserController.getInstance().getUserId(mActivity.getApplicationContext()));
					return listModel;
				}

				@Override
				public void onFinish(Object result) {
					try {
						bLoadingMsg = false;
						List<MsgModel> list = (List<MsgModel>) result;
						// A null result is treated as an empty list, which leads handleNoResult to
						// the empty states.
						if (list == null) {
							list = new ArrayList<MsgModel>();
						}

						Use.trace(TAG, "查询消息列表大小为：" + list.size());
						// The shared list is emptied and refilled in place; it is the same object
						// given to the adapter, so notifyDataSetChanged shows the new rows.
						MsgController.getInstance(mActivity.getApplicationContext()).getMsgList().clear();
						MsgController.getInstance(mActivity.getApplicationContext()).getMsgList().addAll(list);

						if (mAdapter == null) {
							mAdapter = new MsgAdapter(getActivity(), MsgController.getInstance(mActivity.getApplicationContext()).getMsgList(), pullListView);
							listView.setAdapter(mAdapter);
						} else {
							mAdapter.notifyDataSetChanged();
						}

						// The overlay is hidden first, and handleNoResult may show it again when
						// the list is empty.
						loadingView.hide();
						handleNoResult();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs only for a logged-in user and shares the bLoadingMsg guard with the cache load.
	 * bShowLoading chooses between the overlay and no overlay, and bShowRefresh, used only without
	 * the overlay, forces the pull-refresh indicator.
	 */
	private void loadNewestMsgFromServer(boolean bShowLoading,boolean bShowRefresh) {
		try {
			if (bLoadingMsg == true) {
				return;
			}

			if (UserController.getInstance().isLogin(getActivity().getApplicationContext())) {
				bLoadingMsg = true;
				if (bShowLoading) {
					loadingView.setStatus(getActivity(), 1);
				} else {
					loadingView.hide();
					if(bShowRefresh){
						pullListView.setRefreshing();//下滑刷新的话，这时候显示上拉刷新
					}
				}

				ThreadUtil threadUtil = new ThreadUtil();
				threadUtil.addTask(mActivity.getApplicationContext(), new ThreadUtil.ITasker() {
					@Override
					public Object onExcute() {
						// The background step returns null, so onFinish does the work: it resets
						// the flags and view state.
						return null;
					}

					@Override
					public void onFinish(Object result) {
						// The flag is cleared before -701 is broadcast, so the cache reload that
						// the broadcast triggers in excuteExtendOperation is not blocked by the
						// guard.
						bLoadingMsg = false;
						loadingView.hide();
						bLoading = false;
						handleNoResult();

						pullListView.onRefreshComplete();//下啦刷新后停留标志
						ExtendOperationController.getInstance().doNotificationExtendOperation(-701, "");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 只有采用startActivityForResult的时候才会需要
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void excuteExtendOperation(int operationKey, Object object) {
		try {
			// -1060003 reapplies the skin resources through updateUI.
			if (operationKey == -1060003) {
				updateUI();
			}

			if (operationKey == -701 || operationKey == -408
					|| operationKey == -1000) {
				// Posted to the UI thread, since the broadcast may come from any thread. If the
				// fragment is detached, getActivity returns null and the exception is caught
				// below.
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Use.trace("xxxx: 接收消息");
						initLogic();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void OnReceiveSocketData(SocketOperationKey opecode, Object data) {
		// Any socket data, whatever its opcode, reloads the list from the cache.
		initLogic();
	}
}
