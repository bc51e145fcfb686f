/*
 * Builds the paged request for one topic's info: the constructor fixes the API method, and the
 * chained setters add topic_id and tab to the URL params before the request is sent.
 */
package com.valsaro.beishop.discovery.topic.request;

import com.valsaro.minebex.frame.model.PageRequest;
import com.valsaro.beishop.discovery.topic.model.TopicHomeResult;

/**
 * 获取话题的接口
 */
public class GetTopicRequest extends PageRequest<TopicHomeResult> {

    public GetTopicRequest() {
        setApiMethod("community.topic.info.get");
    }

    /**
     * 话题的id
     */
    public PageRequest setTopicId(int topicId) {
        // Returns the PageRequest type, so a chain that starts here can only call PageRequest
        // methods next.
        mUrlParams.put("topic_id", topicId);
        return this;
    }

    /**
     * 首页对应tab的标签
     */
    public GetTopicRequest setTab(int type) {
        mUrlParams.put("tab", type);
        return this;
    }

}
