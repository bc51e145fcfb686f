/*
 * Route paths for the discovery module, plus helpers that turn them into absolute links by adding
 * the app scheme in front and query parameters at the end.
 */
package com.valsaro.beishop.discovery;

/**
 * 发现模块路由
 */
public class DiscoveryUrls {
    public static final String MODULE = "Discovery";
    public static final String HOME = "bd/discovery/home";
    public static final String WELFARE_HOME = "bd/welfare/home";
    public static final String DETAIL = "bd/discovery/detail";
    public static final String PUBLISH = "bd/discovery/publish";
    public static final String TRIAL_PUBLISH = "bd/discovery/trial_publish";
    public static final String PUBLISH_TOPIC = "bd/discovery/publish_topic";
    public static final String SEARCH_PRODUCT_HISTORY = "bd/discovery/search_product_history";
    //发布评论
    public static final String COMMENT = "bd/discovery/comment";
    public static final String MEMBER = "bd/discovery/member";
    public static final String TOPIC = "bd/discovery/topic";
    public static final String APPLY_TRIAL = "bd/discovery/apply_trial";
    @Deprecated
    public static final String MINE = "bd/discovery/mine";


    public static final String SCHEME = "minebex://";

    public static String buildUrl(String relative){
        return SCHEME + relative;
    }
    public static String memberUrl(long targetUid){
        return buildUrl(MEMBER)+"?target_uid="+targetUid;
    }
    public static String publishUrl(int topicId, String topicName){
        return buildUrl(PUBLISH)+"?topic_id="+topicId+"&topic_name="+topicName;
    }
}
