/*
 * Serializable holder for one alternative unit. It ties a unit name and a float factor to a sport
 * id or a food id, with no checks on either.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;

public class ExtraUnit implements Serializable{
    private int sport_id;
    private int food_id;
    private String unit_name;
    /**
     * A float, so fractional factors are kept.
     */
    private float unit_cell;
    public int getSport_id() {
        return sport_id;
    }
    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }
    public int getFood_id() {
        return food_id;
    }
    public void setFood_id(int food_id) {
        this.food_id = food_id;
    }
    public String getUnit_name() {
        return unit_name;
    }
    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
    public float getUnit_cell() {
        return unit_cell;
    }
    public void setUnit_cell(float unit_cell) {
        this.unit_cell = unit_cell;
    }


}
