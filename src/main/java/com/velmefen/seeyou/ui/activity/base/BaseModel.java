/*
 * Holds the isvip value from a JSON object, which stays 0 when the key is missing or unreadable.
 */
package com.velmefen.seeyou.ui.activity.base;

import org.json.JSONObject;

public class BaseModel {
    public int isvip;

    public BaseModel() {

    }

    public BaseModel(JSONObject json) {
        try {
            isvip = json.has("isvip") ? json.getInt("isvip") : 0;
        } catch (Exception e) {
        }
    }
}
