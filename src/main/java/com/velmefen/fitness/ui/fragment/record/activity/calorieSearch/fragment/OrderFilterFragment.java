/*
 * Builds a three-row list of sort orders in code and reports a tap to the host activity. The
 * labels are read from string resources each time the view is created. A tap wraps the tapped
 * label in a FilterModel and passes it to OnOrderFilterListener, and nothing happens if the host
 * does not implement that interface.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.fragment.record.bean.FilterModel;

/**
 * 列表排序筛选：默认排序 / 热量从高到低 / 热量从低到高；选中一项交给宿主 Activity 的
 * OnOrderFilterListener，宿主按名字换成 order("" / "desc" / "asc") 并关闭本页。
 */
public class OrderFilterFragment extends Fragment {

    /**
     * Row order here is the display order, and the host tells a choice by its label, so a new
     * entry needs a matching label on the host side.
     */
    private static final int[] ORDERS = {R.string.default_order, R.string.calories_hight, R.string.calories_low};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String[] names = new String[ORDERS.length];
        for (int i = 0; i < ORDERS.length; i++) {
            names[i] = getString(ORDERS[i]);
        }
        ListView listView = new ListView(getActivity());
        listView.setBackgroundColor(0xFFFFFFFF);
        listView.setAdapter(new ArrayAdapter<String>(getActivity(), R.layout.jl_category_item, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (getActivity() instanceof OnOrderFilterListener) {
                    FilterModel model = new FilterModel();
                    // Only the label is set, and isCheck stays false, so the host gets no
                    // selection flag from here.
                    model.setName((String) parent.getItemAtPosition(position));
                    ((OnOrderFilterListener) getActivity()).onOrderSelected(model);
                }
            }
        });
        return listView;
    }

    /**
     * The host activity implements this, and it is called on the main thread once per tap.
     */
    public interface OnOrderFilterListener {
        void onOrderSelected(FilterModel model);
    }
}
