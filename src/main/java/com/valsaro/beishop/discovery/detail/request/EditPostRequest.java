/*
 * Builds the POST call community.post.update. The constructor fixes the method and request type.
 * Each chained setter puts one form field into mEntityParams and returns this, so a caller can set
 * only the fields being edited before sending. The reply is parsed into PublishItemAddResult.
 */
package com.valsaro.beishop.discovery.detail.request;

import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.discovery.publish.model.PublishItemAddResult;
import com.valsaro.beishop.discovery.publish.model.TopicModel;

import java.util.List;

/**
 * 修改帖子
 * community.post.update
 */
public class EditPostRequest extends BdBaseRequest<PublishItemAddResult> {

    //修改帖子
    public EditPostRequest() {
        setApiMethod("community.post.update");
        setRequestType(NetRequest.RequestType.POST);
    }

    //图片url
    public EditPostRequest setImgs(String content) {
        mEntityParams.put("imgs", content);
        return this;
    }

    //视频url
    public EditPostRequest setVideoPath(String content) {
        mEntityParams.put("video_path", content);
        return this;
    }

    //视频封面url
    public EditPostRequest setVideoImg(String content) {
        mEntityParams.put("video_img", content);
        return this;
    }

    //内容标题
    public EditPostRequest setSubject(String content) {
        mEntityParams.put("subject", content);
        return this;
    }

    //内容文本
    public EditPostRequest setContent(String content) {
        mEntityParams.put("content", content);
        return this;
    }

    //关联商品
    public EditPostRequest setRelationProduct(String content) {
        mEntityParams.put("relation_product", content);
        return this;
    }

    // 帖子id
    public EditPostRequest setPostId(int postId) {
        mEntityParams.put("post_id", postId);
        return this;
    }

    //设置主题
    public EditPostRequest setTopicIds(List<TopicModel> topicModelList) {
        // A null or empty list still sends topic_ids as an empty string rather than leaving the
        // key out.
        if(topicModelList==null||topicModelList.size()==0) {
            mEntityParams.put("topic_ids", "");
        }else{
            // Joins the ids with commas and then cuts the trailing comma. For example, topics with
            // ids 3 and 7 build "3,7," and send "3,7".
            StringBuilder builder=new StringBuilder();
            for(TopicModel model:topicModelList){
                builder.append(model.topicId);
                builder.append(",");
            }
            String idsString=builder.toString();
            idsString=idsString.substring(0,idsString.length()-1);
            mEntityParams.put("topic_ids", idsString);
        }
        return this;
    }
}
