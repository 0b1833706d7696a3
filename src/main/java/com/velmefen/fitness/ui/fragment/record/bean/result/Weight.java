/*
 * Stores one weight entry locally with ORMLite and is the unit JLhelpV1.postWeight sends as {date,
 * weight} objects. _id is local only and is never sent.
 */
package com.velmefen.fitness.ui.fragment.record.bean.result;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One body weight (kg) per day, date as yyyyMMdd.
 */
@DatabaseTable(tableName = "weight")
public class Weight implements Serializable {
    /**
     * Generated on insert, with no accessor, so only ORMLite reads or writes it.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String date;
    @DatabaseField
    private float weight;

    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public float getWeight() {
        return weight;
    }
    public void setWeight(float weight) {
        this.weight = weight;
    }
}
