/*
 * Outer response of JLhelpV1.getCommonFood. The items reuse CommonFoodList, and only id, name and
 * img are filled.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.CommonFoodList;
import java.util.List;
import java.io.Serializable;

/**
 * The food or dish categories: {data:[{id,name,img}]}; id opens the category's list.
 */
public class FoodResult implements Serializable {
    private List<CommonFoodList> data;
    public List<CommonFoodList> getData() {
        return data;
    }
}
