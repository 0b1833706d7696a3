/*
 * Serializable holder for one business entry: an id, a name, an int type, a default serving
 * (number, unit name, calories) and a list of alternative Unit entries. It only stores and returns
 * values, with no checks or conversion.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessList implements Serializable{
    private int business_id;
    private String business_name;
    private int business_type;  //运动类型
    /**
     * Starts as an empty list, so getExtra_unit is non-null unless setExtra_unit is given null.
     * The setter keeps the caller's list itself, so later changes to that list show through here.
     */
    private List<Unit> extra_unit = new ArrayList<Unit>();  //额外数量
    private int default_unit_number; //默认数量
    private String default_unit_name;  //默认单位
    private int default_unit_calories; //默认卡路里

    /**
     * The id is a plain int that defaults to 0 until set.
     */
    public int getBusiness_id() {
        return business_id;
    }

    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }

    public int getBusiness_type() {
        return business_type;
    }

    public void setBusiness_type(int business_type) {
        this.business_type = business_type;
    }

    public List<Unit> getExtra_unit() {
        return extra_unit;
    }

    public void setExtra_unit(List<Unit> extra_unit) {
        this.extra_unit = extra_unit;
    }

    public int getDefault_unit_number() {
        return default_unit_number;
    }

    public void setDefault_unit_number(int default_unit_number) {
        this.default_unit_number = default_unit_number;
    }

    public String getDefault_unit_name() {
        return default_unit_name;
    }

    public void setDefault_unit_name(String default_unit_name) {
        this.default_unit_name = default_unit_name;
    }

    public int getDefault_unit_calories() {
        return default_unit_calories;
    }

    public void setDefault_unit_calories(int default_unit_calories) {
        this.default_unit_calories = default_unit_calories;
    }
}
