/*
 * Server base addresses and endpoint URLs for the slimming backend, chosen once when the class
 * loads.
 */
package com.velmefen.fitness.component.network;

import com.velmefen.seeyou.util.Contants;

/**
 * 瘦身 http 接口
 */
public class FitnessHttpConfigures {

    /**
     * Contants.DEBUG_SERVER picks the test or production host; every URL below is built from these
     * two bases.
     */
    public final static String SERVER = Contants.DEBUG_SERVER ? "http://test.data.fitapp.example/" : "http://data.fitapp.example/";
    public final static String SEEYOU_FITNESS = Contants.DEBUG_SERVER ? "http://test.slim.fitapp.example/" : "http://slim.fitapp.example/";

    public final static String METHOD_FEEDBACK = SERVER + "question_report";  //意见反馈
    /**
     * The bases end with a slash, so paths are appended without a separator.
     */
    public final static String METHOD_GET_FITNESS_HOME_DATA = SEEYOU_FITNESS + "home/";  //主界面
    public final static String METHOD_POST_USER_SETTINGS = SEEYOU_FITNESS + "regist_user/";  //用户设置

    //获取配置信息
    public final static String GET_SLIM_CONFIG = SEEYOU_FITNESS + "get_slim_config/";
    public final static String CID_COLLECT = SEEYOU_FITNESS + "user_cid_collect/";
    // 获取体重数据列表
    public final static String METHOD_TREND = SEEYOU_FITNESS + "trend";

}
