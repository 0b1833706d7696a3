/*
 * Serializable pair of a tool name and an int image id.
 */
package com.velmefen.fitness.ui.fragment.record.bean;

import java.io.Serializable;

public class JLTools implements Serializable {

    private String toolsName;
    /**
     * The capitalised field is written by setImageId and read by getImageId.
     */
    private int ImageId;

    public String getToolsName() {
        return toolsName;
    }

    public void setToolsName(String toolsName) {
        this.toolsName = toolsName;
    }

    public int getImageId() {
        return ImageId;
    }

    public void setImageId(int imageId) {
        ImageId = imageId;
    }

}
