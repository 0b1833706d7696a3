/*
 * Supplies the sport categories to CalorieFragment. load returns either QueryCtrl's stored
 * SportRuslt or a fresh one fetched with CalorieFragment's SIZE, and fill flattens its data into
 * parallel id and name lists.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment;

import android.content.Context;

import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SportSecondActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer.QueryCtrl;
import com.velmefen.fitness.ui.fragment.record.bean.CommonSportList;
import com.velmefen.fitness.ui.fragment.record.bean.result.SportRuslt;

import java.util.List;

/**
 * 热量查询 - 运动项目：运动分类，点分类进入 SportSecondActivity。
 */
public class SportFrament extends CalorieFragment {

    @Override
    protected Object load(Context context, boolean cache) {
        // cache true returns QueryCtrl's stored copy instead of loading again.
        if (cache) {
            return QueryCtrl.getInstance().getSportCache(context);
        }
        return QueryCtrl.getInstance().loadCommonSport(context, SIZE);
    }

    @Override
    protected void fill(Object result, List<Integer> ids, List<String> names) {
        List<CommonSportList> data = ((SportRuslt) result).getData();
        // A response without data leaves both lists as they were.
        if (data == null) {
            return;
        }
        // ids and names are appended together, so index i in each list belongs to the same
        // category.
        for (CommonSportList item : data) {
            ids.add(item.getId());
            names.add(item.getName());
        }
    }

    @Override
    protected Class<?> getSecondActivity() {
        return SportSecondActivity.class;
    }
}
