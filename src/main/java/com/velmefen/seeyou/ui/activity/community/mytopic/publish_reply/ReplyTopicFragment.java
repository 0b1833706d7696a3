/*
 * Shows the topics the current user has replied to as a pull-to-refresh list inside the tabbed
 * host activity, and lets the user select and delete them. The first page loads in
 * onActivityCreated, pull-to-refresh reloads it, and scrolling to the bottom appends the next page
 * keyed by the last item's review_id. The flag bLoadingReplyTopic is checked and set by both
 * loaders, so a second load cannot start while one is pending. Edit mode is toggled by the
 * title-bar edit text or by the host through onMainAction. It shows the select-all/delete bar,
 * disables the tabs and pull-to-refresh, and reports the new mode to the host through
 * onNotifationListener. Selection state lives in each model's isSelect inside myReplyTopicList,
 * the same list the adapter draws.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.publish_reply;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.dialog.XiuAlertDialog;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.UtilSaver;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The host activity calls onMainAction through MyTopicFragmentActivity.OnMainListener, which
 * toggles edit mode exactly like tapping the edit text.
 */
public class ReplyTopicFragment extends BaseFragment implements
		MyTopicFragmentActivity.OnMainListener {
	private PullToRefreshListView pullToRefreshListView;
	private ImageView ivLeft;
	private TextView tvEdit;
	private LinearLayout linearBottom;
	private TextView tvSelectAll;
	private TextView tvDelete;
	public RadioButton rbPublishTopic;
	private RadioButton rbReplyTopic;
	private RadioButton rbCollectTopic;
	private ListView lvMyReply;
	/**
	 * This list object is never reassigned and is handed to the adapter. Loads therefore clear,
	 * fill or append it in place and then call notifyDataSetChanged.
	 */
	private List<MyTopicModel> myReplyTopicList = new ArrayList<MyTopicModel>();
	private MyTopicListAdapter replyTopicAdapter;
	private View moreView;
	private TextView loadMoreView;
	private ProgressBar moreProgressBar;
	private LoadingView loadingView;
	/**
	 * Lets the pre-draw listener hide the bottom bar on the first draw only; later draws leave its
	 * visibility to showEditBottom and hideEditBottom.
	 */
	private boolean hasMeasured = false;
	/**
	 * Set before a background query starts and cleared in onFinish. Both loadReplyTopic and
	 * loadMoreReply return immediately while it is true.
	 */
	private boolean bLoadingReplyTopic = false;
	/**
	 * Page size passed to every query, for the first page and for each following page.
	 */
	private int nPageCount = 10;
	private boolean isInEditModel = false;
	/**
	 * Set when edit mode toggles and cleared 500 ms later, so rapid repeated taps on edit are
	 * ignored.
	 */
	private boolean isAnimation = false;// 是否在执行动画中
	private View mView;
	/**
	 * Taken from the host activity in onAttach; handleEdit and resetNormal report every edit-mode
	 * change through it.
	 */
	private OnNotifationListener onNotifationListener;

	@Override
	protected View getLayoutView() {
		// Kept in a field so onActivityCreated can pass the same inflated view to initUI.
		mView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_my_collect, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initUI must run first, because initLogic and setListener use the views it looks up.
		initUI(mView);
		initLogic();
		setListener();// 添加listview监听事件
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The cast only succeeds when the host activity implements OnNotifationListener; a
			// ClassCastException is printed and the field stays unset.
			onNotifationListener = (OnNotifationListener) activity;
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Title-bar views and tab buttons are looked up in the activity's layout, while the list,
	 * bottom bar and loading view come from this fragment's own view.
	 */
	private void initUI(View view) {
		// 选择布局
		getTitleBar().setCustomTitleBar(-1);

		ivLeft = (ImageView) getActivity().findViewById(R.id.ivLeft);
		tvEdit = (TextView) getActivity().findViewById(R.id.tvEditReply);
		// 我发布的话题、回复的话题、我的收藏
		rbPublishTopic = (RadioButton) getActivity().findViewById(
				R.id.rbPublishTopic);
		rbReplyTopic = (RadioButton) getActivity().findViewById(
				R.id.rbReplyTopic);
		rbCollectTopic = (RadioButton) getActivity().findViewById(
				R.id.rbCollectTopic);

		// listview
		pullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.pulllistview);
		// The pull-to-refresh wrapper holds an inner ListView; that inner list gets the footer,
		// the adapter and the item clicks.
		lvMyReply = pullToRefreshListView.getRefreshableView();
		moreView = LayoutInflater.from(getActivity()).inflate(
				R.layout.listfooter_more, null);
		// listview footer
		moreProgressBar = (ProgressBar) moreView
				.findViewById(R.id.pull_to_refresh_progress);
		loadMoreView = (TextView) moreView.findViewById(R.id.load_more);
		moreProgressBar.setVisibility(View.GONE);
		moreView.setVisibility(View.GONE);
		// The footer is added as non-selectable and stays hidden until updateFooter makes it
		// visible.
		lvMyReply.addFooterView(moreView, null, false);

		// 底部操作栏
		linearBottom = (LinearLayout) view.findViewById(R.id.linearBottom);
		tvSelectAll = (TextView) view.findViewById(R.id.tvSelectAll);
		tvDelete = (TextView) view.findViewById(R.id.tvDelete);

		// 提前隐藏底部栏
		ViewTreeObserver vto = linearBottom.getViewTreeObserver();
		// Returning true lets each draw proceed. The listener stays registered, but after the
		// first pass hasMeasured turns it into a no-op.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					hasMeasured = true;
					linearBottom.setVisibility(View.GONE);
				}
				return true;
			}
		});

		loadingView = (LoadingView) view.findViewById(R.id.loadingView);
		// Starts hidden; loadReplyTopic shows its loading status only when the list is still
		// empty.
		loadingView.hide();
		fillResources();
	}

	@SuppressLint("ResourceAsColor")
	private void fillResources() {
		// Applies the current skin's colours and drawables to the title bar, the tabs and the edit
		// bar.
		updateBaseUI();
		SkinEngine.getInstance().setViewTextColorStateList(getActivity(),
				rbPublishTopic, R.color.top_tab_text_color_selector);
		SkinEngine.getInstance().setViewTextColorStateList(getActivity(),
				rbReplyTopic, R.color.top_tab_text_color_selector);
		SkinEngine.getInstance().setViewTextColorStateList(getActivity(),
				rbCollectTopic, R.color.top_tab_text_color_selector);
		SkinEngine.getInstance().setViewImageDrawable(getActivity(), ivLeft,
				R.drawable.back_layout);
		SkinEngine.getInstance().setViewTextColor(getActivity(), tvEdit,
				R.color.top_tab_text_color_nor);
		SkinEngine.getInstance().setViewTextColor(getActivity(), tvSelectAll,
				R.color.xiyou_pink);
		SkinEngine.getInstance().setViewTextColor(getActivity(), tvDelete,
				R.color.xiyou_white);

		SkinEngine.getInstance().setViewBackground(getActivity(),
				linearBottom, R.drawable.apk_all_spreadkuang_tow);
		SkinEngine.getInstance().setViewBackground(getActivity(), tvDelete,
				R.drawable.btn_red_selector);

	}

	private void initLogic() {
		// The first load passes true, so the loading status appears over the empty list.
		loadReplyTopic(true);
	}

	/**
	 * 设置下拉刷新、滚动加载更多及各按钮的监听事件
	 */
	private void setListener() {
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Passes false, so a refresh never covers an existing list with the
						// loading status.
						loadingView.hide();
						loadReplyTopic(false);
					}
				});

		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads more only when scrolling stops with the last reported position in view;
				// that position counts the footer. It also requires no pending load and edit mode
				// to be off.
				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					if (!bLoadingReplyTopic
							&& (view.getLastVisiblePosition() == view.getCount() - 1)
							&& !isInEditModel) {
						loadMoreReply();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		lvMyReply.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// The clicked position is used directly as an index into myReplyTopicList.
				handleOnItemClick(position);
			}
		});
		loadingView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the loading view retries the first-page load, except in edit mode.
				if (!isInEditModel)
					loadReplyTopic(true);
			}
		});
		ivLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				getActivity().finish();
			}
		});

		tvEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				MobclickAgent.onEvent(getActivity(), "wdht-bj");
				handleEdit();
			}
		});

		tvSelectAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Acts as a toggle. If every item is selected, all are cleared and the icon shows
				// unselected; otherwise all are selected and the icon shows selected. With 3 items
				// of which 2 are selected, one tap selects all 3.
				if (myReplyTopicList != null && myReplyTopicList.size() > 0) {
					if (checkIsSelectAll(myReplyTopicList)) {
						handleAllSelect(myReplyTopicList, false);
						StringUtil.setTextDrawalbe(
								tvSelectAll,
								SkinEngine
										.getInstance()
										.getResouceDrawable(
												getActivity()
														.getApplicationContext(),
												R.drawable.apk_mine_nochose),
								null, null, null);

					} else {
						handleAllSelect(myReplyTopicList, true);
						StringUtil.setTextDrawalbe(
								tvSelectAll,
								SkinEngine
										.getInstance()
										.getResouceDrawable(
												getActivity()
														.getApplicationContext(),
												R.drawable.apk_mine_chose),
								null, null, null);
					}

					replyTopicAdapter.notifyDataSetChanged();
				}
			}
		});

		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				MobclickAgent.onEvent(getActivity(), "wdht-schf");
				handleDelete();
			}
		});

	}

	/**
	 * 加载我回复的话题
	 */
	private void loadReplyTopic(final boolean bShowDialog) {
		// Returns silently if any load is pending, so a pull-to-refresh during load-more is
		// dropped.
		if (!bLoadingReplyTopic) {
			bLoadingReplyTopic = true;
			// The loading status appears only when asked for and nothing is listed yet.
			if (bShowDialog
					&& (myReplyTopicList == null || myReplyTopicList.size() == 0)) {
				loadingView.setStatus(getActivity(), 1);
			}
			// onExcute produces the list, and that result is handed to onFinish, which updates the
			// views and state.
			ThreadUtil.addTaskForCommunity(getActivity()
					.getApplicationContext(), false, "",
					new ThreadUtil.ITasker() {
						@Override
						public Object onExcute() {
							List<MyTopicModel> list;
							try {
								// A cursor of 0 requests the first page.
								list = MyTopicController.getInstance(
										getActivity().getApplicationContext())
										.queryMyReplyTopicList(
												getActivity()
														.getApplicationContext(),
												nPageCount, 0);
							} catch (Exception e) {
								e.printStackTrace();
								// Any query failure becomes an empty page, so onFinish takes its
								// normal path and empties the list.
								list = new ArrayList<MyTopicModel>();
							}
							return list;
						}

						@Override
						public void onFinish(Object result) {
							try {
								if (result != null) {
									List<MyTopicModel> list = (List<MyTopicModel>) result;
									Use.trace("myreply topic:" + list.size());
									// Replaces the contents in place, keeping the adapter's
									// reference valid.
									myReplyTopicList.clear();
									myReplyTopicList.addAll(list);
									// The adapter is created on the first result and reused
									// afterwards.
									if (replyTopicAdapter == null) {
										replyTopicAdapter = new MyTopicListAdapter(
												getActivity(),
												myReplyTopicList);
										lvMyReply
												.setAdapter(replyTopicAdapter);
									} else {
										replyTopicAdapter.notifyDataSetChanged();
									}
									// 如果这时候在编辑模式，防止没有满屏，刷新
									if (isInEditModel) {
										// If a refresh empties the list during editing, edit mode
										// is left; otherwise the select-all icon is recomputed
										// against the new contents.
										if (myReplyTopicList.size() == 0)
											resetNormal();
										else
											handleSelectAllTextView(myReplyTopicList);
									}
								}
								// These steps run whether or not a result came back: hide the
								// loading view, release the load guard, show the empty state if
								// needed, and end the pull animation.
								loadingView.hide();
								bLoadingReplyTopic = false;
								handleNoResultMyReply();
								pullToRefreshListView.onRefreshComplete();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 加载更多
	 */
	private void loadMoreReply() {
		if (!bLoadingReplyTopic) {
			// Shows the footer's progress bar and loading text while the next page is fetched.
			updateFooter(1);
			bLoadingReplyTopic = true;
			ThreadUtil.addTaskForCommunity(getActivity()
					.getApplicationContext(), false, "",
					new ThreadUtil.ITasker() {
						@Override
						public Object onExcute() {
							List<MyTopicModel> list;
							try {
								int size = myReplyTopicList.size();
								// The last listed reply's review_id is the cursor for the next
								// page. On an empty list get(-1) throws, and the catch turns that
								// into an empty page.
								int lastId = myReplyTopicList.get(size - 1).review_id;

								list = MyTopicController.getInstance(
										getActivity())
										.queryMyReplyTopicList(getActivity(),
												nPageCount, lastId);
							} catch (Exception e) {
								e.printStackTrace();
								list = new ArrayList<MyTopicModel>();
							}
							return list;
						}

						@Override
						public void onFinish(Object result) {
							try {
								if (result != null) {
									List<MyTopicModel> list = (List<MyTopicModel>) result;
									// Appends to the existing items; nothing is cleared.
									myReplyTopicList.addAll(list);
									if (replyTopicAdapter != null)
										replyTopicAdapter.notifyDataSetChanged();
									// 防止新加的话题的checkbox 为修改
									if (isInEditModel) {
										handleSelectAllTextView(myReplyTopicList);
									}
								}
								bLoadingReplyTopic = false;
								// After each finished page, the footer switches from the loading
								// text to the "no more topics" text.
								updateFooter(2);
								handleNoResultMyReply();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	/**
	 * 删除选中的内容
	 */
	private void handleDelete() {
		// Alias of the shared list, not a copy.
		final List<MyTopicModel> tempList = myReplyTopicList;
		if (tempList == null || tempList.size() == 0) {
			return;
		}
		final StringBuilder stringBuilder = new StringBuilder();
		// Collects every selected topic id with a trailing comma. Selecting topics 12 and 30 gives
		// "12,30,".
		for (MyTopicModel myTopicModel : tempList) {
			if (myTopicModel.isSelect) {
				stringBuilder.append(myTopicModel.topicid).append(",");
			}
		}
		final String ids = stringBuilder.toString();
		if (StringUtil.isNull(ids)) {
			Use.showToast(getActivity(), "你还未选择删除项哦~");
		} else {
			XiuAlertDialog xiuAlertDialog = new XiuAlertDialog(getActivity(),
					"提示", "确认删除所选的话题，删除之后将不可恢复？");
			xiuAlertDialog
					.setOnClickListener(new XiuAlertDialog.onDialogClickListener() {
						@Override
						public void onOk() {
							// Deletion runs only after the dialog's OK button. The local list
							// changes only in the success callback, so a failed delete keeps every
							// item and its selection.
							MyTopicController.getInstance(getActivity())
									.delTopics(
											getActivity(),
											ids,
											4,
											new MyTopicController.onNOtDeleteListener() {

												@Override
												public void onNotDeleteSuccess() {
													// Removes exactly the items still marked selected,
													// then redraws. An emptied list triggers a fresh
													// first-page load.
													deleteAllSelect(myReplyTopicList);
													replyTopicAdapter
															.notifyDataSetChanged();
													if (myReplyTopicList.size() == 0)
														loadReplyTopic(true);
												}

												@Override
												public void onNotDeleteFail() {
													Use.showToast(
															getActivity(),
															"删除失败");
												}
											});
						}

						@Override
						public void onCancle() {
						}
					});
			xiuAlertDialog.show();
		}
	}

	/**
	 * 删除选中的项
	 * 
	 * @param list
	 */
	private void deleteAllSelect(List<MyTopicModel> list) {
		// Removing through the iterator lets items be dropped during the traversal itself.
		Iterator<MyTopicModel> iterator = list.iterator();
		while (iterator.hasNext()) {
			MyTopicModel myReplyTopicModel = iterator.next();
			if (myReplyTopicModel.isSelect) {
				iterator.remove();
			}
		}
	}

	/**
	 * 对编辑操作的处理
	 * 
	 */
	private void handleEdit() {
		// 没有回复过话题或者动画正在执行的时候，按编辑按钮无效
		if (myReplyTopicList == null || myReplyTopicList.size() == 0 || isAnimation)
			return;
		// From here until the delayed reset, further edit taps return at the guard above.
		isAnimation = true;
		// 如果在编辑模式
		if (isInEditModel) {
			// Leaving edit mode clears all selections, so no item is still marked when edit mode
			// is entered again.
			handleAllSelect(myReplyTopicList, false);
			// 设置下拉刷新可用
			pullToRefreshListView.setPullToRefreshEnabled(true);
		} else {
			pullToRefreshListView.setPullToRefreshEnabled(false);
		}
		// The adapter gets the new mode and the visible range before isInEditModel flips.
		replyTopicAdapter.setEditMode(!isInEditModel);
		replyTopicAdapter
				.setLastVisiblePosition(lvMyReply.getLastVisiblePosition());
		replyTopicAdapter.setFirstVisiblePosition(lvMyReply
				.getFirstVisiblePosition());
		// isInEditModel still holds the old mode here, so this branch is the exit from edit mode.
		if (isInEditModel) {
			ivLeft.setVisibility(View.VISIBLE);
			tvEdit.setText("编辑");
			// 切换标签可用
			rbPublishTopic.setEnabled(true);
			rbReplyTopic.setEnabled(true);
			rbCollectTopic.setEnabled(true);
			hideEditBottom();
		} else {
			ivLeft.setVisibility(View.GONE);
			tvEdit.setText(R.string.cancel);
			// 切换标签不可用
			rbReplyTopic.setEnabled(false);
			rbPublishTopic.setEnabled(false);
			rbCollectTopic.setEnabled(false);
			// On entering edit mode the footer text is blanked and the select-all icon starts
			// unselected.
			updateFooter(3);
			showEditBottom();
			StringUtil.setTextDrawalbe(
					tvSelectAll,
					SkinEngine.getInstance().getResouceDrawable(
							getActivity().getApplicationContext(),
							R.drawable.apk_mine_nochose), null, null, null);
		}

		// The flag flips only after all views are updated, and the host receives the new value.
		isInEditModel = !isInEditModel;
		onNotifationListener.onNotification(isInEditModel);
		
		// Clears isAnimation 500 ms later through a Handler created on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				isAnimation = false;
			}
		}, 500);
	}

	/**
	 * 点击回复的话题item的处理
	 * 
	 * @param position
	 */
	private void handleOnItemClick(int position) {
		MyTopicModel replyModel = myReplyTopicList.get(position);
		if (isInEditModel) {
			// In edit mode a tap only flips the item's selection and refreshes the select-all
			// icon; it does not open the topic.
			replyModel.isSelect = replyModel.isSelect ? false : true;
			replyTopicAdapter.notifyDataSetChanged();
			handleSelectAllTextView(myReplyTopicList);
		} else {
			/** 跳到所点击的那一条话题详情 */
			int showMode = 2;
			// showMode is 1 when the controller reports this topic and review as already viewed.
			// Otherwise it stays 2 and the reply is added to the view-record cache, so a second
			// click on the same reply gets mode 1.
			if (MyTopicController.getInstance(getActivity().getApplicationContext())
					.isMyReplyTopicHasView(replyModel.topicid,
							replyModel.review_id)) {
				showMode = 1;
			} else {
				// 添加到浏览记录缓存中
				MyTopicController.getInstance(
						getActivity().getApplicationContext())
						.addReplyTopicViewRecordToCache(replyModel);
			}
			// Analytics attributes: user identity, whether the user is logged in (user id above
			// 0), and the source screen.
			HashMap< String, String > map = new HashMap < String, String >();
		    map.put("身份", "" + UtilSaver.getUserIdentify(getActivity().getApplicationContext()));
		    map.put("登录", "" + (UtilSaver.getUserId(getActivity().getApplicationContext()) > 0 ? "是" : "否"));
		    map.put("来源", "我回复的话题");
			MobclickAgent.onEvent(getActivity(), "ckzt", map);
	        MobclickAgent.onEvent(getActivity(), "wdht-ckhf");
			// Opens the topic detail positioned by topic id, review id and forum id, using the
			// application context.
			TopicDetailActivity.enterActivity(
					getActivity().getApplicationContext(), replyModel.topicid,
					replyModel.review_id, replyModel.forum_id, showMode, null,
					"", false);
		}
	}

	/**
	 * 填充checkbox
	 * 
	 * @param list
	 */
	private void handleSelectAllTextView(List<MyTopicModel> list) {
		// Shows the selected icon only when every item is selected; an empty list shows the
		// unselected icon.
		if (checkIsSelectAll(list)) {
			StringUtil
					.setTextDrawalbe(
							tvSelectAll,
							SkinEngine
									.getInstance()
									.getResouceDrawable(
											getActivity()
													.getApplicationContext(),
											R.drawable.apk_mine_chose), null,
							null, null);

		} else {
			StringUtil
					.setTextDrawalbe(
							tvSelectAll,
							SkinEngine
									.getInstance()
									.getResouceDrawable(
											getActivity()
													.getApplicationContext(),
											R.drawable.apk_mine_nochose), null,
							null, null);
		}
	}

	/**
	 * 回到普通状态
	 */
	private void resetNormal() {
		// Performs the same exit from edit mode as handleEdit, without the animation guard. It is
		// used when a refresh leaves nothing to edit.
		handleAllSelect(myReplyTopicList, false);
		pullToRefreshListView.setPullToRefreshEnabled(true);
		replyTopicAdapter.setEditMode(false);
		ivLeft.setVisibility(View.VISIBLE);
		tvEdit.setText("编辑");
		rbPublishTopic.setEnabled(true);
		rbReplyTopic.setEnabled(true);
		rbCollectTopic.setEnabled(true);
		hideEditBottom();
		isInEditModel = false;
		onNotifationListener.onNotification(isInEditModel);
	}

	/**
	 * 显示底部栏
	 */
	private void showEditBottom() {
		linearBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * 更新listview的footer状态
	 * 
	 * @param state
	 */
	private void updateFooter(int state) {
		// State -1 shows the error text, 1 shows loading with the progress bar, and 0 and 2 show
		// the "no more" text. State 3 only blanks the text and leaves visibility alone; any other
		// value does nothing.
		switch (state) {
		case -1:// error
			moreView.setVisibility(View.VISIBLE);
			moreProgressBar.setVisibility(View.GONE);
			loadMoreView.setText("加载失败！");
			break;
		case 1:// 正在加载更多
			moreView.setVisibility(View.VISIBLE);
			moreProgressBar.setVisibility(View.VISIBLE);
			loadMoreView.setText("正在加载更多...");
			break;

		case 2:// 没有更多
		case 0:
			moreView.setVisibility(View.VISIBLE);
			moreProgressBar.setVisibility(View.GONE);
			loadMoreView.setText("没有更多的话题哦~");
			break;
		case 3:
			loadMoreView.setText("");
			break;
		}
	}

	/**
	 * 隐藏底部栏
	 */
	private void hideEditBottom() {
		linearBottom.setVisibility(View.GONE);
	}

	/**
	 * 全选或全不选 满足全选情况下点击全不选， 否则都是点击全选
	 * 
	 * @param list
	 */
	private void handleAllSelect(List<MyTopicModel> list, boolean isSelected) {
		// Does nothing for a null or empty list; otherwise it sets every item to the given flag.
		if (list == null || list.size() <= 0)
			return;
		for (MyTopicModel item : list) {
			if (item.isSelect != isSelected) {
				item.isSelect = isSelected;
			}
		}
	}

	private boolean checkIsSelectAll(List<MyTopicModel> list) {
		// An empty list counts as not all selected.
		if (list == null || list.size() == 0)
			return false;
		boolean isSelectAll = true;
		// 是否全选标志
		for (MyTopicModel item : list) {
			if (!item.isSelect) {
				isSelectAll = false;
				break;
			}
		}
		return isSelectAll;
	}

	/**
	 * 处理话题状态
	 */
	private void handleNoResultMyReply() {
		try {
			// For an empty list the footer is hidden. The loading view shows status 3 without a
			// network, or a "no replies yet" message otherwise. A non-empty list hides the loading
			// view.
			if (myReplyTopicList.size() == 0) {
				moreView.setVisibility(View.GONE);
				if (!NetWorkUtil.queryNetWork(getActivity()))
					loadingView.setStatus(getActivity(), 3);
				else {
					loadingView.setContent(
							getActivity(),
							2,
							"你还没有回复过话题哟\n去"
									+ StringUtil.getTataQuanName() + "回复一个吧！");
				}
			} else {
				loadingView.hide();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onMainAction() {
		// Routes the host's main action to the same edit-mode toggle, including its 500 ms guard.
		handleEdit();
	}
}
