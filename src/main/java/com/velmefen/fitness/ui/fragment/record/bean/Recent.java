/*
 * Serializable record of one recent sport or food entry. It holds both a sport id and a food id, a
 * time value, a default serving and ExtraUnit alternatives. SportResultAdapter reads the name, the
 * sport id and the default serving fields from it.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.List;

public class Recent implements Serializable{
    private String name;
    private int sport_id;  //运动id
    private int food_id;   //餐饮id
    private int time ;      //计时时间
    /**
     * Null until set; nothing here creates the list. It holds ExtraUnit entries, not the Unit type
     * used by BusinessList.
     */
    private List<ExtraUnit> extra_unit;
    private String default_unit_name;
    /**
     * The number and the unit name are shown together in the adapter's description, next to the
     * default calories.
     */
    private int default_unit_number;
    private int default_unit_calories;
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
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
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
    /**
     * These calories are what a sport row displays before the user picks a different amount in the
     * dialog.
     */
    public int getDefault_unit_calories() {
        return default_unit_calories;
    }
    public void setDefault_unit_calories(int default_unit_calories) {
        this.default_unit_calories = default_unit_calories;
    }
    public List<ExtraUnit> getExtra_unit() {
        return extra_unit;
    }
    public void setExtra_unit(List<ExtraUnit> extra_unit) {
        this.extra_unit = extra_unit;
    }


}
