/*
 * Outer response of JLhelpV1.getCommonFoodList. data has no setter, so only parsing fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.FoodList;
import java.io.Serializable;

/**
 * A page of one food category: {data:{size,list:[CommonFoodList]}}.
 */
public class FoodListResult implements Serializable {
    private FoodList data;
    public FoodList getData() {
        return data;
    }
}
