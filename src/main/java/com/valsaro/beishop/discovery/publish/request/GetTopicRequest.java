/*
 * Builds a GET call to the topic lookup API. Each setter adds one URL query parameter and returns
 * this, so the calls can be chained before the request is sent.
 */
package com.valsaro.beishop.discovery.publish.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.discovery.publish.model.TopicDTO;

public class GetTopicRequest extends BdBaseRequest<TopicDTO> {

    public GetTopicRequest() {
        setApiMethod("community.post.topic.get");
        setRequestType(NetRequest.RequestType.GET);
    }

    public GetTopicRequest setTopicId(int topicId) {
        mUrlParams.put("topic_id", topicId);
        return this;
    }

    public GetTopicRequest setFrom(String from) {
        mUrlParams.put("from", from);
        return this;
    }

    public GetTopicRequest setActivityId(String activityId) {
        mUrlParams.put("activity_id", activityId);
        return this;
    }
}
