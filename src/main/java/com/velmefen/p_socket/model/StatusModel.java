/*
 * Parses a JSON string and keeps only its login_status value as an int; if the JSON cannot be
 * parsed, the error is printed and status stays 0.
 */
package com.velmefen.p_socket.model;

import com.velmefen.seeyou.util.StringUtil;

import java.io.Serializable;

import org.json.JSONObject;

public class StatusModel implements Serializable {
    public int status;

    public StatusModel(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            status = StringUtil.getJsonInt(jsonObject, "login_status");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
