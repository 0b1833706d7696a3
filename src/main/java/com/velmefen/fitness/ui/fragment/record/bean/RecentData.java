/*
 * Wrapper inside RecentResult for the recent and search lists. The fragments' loadRecent takes the
 * offset built by adding these sizes, for example 0, then 20 after a page of 20.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of recent or searched foods and sports. size is the number of items in this page, which callers add to their offset.
 */
public class RecentData implements Serializable {
    private int size;
    private List<Recent> list;
    public int getSize() {
        return size;
    }
    public void setSize(int size) {
        this.size = size;
    }
    public List<Recent> getList() {
        return list;
    }
    public void setList(List<Recent> list) {
        this.list = list;
    }
}
