/*
 * Shows a search header and a list of hot-phrase groups. Typed input and tapped phrases both go
 * through search(), which rejects a blank key with a toast, hides the keyboard and opens
 * SearchOverAllActivity. The phrase groups are fetched by a task from loadPhrase: onExcute parses
 * the response into a new list, and onFinish copies it into listPhrase. listPhrase is the same
 * list instance the category adapter shows, so it is only changed in place and the adapter is
 * notified afterwards.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.search_circle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.search.model.PhreaseTypeModel;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.SearchHttpHelper;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.http.HttpResult;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 全局搜索入口：搜索框加按分组列出的热搜词（垂直搜索热词）；搜索或点热词进入 SearchOverAllActivity。
 */
public class SearchCircleActivity extends BaseActivity implements View.OnClickListener {
	private EditText etSearch;
	private TextView btnSearch;
	/**
	 * Final because the adapter keeps this exact instance; replacing the list would leave the
	 * adapter showing the old one.
	 */
	private final List<PhreaseTypeModel> listPhrase = new ArrayList<PhreaseTypeModel>();
	private SearchCircleCategoryAdapter adapter;

	public static Intent getNotifyIntent(Context context) {
		Intent intent = new Intent(context, SearchCircleActivity.class);
		// NEW_TASK lets callers that hold only a non-activity context start this screen.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		return intent;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.layout_search_circle_hot;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getTitleBar().setCustomTitleBar(R.layout.layout_community_search_header);
		findViewById(R.id.rlLeft).setOnClickListener(this);
		etSearch = (EditText) findViewById(R.id.editSearch);
		etSearch.setHint("搜索圈子、话题");
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action is consumed; returning false for other actions
				// leaves them to default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Trimmed, so input made only of spaces reaches search() as an empty key and
					// gets the hint toast.
					search(etSearch.getText().toString().trim());
					return true;
				}
				return false;
			}
		});
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		findViewById(R.id.linearClose).setOnClickListener(this);
		SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), (ImageView) findViewById(R.id.imgBack), R.drawable.back_layout);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), etSearch, R.drawable.apk_input_whitebg);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), btnSearch, R.color.top_tab_text_color_nor);
		adapter = new SearchCircleCategoryAdapter(this, listPhrase, new SearchCircleCategoryAdapter.OnItemClickedListener() {
			@Override
			public void onClicked(String keyword) {
				search(keyword);
			}
		});
		((ListView) findViewById(R.id.lvCategory)).setAdapter(adapter);
		// Called once per onCreate; the list stays empty, with only the search box usable, until
		// the task's onFinish fills it.
		loadPhrase();
	}

	/** 热搜词：[{title, data:[词…]}] */
	private void loadPhrase() {
		// onExcute does the network call and parsing; onFinish receives its returned list and is
		// the only place listPhrase changes.
		ThreadUtil.addTaskForCommunity(getApplicationContext(), false, "", new ThreadUtil.ITasker() {
			@Override
			public Object onExcute() {
				List<PhreaseTypeModel> list = new ArrayList<PhreaseTypeModel>();
				try {
					// Any failure, whether a failed result or a parse exception partway, still
					// returns a list: for example, if the third group is malformed, the first two
					// groups are kept and shown.
					HttpResult result = new SearchHttpHelper().getSearchPhrase(getApplicationContext(), 2, "");
					if (result.isSuccess()) {
						JSONArray array = new JSONArray(result.response);
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							PhreaseTypeModel model = new PhreaseTypeModel();
							model.title = obj.optString("title");
							JSONArray words = obj.optJSONArray("data");
							// A group whose "data" is missing or not an array still gets added,
							// with just its title and no words.
							for (int j = 0; words != null && j < words.length(); j++)
								model.data.add(words.getString(j));
							list.add(model);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Never null, so the cast in onFinish is always valid; a failed request replaces
				// any shown phrases with an empty list.
				return list;
			}

			@SuppressWarnings("unchecked")
			@Override
			public void onFinish(Object result) {
				// Clear then addAll replaces the previous contents instead of appending a second
				// copy.
				listPhrase.clear();
				listPhrase.addAll((List<PhreaseTypeModel>) result);
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void search(String key) {
		// An empty key stops here with a hint toast, so SearchOverAllActivity never opens without
		// a keyword.
		if (StringUtil.isNull(key)) {
			Use.showToast(this, "输入关键字开始搜索");
			return;
		}
		// The keyboard is hidden before the next activity starts, so it does not stay open over
		// the results.
		DeviceUtil.hidePan(this);
		startActivity(SearchOverAllActivity.getNotifyIntent(this, key));
	}

	@Override
	public void onClick(View view) {
		// The tracing hook runs before dispatch, so every click is recorded, including ones no
		// branch handles.
		NBSEventTrace.onClickEvent(view);
		int id = view.getId();
		// Views are matched by id; the clear button only empties the text and starts no search.
		if (id == R.id.btnSearch)
			search(etSearch.getText().toString().trim());
		else if (id == R.id.linearClose)
			etSearch.setText("");
		else if (id == R.id.rlLeft)
			finish();
	}
}
