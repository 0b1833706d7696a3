/*
 * Keeps the user's weight, BMI and calorie figures in public fields of one shared instance.
 * getInstance creates that instance lazily on the first call and returns the same object after
 * that. Any code that calls setValue therefore changes what every other reader of getInstance
 * sees. setValue replaces all twelve fields in a single call.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

/**
 * The user's body and calorie figures as the home data sends them; getInstance holds the latest.
 */
public class UserInfo implements Serializable {
    private static UserInfo mInstance;

    public float current_weight;
    public float target_weight;
    public float bmi;
    public int consume_calories;
    public int get_calories;
    public int target_calories;
    public float standard_weight_min;
    public float standard_weight_max;
    public int today_get_calories;
    public int today_consume_calories;
    public int today_get_percent;
    public int today_consume_percent;

    public static UserInfo getInstance() {
        if (mInstance == null) {
            mInstance = new UserInfo();
        }
        return mInstance;
    }

    /**
     * Arguments must come in the declared field order. Two ints or floats passed in swapped
     * positions still compile but land in the wrong fields; for example, swapping the two percent
     * arguments swaps today_get_percent and today_consume_percent.
     */
    public void setValue(float current_weight, float target_weight, float bmi, int consume_calories, int get_calories,
                         int target_calories, float standard_weight_min, float standard_weight_max, int today_get_calories,
                         int today_consume_calories, int today_get_percent, int today_consume_percent) {
        this.current_weight = current_weight;
        this.target_weight = target_weight;
        this.bmi = bmi;
        this.consume_calories = consume_calories;
        this.get_calories = get_calories;
        this.target_calories = target_calories;
        this.standard_weight_min = standard_weight_min;
        this.standard_weight_max = standard_weight_max;
        this.today_get_calories = today_get_calories;
        this.today_consume_calories = today_consume_calories;
        this.today_get_percent = today_get_percent;
        this.today_consume_percent = today_consume_percent;
    }
}
