/*
 * Holds the config reply's single data object; getData returns it as received, or null when
 * absent.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

/**
 * The slim config: {data:{difficulty:[{factor}], bmi_min, bmi_max, kg_calories, each_day_kg_calories}}.
 */
public class ConfigResult implements Serializable {
    private Difficulty data;

    public Difficulty getData() {
        return data;
    }
}
