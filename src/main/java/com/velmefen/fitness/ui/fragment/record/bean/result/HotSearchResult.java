/*
 * Outer response of the food and sport search-tag requests. data has no setter, so only parsing
 * fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.Top;
import java.io.Serializable;

/**
 * Hot tags and recent records: {data:{top_food,top_sport,recent_food,recent_sport}}.
 */
public class HotSearchResult implements Serializable {
    private Top data;
    public Top getData() {
        return data;
    }
}
