/*
 * Serializable id/name record parsed from a JSONObject, with a selection flag and an emptiness
 * test based only on id.
 */
package com.velmefen.seeyou.ui.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class BlockMarkModel implements Serializable {

    public static final long serialVersionUID = 12906L;

    public int id;
    public String name;
    public boolean isSelect;

    public BlockMarkModel() {

    }

    /**
     * Exceptions are caught and printed, so a failed parse keeps whatever fields were already
     * assigned; isSelect never comes from JSON.
     */
    public BlockMarkModel(JSONObject obj) {
        try {
            id = StringUtil.getJsonInt(obj, "id");
            name = StringUtil.getJsonString(obj, "name");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isEmpty() {
        return id == 0;
    }
}
