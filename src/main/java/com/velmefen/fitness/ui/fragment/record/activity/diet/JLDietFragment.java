/*
 * Gives RecordRecentFragment the food side. That covers the search hint and two list texts, the
 * intent opening DietSearchActivity in SEARCH_DIET mode, the row adapter, and JLDietCtrl's cached
 * and paged recent-food lists.
 */
package com.velmefen.fitness.ui.fragment.record.activity.diet;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.RecordRecentFragment;
import com.velmefen.fitness.ui.fragment.record.adapter.FoodResultAdapter;
import com.velmefen.fitness.ui.fragment.record.bean.Recent;
import com.velmefen.fitness.ui.fragment.record.bean.result.RecentResult;

import java.util.List;

/**
 * The record-food page: a search bar leading to DietSearchActivity, and the foods of late.
 */
public class JLDietFragment extends RecordRecentFragment {

	public JLDietFragment() {
		// The two texts are the recent-list title and the message shown when no food has been
		// recorded yet.
		super(R.string.search_diet, "最近吃过", "还没有吃过的食物哦~");
	}

	@Override
	protected Intent getSearchIntent() {
		return new Intent(getActivity(), DietSearchActivity.class).putExtra("SEARCH_TYPE_KEY", DietSearchActivity.SEARCH_DIET);
	}

	@Override
	protected BaseAdapter createAdapter(List<Recent> list) {
		return new FoodResultAdapter(getActivity(), list, true, false);
	}

	@Override
	protected RecentResult getRecentCache() {
		// Returns the stored copy so the list can show before a network load finishes.
		return JLDietCtrl.getInstance().getRecentFoodListCache(getActivity());
	}

	@Override
	protected RecentResult loadRecent(int offset) {
		// offset is the count of rows already loaded, built by adding each page's size, so the
		// first page uses 0.
		return JLDietCtrl.getInstance().loadRecordDietIndex(getActivity(), offset);
	}
}
