/*
 * Wrapper inside FoodListResult with CommonFoodList items. Offsets advance by size, so after pages
 * of 20 and 7 the next request uses offset 27.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of a food category's list. size is the number of items in this page, which callers add to their offset.
 */
public class FoodList implements Serializable {
    private int size;
    private List<CommonFoodList> list;
    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public List<CommonFoodList> getList() {
        return list;
    }
    public void setList(List<CommonFoodList> list) {
        this.list = list;
    }
}
