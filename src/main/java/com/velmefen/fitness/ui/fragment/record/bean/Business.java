/*
 * Page wrapper carried by BusinessResult. The next offset is the old one plus size, so after pages
 * of 20 and 7 the next request starts at 27.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of calorie search results. size is the number of items in this page, which callers add to their offset.
 */
public class Business implements Serializable {
    private int size;
    private List<BusinessList> list;
    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public List<BusinessList> getList() {
        return list;
    }
    public void setList(List<BusinessList> list) {
        this.list = list;
    }
}
