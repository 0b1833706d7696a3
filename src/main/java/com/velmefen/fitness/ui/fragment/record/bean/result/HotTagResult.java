/*
 * Outer response of JLhelpV1.getHotFoodTag. data has no setter, so only parsing fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import java.util.List;
import java.io.Serializable;

/**
 * Hot search tags: {data:[HotTag]}.
 */
public class HotTagResult implements Serializable {
    private List<HotTag> data;
    public List<HotTag> getData() {
        return data;
    }
}
