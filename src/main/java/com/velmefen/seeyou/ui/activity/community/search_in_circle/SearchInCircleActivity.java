/*
 * Runs the in-circle post search screen: a keyword box, a saved search history list and an
 * optional grid of block tags. Callers start it through one of the static entry methods; enter
 * also stores the block id and tag list in static fields that onCreate and handleShowTags read.
 * onCreate binds the views, reads the block id and search type from the intent, applies skin
 * resources, then shows the history and the tags. A search trims the keyword, saves it through
 * SearchInCircleController, refreshes the history after a delay and, for the circle type only,
 * opens the keyword result screen. That screen can send back a word that is written into the
 * search box.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.ui.model.BlockMarkModel;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.Helper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.List;

/**
 * 
 * 搜索帖子--搜索主界面
 * <p>
 *
 */
@SuppressLint("ResourceAsColor") public class SearchInCircleActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher, AdapterView.OnItemClickListener {
	/**
	 * Static so enter can set it before the activity exists; onCreate then overwrites it from the
	 * "BlockId" extra, falling back to -1 when the extra is absent, as with enterActivity.
	 */
	public static int mBlockId = -1;				// 当前板块id
	/**
	 * Only enter assigns this, so a launch through enterActivity reuses whatever list an earlier
	 * enter call left here, or null.
	 */
	public static List<BlockMarkModel> mTagList;	// 当前板块标签
	
	private boolean showInput = false;
	private View divider;
	private LinearLayout llSearchHistory;
	private LinearLayout llHotSearch;
	private EditText editSearch;
	private TextView btnSearch;
	private LinearLayout linearClose;
	private ListView mHistoryListView;
	private GridView mTagsGridView;
	private SearchInCircleController mController;
	private SearchInCircleHistoryAdapter mHistoryAdapter;
	private TextView mTvSearchByTag;
	private SearchInCircleByTagGridViewAdapter mTagsAdapter;
	private TextView tvSearchHistory;
	private TextView tvClearHistory;

    /**
     * Values of the "SEARCH_TYPE_KEY" extra; 1001 (circle) is the default when the extra is
     * missing and is the only value handleClickSearch opens a result screen for.
     */
    public static final int TYPE_RESULT_TECHNICIAN = 1003;
    public static final int TYPE_RESULT_USER = 1002;
    private static final int TYPE_RESULT_CIRCLE = 1001;
    private int mSearchType = TYPE_RESULT_CIRCLE;

    /**
	 * 进入activity
	 * 
	 * @param context
	 * @param blockId
	 *            当前板块id
	 * @param tagList
	 *            当前板块相关标签
	 */
	public static void enter(Context context, int blockId, List<BlockMarkModel> tagList) {
		mBlockId = blockId;
		mTagList = tagList;
		Intent intent = new Intent(context, SearchInCircleActivity.class);
		intent.putExtra("BlockId", blockId);
		// The context may be a non-Activity Context, and Android needs FLAG_ACTIVITY_NEW_TASK to
		// start an activity from one.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_search_in_circle;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setCustomTitleBar(R.layout.layout_search_in_circle_header);
		mController = SearchInCircleController.getInstance(this);

		divider = findViewById(R.id.divider);
		llSearchHistory = (LinearLayout) findViewById(R.id.ll_search_history);
		llHotSearch = (LinearLayout) findViewById(R.id.ll_hot_search);
		tvSearchHistory = (TextView) findViewById(R.id.tvSearchHistory);
		editSearch = (EditText) findViewById(R.id.editSearch);
		editSearch.setOnClickListener(this);
		editSearch.addTextChangedListener(this);
		editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					handleClickSearch();
					handled = true;
				}
				return handled;
			}
		});

		btnSearch = (TextView) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);
		linearClose.setOnClickListener(this);

		mHistoryListView = (ListView) findViewById(R.id.search_lv_history);
		mHistoryListView.setOnItemClickListener(this);
		mTvSearchByTag = (TextView) findViewById(R.id.search_by_tag);
		mTagsGridView = (GridView) findViewById(R.id.gridview_tags);
		mTagsGridView.setOnItemClickListener(this);

		tvClearHistory = (TextView) findViewById(R.id.clear_history);
		tvClearHistory.setOnClickListener(this);
		// Read before handleShowTags, which passes the block id to the tag grid adapter.
		mBlockId = getIntent().getIntExtra("BlockId", -1);
        mSearchType = getIntent().getIntExtra("SEARCH_TYPE_KEY",TYPE_RESULT_CIRCLE);
		editSearch.setHint("请输入关键字");
		fillResources();
		handleShowHistory();
		handleShowTags();
	}

	/**
	 * Applies skin drawables and colors; it must run after the views are looked up in onCreate,
	 * since it uses those fields.
	 */
	private void fillResources() {
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), editSearch, R.drawable.apk_input_whitebg);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvClearHistory, R.drawable.apk_all_white_selector);
		SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), (ImageView) findViewById(R.id.ivClose), R.drawable.search_close_selector);

		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), editSearch, R.color.xiyou_white);
		SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), editSearch, R.color.xiyou_white_50_percent_transparency);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), btnSearch, R.color.top_tab_text_color_nor);

		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvSearchHistory, R.color.xiyou_black);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), tvSearchHistory, R.drawable.apk_all_white_selector);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), mTvSearchByTag, R.color.xiyou_black);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), mTvSearchByTag, R.drawable.apk_all_white);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), tvClearHistory, R.color.xiyou_gray);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), llHotSearch, R.drawable.apk_all_white);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), divider, R.drawable.apk_all_lineone);
	}
	
	/**
	 * 键盘弹出时清除输入框焦点
	 * <p>
	 *
	 */
	private void addKeyboardOpenEvent() {
		final View activityRootView = findViewById(R.id.sv_root);
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {

						// Compares the window root height with the content view height; for
						// example 1920 minus 1100 gives 820, which is over 100, so the soft
						// keyboard is taken as shown and the box loses focus.
						int heigh1 = activityRootView.getRootView().getHeight();
						int heiht2 = activityRootView.getHeight();
						int heightDiff = heigh1 - heiht2;
						if (heightDiff > 100) {
							editSearch.clearFocus();
						}
					}
				});
	}

	/**
	 * 打开键盘事件
	 * <p>
	 *
	 */
	private void openKeyboard(Handler handler) {
		// Without a handler, one is built on the calling thread; the 200 ms delay gives the window
		// time before the keyboard is forced open.
		if (handler == null) {
			handler = new Handler();
		}
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager inputManager = (InputMethodManager) SearchInCircleActivity.this
						.getSystemService(INPUT_METHOD_SERVICE);
				inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

			}
		}, 200);
	}

	private void handleShowHistory() {
		String[] historys = mController.getSearchHistory();
		// A null history hides the whole history section; any other array, even an empty one,
		// builds a new adapter.
		if (historys == null) {
			llSearchHistory.setVisibility(View.GONE);
		} else {
			llSearchHistory.setVisibility(View.VISIBLE);
			mHistoryAdapter = new SearchInCircleHistoryAdapter(getApplicationContext(), historys);
			mHistoryListView.setAdapter(mHistoryAdapter);
			// Runs after setAdapter so the list height is worked out from the rows the adapter now
			// holds.
			Helper.setListViewHeightBasedOnChildren(mHistoryListView);
		}
	}

	private void handleShowTags() {
		// Tags come only from the static list set by enter; without one, the label and the grid
		// are both hidden.
		if (mTagList == null) {
			mTvSearchByTag.setVisibility(View.GONE);
			mTagsGridView.setVisibility(View.GONE);
		} else {
			mTvSearchByTag.setVisibility(View.VISIBLE);
			mTagsGridView.setVisibility(View.VISIBLE);
			mTagsAdapter = new SearchInCircleByTagGridViewAdapter(getApplicationContext(), mTagList, mBlockId);
			mTagsGridView.setAdapter(mTagsAdapter);
			Helper.setGridViewHeightBasedOnChildren(getApplicationContext(),
					mTagsGridView);
		}
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		// Any exception in a click branch is printed and swallowed, so a failed click leaves the
		// screen open.
		try {
			int i = view.getId();
			if (i == R.id.btnSearch) {// 执行搜索
				handleClickSearch();
			} else if (i == R.id.linearClose) {// 清除editText文本
				editSearch.setText("");

			} else if (i == R.id.editSearch) {
				// Tapping the box reloads the history so it reflects the latest saved keys.
				handleShowHistory();

			} else if (i == R.id.clear_history) {
				// Clears the stored history, then the reload hides or empties the section.
				mController.clear();
				handleShowHistory();

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void handleClickSearch() {
		// The key is trimmed, so input of only spaces counts as empty and is neither saved nor
		// searched.
		String key = editSearch.getText().toString().trim();
		if (!StringUtil.isNull(key)) {
			// 隐藏键盘
			DeviceUtil.hidePan(this);
			// 添加搜索记录
			mController.addNewKey2History(key);
			// 延迟200毫秒刷新历史记录页面
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					String[] historys = mController.getSearchHistory();
					mHistoryAdapter = new SearchInCircleHistoryAdapter(getApplicationContext(), historys);
					mHistoryListView.setAdapter(mHistoryAdapter);
					handleShowHistory();
				}
			}, 200);
			Intent intentResult;
			// Only the circle type opens a screen; for 1002 or 1003 the key is saved to history
			// and nothing else starts.
			switch (mSearchType) {
				case TYPE_RESULT_CIRCLE:
					intentResult = new Intent(this, SearchInCircleByKeywordResultActivity.class);
					intentResult.putExtra("keyword", key);
					intentResult.putExtra("blockid", mBlockId);
					// Request code 10086 ties this launch to onActivityResult, which reads back
					// "search_word".
					startActivityForResult(intentResult, 10086);
					break;
			}
		} else {
			// With an empty key the button acts as cancel; afterTextChanged sets its text to "取消"
			// whenever the box is empty.
			if (btnSearch.getText().equals("取消")) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 10086) {
			// A null result intent leaves the box unchanged; otherwise the returned word replaces
			// the text, and this fires afterTextChanged.
			if (data != null) {
				editSearch.setText(data.getExtras().getString("search_word"));
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Keeps the close icon and button text in step with the box: empty gives a hidden icon and
		// "取消", any text gives a visible icon, "搜索" and a history reload.
		if (editSearch.getText().toString().equals("")) {
			linearClose.setVisibility(View.INVISIBLE);
			btnSearch.setText("取消");
		} else {
			linearClose.setVisibility(View.VISIBLE);
			btnSearch.setText("搜索");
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
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		try {
			int i = arg0.getId();
			if (i == R.id.search_lv_history) {
				// The key is taken from the history adapter's array by row position, so that
				// adapter must be the one backing the list shown.
				String key = mHistoryAdapter.mHistorys[position];
				editSearch.setText(key);
				// Moves the cursor to the end of the inserted key.
				editSearch.setSelection(key.length());
				DeviceUtil.hidePan(this);
				// After 100 ms the search runs on the text now in the box, which goes through the
				// same trim, save and launch path as a typed search.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						handleClickSearch();
					}
				}, 100);
			} else if (i == R.id.gridview_tags) {
				// 点击标签暂不处理
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

    public static void enterActivity(Activity context, int type){
        Intent i = new Intent(context,SearchInCircleActivity.class);
        // NEW_TASK is added here as well, although this method takes an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("SEARCH_TYPE_KEY", type);
        context.startActivity(i);
    }

    /**
     * 进入该界面，并附带技师信息
     * @param type 搜索类型
     * @param technician 技师
     * @param catalog_id 分类id
     */
    public static void enterActivityFromTechnician(Activity context,int type, String technician,int catalog_id){
        // Like enterActivity, but also puts "technician" and "catalog_id" extras into the intent;
        // no block id is set, so onCreate falls back to -1.
        Intent i = new Intent(context,SearchInCircleActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.putExtra("SEARCH_TYPE_KEY", type);
        i.putExtra("technician",technician);
        i.putExtra("catalog_id",catalog_id);
        context.startActivity(i);
    }

}
