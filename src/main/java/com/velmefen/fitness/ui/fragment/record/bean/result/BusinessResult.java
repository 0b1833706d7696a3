/*
 * Outer response of the calorie search. data has no setter, so only parsing fills it.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.velmefen.fitness.ui.fragment.record.bean.Business;
import java.io.Serializable;

/**
 * A page of calorie search results: {data:{size,list:[BusinessList]}}.
 */
public class BusinessResult implements Serializable {
    private Business data;
    public Business getData() {
        return data;
    }
}
