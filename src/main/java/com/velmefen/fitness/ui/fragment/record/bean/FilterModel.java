/*
 * Carries the tapped order label from OrderFilterFragment to its host. isCheck is a public field
 * used without accessors, and that fragment leaves it false.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;

/**
 * One entry of the list order filter (default, calories high, calories low).
 */
public class FilterModel implements Serializable {
    private String name;
    public boolean isCheck;
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
}
