/*
 * Serializable bean pairing a BMI range with calorie figures and a list of Factor entries; its
 * fields are private and reached only through the getters and setters below.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;
import java.util.List;

public class Difficulty implements Serializable {
    /**
     * The setter stores the given list and the getter returns that same list, so callers share it
     * with this object.
     */
    private List<Factor> difficulty; //因子（海拔，风速...）
    /**
     * The bounds are plain floats; nothing here checks that bmi_min is at most bmi_max.
     */
    private float bmi_min;   //最小bmi
    private float bmi_max;  //bmi最大值
    private int kg_calories;   //卡路里
    private int each_day_kg_calories;   //卡路里

    public List<Factor> getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(List<Factor> difficulty) {
        this.difficulty = difficulty;
    }

    public float getBmi_min() {
        return bmi_min;
    }

    public void setBmi_min(float bmi_min) {
        this.bmi_min = bmi_min;
    }

    public float getBmi_max() {
        return bmi_max;
    }

    public void setBmi_max(float bmi_max) {
        this.bmi_max = bmi_max;
    }

    public int getKg_calories() {
        return kg_calories;
    }

    public void setKg_calories(int kg_calories) {
        this.kg_calories = kg_calories;
    }

    public int getEach_day_kg_calories() {
        return each_day_kg_calories;
    }

    public void setEach_day_kg_calories(int each_day_kg_calories) {
        this.each_day_kg_calories = each_day_kg_calories;
    }
}
