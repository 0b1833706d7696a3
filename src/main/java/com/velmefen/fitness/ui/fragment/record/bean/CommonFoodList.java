/*
 * Serializable holder for one food entry: an id, a name, an image string, an order value, a
 * default serving (unit name, number, calories) and optional Unit alternatives. It is a plain
 * value bag with no validation.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;
import java.util.List;

public class CommonFoodList implements Serializable{
    private int id;
    private String name;
    private String img;
    /**
     * Stored exactly as given; no sorting or comparison uses it in this class.
     */
    private int orderby;
    private String default_unit_name;
    private int default_unit_number;
    private int default_unit_calories;
    /**
     * Has no initial value, so getExtra_unit returns null until it is set, unlike the list in
     * BusinessList.
     */
    private List<Unit> extra_unit;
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
    /**
     * Returns whatever string was set, or null by default.
     */
    public String getImg() {
        return img;
    }
    public void setImg(String img) {
        this.img = img;
    }
    public int getOrderby() {
        return orderby;
    }
    public void setOrderby(int orderby) {
        this.orderby = orderby;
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
    public List<Unit> getExtra_unit() {
        return extra_unit;
    }
    public void setExtra_unit(List<Unit> extra_unit) {
        this.extra_unit = extra_unit;
    }


}
