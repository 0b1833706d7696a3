/*
 * Fills a category grid from parallel id and name lists. loadData shows the loading state, then on
 * a worker thread tries the network through load and falls back to the cache when that returns
 * null. onFinish clears both lists, refills them through fill and shows either the grid or an
 * empty or no-network state. Subclasses change only isVegetable, load, fill and getSecondActivity.
 * Tapping the loading view retries.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SeachSecondActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.SearchBusniessActivity;
import com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.controlloer.QueryCtrl;
import com.velmefen.fitness.ui.fragment.record.bean.CommonFoodList;
import com.velmefen.fitness.ui.fragment.record.bean.result.FoodResult;
import com.velmefen.seeyou.ui.view.LoadingView;
import com.velmefen.seeyou.util.NetWorkUtil;
import com.velmefen.seeyou.util.ThreadUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

import java.util.ArrayList;
import java.util.List;

/**
 * 热量查询 - 常见食物：分类宫格，点分类进入该分类的列表(SeachSecondActivity, extras category_id / breed)，
 * 顶部搜索框进入 SearchBusniessActivity。先取网络，取不到时用当天的缓存。
 * VegetableFragment(菜肴) 与 SportFrament(运动项目) 只换数据来源和第二页。
 */
public class CalorieFragment extends Fragment {

    /** 一次取的分类数 */
    static final int SIZE = 30;
    /** getCommonFood 的 current: 1 常见食物, 2 菜肴 */
    static final int CURRENT_FOOD = 1;
    static final int CURRENT_VEGETABLE = 2;

    /**
     * Kept parallel to names: grid position i is ids[i] and names[i].
     */
    private final List<Integer> ids = new ArrayList<Integer>();
    /**
     * Backs the ArrayAdapter directly, so it is changed in place.
     */
    private final List<String> names = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private LoadingView loadingView;
    private GridView gridView;

    /** false 常见食物, true 菜肴 (QueryCtrl 的 limit) */
    protected boolean isVegetable() {
        return false;
    }

    /** 分类: 网络(cache false) 或缓存(cache true)，没有时 null */
    protected Object load(Context context, boolean cache) {
        // limit chooses both the current value (2 when true, 1 when false) and the cache to read.
        boolean limit = isVegetable();
        if (cache) {
            return QueryCtrl.getInstance().getFoodFromCache(context, limit);
        }
        return QueryCtrl.getInstance().loadCommonFoodModel(context, SIZE, limit ? CURRENT_VEGETABLE : CURRENT_FOOD, limit);
    }

    /** 把 load 的结果放进 ids / names */
    protected void fill(Object result, List<Integer> ids, List<String> names) {
        // Assumes load returned a FoodResult, so a subclass whose load returns another type must
        // also override fill.
        List<CommonFoodList> data = ((FoodResult) result).getData();
        // Without data the lists stay empty and the empty state is shown.
        if (data == null) {
            return;
        }
        for (CommonFoodList item : data) {
            ids.add(item.getId());
            names.add(item.getName());
        }
    }

    /** 分类的第二页 */
    protected Class<?> getSecondActivity() {
        return SeachSecondActivity.class;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.jl_calorie_fragment, container, false);
        loadingView = (LoadingView) view.findViewById(R.id.loading);
        gridView = (GridView) view.findViewById(R.id.jl_foodlist);
        adapter = new ArrayAdapter<String>(getActivity(), R.layout.jl_category_item, names);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The grid has no header, so position indexes ids and names directly.
                Intent intent = new Intent(getActivity(), getSecondActivity());
                intent.putExtra("category_id", ids.get(position));
                intent.putExtra("breed", names.get(position));
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_search_bar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                startActivity(new Intent(getActivity(), SearchBusniessActivity.class));
            }
        });
        loadingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                loadData();
            }
        });
        loadData();
        return view;
    }

    private void loadData() {
        // The application context is taken on the UI thread for the worker task and the later
        // network check.
        final Context context = getActivity().getApplicationContext();
        loadingView.setStatus(getActivity(), LoadingView.TYPE_LOADING);
        ThreadUtil.addTaskForOther(context, false, "", new ThreadUtil.ITasker() {
            @Override
            public Object onExcute() {
                Object result = load(context, false);
                // The cache is read only when the network result is null.
                return result != null ? result : load(context, true);
            }

            @Override
            public void onFinish(Object result) {
                // Detached fragments skip the update.
                if (getActivity() == null) {
                    return;
                }
                // Both lists are cleared together so they stay aligned.
                ids.clear();
                names.clear();
                if (result != null) {
                    fill(result, ids, names);
                }
                adapter.notifyDataSetChanged();
                if (names.isEmpty()) {
                    gridView.setVisibility(View.GONE);
                    // With no categories, the network state decides between the no-data and
                    // no-network views.
                    loadingView.setStatus(getActivity(), NetWorkUtil.queryNetWork(context) ? LoadingView.TYPE_NODATA : LoadingView.TYPE_NONETWORK);
                } else {
                    gridView.setVisibility(View.VISIBLE);
                    loadingView.hide();
                }
            }
        });
    }
}
