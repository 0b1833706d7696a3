/*
 * Keeps one food or sport record in a shape that ORMLite and the server share. The same fields are
 * the local table's columns and what JLhelpV1.postAddRecord serializes with Gson. Only ORMLite
 * sets _id, and id has no setter, so it arrives only through parsing.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One recorded food (type 1) or sport (type 2) of a day. Stored locally through ORMLite with _id,
 * and parsed from the server's lists, where id is the server's record id.
 */
@DatabaseTable(tableName = "achievement")
public class Achievement implements Serializable {
    /**
     * Local primary key that ORMLite fills on insert; it is 0 until the row is stored.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * Read-only here, so a record built in code keeps 0 until it is parsed back from the server.
     */
    @DatabaseField
    private int id;
    @DatabaseField
    private int type;
    @DatabaseField
    private String name;
    /**
     * The logged food's or sport's id; it is write-only in this class.
     */
    @DatabaseField
    private int business_id;
    /**
     * Whole calories for unit_number of unit_name.
     */
    @DatabaseField
    private int calories;
    @DatabaseField
    private String unit_name;
    /**
     * A float, so fractional amounts such as 0.5 of a unit fit.
     */
    @DatabaseField
    private float unit_number;
    /** 1..4: breakfast, lunch, dinner, late night for food; morning to evening for sport. */
    @DatabaseField
    private int time;
    /** yyyyMMdd */
    @DatabaseField
    private String date;
    /**
     * Write-only here; it travels with the record in the Gson body.
     */
    @DatabaseField
    private int user_id;
    /** Seconds since the epoch when recorded. */
    @DatabaseField
    private long unix_time;

    public int get_id() {
        return _id;
    }
    public int getId() {
        return id;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }
    public int getCalories() {
        return calories;
    }
    public void setCalories(int calories) {
        this.calories = calories;
    }
    public String getUnit_name() {
        return unit_name;
    }
    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }
    public float getUnit_number() {
        return unit_number;
    }
    public void setUnit_number(float unit_number) {
        this.unit_number = unit_number;
    }
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    public String getDate() {
        return date;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
    public long getUnix_time() {
        return unix_time;
    }
    public void setUnix_time(long unix_time) {
        this.unix_time = unix_time;
    }
}
