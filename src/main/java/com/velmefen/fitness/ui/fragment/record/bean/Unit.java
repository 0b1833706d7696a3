/*
 * Serializable alternative serving for a food or sport id. It holds a unit name, a float factor
 * and a whole number of calories.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;

public class Unit implements Serializable{
    private int food_id;
    private int sport_id;
    private String unit_name;
    /**
     * A float factor stored separately from unit_calories; no calculation combines the two in this
     * class.
     */
    private float unit_cell;
    /**
     * Stored as an int, so any fractional calories must be rounded before they are set.
     */
    private int unit_calories;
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
    public int getUnit_calories() {
        return unit_calories;
    }
    public void setUnit_calories(int unit_calories) {
        this.unit_calories = unit_calories;
    }
    public int getFood_id() {
        return food_id;
    }
    public void setFood_id(int food_id) {
        this.food_id = food_id;
    }
    public int getSport_id() {
        return sport_id;
    }
    public void setSport_id(int sport_id) {
        this.sport_id = sport_id;
    }

}
