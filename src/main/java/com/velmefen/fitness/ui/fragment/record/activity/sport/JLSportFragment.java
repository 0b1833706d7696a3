/*
 * Gives RecordRecentFragment the sport side. That covers the search hint and two list texts, the
 * intent opening SportSearchActivity in SEARCH_SPORT mode, the row adapter, and JLSportCtrl's
 * cached and paged recent-sport lists.
 */
package com.velmefen.fitness.ui.fragment.record.activity.sport;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.RecordRecentFragment;
import com.velmefen.fitness.ui.fragment.record.adapter.SportResultAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.fragment.record.bean.result.RecentResult;

import java.util.List;

/**
 * The record-sport page: a search bar leading to SportSearchActivity, and the sports of late.
 */
public class JLSportFragment extends RecordRecentFragment {

	public JLSportFragment() {
		// The two texts are the recent-list title and the message shown when no sport has been
		// recorded yet.
		super(R.string.search_sport, "最近做过", "还没有做过的运动哦~");
	}

	@Override
	protected Intent getSearchIntent() {
		return new Intent(getActivity(), SportSearchActivity.class).putExtra("SEARCH_TYPE_KEY", SportSearchActivity.SEARCH_SPORT);
	}

	@Override
	protected BaseAdapter createAdapter(List<Recent> list) {
		return new SportResultAdapter(getActivity(), list, true, false);
	}

	@Override
	protected RecentResult getRecentCache() {
		// Returns the stored copy so the list can show before a network load finishes.
		return JLSportCtrl.getInstance().getRecentSportListCache(getActivity());
	}

	@Override
	protected RecentResult loadRecent(int offset) {
		// offset is the count of rows already loaded, built by adding each page's size, so the
		// first page uses 0.
		return JLSportCtrl.getInstance().loadRecordSpotIndex(getActivity(), offset);
	}
}
