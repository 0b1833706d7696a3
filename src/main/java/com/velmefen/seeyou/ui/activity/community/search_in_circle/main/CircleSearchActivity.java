/*
 * Shows a search box for circles in a custom title bar. When the user submits a non-blank keyword,
 * by the button or the keyboard search action, it opens CircleSearchResultActivity with that
 * keyword in the "keyword" extra. initUI looks up the views and wires their listeners after the
 * base class has set the layout, then fillResources applies skin colors and drawables to those
 * same views. The back area closes the screen, and the close area clears the typed text.
 */
package com.velmefen.seeyou.ui.activity.community.search_in_circle.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.p_community.R;
import com.velmefen.seeyou.ui.activity.base.BaseActivity;
import com.velmefen.seeyou.util.DeviceUtil;
import com.velmefen.seeyou.util.StringUtil;
import com.velmefen.seeyou.util.Use;
import com.velmefen.seeyou.util.skin.SkinEngine;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

/**
 * 找圈子Activity
 * 
 */
public class CircleSearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText  etSearch;
	private TextView btnSearch;
	private ImageView ivLeft;
	private LinearLayout linearClose;

	@Override
	protected int getLayoutId() {
		return R.layout.layout_search_circle;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initUI();
	}


	private void initUI() {

		getTitleBar().setCustomTitleBar(R.layout.layout_community_search_header);
		findViewById(R.id.rlLeft).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				finish();
			}
		});
		ivLeft = (ImageView) findViewById(R.id.imgBack);
		etSearch = (EditText)findViewById(R.id.editSearch);
		etSearch.setHint("找圈子");
		// The listener reads btnSearch when an action fires, not when it is registered, so the
		// assignment a few lines below is in place before any keyboard action can arrive.
		etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the IME search action is consumed; returning false for other actions leaves
				// them to the EditText's default handling.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					btnSearch.performClick();
					return true;
				}
				return false;
			}
		});
		btnSearch = (TextView) findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(this);
		linearClose = (LinearLayout) findViewById(R.id.linearClose);
		linearClose.setOnClickListener(this);
		// Runs last because it styles ivLeft, etSearch and btnSearch, which must already be looked
		// up.
		fillResources();
	}

	/**
	 * 填充资源到视图
	 * 
	 */
	private void fillResources() {
		SkinEngine.getInstance().setViewImageDrawable(getApplicationContext(), ivLeft, R.drawable.back_layout);
		SkinEngine.getInstance().setViewBackground(getApplicationContext(), etSearch, R.drawable.apk_input_whitebg);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), etSearch, R.color.xiyou_white);
		SkinEngine.getInstance().setViewTextColor(getApplicationContext(), btnSearch, R.color.top_tab_text_color_nor);
		SkinEngine.getInstance().setViewTextColorHint(getApplicationContext(), etSearch, R.color.xiyou_white_50_percent_transparency);
	}

	@Override
	public void onClick(View view) {
		NBSEventTrace.onClickEvent(view);
		int id = view.getId();
		if (id == R.id.btnSearch) {
			handleClickSearch();
		} else if (id == R.id.linearClose) {
			etSearch.setText("");
		}
	}

	/**
	 * 处理点击搜索按钮事件
	 * 
	 */
	private void handleClickSearch() {
		// Trimming makes input of only spaces count as empty, e.g. "   " becomes "" and ends in
		// the toast branch.
		String key = etSearch.getText().toString().trim();
		if (!StringUtil.isNull(key)) {
			DeviceUtil.hidePan(this);
			// 搜索按钮点击
			Intent intentResult = new Intent(this, CircleSearchResultActivity.class);
			intentResult.putExtra("keyword", key);
			// Same extra key and flag as CircleSearchResultActivity.doIntent, and initLogic there
			// reads this key back.
			intentResult.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentResult);
		} else {
			Use.showToast(this, "输入关键字开始搜索");
		}
	}
}
