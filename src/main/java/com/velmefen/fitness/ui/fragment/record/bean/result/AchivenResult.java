/*
 * Holds the records returned for the dates JLhelpV1.postAchiveList asks for. data has no setter,
 * and null means the response carried none.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.Achievement;
import java.util.List;
import java.io.Serializable;

/**
 * A day's records on the server: {data:[Achievement]}.
 */
public class AchivenResult implements Serializable {
    private List<Achievement> data;
    public List<Achievement> getData() {
        return data;
    }
}
