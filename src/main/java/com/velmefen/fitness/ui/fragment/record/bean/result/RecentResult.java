/*
 * Outer response of the recent and search lists. data has no setter, so only parsing fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.RecentData;
import java.io.Serializable;

/**
 * A page of recent or searched foods or sports: {data:{size,list:[Recent]}}.
 */
public class RecentResult implements Serializable {
    private RecentData data;
    public RecentData getData() {
        return data;
    }
}
