/*
 * Outer response of JLhelpV1.getCommonSportList. data has no setter, so only parsing fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.SportList;
import java.io.Serializable;

/**
 * A page of one sport category: {data:{size,list:[CommonSportList]}}.
 */
public class SportListResult implements Serializable {
    private SportList data;
    public SportList getData() {
        return data;
    }
}
