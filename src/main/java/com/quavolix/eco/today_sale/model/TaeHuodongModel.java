/*
 * Builds one activity page from JSON: both constructors pass into parse, which reads the name and
 * turns each element of the list array into a BrandItemModel appended to list.
 */
package com.quavolix.eco.today_sale.model;

import com.velmefen.seeyou.util.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of an activity (huodong): its name and its brand items. The list is never null.
 */
public class TaeHuodongModel implements Serializable {

    public String name;
    /**
     * Set here rather than in parse, and parse only appends to it, so a missing array or a failed
     * parse still leaves an empty list.
     */
    public List<BrandItemModel> list = new ArrayList<>();

    public TaeHuodongModel(String json) {
        try {
            // A failure while turning the text into an object is printed and swallowed, leaving
            // name null and list empty.
            parse(NBSJSONObjectInstrumentation.init(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public TaeHuodongModel(JSONObject object) {
        parse(object);
    }

    private void parse(JSONObject object) {
        name = StringUtil.getJsonString(object, "name");
        try {
            JSONArray array = StringUtil.getJsonArray(object, "list");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // An element that is not an object throws JSONException, which ends the loop;
                    // the items added before it stay in list.
                    list.add(new BrandItemModel(array.getJSONObject(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
