/*
 * Shows a two-pane circle browser: the left list holds circle categories and the right list holds
 * the circles of the selected category. Categories come from a background task through the
 * CircleCategoryController singleton, and the first one is selected automatically once the list is
 * built. Each selection sets the title and fills the right list, either from CircleController's
 * cache when listId marks that category as loaded or from a new background task whose result is
 * dropped if the selection has moved on. Both adapters are bound directly to the controllers'
 * shared lists mCirclecategory and mCircles, which are padded with placeholder rows to fill the
 * screen height. The search box and the title-bar button lead to the circle search screens.
 */
package com.velmefen.seeyou.ui.activity.community.block_category;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.block.CommunityBlockActivity;
import com.velmefen.seeyou.ui.activity.community.controller.CircleCategoryController;
import com.velmefen.seeyou.ui.activity.community.controller.CircleController;
import com.velmefen.seeyou.ui.activity.community.event.CommunityEventDispatcher;
import com.velmefen.seeyou.ui.activity.community.model.BlockModel;
import com.velmefen.seeyou.ui.activity.community.model.CirclecategorySummaryModel;
import com.velmefen.seeyou.ui.activity.community.model.ForumSummaryModel;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.main.CircleSearchActivity;
import com.velmefen.seeyou.ui.activity.community.search_in_circle.main.CircleSearchResultActivity;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.Contants;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.ThreadUtil.ITasker;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.YouMentEventUtils;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 分类
 */
public class TabCategoryActivity extends BaseActivity implements OnTouchListener,
		OnGestureListener, OnClickListener, TextWatcher {

	private static final String TAG = "TabCategoryActivity";

	private RelativeLayout linearListOne;

	private RelativeLayout linearListTwo;

	private ListView listOne;

	private LoadingView loadingViewOne;

	private ListView listTwo;

	private LoadingView loadingViewTwo;

	private ImageView ivArrowBg_List;

	private boolean bRightVisible = false;

	private int mFirstVisibleItem;

	private CirclecategoryAdater circlecategoryAdater;

	private CircleAdapter circleAdapter;

	private GestureDetector detector;

	private static int DURATION_TIME = 0;

	private boolean bFling = false;

	private Activity mActivity;

	private CircleController circleController;

	private EditText editSearch;

	private TextView btnSearch;

	private ImageView ivClose;

	private RelativeLayout linearSearche;

	/**
	 * One single-entry map per real category, from category id to whether its circles were fetched
	 * successfully; it is rebuilt on every category load, updated by setLoaded and read by
	 * isLoaded to decide whether the cache may be used.
	 */
	private List<HashMap<Integer, Boolean>> listId = new ArrayList<HashMap<Integer, Boolean>>();

	private boolean showInput = false;

	public static void doIntent(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, TabCategoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	public static Intent getNotifyIntent(Context mContext) {
		Intent intent = new Intent();
		intent.setClass(mContext, TabCategoryActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	public int getLayoutId() {
		return R.layout.tab_sort;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		circleController = CircleController
				.getInstance(getApplicationContext());
		// Starting category id taken from the "position" extra, defaulting to 0; it is overwritten
		// as soon as a category is selected through loadCircleByCategoryId.
		mCurrentCategoryId = getIntent().getIntExtra("position", 0);
		getTitleBar().setTitle("");
		setTitleBar(false);
		getTitleBar().setBottomViewRes(-1);
		initUI();
		initLogic();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag makes the keyboard request happen once: it is cleared right after the delayed
		// show is posted, so later resumes skip it.
		if (showInput) {
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// 得到InputMethodManager的实例
					imm.showSoftInput(editSearch, 0);
				}
			}, 100);
			showInput = false;

		}
	}

	/**
	 * 点击搜索
	 */
	private void handleClickSearch() {
		// The keyword is trimmed first, so input of only spaces counts as empty and shows the
		// toast instead of opening a search.
		String key = editSearch.getText().toString().trim();
		if (!StringUtil.isNull(key)) {
			// The soft keyboard is hidden before the result screen is started.
			DeviceUtil.hidePan(this);
			CircleSearchResultActivity.doIntent(
					getApplicationContext(), key);
		} else {
			Use.showToast(this, "输入关键字开始搜索");

		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon is visible only while the box has text; INVISIBLE rather than GONE keeps
		// its space in the layout. The button label is the same in both branches.
		if (editSearch.getText().toString().equals("")) {

			ivClose.setVisibility(View.INVISIBLE);
			btnSearch.setText("搜索");
		} else {
			ivClose.setVisibility(View.VISIBLE);
			btnSearch.setText("搜索");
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
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		// Dispatches on the clicked view's id; any exception from the handlers is caught and
		// printed, so a failed click never reaches the framework.
		try {
			int id = v.getId();
			if (id == R.id.btnSearch) {
				handleClickSearch();
				YouMentEventUtils.getInstance().countEvent(mActivity,
						  "tjqz-ss", -334, null);
			} else if (id == R.id.ivClose) {
				editSearch.setText("");
			} else if (id == R.id.linearSearche) {
				CommunityEventDispatcher.getInstance()
						.jumpToSearchCircleActivity(
								getApplicationContext());
			} else if(id == R.id.editSearch){//点击搜索框的跳转事件
				Use.trace("tjqz-ss");
				CommunityEventDispatcher.getInstance()
				.jumpToSearchCircleActivity(
						getApplicationContext());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the loaded flags and releases the circle adapter; the adapter is null if no circle
		// list was ever shown.
		listId.clear();
        if (circleAdapter != null) {
            circleAdapter.destroy();
        }
	}

	private void initUI() {
		listOne = (ListView) findViewById(R.id.listOne);
		linearListOne = (RelativeLayout) findViewById(R.id.linearListOne);
		listOne.setDividerHeight(0);
		loadingViewOne = (LoadingView) findViewById(R.id.loadingViewOne);
		listTwo = (ListView) findViewById(R.id.listTwo);
		linearListTwo = (RelativeLayout) findViewById(R.id.linearListTwo);
		linearListTwo.setVisibility(View.VISIBLE);
		loadingViewTwo = (LoadingView) findViewById(R.id.loadingViewTwo);
		ivArrowBg_List = (ImageView) findViewById(R.id.ivArrowBg_List);
		ivArrowBg_List.setVisibility(View.GONE);
		// The activity itself is the gesture listener; dispatchTouchEvent feeds every touch to
		// this detector first.
		detector = new GestureDetector(this);
		setListner();
		// Set before fillResources and before any background task finishes, since getEmptyCategory
		// and addEmptyCircle read display metrics through it.
		mActivity = this;
		DeviceUtil.getScreenWidth(this);

		DeviceUtil.dip2px(getApplicationContext(), 50);

		linearSearche = (RelativeLayout) findViewById(R.id.linearSearche);
		linearSearche.setOnClickListener(this);
		editSearch = (EditText) findViewById(R.id.editSearch);
		editSearch.setOnClickListener(this);
		editSearch.addTextChangedListener(this);
		// Focus is requested 100 ms later through a Handler on the main thread rather than at once
		// during onCreate.
		new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						editSearch.requestFocus();
					}

				}, 100);

		btnSearch = (TextView) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		ivClose = (ImageView) findViewById(R.id.ivClose);
		ivClose.setOnClickListener(this);
		// Runs last because it skins views that the lines above have just looked up.
		fillResources();
	}

	@SuppressLint("ResourceAsColor")
	private void fillResources() {
		// Any failure while skinning is caught and printed, so the screen still opens with the
		// layout's default look.
		try {
			SkinEngine.getInstance().setViewBackground(
					getApplicationContext(),
					findViewById(R.id.baselayout_vg_actionbar),
					R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(
					getApplicationContext(), linearListTwo,
					R.drawable.apk_all_white);
			SkinEngine.getInstance().setViewBackground(
					getApplicationContext(), editSearch,
					R.drawable.apk_input_redbg);
			SkinEngine.getInstance().setViewImageDrawable(
					getApplicationContext(), ivClose,
					R.drawable.search_close_selector);

			SkinEngine.getInstance().setViewTextColor(
					getApplicationContext(), btnSearch,
					R.color.xiyou_gray);
			SkinEngine.getInstance().setViewTextColor(
					getApplicationContext(), editSearch,
					R.color.xiyou_black);

			SkinEngine.getInstance().setViewTextColorHint(
					getApplicationContext(), editSearch,
					R.color.xiyou_hint);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setListner() {
		listOne.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Keeps the index of the first visible category row, updated on every scroll.
				mFirstVisibleItem = firstVisibleItem;
			}
		});

		listOne.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					handleOnItemClick(position);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		listTwo.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {

					// The position indexes the shared mCircles list, which includes placeholder
					// rows; those have id -1, so the id > 0 check ignores taps on them.
					ForumSummaryModel circle = circleController.mCircles
							.get(position);
					if (circle.id > 0) {
						CommunityBlockActivity.enterActivity(mActivity,
								new BlockModel(circle), false, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		loadingViewOne.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Tapping the loading view retries the category load with the spinner shown.
				loadCategory(true);
			}
		});

		loadingViewTwo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Retries the circles of the current category with the spinner shown and without
				// using the cache.
				loadCircleByCategoryId(mCurrentCategoryId, true, false);
			}
		});

	}

	/**
	 * Starts at -1 so that the automatic selection of position 0 after the first category load
	 * passes the repeat check.
	 */
	private int mLastPosition = -1;

	@TargetApi(8)
	private void handleOnItemClick(int position) {
		try {
			int id = CircleCategoryController
					.getInstance(getApplicationContext()).mCirclecategory
					.get(position).id;
			// Taps are ignored on placeholder rows (id -1), on the row already selected, and while
			// bFling is set.
			if (bFling || id == -1 || position == mLastPosition) {
				return;
			}
			mLastPosition = position;
			// expandItem returns true only on the first selection, when outA has already marked
			// the row; on every later selection the row is marked here instead.
			if (!expandItem(position)) {
				circlecategoryAdater.setLeftStatus(true, position);
			}
			int categoryId = CircleCategoryController
					.getInstance(getApplicationContext()).mCirclecategory
					.get(position).id;
			String name = CircleCategoryController
					.getInstance(getApplicationContext()).mCirclecategory
					.get(position).name;
			getTitleBar().setTitle(name);
			try {
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("左边栏", name);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// setSelection is only called when the platform level is above 8.
			if (Build.VERSION.SDK_INT > 8) {
				listOne.setSelection(position);
			}
			// Passing isLoaded as bUseCache means a category fetched once before is shown from the
			// controller cache; a new or failed category goes to the network.
			loadCircleByCategoryId(categoryId, true, isLoaded(categoryId));
			// The title bar is rebuilt on each selection; the flag is true only for the first
			// category.
			setTitleBar(position == 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean expandItem(int index) {
		boolean bNeedA = false;
		// bRightVisible only ever becomes true, so outA and inB run at most once for the lifetime
		// of the activity.
		if (!bRightVisible) {
			bNeedA = true;
			outA(index);
			inB();
		}
		return bNeedA;
	}

	private void initLogic() {
		loadCategory(true);
	}

	private void loadCategory(boolean bShowLoading) {
		try {
			if (bShowLoading) {
				// Status 1 is shown on the left loading view while the request runs; with
				// bShowLoading false the view is just hidden.
				loadingViewOne.setStatus(this, 1);
			} else {
				loadingViewOne.hide();
			}
			ThreadUtil.addTaskForCommunity(
					getApplicationContext(), false, "",
					new ITasker() {

						@Override
						public Object onExcute() {
							// Runs off the main thread; the returned list is handed to onFinish,
							// where all UI and shared-list updates happen.
							return CircleCategoryController.getInstance(
									getApplicationContext())
									.loadAllCirclecategory();
						}

						@SuppressLint("UseSparseArrays")
						@Override
						public void onFinish(Object result) {
							try {
								if (result != null) {
									List<CirclecategorySummaryModel> list = (List<CirclecategorySummaryModel>) result;
									// The shared category list is replaced in place rather than
									// reassigned, because the adapter holds that same list object.
									CircleCategoryController
											.getInstance(
													getApplicationContext()).mCirclecategory
											.clear();
									CircleCategoryController
											.getInstance(
													getApplicationContext()).mCirclecategory
											.addAll(list);
									// 初始化是否已经加载过
									listId.clear();
									// Flags are built from the real categories only, before the
									// placeholders are appended, so placeholder rows never get a
									// loaded flag.
									for (CirclecategorySummaryModel model : list) {
										HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
										map.put(model.id, false);
										listId.add(map);
									}
									// 添加空数据
									CircleCategoryController
											.getInstance(
													getApplicationContext()).mCirclecategory
											.addAll(getEmptyCategory(list.size()));
									// The adapter is created only on the first successful load,
									// and then position 0 is selected to fill the right pane;
									// later loads, such as from onNewIntent, only refresh the
									// existing adapter.
									if (circlecategoryAdater == null) {
										circlecategoryAdater = new CirclecategoryAdater(
												getApplicationContext(),
												CircleCategoryController
														.getInstance(
																getApplicationContext()).mCirclecategory,
												linearListOne);
										if (CircleCategoryController
												.getInstance(
														getApplicationContext()).mCirclecategory
												.size() > 0) {
											// The empty-title length is taken from the first
											// entry's name, which is a real category when the
											// result was not empty.
											circlecategoryAdater
													.setEmptyTitleLen(CircleCategoryController
															.getInstance(
																	getApplicationContext()).mCirclecategory
															.get(0).name
															.length());
										}
										listOne.setAdapter(circlecategoryAdater);
										handleOnItemClick(0);
									} else {
										circlecategoryAdater
												.notifyDataSetChanged();
									}
									loadingViewOne.hide();
									// The unpadded result is checked, so an empty server list
									// still counts as no result even though placeholders were
									// appended.
									handleCategoryNoResult(list);
								} else {
									loadingViewOne.hide();
									// A null result is treated like an empty list, so the error
									// status is chosen the same way.
									handleCategoryNoResult(new ArrayList<CirclecategorySummaryModel>());
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private List<CirclecategorySummaryModel> getEmptyCategory(int size) {
		// Number of 56 dp rows that fit in the screen height, using integer division. Example:
		// 1920 px high at density 3 gives 56 dp = 168 px and 1920 / 168 = 11 rows, so 4 categories
		// get 7 placeholders. If the categories already fill the screen, no placeholders are
		// added.
		int hight = mActivity.getResources().getDisplayMetrics().heightPixels / DeviceUtil.dip2px(getApplicationContext(), 56);
		List<CirclecategorySummaryModel> list = new ArrayList<CirclecategorySummaryModel>();
		if (hight > size) {
			int temp = hight - size;
			for (int i = 0; i < temp; i++) {
				CirclecategorySummaryModel model = new CirclecategorySummaryModel();
				list.add(model);
			}
		}
		return list;
	}

	private void handleCategoryNoResult(
			List<CirclecategorySummaryModel> circlecategorySummaryModels) {
		// For an empty list, status 3 is shown when NetWorkUtil reports no network and status 2
		// otherwise; a non-empty list just hides the view.
		if (circlecategorySummaryModels.size() == 0) {
			if (!NetWorkUtil.queryNetWork(this)) {
				loadingViewOne.setStatus(this, 3);
			} else {
				loadingViewOne.setStatus(this, 2);
			}
		} else {
			loadingViewOne.hide();
		}
	}

	/**
	 * 添加没有数据的兴趣组，填满屏幕
	 */
	private List<ForumSummaryModel> addEmptyCircle(int size) {
		// Rows of 65 dp that fit the screen height, truncated to int. Example: 1920 px at density
		// 3 gives 1920 / 195 ≈ 9.8, so 9 rows; 3 real circles then get 6 placeholders.
		int  hight =(int) (mActivity.getResources().getDisplayMetrics().heightPixels / (65 * mActivity.getResources().getDisplayMetrics().density));
		List<ForumSummaryModel> list = new ArrayList<ForumSummaryModel>();
		if (hight > size) {
			int temp = hight- size;
			for (int i = 0; i < temp; i++) {
				ForumSummaryModel model = new ForumSummaryModel();
				// An id of -1 marks a placeholder, which the listTwo click handler skips because
				// it only opens circles with id > 0.
				model.id = -1;
				model.bNew = false;
				model.bRecommand = false;
				list.add(model);
			}
		}
		return list;
	}

	private int mCurrentCategoryId = 0;

	private void loadCircleByCategoryId(final int categoryId,
			boolean bShowLoading, boolean bUseCache) {
		try {
			// Recorded before any work starts, so a background result for an older category can be
			// recognised in onFinish and not applied.
			mCurrentCategoryId = categoryId;
			if (bUseCache) {
				List<ForumSummaryModel> listResult = circleController
						.getListFromCache(categoryId);
				// The cache path returns early only for a non-empty cached list; a null or empty
				// cache falls through to a network load.
				if (listResult != null && listResult.size() > 0) {
					Use.trace("TabCategoryActivity", "获取缓存大小为："+listResult.size());
					circleController.mCircles.clear();
					circleController.mCircles.addAll(listResult);
					circleController.mCircles
							.addAll(addEmptyCircle(listResult.size()));
					if (circleAdapter == null) {
						circleAdapter = new CircleAdapter(this,
								circleController, circleController.mCircles);
						circleAdapter.setCategoryId(categoryId);
						listTwo.setAdapter(circleAdapter);
					} else {
						circleAdapter.setCategoryId(categoryId);
						circleAdapter.notifyDataSetChanged();
					}
					loadingViewTwo.hide();
					return;
				}
			}

			if (bShowLoading) {
				// While loading, the list is reduced to placeholders only, so the adapter switches
				// to the new category at once instead of showing the previous category's circles.
				circleController.mCircles.clear();
				// 为了改变当前分组 所以订制一次空数据
				circleController.mCircles.addAll(addEmptyCircle(0));
				if (circleAdapter != null) {
					circleAdapter.setCategoryId(categoryId);
					circleAdapter.notifyDataSetChanged();
				}
			}

			if (bShowLoading) {
				loadingViewTwo.setStatus(this, 1);
			} else {
				loadingViewTwo.hide();
			}
			ThreadUtil.addTaskForCommunity(getApplicationContext(), false,
					"", new ITasker() {

						@Override
						public Object onExcute() {
							return circleController.loadAllCircle(categoryId);
						}

						@Override
						public void onFinish(Object result) {
							try {
								// A result whose category is no longer the current one is not
								// applied; the loading view is then judged by the current list
								// contents instead.
								if (mCurrentCategoryId == categoryId) {
									if (result != null) {
										List<ForumSummaryModel> list = (List<ForumSummaryModel>) result;
										circleController.mCircles.clear();
										circleController.mCircles.addAll(list);
										circleController.mCircles
												.addAll(addEmptyCircle(list
														.size()));
										if (circleAdapter == null) {
											circleAdapter = new CircleAdapter(
													TabCategoryActivity.this,
													circleController,
													circleController.mCircles);
											circleAdapter
													.setCategoryId(categoryId);
											listTwo.setAdapter(circleAdapter);
										} else {
											circleAdapter
													.setCategoryId(categoryId);
											circleAdapter
													.notifyDataSetChanged();

											// 返回顶部
											if (circleController.mCircles
													.size() > 0) {
												listTwo.setSelection(0);
											}
										}
										// The category is marked as loaded only after a non-null
										// result, so a failed fetch is retried from the network on
										// the next selection.
										setLoaded(categoryId);
										loadingViewTwo.hide();
										// The unpadded list is passed, so zero real circles shows
										// the error status even though placeholders fill the list.
										handleCircleNoResult(list);
									} else {
										loadingViewTwo.hide();
										handleCircleNoResult(new ArrayList<ForumSummaryModel>());
									}
								} else {
									handleCircleNoResult(circleController.mCircles);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setLoaded(int categoryId) {
		try {
			// Scans every single-entry map and sets the flag to true for the matching id; an id
			// with no entry is left unmarked.
			for (HashMap<Integer, Boolean> hashMap : listId) {
				Iterator<?> iterator = hashMap.entrySet().iterator();
				while (iterator.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) iterator.next();
					int key = (Integer) entry.getKey();
					if (key == categoryId) {
						hashMap.remove(key);
						hashMap.put(key, true);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean isLoaded(int categoryId) {
		boolean loaded = false;
		try {
			// Returns the stored flag for the first map holding the id, or false when no map has
			// it, such as after listId was cleared.
			for (HashMap<Integer, Boolean> hashMap : listId) {
				Iterator<?> iterator = hashMap.entrySet().iterator();
				while (iterator.hasNext()) {
					@SuppressWarnings("rawtypes")
					Map.Entry entry = (Map.Entry) iterator.next();
					int key = (Integer) entry.getKey();
					if (key == categoryId) {
						loaded = (Boolean) entry.getValue();
						return loaded;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return loaded;
	}

	private void handleCircleNoResult(List<ForumSummaryModel> forumSummaryModels) {
		if (forumSummaryModels.size() == 0) {
			if (!NetWorkUtil.queryNetWork(this)) {
				loadingViewTwo.setStatus(this, 3);
			} else {
				loadingViewTwo.setStatus(this, 2);
			}
		} else {
			loadingViewTwo.hide();
		}
	}

	private void outA(int index) {
		// Marks the row as selected in the left adapter, which is why handleOnItemClick only calls
		// setLeftStatus itself when this path did not run.
		circlecategoryAdater.setLeftStatus(true, index);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				listOne.setDividerHeight(0);
			}
		}, (DURATION_TIME - 200));
	}

	private void inB() {
		bRightVisible = true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);
		return false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The gesture detector sees every event first; only when it reports the event as handled
		// is normal dispatch to child views skipped.
		boolean flag = detector.onTouchEvent(ev);
		if (!flag)
			flag = super.dispatchTouchEvent(ev);

		return flag;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		detector.onTouchEvent(event);
		Use.trace(TAG, "onTouchEvent-->");
		// On ACTION_UP, bFling is cleared so that the next category tap is no longer ignored by
		// handleOnItemClick; the event is always reported as consumed.
		switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if (!bFling) {
					if (Contants.DEBUG)
						Use.trace("分類，手指抬起來了");
				}
				bFling = false;
				break;
		}
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// Reloads the category list when an existing instance is brought back; the new intent's
		// extras are not read.
		initLogic();
		super.onNewIntent(intent);
	}
	
	private void setTitleBar(boolean isort){
		if (circleAdapter != null) {
			// Leaves the circle adapter's move status before the title-bar buttons are set up
			// again; no adapter exists yet on the first call.
			circleAdapter.enterMoveStatus(false);
		}
		// The left button closes this screen and the right button, shown with the search icon,
		// opens CircleSearchActivity.
		getTitleBar().setRightButtonRes(R.drawable.social_search_selector).setButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				finish();
			}
		},null).setRightButtonListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Helper.doIntent(getApplicationContext(),
						CircleSearchActivity.class);

			}
		});
		
	}

}
