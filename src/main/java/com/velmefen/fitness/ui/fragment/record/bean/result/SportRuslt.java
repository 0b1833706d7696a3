/*
 * Outer response of JLhelpV1.getCommonSport, read by SportFrament.fill. A null data leaves its
 * lists empty.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.CommonSportList;
import java.util.List;
import java.io.Serializable;

/**
 * The sport categories: {data:[{id,name}]}; id opens the category's list.
 */
public class SportRuslt implements Serializable {
    private List<CommonSportList> data;
    public List<CommonSportList> getData() {
        return data;
    }
}
