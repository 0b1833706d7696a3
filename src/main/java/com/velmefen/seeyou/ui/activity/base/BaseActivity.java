/*
 * onCreate builds the screen in a fixed order: first the shared layout and title bar, then the
 * subclass hook addViewAtFirst, then the subclass layout inflated into the same content
 * LinearLayout, so hook views sit above it. Subclasses must call super.onCreate before touching
 * getTitleBar or their own views, since both exist only afterwards. Tapping the message box hides
 * it and opens messages through UtilEventDispatcher. Opening and finishing use paired transition
 * animations unless bUseCustomAnimation is set.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmefen.seeyou.ui.activity.event.UtilEventDispatcher;
import com.velmefen.seeyou.util.R;

/**
 * Base of every screen: puts the subclass layout (getLayoutId) under the common title bar of
 * layout_base, keeps the message box badge, and reports resume, restart and stop to
 * UtilEventDispatcher.
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context mContext;
	public boolean bUseCustomAnimation = false;
	public boolean bCancle = false;
	private TitleBarCommon mTitleBarCommon;
	private View mBox;
	private TextView mTvBoxCount;

	protected abstract int getLayoutId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.layout_base);
		mTitleBarCommon = new TitleBarCommon(this, new BaseActivityWaveListener(this));
		LinearLayout content = (LinearLayout) findViewById(R.id.baselayout_content);
		addViewAtFirst(content);
		// A zero or negative id means the subclass has no layout of its own, leaving only the
		// title bar and any views from addViewAtFirst.
		if (getLayoutId() > 0) {
			getLayoutInflater().inflate(getLayoutId(), content, true);
		}
		mBox = findViewById(R.id.rlBox_base);
		mTvBoxCount = (TextView) findViewById(R.id.tvMsgCount_base);
		mBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideBox();
				UtilEventDispatcher.getInstance().jumptoMessage(BaseActivity.this);
			}
		});
		if (!bUseCustomAnimation) {
			overridePendingTransition(R.anim.activity_animation_new_in, R.anim.activity_animation_old_out);
		}
		updateBaseUI();
	}

	/** Lets a subclass put a view above its own layout. */
	protected void addViewAtFirst(LinearLayout baseContentView) {
	}

	public TitleBarCommon getTitleBar() {
		return mTitleBarCommon;
	}

	/** Re-applies the skin to the title bar. */
	public void updateBaseUI() {
		mTitleBarCommon.updateSkin();
	}

	/** Shows the message box with the unread count. */
	public void showBox(int count) {
		mTvBoxCount.setText(String.valueOf(count));
		mBox.setVisibility(View.VISIBLE);
	}

	public void hideBox() {
		mBox.setVisibility(View.GONE);
	}

	public void handleFinishActivityByCancle() {
		// The flag is set before finish() so it is already true once the screen starts closing.
		bCancle = true;
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		UtilEventDispatcher.getInstance().activityOnResume(this, true);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		UtilEventDispatcher.getInstance().activityOnRestart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		UtilEventDispatcher.getInstance().activityOnStop(this);
	}

	@Override
	public void finish() {
		super.finish();
		// Plays the closing pair of transitions that matches the opening pair set in onCreate.
		if (!bUseCustomAnimation) {
			overridePendingTransition(R.anim.activity_animation_old_in, R.anim.activity_animation_new_out);
		}
	}
}
