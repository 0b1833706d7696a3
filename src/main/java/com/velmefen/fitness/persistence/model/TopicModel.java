/*
 * Holds one home-list topic: id, title, review count and author name as public fields. The image
 * is private and read through getTopic_img.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;

/**
 * A topic of the home list (slimming plans and cases).
 */
public class TopicModel implements Serializable {
    public int id;
    public String topic_title;
    public int total_review;
    public String user_screen_name;
    private String topic_img;

    public String getTopic_img() {
        return topic_img;
    }
}
