/*
 * Shared by HotTagResult and OfftenResult. id identifies the tag, food or sport and name is its
 * label, while check is screen state that starts false and never comes from the server.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;

/**
 * A hot search tag, or a common food or sport to pick; check marks it as picked.
 */
public class HotTag implements Serializable {
    private int id;
    private String name;
    private boolean check;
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
    public boolean isCheck() {
        return check;
    }
    public void setCheck(boolean check) {
        this.check = check;
    }
}
