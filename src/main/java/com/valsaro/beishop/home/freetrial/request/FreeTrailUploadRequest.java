/*
 * Builds the POST call to the community.free.trial.report.add API method. Each setter stores one
 * form field in the entity parameters and returns the same request, so calls can be chained before
 * execution.
 */
package com.valsaro.beishop.home.freetrial.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class FreeTrailUploadRequest extends BaseApiRequest<CommonData> {

    public FreeTrailUploadRequest(){
        setApiMethod("community.free.trial.report.add");
        setRequestType(NetRequest.RequestType.POST);
    }

    public FreeTrailUploadRequest setActivityId(String activityId){
        this.mEntityParams.put("activity_id",activityId);
        return this;
    }

    public FreeTrailUploadRequest setVideoImg(String videoImg){
        this.mEntityParams.put("video_img",videoImg);
        return this;
    }

    public FreeTrailUploadRequest setVideo(String video){
        this.mEntityParams.put("video",video);
        return this;
    }

    public FreeTrailUploadRequest setMaterialContent(String materialContent){
        this.mEntityParams.put("material_content",materialContent);
        return this;
    }

    public FreeTrailUploadRequest setPostContent(String postContent){
        this.mEntityParams.put("post_content",postContent);
        return this;
    }

    /**
     * All images travel as one string value under the imgs key.
     */
    public FreeTrailUploadRequest setImgs(String imgs){
        this.mEntityParams.put("imgs",imgs);
        return this;
    }
    /**
     * The star count is stored as an int, while every other field here is a string.
     */
    public FreeTrailUploadRequest setItemStar(int itemStar){
        this.mEntityParams.put("item_star",itemStar);
        return this;
    }
}
