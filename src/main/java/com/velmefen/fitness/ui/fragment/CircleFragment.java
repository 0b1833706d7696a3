/*
 * Shows the community home: the user's circles, recommended circles the user has not joined, and
 * the text of the first banner. Cached data is shown at once, and loadHome then replaces it with
 * the server's data. Swipe actions from CommunityAdapter join or quit a circle on a worker thread,
 * update the local cache through CommunityHomeController and broadcast through CircleController.
 * Because this fragment is itself registered with CircleController, every add or remove, including
 * its own, comes back through onCircleAdd or onCircleRemove and rebuilds the lists from the cache.
 * Registration in onCreateView is paired with unregistration in onDestroyView.
 */
package com.velmefen.fitness.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.ui.activity.community.block_category.TabCategoryActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityController;
import com.velmefen.seeyou.ui.activity.community.controller.CommunityHomeController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.listener.ICircleChangeListener;
import com.velmefen.seeyou.ui.activity.community.main.CommunityAdapter;
import com.velmefen.seeyou.ui.activity.community.model.CommunityHomeModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.model.CommunityBannerModel;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 社区首页（圈子 tab）：我的圈子、推荐圈子、banner；长按置顶/退出，推荐圈子可直接加入
 */
public class CircleFragment extends Fragment implements ICircleChangeListener {
	/**
	 * setLists replaces these lists with new objects each time and hands them to the adapter, so
	 * other code should not keep a reference to an old list.
	 */
	private List<ForumSummaryModel> myList = new ArrayList<ForumSummaryModel>();
	private List<ForumSummaryModel> recommendList = new ArrayList<ForumSummaryModel>();
	private List<CommunityBannerModel> bannerList = new ArrayList<CommunityBannerModel>();
	/**
	 * Stays null until after the first setLists call in onCreateView, which is why setLists checks
	 * it.
	 */
	private CommunityAdapter adapter;
	private TextView tvBanner;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_community_home, container, false);
		// 吃掉空白处的点击，不传给下层的 tab 页
		view.setOnClickListener(new CircleFragment$1(this));
		ListView lv = (ListView) view.findViewById(R.id.lvCommunity);
		View head = inflater.inflate(R.layout.layout_community_home_head, lv, false);
		tvBanner = (TextView) head.findViewById(R.id.tvBanner);
		tvBanner.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only the first banner is clickable; with no banners the click does nothing.
				if (bannerList.size() > 0) {
					CommunityEventDispatcher.getInstance().handleBannerItemClick(getActivity(), bannerList.get(0), "circle_home", null);
				}
			}
		});
		View footer = inflater.inflate(R.layout.layout_community_home_footer, lv, false);
		footer.findViewById(R.id.tvMoreCircle).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 圈子分类页
				TabCategoryActivity.doIntent(getActivity());
			}
		});
		// Header and footer are added before setAdapter, which older ListView versions require.
		lv.addHeaderView(head);
		lv.addFooterView(footer);
		CommunityHomeController home = CommunityHomeController.getInstance(getActivity());
		// Shows cached data before any network result. tvBanner must already be bound here because
		// setLists writes to it.
		setLists(home.getFromCache(), home.getRecommandFromCache(), home.getBannerFromCache());
		adapter = new CommunityAdapter(getActivity(), myList, recommendList);
		adapter.setOverWidthSwipeViewListener(new CommunityAdapter.OverWidthSwipeViewListener() {
			public void OnActionView(ForumSummaryModel item, int type) {
				// A swipe type of 2 joins the circle; any other type quits it.
				joinOrQuit(item, type == 2);
			}

			public void OnUpTop(int position) {
				moveToTop(position);
			}
		});
		lv.setAdapter(adapter);
		// The fragment will also hear about its own joins and quits, which is how the lists
		// refresh after joinOrQuit.
		CircleController.getInstance(getActivity()).registerCircleChangeListener(this);
		loadHome();
		return view;
	}

	/**
	 * Builds fresh lists and marks every one of the user's circles as isForMe, which changes the
	 * passed-in models. A recommendation is dropped when its id is already in the user's list. For
	 * example, circles [3,5] with recommendations [5,7] give recommendList [7]. A null list gives
	 * an empty one.
	 */
	private void setLists(List<ForumSummaryModel> my, List<ForumSummaryModel> recommend, List<CommunityBannerModel> banners) {
		myList = new ArrayList<ForumSummaryModel>();
		recommendList = new ArrayList<ForumSummaryModel>();
		if (my != null) {
			// 在别处（分类页、圈子页）加入的圈子也按“我的圈子”显示
			for (ForumSummaryModel model : my) {
				model.isForMe = true;
				myList.add(model);
			}
		}
		if (recommend != null) {
			for (ForumSummaryModel model : recommend) {
				if (!contains(myList, model.id)) {
					recommendList.add(model);
				}
			}
		}
		// A non-null banner list is kept as given. A null list becomes empty and hides tvBanner.
		bannerList = banners == null ? new ArrayList<CommunityBannerModel>() : banners;
		tvBanner.setVisibility(bannerList.isEmpty() ? View.GONE : View.VISIBLE);
		if (!bannerList.isEmpty()) {
			tvBanner.setText(bannerList.get(0).attr_text);
		}
		if (adapter != null) {
			adapter.updata(myList, recommendList);
		}
	}

	/**
	 * Linear search by id, used to keep the two lists free of overlap.
	 */
	private static boolean contains(List<ForumSummaryModel> list, int id) {
		for (ForumSummaryModel model : list) {
			if (model.id == id) {
				return true;
			}
		}
		return false;
	}

	/** 从网络刷新社区首页（结果同时写入缓存） */
	public void loadHome() {
		ThreadUtil.addTaskForCommunity(getActivity().getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return CommunityHomeController.getInstance(getActivity()).loadCommunityHomeInfo(false);
			}

			public void onFinish(Object result) {
				// isAdded skips the update when the fragment has left its activity before the task
				// ends. A null result keeps what is already shown.
				if (result != null && isAdded()) {
					CommunityHomeModel model = (CommunityHomeModel) result;
					setLists(model.listForum, model.listRecommandForum, model.listBanner);
				}
			}
		});
	}

	private void joinOrQuit(final ForumSummaryModel item, final boolean bJoin) {
		// When the user is not logged in, no request is sent.
		if (!CommunityController.getInstance().checkIsLogin(getActivity())) {
			return;
		}
		ThreadUtil.addTaskForCommunity(getActivity().getApplicationContext(), false, bJoin ? "正在加入圈子" : "正在退出圈子", new ThreadUtil.ITasker() {
			public Object onExcute() {
				CommunityHttpHelper http = new CommunityHttpHelper();
				// The circle id is sent as a string; only the success flag is returned to
				// onFinish.
				return (bJoin ? http.addCircle(getActivity(), "" + item.id) : http.delCircle(getActivity(), "" + item.id)).isSuccess();
			}

			public void onFinish(Object result) {
				// On failure only a toast is shown; the item and the lists stay as they were.
				if (!(Boolean) result) {
					Use.showToast(getActivity(), bJoin ? "加入圈子失败" : "退出圈子失败");
					return;
				}
				// Only the item's flags change here. The lists are rebuilt later, when the notify
				// call reaches onCircleAdd or onCircleRemove.
				item.bJoined = bJoin;
				item.isForMe = bJoin;
				CommunityHomeController home = CommunityHomeController.getInstance(getActivity());
				if (bJoin) {
					home.addCircleToLocal(item);
					CircleController.getInstance(getActivity()).notifyCircleAdd(item);
				} else {
					home.removeCircleFromLocal(getActivity(), item);
					CircleController.getInstance(getActivity()).notifyCircleRemove(item);
				}
			}
		});
	}

	/** 把我的圈子中的一项移到最前，保存顺序并上传（下次加载按此顺序） */
	private void moveToTop(int position) {
		// Position 0 is already first, and out-of-range positions are ignored.
		if (position <= 0 || position >= myList.size()) {
			return;
		}
		// Removes the item and reinserts it at the front. For example, [a,b,c] with position 2
		// becomes [c,a,b].
		myList.add(0, myList.remove(position));
		// The new order is cached and shown before the upload, so the local order stands whatever
		// the upload returns.
		CommunityHomeController.getInstance(getActivity()).saveToCache(myList);
		adapter.updata(myList, recommendList);
		// The upload sends every circle id in its new order, not just the one that moved.
		final JSONArray order = new JSONArray();
		for (ForumSummaryModel model : myList) {
			order.put(model.id);
		}
		// The application context is taken on the UI thread so the worker task does not need the
		// fragment.
		final Context context = getActivity().getApplicationContext();
		ThreadUtil.addTaskForCommunity(context, false, "", new ThreadUtil.ITasker() {
			public Object onExcute() {
				return new CommunityHttpHelper().postSyncTataQuanSort(context, order).isSuccess();
			}

			public void onFinish(Object result) {
			}
		});
	}

	public void onCircleAdd(ForumSummaryModel forumSummaryModel) {
		refreshFromCache();
	}

	public void onCircleRemove(ForumSummaryModel forumSummaryModel) {
		refreshFromCache();
		// A quit also refetches from the server, so the recommendations can change.
		loadHome();
	}

	public void onCircleErr(String err) {
		Use.showToast(getActivity(), err);
	}

	/**
	 * Rebuilds both lists from the cache, keeping current recommendations and adding the cached
	 * ones with new ids. For example, with myList [3,5] and cached circles [3], circle 5 is marked
	 * not mine and added to the recommendations. When the cached list is null, nothing moves.
	 * setLists then removes from the recommendations any circle that is now in the user's list.
	 */
	private void refreshFromCache() {
		if (!isAdded()) {
			return;
		}
		CommunityHomeController home = CommunityHomeController.getInstance(getActivity());
		List<ForumSummaryModel> recommend = new ArrayList<ForumSummaryModel>(recommendList);
		List<ForumSummaryModel> cached = home.getRecommandFromCache();
		for (int i = 0; cached != null && i < cached.size(); i++) {
			if (!contains(recommend, cached.get(i).id)) {
				recommend.add(cached.get(i));
			}
		}
		List<ForumSummaryModel> my = home.getFromCache();
		// 退出的圈子回到推荐列表
		for (ForumSummaryModel model : myList) {
			if (my != null && !contains(my, model.id) && !contains(recommend, model.id)) {
				model.isForMe = false;
				recommend.add(model);
			}
		}
		setLists(my, recommend, bannerList);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters so the controller stops calling back into a fragment whose views are gone.
		CircleController.getInstance(getActivity()).unRegisterCircleChangeListener(this);
	}
}
