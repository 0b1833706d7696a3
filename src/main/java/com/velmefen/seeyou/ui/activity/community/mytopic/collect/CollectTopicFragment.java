/*
 * Shows the user's collected topics in a pull-to-refresh list, with a multi-select edit mode for
 * deleting them. loadData fetches the whole list through MyCollectController and replaces
 * listCollect, then handleNoResult chooses between the list, an empty message and a no-network
 * state. In edit mode a tap toggles CollectDynamicModel.isSelected instead of opening the topic.
 * deleteSelected sends the selected items to the controller and removes them locally on success.
 * setEditMode keeps the host activity's tabs, back arrow, pull-to-refresh and bottom bar in step
 * with the mode and notifies the activity through OnNotifationListener.
 */
package com.velmefen.seeyou.ui.activity.community.mytopic.collect;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseFragment;
import com.velmefen.seeyou.ui.activity.community.mytopic.MyTopicFragmentActivity.OnMainListener;
import com.velmefen.seeyou.ui.activity.community.topicdetail.TopicDetailActivity;
import com.velmefen.seeyou.ui.listener.onItemClick;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshBase;
import com.velmefen.seeyou.ui.view.pulltorefreshview.PullToRefreshListView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.ThreadUtil.ITasker;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.OnNotifationListener;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区-我的收藏：收藏的话题列表，编辑模式下可多选删除（与发布、回复两页同样的编辑栏）。
 */
public class CollectTopicFragment extends BaseFragment implements OnClickListener, OnMainListener {
	private View mView;
	private ImageView ivLeft;
	private TextView tvEdit, tvSelectAll, tvDelete;
	private RadioButton rbPublishTopic, rbReplyTopic, rbCollectTopic;
	private PullToRefreshListView pullToRefreshListView;
	private ListView lvCollect;
	private LinearLayout linearBottom;
	private LoadingView loadingView;
	private MyNewCollectAdapter adapter;
	/**
	 * Given to the adapter at creation; every change here is followed by notifyDataSetChanged.
	 */
	private final List<CollectDynamicModel> listCollect = new ArrayList<CollectDynamicModel>();
	private final MyCollectController controller = new MyCollectController();
	private OnNotifationListener onNotifationListener;
	/**
	 * Stops a refresh from starting while a load is still running; cleared in onFinish.
	 */
	private boolean bLoading = false;
	/**
	 * When true, a tap toggles selection instead of opening the topic.
	 */
	public boolean isInEditModel = false;

	@Override
	protected View getLayoutView() {
		mView = getActivity().getLayoutInflater().inflate(R.layout.layout_my_collect, null);
		return mView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Set only if the host activity implements the interface; otherwise setEditMode skips the
		// notification.
		if (activity instanceof OnNotifationListener)
			onNotifationListener = (OnNotifationListener) activity;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getTitleBar().setCustomTitleBar(-1);
		// These views are looked up in the activity rather than in mView because the title bar and
		// tabs belong to the host layout.
		ivLeft = (ImageView) getActivity().findViewById(R.id.ivLeft);
		tvEdit = (TextView) getActivity().findViewById(R.id.tvEditCollect);
		rbPublishTopic = (RadioButton) getActivity().findViewById(R.id.rbPublishTopic);
		rbReplyTopic = (RadioButton) getActivity().findViewById(R.id.rbReplyTopic);
		rbCollectTopic = (RadioButton) getActivity().findViewById(R.id.rbCollectTopic);
		pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
		lvCollect = pullToRefreshListView.getRefreshableView();
		linearBottom = (LinearLayout) mView.findViewById(R.id.linearBottom);
		linearBottom.setVisibility(View.GONE);
		tvSelectAll = (TextView) mView.findViewById(R.id.tvSelectAll);
		tvDelete = (TextView) mView.findViewById(R.id.tvDelete);
		loadingView = (LoadingView) mView.findViewById(R.id.loadingView);
		SkinEngine.getInstance().setViewTextColor(getActivity(), tvSelectAll, R.color.xiyou_pink);
		SkinEngine.getInstance().setViewTextColor(getActivity(), tvDelete, R.color.xiyou_white);
		SkinEngine.getInstance().setViewBackground(getActivity(), linearBottom, R.drawable.apk_all_spreadkuang_tow);
		SkinEngine.getInstance().setViewBackground(getActivity(), tvDelete, R.drawable.btn_red_selector);
		adapter = new MyNewCollectAdapter(getActivity(), listCollect);
		lvCollect.setAdapter(adapter);
		// Taps reach handleItemClick two ways: the adapter's callback passes an adapter position,
		// and the ListView passes a position that counts header rows, so the ListView path
		// subtracts getHeaderViewsCount to get the same index.
		adapter.setOnItemClick(new onItemClick() {
			@Override
			public void onItemClickListener(int position) {
				handleItemClick(position);
			}
		});
		lvCollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				handleItemClick(position - lvCollect.getHeaderViewsCount());
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData(false);
			}
		});
		tvEdit.setOnClickListener(this);
		tvSelectAll.setOnClickListener(this);
		tvDelete.setOnClickListener(this);
		loadData(true);
	}

	private void handleItemClick(int position) {
		// Positions from header or footer rows fall outside the list and are ignored.
		if (position < 0 || position >= listCollect.size())
			return;
		CollectDynamicModel model = listCollect.get(position);
		if (isInEditModel) {
			model.isSelected = !model.isSelected;
			adapter.notifyDataSetChanged();
		} else {
			TopicDetailActivity.enterActivity(getActivity(), StringUtil.getString(model.cid), model.forumid, false, null);
		}
	}

	private void loadData(boolean bShowDialog) {
		if (bLoading)
			return;
		bLoading = true;
		// The full-screen loading state appears only on the first load; a pull refresh keeps the
		// current rows on screen.
		if (bShowDialog && listCollect.isEmpty())
			loadingView.setStatus(getActivity(), LoadingView.TYPE_LOADING);
		ThreadUtil.addTaskForCommunity(getActivity().getApplicationContext(), false, "", new ITasker() {
			@Override
			public Object onExcute() {
				return controller.queryMyCollect(getActivity().getApplicationContext(), "", "", "");
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Object result) {
				bLoading = false;
				// The list is replaced, not appended to; a null result leaves it empty, and
				// handleNoResult then shows the empty or no-network state.
				listCollect.clear();
				if (result != null)
					listCollect.addAll((List<CollectDynamicModel>) result);
				adapter.notifyDataSetChanged();
				// Ends the pull animation in every case, including the first load, which was not
				// started by a pull.
				pullToRefreshListView.onRefreshComplete();
				handleNoResult();
			}
		});
	}

	private void handleNoResult() {
		if (!listCollect.isEmpty())
			loadingView.hide();
		else if (NetWorkUtil.queryNetWork(getActivity()))
			loadingView.setContent(getActivity(), LoadingView.TYPE_NODATA, "你还没有收藏过话题哟~");
		else
			loadingView.setStatus(getActivity(), LoadingView.TYPE_NONETWORK);
	}

	/** 编辑/完成：编辑时其他两页的切换按钮不可用，底部出现全选和删除 */
	private void setEditMode(boolean edit) {
		isInEditModel = edit;
		// Leaving edit mode clears every selection, so the next edit session starts with nothing
		// selected.
		if (!edit)
			for (CollectDynamicModel m : listCollect)
				m.isSelected = false;
		adapter.setEditModel(edit);
		// Pull-to-refresh is off while editing, since a reload would replace the list and drop the
		// selections.
		pullToRefreshListView.setPullToRefreshEnabled(!edit);
		ivLeft.setVisibility(edit ? View.GONE : View.VISIBLE);
		tvEdit.setText(edit ? "完成" : "编辑");
		rbPublishTopic.setEnabled(!edit);
		rbReplyTopic.setEnabled(!edit);
		rbCollectTopic.setEnabled(!edit);
		linearBottom.setVisibility(edit ? View.VISIBLE : View.GONE);
		if (onNotifationListener != null)
			onNotifationListener.onNotification(edit);
	}

	private void deleteSelected() {
		// Selected items are gathered first; if nothing is selected, no request is sent.
		final List<CollectDynamicModel> selected = new ArrayList<CollectDynamicModel>();
		for (CollectDynamicModel m : listCollect)
			if (m.isSelected)
				selected.add(m);
		if (selected.isEmpty())
			return;
		ThreadUtil.addTaskForCommunity(getActivity().getApplicationContext(), true, "正在删除", new ITasker() {
			@Override
			public Object onExcute() {
				return controller.deleteMyCollect(getActivity().getApplicationContext(), selected);
			}

			@Override
			public void onFinish(Object result) {
				// On success the same objects are removed locally instead of reloading, then edit
				// mode ends and the empty state is checked again; on failure the selection and
				// edit mode stay as they were.
				if (result != null && ((HttpResult) result).isSuccess()) {
					listCollect.removeAll(selected);
					setEditMode(false);
					handleNoResult();
				} else {
					Use.showToast(getActivity(), "删除失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		if (v == tvEdit) {
			// Edit mode can always be left, but can only be entered when the list has items.
			if (isInEditModel || !listCollect.isEmpty())
				setEditMode(!isInEditModel);
		} else if (v == tvSelectAll) {
			// Select-all toggles. With 3 items and 2 selected, all ends false, so all 3 become
			// selected; pressing again clears them. An empty list leaves all true and changes
			// nothing.
			boolean all = true;
			for (CollectDynamicModel m : listCollect)
				all &= m.isSelected;
			for (CollectDynamicModel m : listCollect)
				m.isSelected = !all;
			adapter.notifyDataSetChanged();
		} else if (v == tvDelete) {
			deleteSelected();
		}
	}

	/** 编辑中按返回键：退出编辑 */
	@Override
	public void onMainAction() {
		// Leaving edit mode through this path also clears selections and re-enables the tabs.
		setEditMode(false);
	}
}
