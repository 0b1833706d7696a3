/*
 * Diet search screen. onCreate builds the views and then reads hot food tags from a local cache
 * file on a background task, refreshes them from the network and fills a grid. Search history is
 * read and written through SearchController under KEY plus the current user id. handleShowHistory
 * rebuilds the history list from that store each time focus, text, resume or clearing changes.
 * Submitting a keyword, tapping a history row or tapping a hot tag each start DietResultActivity
 * with a "keyword" extra. Submitting also records the keyword in history first.
 */
package com.velmefen.fitness.ui.fragment.record.activity.diet;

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
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.persistence.UserPrefs;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchController;
import com.velmefen.fitness.ui.fragment.record.adapter.SearchCircleItemAdapter;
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
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.quavolix.eco.util.EventsUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 饮食搜索界面
 */
@SuppressLint({ "ResourceAsColor", "InlinedApi" })
public class DietSearchActivity extends BaseActivity implements View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener, SearchCircleItemAdapter.OnFancyClickListener {
	// Default search type, used when the launching intent has no "SEARCH_TYPE_KEY" extra. The two
	// public values below select a sport or diet hint in init, and any other value leaves the hint
	// unset.
	private static final int SEARCH = 1001;
	public static final int SEARCH_SPORT = 1002;
	public static final int SEARCH_DIET = 1003;
	private TextView tvHotSearch, tvSearchHistory, btnSearch;
	private TextView tvClearHistory;
	private EditText editSearch;
	private LinearLayout linearClose;
	private ListView mHistoryListView;

	private SearchController mController;
	private SearchHistoryAdapter mHistoryAdapter;

	private LoadingView mLoadingView;
	private View bottomView;
	private int mSearchType = SEARCH;
	private RelativeLayout rlLeft;
	// Set in onPause and read once in onResume, so the soft keyboard is reopened only when
	// returning from another screen, not on first start.
	private boolean showInput = false;
	private GridViewEx gvCategory;
	private SearchCircleItemAdapter circleItemAdapter;
	// The same list object is handed to SearchCircleItemAdapter, so it is refilled in place with
	// clear and addAll rather than reassigned.
	private List<HotTag> hotTagList;

	// FLAG_ACTIVITY_NEW_TASK lets this intent be started from a non-Activity context, such as a
	// notification.
	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, DietSearchActivity.class);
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
		// Refreshes the history rows before leaving, so they are redrawn from the adapter's data
		// when the screen comes back.
		if (mHistoryAdapter != null)
			mHistoryAdapter.notifyDataSetChanged();
		showInput = true;
	}


	@Override
	protected void onResume() {
		super.onResume();
		if(showInput){
			// The 100 ms delay gives the resumed window time to take focus before showSoftInput is
			// called, and setSelection puts the cursor after any existing text.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(editSearch, 0);
					editSearch.setSelection(editSearch.getText().toString().length());
				}
			}, 100);
			showInput = false;
		}
		// History is reread on every resume, because a search started here may have added a
		// keyword while the result screen was open.
		handleShowHistory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		setListener();
		loadCache();
		ActivityUtil.addActivity(this);
	}

	private void loadCache() {
		// Status 1 is applied to the loading view before the cache read starts. It stays until
		// updatePage or handlerNoResult(true) hides it.
		mLoadingView.setStatus(DietSearchActivity.this, 1);

		new ThreadUtil().addTask(this, new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {
				if (result != null) {
					hotTagList.clear();
					hotTagList.addAll(((HotSearchResult) result).getData().getTop_food());
					updatePage();
				}
				// With false, handlerNoResult never takes its empty branch, so a missing cache
				// does not show the no-result state before the network call finishes.
				handlerNoResult(false);
				// The network load always follows the cache read, so cached tags are shown first
				// and then replaced by fresh ones when the request succeeds.
				loadHotTag(false);

			}

			@Override
			public Object onExcute() {
				HotSearchResult result = JLDietCtrl.getInstance()
						.getDietCache(DietSearchActivity.this);
				return result;
			}
		});
	}

	// Called only after hotTagList has been refilled. The adapter is created on the first call and
	// only notified on later calls.
	protected void updatePage() {
		mLoadingView.hide();
		gvCategory.setVisibility(View.VISIBLE);
		tvHotSearch.setVisibility(View.VISIBLE);
		handleShowHistory();
		if (circleItemAdapter == null) {

			circleItemAdapter = new SearchCircleItemAdapter(
					DietSearchActivity.this, hotTagList);
			circleItemAdapter.setListener(this);
			gvCategory.setAdapter(circleItemAdapter);
		} else {
			circleItemAdapter.notifyDataSetChanged();
		}
	}

	// With bHideLoading true and no hot tags, every section is hidden and the loading view shows a
	// status chosen by connectivity. In every other case the hot and history sections are shown
	// when history is non-empty.
	private void handlerNoResult(boolean bHideLoading) {
		if (hotTagList.size() == 0 && bHideLoading) {
			mHistoryListView.setVisibility(View.GONE);
			tvSearchHistory.setVisibility(View.GONE);
			tvHotSearch.setVisibility(View.GONE);
			gvCategory.setVisibility(View.GONE);
			// Status 3 when NetWorkUtil reports no network, status 2 otherwise.
			if (!NetWorkUtil.queryNetWork(DietSearchActivity.this)) {
				mLoadingView.setStatus(DietSearchActivity.this, 3);
			} else {
				mLoadingView.setStatus(DietSearchActivity.this, 2);
			}
		} else {

			String historys[] = mController.getSearchHistory(KEY+UserPrefs.getInstance(this).getUserId());
			if(historys!=null && historys.length>0){
				tvHotSearch.setVisibility(View.VISIBLE);
				gvCategory.setVisibility(View.VISIBLE);
				mHistoryListView.setVisibility(View.VISIBLE);
				tvSearchHistory.setVisibility(View.VISIBLE);
			}
			// The loading view is hidden only when the caller asks for it. The cache path passes
			// false and the network path passes true.
			if (bHideLoading) {
				mLoadingView.hide();
			}
		}
	}

	// 热门
	private void loadHotTag(final boolean bHideLoading) {
		// The bHideLoading argument is not read here: onFinish always passes true to
		// handlerNoResult, so this call settles the final loading state.
		new ThreadUtil().addTaskForActivity(this, "", new ThreadUtil.ITasker() {
			@Override
			public void onFinish(Object result) {

				if (result != null) {
					hotTagList.clear();
					hotTagList.addAll(((HotSearchResult) result).getData().getTop_food());
					updatePage();
				}
				// Runs even when result is null, so a failed or offline request with no cached
				// tags ends in the empty state.
				handlerNoResult(true);
			}

			@Override
			public Object onExcute() {
				HotSearchResult result = JLDietCtrl.getInstance()
						.loadDietTag(DietSearchActivity.this);
				return result;
			}
		});
	}

	private void setListener() {
		// Gaining or losing focus both rebuild the history list.
		editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				handleShowHistory();
			}
		});
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView textview, int actionId,
					KeyEvent keyEvent) {
				boolean rtnBool = false;

				// Only the IME search action is consumed (returning true). Other editor actions
				// fall through to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handleClickSearch();
					rtnBool = true;
				}

				return rtnBool;
			}
		});
		btnSearch.setOnClickListener(this);

		// This replaces the listener that init set to the activity itself, because setListener
		// runs after init in onCreate.
		mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// 点击事件统计
				EventsUtils.getInstance().countEvent(
						getApplicationContext(), "ysss-ls", -334,null);

				String historys[] = mController.getSearchHistory(KEY+UserPrefs.getInstance(DietSearchActivity.this).getUserId());
				// The clear-history footer sits after the last row, so tapping it gives position
				// equal to historys.length and is ignored here.
				if (position >= historys.length) {
					return;
				}
				Intent intent = new Intent(DietSearchActivity.this,
						DietResultActivity.class);
				intent.putExtra("keyword", historys[position]);
				startActivity(intent);

			}
		});
	}

	// Prefix of the per-user history key. For example, user id 42 reads and writes history under
	// "diet_search42".
	private final String KEY = "diet_search";

	private void init() {
		hotTagList = new ArrayList<HotTag>();
		// The custom title bar is set before the findViewById calls below, so views such as
		// editSearch and btnSearch can come from it.
		getTitleBar().setCustomTitleBar(R.layout.jl_search_food_head);

		mController = SearchController.getInstance(this);
		tvHotSearch = (TextView) findViewById(R.id.tvHotSearch);
		tvSearchHistory = (TextView) findViewById(R.id.tvSearchHistory);

		editSearch = (EditText) findViewById(R.id.editSearch);
		editSearch.setOnClickListener(this);
		editSearch.addTextChangedListener(this);
		// Focus is requested after 100 ms, before openKeyboard's 200 ms toggle, so the keyboard
		// opens on the search field.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				editSearch.requestFocus();
			}
		}, 100);
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		// Any exception while wiring the back area is printed and swallowed, so the rest of init
		// still runs.
		try {
			rlLeft = (RelativeLayout) findViewById(R.id.rlback);
			rlLeft.setVisibility(View.VISIBLE);
			rlLeft.setOnClickListener(new View.OnClickListener() {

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
		mHistoryListView.setOnItemClickListener(this);
		mLoadingView = (LoadingView) findViewById(R.id.loadingView);


		bottomView = LayoutInflater.from(this).inflate(
		R.layout.layout_community_seach_list_bottom, null);
		tvClearHistory = (TextView) bottomView
				.findViewById(R.id.tvClearHistory);
		tvClearHistory.setOnClickListener(this);
		// The footer is added before any adapter is set on the list, and it scrolls with the
		// history rows.
		mHistoryListView.addFooterView(bottomView);

		mSearchType = getIntent().getIntExtra("SEARCH_TYPE_KEY",
				SEARCH);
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
		// 弹出键盘
		openKeyboard(null);
	}

	private void fillResources() {
		SkinEngine.getInstance().setViewBackground(
				getApplicationContext(),
				findViewById(R.id.imgBack),
				R.drawable.back_layout);

		SkinEngine.getInstance().setViewBackground(
				getApplicationContext(),
				editSearch,
				R.drawable.apk_all_searchbg);

		SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(),
				(ImageView) findViewById(R.id.ivClose),R.drawable.search_close_selector);

		SkinEngine.getInstance().setViewTextColor(
				getApplicationContext(),
				editSearch,
				R.color.xiyou_black);

		SkinEngine.getInstance().setViewTextColorHint(
				getApplicationContext(),
				editSearch,
				R.color.xiyou_hint);

		SkinEngine.getInstance().setViewTextColor(
				getApplicationContext(),
				btnSearch,
				R.color.top_tab_text_color_nor);

		SkinEngine.getInstance().setViewTextColor(
				getApplicationContext(),
				tvSearchHistory,
				R.color.xiyou_gray);

		SkinEngine.getInstance().setViewTextColor(
				getApplicationContext(),
				tvClearHistory,
				R.color.xiyou_gray);
	}

	// A null handler is replaced by a new Handler on the calling thread. toggleSoftInput flips the
	// keyboard state rather than forcing it open.
	private void openKeyboard(Handler handler) {
		if (handler == null)
			handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}, 200);
	}

	private void handleShowHistory() {
		String historys[] = mController.getSearchHistory(KEY+UserPrefs.getInstance(this).getUserId());
		// Only a null array hides the history. An empty array still shows the header and an empty
		// list.
		if (historys == null) {
			mHistoryListView.setVisibility(View.GONE);
			tvSearchHistory.setVisibility(View.GONE);
		} else {
			// From six entries on, the list is fixed at 250 dp high so it scrolls inside that
			// height. Shorter lists keep their existing layout params.
			if (historys.length >= 6) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						DeviceUtil.dip2px(this, 250));
				mHistoryListView.setLayoutParams(lp);
			}

			tvSearchHistory.setVisibility(View.VISIBLE);
			mHistoryListView.setVisibility(View.VISIBLE);
			mHistoryAdapter = new SearchHistoryAdapter(getApplicationContext(),
					historys);
			mHistoryListView.setAdapter(mHistoryAdapter);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// An exception from any branch, including the controller calls, is printed and swallowed.
		try{
			switch (view.getId()) {
				case R.id.btnSearch:
					handleClickSearch();
					break;
				case R.id.editSearch:
					handleShowHistory();
					break;
				case R.id.linearClose:
					editSearch.setText("");
					break;
				case R.id.tvClearHistory:
					// Clears only the current user's history, then rebuilds the list from the
					// now-emptied store.
					mController.clear(KEY+UserPrefs.getInstance(this).getUserId());
					handleShowHistory();
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void handleClickSearch() {
		// Text is trimmed, so input made of spaces counts as empty and falls through to the cancel
		// or toast branches.
		String key = editSearch.getText().toString().trim();
		if (!StringUtil.isNull(key)) {
			DeviceUtil.hidePan(this);
			mController.addNewKey2History(key,KEY+UserPrefs.getInstance(
					DietSearchActivity.this).getUserId());

			// The list is rebuilt 200 ms later, by which time the result screen is being started,
			// so the new keyword shows on return.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					String historys[] = mController.getSearchHistory(KEY+UserPrefs.getInstance(DietSearchActivity.this).getUserId());
					if (historys.length >= 6) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.MATCH_PARENT, DeviceUtil.dip2px(
										DietSearchActivity.this, 250));
						mHistoryListView.setLayoutParams(lp);
					}

					mHistoryAdapter = new SearchHistoryAdapter(
							getApplicationContext(), historys);
					mHistoryListView.setAdapter(mHistoryAdapter);
					handleShowHistory();

				}
			}, 200);
			Intent intentResult = new Intent(this, DietResultActivity.class);
			intentResult.putExtra("keyword", key);
			intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentResult);
		} else if (btnSearch.getText().equals("取消")) {
			finish();
		} else {
			Use.showToast(this, "请输入关键字开始搜索");
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// INVISIBLE keeps the clear button's space in the layout, so the field does not shift as
		// text appears and disappears.
		if (editSearch.getText().toString().equals("")) {
			linearClose.setVisibility(View.INVISIBLE);
		} else {
			linearClose.setVisibility(View.VISIBLE);
			handleShowHistory();
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
	}

	@Override
	public void setOnFancyClick(int position) {
		// 点击事件统计
		EventsUtils.getInstance().countEvent(
				getApplicationContext(), "ysss-rm", -334,null);

		Intent intent = new Intent(DietSearchActivity.this,
				DietResultActivity.class);
		// The position indexes the same hotTagList the grid adapter was built on, so the clicked
		// tag's name becomes the keyword.
		intent.putExtra("keyword", hotTagList.get(position).getName());
		startActivity(intent);

	}

}
