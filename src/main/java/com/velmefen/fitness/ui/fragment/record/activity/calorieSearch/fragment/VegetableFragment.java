/*
 * Reuses all of CalorieFragment and changes only isVegetable, which answers true.
 */
package com.velmefen.fitness.ui.fragment.record.activity.calorieSearch.fragment;

/**
 * 热量查询 - 菜肴：菜肴的分类，点开同样进入 SeachSecondActivity。
 */
public class VegetableFragment extends CalorieFragment {

    @Override
    protected boolean isVegetable() {
        return true;
    }
}
