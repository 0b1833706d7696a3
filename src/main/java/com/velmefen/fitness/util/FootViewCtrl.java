/*
 * Lazily created singleton that builds and updates a list footer. The footer holds a progress bar
 * and a text line. The getListViewFooter overloads inflate a layout and keep the footer and its
 * two children in fields. updateListViewFooter finds the children again on whatever view it is
 * given, so it works on any footer with the pr_progress and tx_more ids. clearListViewFooter drops
 * the held references.
 */
package com.velmefen.fitness.util;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.seeyou.util.StringUtil;

public class FootViewCtrl {

	private static FootViewCtrl mInstance = null;

	public static FootViewCtrl getInstance() {
		if (mInstance == null) {
			mInstance = new FootViewCtrl();
		}
		return mInstance;
	}

	private View footerView;
	private ProgressBar progressBar;
	private TextView tvMoreText;

	public enum ListViewFooterState {
		NORMAL, LOADING, COMPLETE, ERROR
	};

	public View getListViewFooter(LayoutInflater layoutInflater) {
		// Inflated without a parent, so the caller attaches the view, for example as a list
		// footer.
		footerView = layoutInflater.inflate(R.layout.view_more, null);

		progressBar = (ProgressBar) footerView.findViewById(R.id.pr_progress);
		tvMoreText = (TextView) footerView.findViewById(R.id.tx_more);
		return footerView;
	}
	
	public View getListViewFooter(LayoutInflater layoutInflater,int viewrRid) {
		// If inflation throws, the previous footerView, possibly null, is returned unchanged.
		try {
			footerView = layoutInflater.inflate(viewrRid, null);
			progressBar = (ProgressBar) footerView.findViewById(R.id.pr_progress);
			tvMoreText = (TextView) footerView.findViewById(R.id.load_more);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return footerView;
	}

	public void hideListViewFooter(View viewFooter) {
		if (viewFooter != null) {
			viewFooter.setVisibility(View.GONE);
		}
	}

	/**
	 * Releases the views held by the singleton so they do not outlive their screen.
	 */
	public void clearListViewFooter() {
		footerView = null;
		progressBar = null;
		tvMoreText = null;
	}

	/**
	 * 设置底部文字
	 */
	public void updateListViewFooter(View viewFooter,
			ListViewFooterState state, String text) {

		try {
			tvMoreText = (TextView) viewFooter.findViewById(R.id.tx_more);
			progressBar = (ProgressBar) viewFooter.findViewById(R.id.pr_progress);
			// Everything is made visible first, then each state hides what it does not need.
			// NORMAL shows an empty text with no spinner.
			progressBar.setVisibility(View.VISIBLE);
			viewFooter.setVisibility(View.VISIBLE);
			tvMoreText.setVisibility(View.VISIBLE);

			if (state == ListViewFooterState.NORMAL) {
				tvMoreText.setText("");
				progressBar.setVisibility(View.GONE);
			} else if (state == ListViewFooterState.LOADING) {
				progressBar.setVisibility(View.VISIBLE);

				// Missing custom text, as judged by StringUtil.isNull, falls back to a default
				// message.
				if (StringUtil.isNull(text)) {
					tvMoreText.setText("正在加载更多...");
				} else {
					tvMoreText.setText(text);
				}

			} else if (state == ListViewFooterState.COMPLETE) {
				if (progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
				if (StringUtil.isNull(text)) {
					tvMoreText.setText("没有更多数据啦~");
				} else {
					tvMoreText.setText(text);
				}
			}else if (state == ListViewFooterState.ERROR) {
				progressBar.setVisibility(View.GONE);
				if (StringUtil.isNull(text)) {
					tvMoreText.setText("加载失败！");
				} else {
					tvMoreText.setText(text);
				}
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
