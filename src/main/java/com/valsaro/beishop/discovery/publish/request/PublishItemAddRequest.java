/*
 * Builds the POST that publishes a post. Each setter puts one field into the request body and
 * returns this for chaining. Images, video and the related product are passed in as strings the
 * caller has already prepared. Several optional setters leave the key out entirely when given null
 * or empty text. The topic list is flattened into a comma-separated id string.
 */
package com.valsaro.beishop.discovery.publish.request;

import android.text.TextUtils;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.discovery.publish.model.PublishItemAddResult;
import com.valsaro.beishop.discovery.publish.model.TopicModel;

import java.util.List;

public class PublishItemAddRequest extends BdBaseRequest<PublishItemAddResult> {

    public PublishItemAddRequest() {
        setApiMethod("community.post.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 配图
     */
    public PublishItemAddRequest setImgs(String imgs) {
        mEntityParams.put("imgs", imgs);
        return this;
    }

    public PublishItemAddRequest setVideoPath(String video_path) {
        mEntityParams.put("video_path", video_path);
        return this;
    }

    public PublishItemAddRequest setVideoImg(String video_img) {
        mEntityParams.put("video_img", video_img);
        return this;
    }

    public PublishItemAddRequest setSubject(String subject) {
        mEntityParams.put("subject", subject);
        return this;
    }

    public PublishItemAddRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    public PublishItemAddRequest setRelationProduct(String relation_product) {
        mEntityParams.put("relation_product", relation_product);
        return this;
    }

    public PublishItemAddRequest setTopicId(int topic_id) {
        mEntityParams.put("topic_id", topic_id);
        return this;
    }

    /**
     * A null or empty id leaves rate_id out of the body instead of sending an empty value.
     */
    public PublishItemAddRequest setRateId(String rateId) {
        if (TextUtils.isEmpty(rateId)) {
            return this;
        }
        mEntityParams.put("rate_id", rateId);
        return this;
    }

    public PublishItemAddRequest setSource(String source) {
        if (TextUtils.isEmpty(source)) {
            return this;
        }
        mEntityParams.put("source", 2);
        return this;
    }

    public PublishItemAddRequest setFrom(String from) {
        if (TextUtils.isEmpty(from)) {
            return this;
        }
        mEntityParams.put("from", from);
        return this;
    }

    public PublishItemAddRequest setActivityId(String activityId) {
        if (TextUtils.isEmpty(activityId)) {
            return this;
        }
        mEntityParams.put("activity_id", activityId);
        return this;
    }

    /**
     * Unlike the string setters, this has no skip: a rating of 0 is sent as item_star too.
     */
    public PublishItemAddRequest setItemStar(int itemStar) {
        mEntityParams.put("item_star", itemStar);
        return this;
    }

    /**
     * A null or empty list adds nothing. Otherwise each id is followed by a comma and the last
     * character is then cut off. For topics 12 and 7 the builder holds "12,7," and topic_ids
     * becomes "12,7".
     */
    public PublishItemAddRequest setTopicIds(List<TopicModel> topicModels) {
        if (topicModels != null && topicModels.size() != 0) {
            StringBuilder builder = new StringBuilder();
            for (TopicModel model : topicModels) {
                builder.append(model.topicId).append(",");
            }
            String str = builder.toString();
            str = str.substring(0, str.length() - 1);
            mEntityParams.put("topic_ids", str);
        }
        return this;
    }

}
