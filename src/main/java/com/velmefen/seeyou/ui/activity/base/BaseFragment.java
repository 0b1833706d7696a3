/*
 * Builds the fragment view the way BaseActivity builds an activity, but inflates layout_base
 * without attaching it, because Android attaches the view returned from onCreateView. The message
 * box is always hidden here, and the title bar is created over this root with no listener.
 * getTitleBar returns null until onCreateView has run.
 */
package com.velmefen.seeyou.ui.activity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velmefen.seeyou.util.R;

/**
 * Fragment counterpart of BaseActivity: the view from getLayoutView() is put under the title bar
 * of its own layout_base.
 */
public abstract class BaseFragment extends Fragment {
	private TitleBarCommon mTitleBarCommon;

	protected abstract View getLayoutView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_base, container, false);
		mTitleBarCommon = new TitleBarCommon(getActivity(), root, null);
		root.findViewById(R.id.rlBox_base).setVisibility(View.GONE);
		LinearLayout content = (LinearLayout) root.findViewById(R.id.baselayout_content);
		addViewAtFirst(content);
		View view = getLayoutView();
		// A null view from getLayoutView leaves only the title bar and any addViewAtFirst views;
		// otherwise the view fills the content area.
		if (view != null) {
			content.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
		return root;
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
}
