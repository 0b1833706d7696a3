/*
 * Shows circle search results for a keyword, read with a block id and a forum-only flag from the
 * launching intent. loadData clears the shared forum and topic lists, asks
 * CommunityHttpHelper.searchOverall for the first 20 results through a ThreadUtil tasker, parses
 * the "forums" and "data" arrays, and installs a fresh adapter over those lists. The adapter's
 * load-more callback calls loadMore, which requests the next page starting at the current item
 * count and appends only topics. bLoading and mNoMoreData gate paging, and handleNoResult settles
 * whether the list or the loading view is shown. The search button reruns the search with the
 * edited keyword, and the back key returns the typed text as the activity result.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.activity.community.http.CommunityHttpHelper;
import com.velmefen.seeyou.ui.activity.community.model.SearchByKeywordResultModelForum;
import com.velmefen.seeyou.ui.activity.community.model.SearchByKeywordResultModelTopic;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.ui.view.SearchStickHeader.HeaderListView;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.velmefen.seeyou.util_seeyou.ViewUtilController;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 圈子-搜索结果（按关键词）
 */
@SuppressLint("ResourceAsColor")
public class SearchInCircleByKeywordResultActivity extends BaseActivity {

	/**
	 * Set from the "keyword" extra and later replaced by the trimmed edit text in
	 * handleClickSearch; every request and each new adapter use the current value.
	 */
	private String mKeyWord;
	private int mBlockId;
	private EditText mEditSearch;
	private TextView mBtnSearch;
	private LoadingView mLoadingView;

	private HeaderListView mHlv;
	private SearchInCircleByKeyWordAdapter mResultAdapter;
	private LinearLayout mLlClose;
	private ImageView mIvClose;

	private List<SearchByKeywordResultModelForum> mResultSetForums;
	private List<SearchByKeywordResultModelTopic> mResultSetTopics;

	/**
	 * True only while a loadMore request is pending; onFinish clears it before parsing, so a parse
	 * exception still frees the next page request.
	 */
	private boolean bLoading = false;
	private View viewFooter;
	/**
	 * Offset of the next page, recomputed in loadMore as forums plus topics loaded so far.
	 */
	private int mCount = 0;// 分页X

	private boolean mNoMoreData = false;// 无更多数据

	private boolean mForumOnly = false;

	@Override
	protected int getLayoutId() {
		return R.layout.search_by_keyword;
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mKeyWord = getIntent().getStringExtra("keyword");
		// Defaults to -1 when the caller passes no "blockid", as getNotifyIntent does; the search
		// then covers every circle.
		mBlockId = getIntent().getIntExtra("blockid", -1);
		mForumOnly =  getIntent().getBooleanExtra("forum_only",false);
		
		// Order matters: initViews looks up the edit field inside the custom title bar that
		// initTitle installs, and initLogic starts loadData, which uses the loading view and list
		// found in initViews.
		initTitle();
		initViews();
		initLogic();
		setListener();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {

			if (viewFooter != null) {
				viewFooter = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initTitle() {
		getTitleBar().setCustomTitleBar(R.layout.layout_search_in_circle_result_title_bar);
	}

	/**
	 * 获取视图控件
	 */
	private void initViews() {
		mEditSearch = (EditText) getTitleBar().getTitleBar().findViewById(R.id.edit_search);
		// The text is set before the watcher is added, so no watcher callback fires here while
		// mLlClose and mBtnSearch are still unassigned.
		mEditSearch.setText(mKeyWord);
		mEditSearch.setSelection(mEditSearch.getText().length());
		// An empty field hides the clear button and relabels the search button "取消", the label
		// handleClickSearch checks before finishing; any text restores the clear button and "搜索".
		mEditSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (mEditSearch.getText().toString().equals("")) {
					mLlClose.setVisibility(View.GONE);
					mBtnSearch.setText("取消");
				} else {
					mLlClose.setVisibility(View.VISIBLE);
					mBtnSearch.setText("搜索");
				}
			}
		});

		mBtnSearch = (TextView) findViewById(R.id.btn_search);
		mBtnSearch.setText("搜索");

		mLlClose = (LinearLayout) findViewById(R.id.ll_close);
		// Starts visible because the field was just filled with the incoming keyword.
		mLlClose.setVisibility(View.VISIBLE);
		mIvClose = (ImageView) findViewById(R.id.iv_close);

		mHlv = (HeaderListView) findViewById(R.id.hlv_result);

		// loadMore switches this footer between its LOADING, COMPLETE and NORMAL states.
		viewFooter = ViewUtilController.getInstance().getListViewFooter(
				getLayoutInflater());
		mHlv.getListView().addFooterView(viewFooter);

		mLoadingView = (LoadingView) findViewById(R.id.loadingView);

		mHlv.scrollTo(0, 0);

		fillResources();

	}

	/**
	 * 填充视图控件资源
	 */
	private void fillResources() {
		// All skin calls share one try, so a failure skips the remaining ones without stopping
		// activity creation.
		try {
			updateBaseUI();

			SkinEngine
					.getInstance()
					.setViewBackground(getApplicationContext(), mEditSearch,
							R.drawable.apk_input_whitebg);
			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					mEditSearch, R.color.xiyou_white);
			SkinEngine
					.getInstance()
					.setViewTextColorHint(getApplicationContext(), mEditSearch,
							R.color.xiyou_white_50_percent_transparency);

			SkinEngine.getInstance().setViewTextColor(getApplicationContext(),
					mBtnSearch, R.color.xiyou_white);
			SkinEngine.getInstance().setViewImageDrawable(
					getApplicationContext(), mIvClose,
					R.drawable.search_close_selector);

			SkinEngine
					.getInstance()
					.setViewBackground(getApplicationContext(),
							findViewById(R.id.baselayout_vg_general),
							R.drawable.apk_default_titlebar_bg);
			SkinEngine.getInstance().setViewBackground(
					getApplicationContext(), findViewById(R.id.ivWave),
					R.drawable.ptn_wavy_line);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 初始化逻辑
	 */
	private void initLogic() {
		// Created once; each adapter built in loadData holds these same list objects, and loadData
		// clears them instead of replacing them.
		mResultSetForums = new ArrayList<SearchByKeywordResultModelForum>();
		mResultSetTopics = new ArrayList<SearchByKeywordResultModelTopic>();

		getTitleBar().setTitle(String.valueOf(mKeyWord));
		loadData(true);

	}

	/**
	 * 加载
	 */
	private void loadData(final boolean firstLoad) {

		if (firstLoad) {
			mLoadingView.setStatus(SearchInCircleByKeywordResultActivity.this, 1);
			mHlv.setVisibility(View.GONE);

			mResultSetForums.clear();
			mResultSetTopics.clear();
			mNoMoreData = false;
		}

		ThreadUtil.addTaskForCommunity(
				SearchInCircleByKeywordResultActivity.this, false, "",
				new ThreadUtil.ITasker() {

					@Override
					public Object onExcute() {
						return new CommunityHttpHelper()
								.searchOverall(getApplicationContext(),
										mKeyWord, 0, 20, mBlockId);
					}

					@Override
					public void onFinish(Object resultObj) {

						try {
							// A result that is not an HttpResult, or a missing "forums" or "data"
							// array, throws into the catch below, which shows the no-result text.
							HttpResult result = (HttpResult) resultObj;
							Use.cLog(result.toString());
							if (result.isSuccess()) {
								if (!StringUtil.isNull(result.response)) {

									JSONObject jobResult = NBSJSONObjectInstrumentation.init(result.response);

									JSONArray jarryForums = jobResult
											.getJSONArray("forums");
									for (int i = 0; i < jarryForums.length(); i++) {
										mResultSetForums
												.add(new SearchByKeywordResultModelForum(
														jarryForums.getJSONObject(i)));
									}

									// With forum_only set, topics are not parsed, so only forums
									// appear in the results.
									if(!mForumOnly){
										JSONArray jarryTopics = jobResult
												.getJSONArray("data");
										for (int i = 0; i < jarryTopics.length(); i++) {
											JSONObject jobTopic = jarryTopics
													.getJSONObject(i);
											mResultSetTopics
													.add(new SearchByKeywordResultModelTopic(
															jobTopic));
										}
									}
									
									// A new adapter is built on every first load, so the load-more
									// listener is attached again each time.
									mResultAdapter = new SearchInCircleByKeyWordAdapter(
											mResultSetForums, mResultSetTopics,
											SearchInCircleByKeywordResultActivity.this,
											mKeyWord, mBlockId);
									mHlv.setAdapter(mResultAdapter);
									mResultAdapter
											.setOnLoadMoreListener(new SearchInCircleByKeyWordAdapter.onLoadMoreListener() {
												@Override
												public void LoadMore() {
													// Skips paging while a page is pending or after an
													// empty page has been seen.
													if (!bLoading
															&& !mNoMoreData) {
														loadMore();
													}
												}
											});

									if (firstLoad) {
										mLoadingView.hide();
									}

									// ----关于无结果

									if (mResultSetForums.size()
											+ mResultSetTopics.size() > 0) {
										mHlv.setVisibility(View.VISIBLE);
									} else {
										
										mLoadingView.setContent(SearchInCircleByKeywordResultActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");

										mHlv.setVisibility(View.GONE);
									}

								} else {
									
									mLoadingView.setContent(SearchInCircleByKeywordResultActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");

									mHlv.setVisibility(View.GONE);

								}

							} else {
								
								mLoadingView.setContent(SearchInCircleByKeywordResultActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");

								// 失败
								mHlv.setVisibility(View.GONE);

							}

						} catch (Exception e) {

							
							mLoadingView.setContent(SearchInCircleByKeywordResultActivity.this, 2, "抱歉，暂时没有符合该关键字的圈子");

							mHlv.setVisibility(View.GONE);

							e.printStackTrace();
						}

						// Runs after every outcome and decides visibility from the forum and
						// topic counts, so it can override the visibility set above.
						handleNoResult();

					}
				});

	}

	/**
	 * 加载更多
	 */
	private void loadMore() {

		// The footer shows LOADING even when a request is already pending and no new one starts.
		final ViewUtilController.ListViewFooterState state = ViewUtilController.ListViewFooterState.LOADING;
		final String tip = "";
		ViewUtilController.getInstance().updateListViewFooter(viewFooter,
				state, tip);
		// Example: 3 forums and 20 topics give offset 23 for the next request.
		mCount = mResultSetForums.size() + mResultSetTopics.size();
		if (!bLoading) {
			bLoading = true;
			ThreadUtil.addTaskForCommunity(
					SearchInCircleByKeywordResultActivity.this, false, "",
					new ThreadUtil.ITasker() {

						@Override
						public Object onExcute() {
							return new CommunityHttpHelper().searchOverall(
									getApplicationContext(), mKeyWord, mCount,
									20, mBlockId);
						}

						@Override
						public void onFinish(Object resultObj) {
							try {

								bLoading = false;
								HttpResult result = (HttpResult) resultObj;
								if (result.isSuccess()) {
									if (!StringUtil.isNull(result.response)) {
										String respone = result.response;
										// Rewrites highlight tags in the raw response into font
										// tags with a pink color before the JSON is parsed.
										respone = respone.replaceAll("<em>",
												"<font color='#ff87a0'>");
										respone = respone.replaceAll("</em>",
												"</font>");

										JSONObject jobResult = NBSJSONObjectInstrumentation.init(respone);

										// 如果两个都 = 0，返回已否结束 complet
										if (jobResult.getJSONArray("forums")
												.length() <= 0
												&& jobResult
														.getJSONArray("data")
														.length() <= 0) {
											// Once set, mNoMoreData is cleared again by the next
											// first load through loadData.
											mNoMoreData = true;
											final ViewUtilController.ListViewFooterState state = ViewUtilController.ListViewFooterState.COMPLETE;
											final String tip = "";
											ViewUtilController
													.getInstance()
													.updateListViewFooter(
															viewFooter, state,
															tip);
										} else {
											// Only topics from later pages are appended; forums in
											// those pages are not added.
											JSONArray jarryTopics = jobResult
													.getJSONArray("data");
											for (int i = 0; i < jarryTopics
													.length(); i++) {
												JSONObject jobTopic = jarryTopics
														.getJSONObject(i);
												mResultSetTopics
														.add(new SearchByKeywordResultModelTopic(
																jobTopic));
											}
											// The adapter holds the same topic list, so notifying
											// it is enough to show the appended items.
											mResultAdapter
													.notifyDataSetChanged();

										}

									}

								}
								final ViewUtilController.ListViewFooterState state = ViewUtilController.ListViewFooterState.NORMAL;
								final String tip = "";
								ViewUtilController.getInstance()
										.updateListViewFooter(viewFooter,
												state, tip);
							} catch (Exception e) {
								e.printStackTrace();
								// On an exception the loading view switches to status 3.
								mLoadingView.setStatus(SearchInCircleByKeywordResultActivity.this, 3);
							}

							// Whatever the outcome, when there is no network the footer is set to
							// COMPLETE.
							if (!NetWorkUtil
									.queryNetWork(getApplicationContext())) {
								final ViewUtilController.ListViewFooterState state = ViewUtilController.ListViewFooterState.COMPLETE;
								final String tip = "";
								ViewUtilController.getInstance()
										.updateListViewFooter(viewFooter,
												state, tip);
							}

						}
					});
		}
	}

	/**
	 * Runs after each first load and uses only the list sizes and network state, so it has the
	 * last word on visibility.
	 */
	private void handleNoResult() {
		// Offline with no forums or topics shows status 3; online with none shows the screen's no-result text.
		if (!NetWorkUtil.queryNetWork(getApplicationContext())) {

			if (mResultSetForums.size() + mResultSetTopics.size() == 0) {

				mLoadingView.setStatus(SearchInCircleByKeywordResultActivity.this, 3);

				mHlv.setVisibility(View.GONE);
			} else {

				mHlv.setVisibility(View.VISIBLE);

				mLoadingView.hide();
			}
		} else {
			if (mResultSetForums.size() + mResultSetTopics.size() == 0) {

				mLoadingView.setContent(SearchInCircleByKeywordResultActivity.this, LoadingView.TYPE_NODATA, "抱歉，暂时没有符合该关键字的圈子");

				mHlv.setVisibility(View.GONE);
			} else {

				mHlv.setVisibility(View.VISIBLE);

				mLoadingView.hide();
			}
		}
	}

	/**
	 * Writes the three extras that onCreate reads.
	 */
	public static void enterActivity(Activity activity, String kw,int blockId,boolean forumOnly) {
		Intent intent = new Intent(activity,
				SearchInCircleByKeywordResultActivity.class);
		intent.putExtra("keyword", kw);
		intent.putExtra("blockid", blockId);
		intent.putExtra("forum_only", forumOnly);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(intent);
	}

	/**
	 * Sets only the keyword, so the forum_only flag read in onCreate defaults to false.
	 */
	public static Intent getNotifyIntent(Context context, String kw) {
		Intent intent = new Intent(context,
				SearchInCircleByKeywordResultActivity.class);
		intent.putExtra("keyword", kw);
		return intent;
	}

	/**
	 * 设置监听器
	 */
	private void setListener() {
		// Clearing the text triggers the watcher, which hides this button and relabels the search
		// button "取消".
		mLlClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				mEditSearch.setText("");
			}
		});

		mBtnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				handleClickSearch();
			}
		});
		
		// Tapping the loading view retries the search from the first page.
		mLoadingView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				loadData(true);
			}
		});
	}

	/**
	 * 处理搜索
	 */
	private void handleClickSearch() {
		// Trims and stores the keyword, so later loadMore requests use the new text.
		mKeyWord = mEditSearch.getText().toString().trim();
		if (!StringUtil.isNull(mKeyWord)) {
			DeviceUtil.hidePan(SearchInCircleByKeywordResultActivity.this);
			loadData(true);
		} else {
			// Example: a field holding only spaces trims to empty while the watcher keeps the
			// label "搜索", so the click does nothing; only an empty field finishes the activity.
			if (mBtnSearch.getText().equals("取消")) {
				Bundle bundle = new Bundle();
				bundle.putString("search_word",
						String.valueOf(mEditSearch.getText()));
				Intent mIntent = new Intent();
				mIntent.putExtras(bundle);
				setResult(RESULT_OK, mIntent);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Returns whatever is in the edit field as "search_word" with RESULT_OK before the normal
		// back handling.
		Bundle bundle = new Bundle();
		bundle.putString("search_word", String.valueOf(mEditSearch.getText()));
		Intent mIntent = new Intent();
		mIntent.putExtras(bundle);
		setResult(RESULT_OK, mIntent);
		super.onBackPressed();
	}

}
