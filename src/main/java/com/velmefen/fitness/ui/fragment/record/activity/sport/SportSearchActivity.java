/*
 * A search page for sport keywords, with a grid of hot tags, a per-user search history list and a
 * search box. onCreate calls init to wire the views and read the search type, then setListener to
 * attach handlers, then loadCache, whose callback starts loadHotTag. Each of these two loads runs
 * through a ThreadUtil task whose onExcute fetches a HotSearchResult and whose onFinish replaces
 * hotTagList and rebuilds the grid through updatePage. Every history read, write and clear uses
 * the SearchController key "sport_search" plus the user id, so the list shown, row taps and the
 * clear button all see the same entries. Submitting a keyword records it and opens
 * SportResultActivty with the "keyword" extra; tapping a history row or a hot tag opens the same
 * page without recording anything.
 */
package com.velmefen.fitness.ui.fragment.record.activity.sport;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchController;
import com.velmefen.fitness.ui.fragment.record.adapter.SearchCircleItemAdapter;
import com.velmefen.fitness.ui.fragment.record.adapter.SearchCircleItemAdapter.OnFancyClickListener;
import com.velmefen.fitness.ui.fragment.record.adapter.SearchHistoryAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import com.velmefen.fitness.ui.fragment.record.bean.result.HotSearchResult;
import com.velmefen.fitness.ui.fragment.record.view.GridViewEx;
import com.velmefen.fitness.util.ActivityUtil;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.ThreadUtil.ITasker;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动热门搜索页
 * 
 */
@SuppressLint({ "ResourceAsColor", "InlinedApi" })
public class SportSearchActivity extends BaseActivity implements OnClickListener, TextWatcher, OnItemClickListener,
		OnFancyClickListener {
	// Holds the saved keywords, plus a footer row with the clear-history button that sits one
	// position past the last entry.
	private ListView mHistoryListView;
	private EditText editSearch;
	private TextView btnSearch;
	private SearchHistoryAdapter mHistoryAdapter;
	private SearchController mController;
	private View bottomView;
	private LinearLayout linearClose;
	private TextView tvHotSearch;
	private TextView tvClearHistory;
	private TextView tvSearchHistory;
	private SearchCircleItemAdapter circleItemAdapter;
	private GridViewEx gvCategory;
	private List<HotTag> hotTagList;
	private LoadingView mLoadingView;
	// onPause sets this and onResume clears it, so the keyboard is reopened only when returning to
	// this page; on first start the keyboard is opened by init's openKeyboard call instead.
	private boolean showInput = false;
	private RelativeLayout rlLeft;
	/**
	 * 搜索类型
	 */
	private int mSearchType = SEARCH;
	// The default when the intent carries no SEARCH_TYPE_KEY. The type only chooses the hint text
	// in init.
	private static final int SEARCH = 1001;
	/**
	 * 饮食搜索type
	 */
	public static final int SEARCH_DIET = 1003;
	/**
	 * 运动搜索type
	 */
	public static final int SEARCH_SPORT = 1002;

	// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity, such as a notification
	// handler, start this page.
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, SportSearchActivity.class);
		intent.putExtra("is_from_notify", true);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_search_community;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// mHistoryAdapter stays null until handleShowHistory has found at least one saved entry.
		if (mHistoryAdapter != null) {
			mHistoryAdapter.notifyDataSetChanged();
		}
		showInput = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (showInput) {
			// Posted after 100 ms so it runs after resume has finished. It shows the keyboard and
			// puts the cursor at the end of any text already typed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editSearch, 0);
					editSearch.setSelection(editSearch.getText().toString().length());
				}
			}, 100);
			showInput = false;
		}
		// When offline, status 3 shows the reload button and the history is left as it was; when
		// online, the history is read again, so a keyword recorded just before leaving is listed.
		if (!NetWorkUtil.queryNetWork(this)) {
			// 无网络显示重新加载按钮
			mLoadingView.setStatus(this, 3);
		} else {
			handleShowHistory();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This order is required: init finds every view that setListener and the load callbacks
		// use, and would otherwise leave them null.
		init();
		setListener();
		loadCache();
		ActivityUtil.addActivity(SportSearchActivity.this);
	}

	// Cached hot tags are shown first so the page is filled before the network answers;
	// loadHotTag() then always runs, even on a cache miss, so a missing cache never leaves the
	// page empty.
	private void loadCache() {
		new ThreadUtil().addTask(SportSearchActivity.this, new ITasker() {

			@Override
			public void onFinish(Object result) {
				if (result != null) {
					// The cached list replaces hotTagList before the network answer arrives;
					// loadHotTag may replace it again moments later.
					hotTagList = ((HotSearchResult) result).getData().getTop_sport();

					updatePage();
				}
				loadHotTag();
			}

			@Override
			public Object onExcute() {
				HotSearchResult loadDietTag = JLSportCtrl.getInstance().getSportTagCache(
						SportSearchActivity.this);
				return loadDietTag;
			}
		});
	}

	// The adapter keeps the list it was built with, so a new adapter is built for the current
	// hotTagList whenever the grid is refreshed.
	protected void updatePage() {
		// 更新历史
		handleShowHistory();
		// 更新列表
		if (hotTagList.size() == 0) {
			gvCategory.setVisibility(View.GONE);
			tvHotSearch.setVisibility(View.GONE);
		} else {
			gvCategory.setVisibility(View.VISIBLE);
			tvHotSearch.setVisibility(View.VISIBLE);
			// Both branches build the same new adapter, so the grid always shows the hotTagList
			// passed in by the latest call.
			if (circleItemAdapter == null) {
				circleItemAdapter = new SearchCircleItemAdapter(this, hotTagList);
				circleItemAdapter.setListener(this);
				gvCategory.setAdapter(circleItemAdapter);
			} else {
				circleItemAdapter = new SearchCircleItemAdapter(this, hotTagList);
				circleItemAdapter.setListener(this);
				gvCategory.setAdapter(circleItemAdapter);

			}
		}
	}

	// Decides what the loading view shows once the network load ends. Example: no hot tags and two
	// history entries gives hide(); no hot tags and no history gives status 2 when online or
	// status 3 when offline.
	private void handlerNoResult() {
		mLoadingView.setStatus(SportSearchActivity.this, 1);
		String[] history = mController.getSearchHistory("sport_search"
				+ UserPrefs.getInstance(SportSearchActivity.this).getUserId());
		if (hotTagList.size() == 0 && (history == null || history.length == 0)) {
			if (!NetWorkUtil.queryNetWork(this)) {
				// 无网络显示重新加载按钮
				mLoadingView.setStatus(this, 3);
			} else {
				// 有网络但是没有数据，显示无数据界面
				mLoadingView.setStatus(SportSearchActivity.this, 2);
			}
		} else {
			mLoadingView.hide();
		}
	}

	private void loadHotTag() {
		// Status 1 stays until handlerNoResult runs in onFinish. This happens even when the result
		// is null, in which case the cached list, or the empty list from init, decides what is
		// shown.
		mLoadingView.setStatus(SportSearchActivity.this, 1);
		new ThreadUtil().addTaskForActivity(SportSearchActivity.this, "", new ITasker() {

			@Override
			public void onFinish(Object result) {
				if (result != null) {
					hotTagList = ((HotSearchResult) result).getData().getTop_sport();
					updatePage();
				}
				handlerNoResult();
			}

			@Override
			public Object onExcute() {
				HotSearchResult loadDietTag = JLSportCtrl.getInstance().loadSportHotTag(
						SportSearchActivity.this);
				return loadDietTag;
			}
		});
	}

	private void setListener() {
		// Runs on gaining and on losing focus alike, so the history list is rebuilt each time
		// focus changes.
		editSearch.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				handleShowHistory();
			}
		});
		editSearch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The keyboard's search key submits just like the button. Returning true consumes
				// the action; other actions fall through to the default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handleClickSearch();
					return true;
				}
				return false;
			}
		});
		btnSearch.setOnClickListener(this);
		mHistoryListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				EventsUtils.getInstance()
				.countEvent(getApplicationContext(), "ydss-ls",-334, null);
				// The history is read again at tap time rather than taken from the adapter, so
				// position indexes the stored array; the footer row sits past its end and is
				// ignored here if tapped.
				String[] history = mController.getSearchHistory("sport_search"
						+ UserPrefs.getInstance(SportSearchActivity.this).getUserId());
				// Example: with three saved keywords the footer is at position 3, so 3 >= 3 and a
				// tap on it does nothing.
				if (position >= history.length) {
					return;
				}
				Intent intent = new Intent(SportSearchActivity.this, SportResultActivty.class);
				intent.putExtra("keyword", history[position]);
				startActivity(intent);
			}
		});
	}

	/**
	 * 初始化页面
	 */
	private void init() {
		hotTagList = new ArrayList<HotTag>();
		getTitleBar().setCustomTitleBar(R.layout.jl_search_food_head);
		mController = SearchController.getInstance(this);
		tvHotSearch = (TextView) findViewById(R.id.tvHotSearch);
		tvSearchHistory = (TextView) findViewById(R.id.tvSearchHistory);
		editSearch = (EditText) findViewById(R.id.editSearch);
		editSearch.setOnClickListener(this);
		editSearch.addTextChangedListener(this);
		// Focus is requested after 100 ms, once the layout has been attached.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				editSearch.requestFocus();
			}
		}, 100);
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		// A missing rlback view, or one of another type, is caught here, so the page still opens,
		// only without the back control.
		try {
			rlLeft = (RelativeLayout) findViewById(R.id.rlback);
			rlLeft.setVisibility(View.VISIBLE);
			rlLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					finish();
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
		gvCategory = (GridViewEx) findViewById(R.id.gvCategory);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);
		linearClose.setOnClickListener(this);
		mHistoryListView = (ListView) findViewById(R.id.search_lv_history);
		// setListener runs after init and sets its own listener on this list, which replaces this
		// one; the activity's empty onItemClick therefore never handles history taps.
		mHistoryListView.setOnItemClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);
		// Inflated with no parent and added as a footer, so the clear button scrolls with the
		// history and takes the position after the last entry.
		bottomView = LayoutInflater.from(this).inflate(R.layout.layout_community_seach_list_bottom, null);
		tvClearHistory = (TextView) bottomView.findViewById(R.id.tvClearHistory);
		tvClearHistory.setOnClickListener(this);
		mHistoryListView.addFooterView(bottomView);

		// A value other than the three handled types matches no case and leaves the hint from the
		// layout unchanged.
		mSearchType = getIntent().getIntExtra("SEARCH_TYPE_KEY", SEARCH);
		switch (mSearchType) {
		case SEARCH:
			editSearch.setHint("请输入关键字");
			break;
		case SEARCH_SPORT:
			editSearch.setHint(getString(R.string.search_sport));
			break;
		case SEARCH_DIET:
			editSearch.setHint(getString(R.string.search_diet));
			break;
		}
		fillResources();
		// 打开键盘
		openKeyboard(null);
	}

	/**
	 * 换肤
	 */
	private void fillResources() {
        SkinEngine.getInstance().setViewBackground(this.getApplicationContext(),findViewById(R.id.imgBack), R.drawable.back_layout);

		SkinEngine.getInstance().setViewBackground(this.getApplicationContext(),editSearch,R.drawable.apk_all_searchbg);
		SkinEngine.getInstance().setViewImageDrawable(this.getApplicationContext(),(ImageView) findViewById(R.id.ivClose),R.drawable.search_close_selector);
		SkinEngine.getInstance().setViewTextColor(this.getApplicationContext(),editSearch,R.color.xiyou_black);
		SkinEngine.getInstance().setViewTextColorHint(this.getApplicationContext(),editSearch,R.color.xiyou_hint);

		SkinEngine.getInstance().setViewTextColor(this.getApplicationContext(),btnSearch,R.color.top_tab_text_color_nor);
		SkinEngine.getInstance().setViewTextColor(this.getApplicationContext(),tvSearchHistory,R.color.xiyou_gray);
		SkinEngine.getInstance().setViewTextColor(this.getApplicationContext(),tvClearHistory,R.color.xiyou_gray);
	}

	// With a null handler, a new one is made on the calling thread. After 200 ms, toggleSoftInput
	// flips the keyboard's current state rather than forcing it open.
	private void openKeyboard(Handler mHandler) {
		// 打开键盘
		if (mHandler == null) {
			mHandler = new Handler();
		}
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}

	// A new adapter is built from a fresh read on each call, and the list and its title are hidden
	// when nothing is saved. This is called from focus changes, text edits, clicks, resume and
	// updatePage.
	private void handleShowHistory() {
		String[] historys = mController.getSearchHistory("sport_search"
				+ UserPrefs.getInstance(SportSearchActivity.this).getUserId());
		if (historys == null || historys.length == 0) {
			mHistoryListView.setVisibility(View.GONE);
			tvSearchHistory.setVisibility(View.GONE);
		} else {
			mHistoryListView.setVisibility(View.VISIBLE);
			tvSearchHistory.setVisibility(View.VISIBLE);
			// Example: six or more entries fix the list height at 250 dp, converted to pixels by
			// dip2px. With fewer entries the current layout params are kept.
			if (historys.length >= 6) {
				LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
						DeviceUtil.dip2px(this, 250));
				mHistoryListView.setLayoutParams(layoutParams);
			}
			tvSearchHistory.setVisibility(View.VISIBLE);
			mHistoryListView.setVisibility(View.VISIBLE);
			mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(), historys);
			mHistoryListView.setAdapter(mHistoryAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		try {
			// Any exception thrown by these handlers is caught and printed, so a failing click
			// never closes the page.
			switch (view.getId()) {
			case R.id.btnSearch:
				handleClickSearch();
				break;
			case R.id.editSearch:
				handleShowHistory();
				break;
			case R.id.linearClose:
				// Clearing the text fires afterTextChanged, which hides the close button again.
				editSearch.setText("");
				break;
			case R.id.tvClearHistory:
				// Clearing and then refreshing hides the list and its title, because the read now
				// finds no entries.
				mController.clear("sport_search"
						+ UserPrefs.getInstance(SportSearchActivity.this).getUserId());
				handleShowHistory();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void handleClickSearch() {
		String key = editSearch.getText().toString().trim();
		if (StringUtil.isNull(key)) {
			// An empty or blank keyword does not search: the page finishes when the button shows
			// the cancel label, and a hint toast is shown otherwise.
			if (btnSearch.getText().equals("取消")) {
				finish();
			} else {
				Use.showToast(this, "请输入关键字开始搜索");
			}
		} else {
			DeviceUtil.hidePan(SportSearchActivity.this);
			// The keyword is saved before the delayed refresh below and before the result page
			// opens, so both see it.
			mController.addNewKey2History(key, "sport_search"
					+ UserPrefs.getInstance(SportSearchActivity.this).getUserId());
			// 延迟刷新搜索历史
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String[] historys = mController.getSearchHistory("sport_search"
							+ UserPrefs.getInstance(SportSearchActivity.this).getUserId());
					// 6条以上固定列表高度
					if (historys != null && historys.length >= 6) {
						LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
								DeviceUtil.dip2px(SportSearchActivity.this, 250));
						mHistoryListView.setLayoutParams(layoutParams);
					}

					// This adapter is replaced at once by handleShowHistory, which reads the
					// history again and sets its own adapter.
					mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(), historys);
					mHistoryListView.setAdapter(mHistoryAdapter);
					handleShowHistory();
				}
			}, 200);
			Intent intentResult = new Intent(this, SportResultActivty.class);
			intentResult.putExtra("keyword", key);
			intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentResult);
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// An empty box hides the close button with INVISIBLE, which keeps its space in the layout;
		// any other text shows the button and refreshes the history.
		if (editSearch.getText().toString().equals("")) {
			linearClose.setVisibility(View.INVISIBLE);
		} else {
			linearClose.setVisibility(View.VISIBLE);
			handleShowHistory();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
	}

	@Override
	public void setOnFancyClick(int position) {
		EventsUtils.getInstance()
		.countEvent(getApplicationContext(), "ydss-rm",-334, null);
		Intent intent = new Intent(this,SportResultActivty.class);
		intent.putExtra("keyword", hotTagList.get(position).getName());
		startActivity(intent);
	}
}
