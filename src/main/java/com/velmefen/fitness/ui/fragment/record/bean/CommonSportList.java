/*
 * Serves as a sport category entry (id and name, in SportRuslt) and as a sport in a category page
 * (SportList), where the default-unit fields give its calorie rate. SportDialog copies it into a
 * Recent.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;

/**
 * A sport of a category list: its calories for the default amount of its default unit.
 */
public class CommonSportList implements Serializable {
    private int id;
    private String name;
    private String default_unit_name;
    /**
     * With default_unit_number 30 and default_unit_calories 150, one unit works out at 150 / 30 =
     * 5 calories.
     */
    private int default_unit_number;
    private int default_unit_calories;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getDefault_unit_name() {
        return default_unit_name;
    }
    public void setDefault_unit_name(String default_unit_name) {
        this.default_unit_name = default_unit_name;
    }
    public int getDefault_unit_number() {
        return default_unit_number;
    }
    public void setDefault_unit_number(int default_unit_number) {
        this.default_unit_number = default_unit_number;
    }
    public int getDefault_unit_calories() {
        return default_unit_calories;
    }
    public void setDefault_unit_calories(int default_unit_calories) {
        this.default_unit_calories = default_unit_calories;
    }
}
