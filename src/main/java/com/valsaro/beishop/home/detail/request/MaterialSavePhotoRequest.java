/*
 * Builds a GET request for "beidian.share.info.get" that asks for save-photo share info and is
 * typed to SharePosterInfo. Every parameter is set in the constructor, so there are no setters to
 * call afterwards.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.Gson;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.HashMap;
import java.util.Map;

/*
保存分享图片文案
 */
public class MaterialSavePhotoRequest extends BaseApiRequest<SharePosterInfo> {
    public MaterialSavePhotoRequest(String iid, String bizId, String bizType, int tab, int postType) {
        setApiMethod("beidian.share.info.get");
        setRequestType(NetRequest.RequestType.GET);

        // Gson serializes this map into one JSON content parameter. Tab and the fixed
        // save_multiple_photo flag become strings first, so every value is text. A null iid, bizId
        // or bizType is left out of the JSON, because Gson skips null map values by default.
        Map<String,String> map = new HashMap<>();
        map.put("iid",iid);
        map.put("biz_id",bizId);
        map.put("biz_type",bizType);
        map.put("tab",String.valueOf(tab));
        map.put("save_multiple_photo",String.valueOf(1));
        String content = new Gson().toJson(map);
        mUrlParams.put("content",content);
        mUrlParams.put("share_type","savephoto");
        mUrlParams.put("share_scene","rate_list");
        mUrlParams.put("post_type",String.valueOf(postType));
    }
}
