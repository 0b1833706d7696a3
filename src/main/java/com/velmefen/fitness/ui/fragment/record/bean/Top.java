/*
 * Serializable container grouping four lists: top food and top sport as HotTag entries, and recent
 * food and recent sport as Recent entries.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.List;

public class Top implements Serializable{
    /**
     * All four lists are null until their setters run, so callers must check before iterating.
     */
    private List<HotTag>top_food;
    private List<HotTag> top_sport;
    private List<Recent>recent_food;
    private List<Recent> recent_sport;

    public List<HotTag> getTop_food() {
        return top_food;
    }
    public void setTop_food(List<HotTag> top_food) {
        this.top_food = top_food;
    }
    public List<HotTag> getTop_sport() {
        return top_sport;
    }
    public void setTop_sport(List<HotTag> top_sport) {
        this.top_sport = top_sport;
    }
    public List<Recent> getRecent_food() {
        return recent_food;
    }
    public void setRecent_food(List<Recent> recent_food) {
        this.recent_food = recent_food;
    }
    public List<Recent> getRecent_sport() {
        return recent_sport;
    }
    public void setRecent_sport(List<Recent> recent_sport) {
        this.recent_sport = recent_sport;
    }


}
