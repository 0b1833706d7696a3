/*
 * Places an overlay frame above a ListView. On every scroll it asks the SectionAdapter which
 * section holds the first visible row and puts that section's header view into the overlay. The
 * header is rebuilt only when the section changes. The adapter also handles clicks, so row taps
 * arrive as (section, row) through onRowItemClick.
 */
package com.velmefen.seeyou.ui.view.SearchStickHeader;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A ListView of a SectionAdapter whose current section header stays pinned at the top while the
 * section's rows scroll under it.
 */
public class HeaderListView extends FrameLayout {
	private final ListView mListView;
	private final FrameLayout mHeader;
	private SectionAdapter mAdapter;
	/**
	 * -1 means no header is pinned. Comparing against it lets a scroll inside the same section
	 * skip the rebuild.
	 */
	private int mPinnedSection = -1;

	public HeaderListView(Context context) {
		this(context, null);
	}

	public HeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mListView = new ListView(context);
		mListView.setId(android.R.id.list);
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHeader = new FrameLayout(context);
		// The overlay is added after the list, so it is drawn on top of the list's first rows.
		addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The list's own header views are subtracted, so the adapter sees its own
				// positions. While those header views are on screen, the result is negative and no
				// section header is pinned.
				pinHeader(firstVisibleItem - mListView.getHeaderViewsCount());
			}
		});
	}

	public ListView getListView() {
		return mListView;
	}

	public void setAdapter(SectionAdapter adapter) {
		mAdapter = adapter;
		// Resetting to -1 makes the next scroll event build a header for the new adapter, even
		// when the section number happens to match the old one.
		mPinnedSection = -1;
		mHeader.removeAllViews();
		mListView.setAdapter(adapter);
		// The adapter turns the flat positions it receives into (section, row) before calling
		// onRowItemClick.
		mListView.setOnItemClickListener(adapter);
	}

	/**
	 * Pins the header of the section that holds position. It shows nothing when there is no
	 * adapter, when position is outside 0..getCount()-1, or when the section has no header.
	 */
	private void pinHeader(int position) {
		int section = mAdapter == null || position < 0 || position >= mAdapter.getCount() ? -1
				: mAdapter.getSection(position);
		if (section == mPinnedSection) {
			return;
		}
		mPinnedSection = section;
		mHeader.removeAllViews();
		if (section >= 0 && mAdapter.hasSectionHeaderView(section)) {
			// convertView is always null, so the adapter builds a new header view for each change
			// of section.
			View header = mAdapter.getSectionHeaderView(section, null, mHeader);
			if (header != null) {
				mHeader.addView(header);
			}
		}
	}
}
