/*
 * Holds one getExpertDetail result, the expert's profile and a page of topics; the constructor
 * starts both as empty, non-null values.
 */
package com.velmefen.seeyou.ui.activity.community.rank.expertdetail;

import com.velmefen.seeyou.ui.activity.community.model.TopicModel;
import com.velmefen.seeyou.ui.activity.community.rank.RankModel;

import java.util.ArrayList;
import java.util.List;

public class ExpertModel {
    public RankModel rankModel;
    public List<TopicModel> publishTopicList;

    public ExpertModel() {
        this.rankModel = new RankModel();
        this.publishTopicList = new ArrayList<TopicModel>();
    }
}
