/*
 * The same HotTag shape as HotTagResult, kept as its own type. data has no setter, so only parsing
 * fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.HotTag;
import java.util.List;
import java.io.Serializable;

/**
 * Common foods or sports to pick from: {data:[HotTag]}.
 */
public class OfftenResult implements Serializable {
    private List<HotTag> data;
    public List<HotTag> getData() {
        return data;
    }
}
