/*
 * Mirrors the home reply in two levels: HomeResult holds a HomeData, which holds the user figures
 * and the topic list. Every field is private and has a getter only, and each getter may return
 * null when that part of the reply is absent.
 */
package com.velmefen.fitness.persistence.model;

import java.io.Serializable;
import java.util.List;

/**
 * The home data: {data:{info:{...UserInfo}, topics:[TopicModel]}}.
 */
public class HomeResult implements Serializable {
    private HomeData data;

    public HomeData getData() {
        return data;
    }

    public static class HomeData implements Serializable {
        private UserInfo info;
        private List<TopicModel> topics;

        public UserInfo getInfo() {
            return info;
        }

        public List<TopicModel> getTopics() {
            return topics;
        }
    }
}
