package com.valsaro.beishop.home.detail.request;

import com.google.gson.Gson;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.bdbase.sharenew.model.SharePosterInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks for the share poster of a material or rating, for the user to choose pictures from: the
 * product, the material (its id and type), the tab it was shared from and the share's source.
 */
public class MaterialChoosePhotoRequest extends BaseApiRequest<SharePosterInfo> {

    public MaterialChoosePhotoRequest(String iid, String bizId, String bizType, int tab, int shareSource) {
        setApiMethod("beidian.share.info.get");
        setRequestType(NetRequest.RequestType.GET);

        Map<String, String> map = new HashMap<>();
        map.put("iid", iid);
        map.put("biz_id", bizId);
        map.put("biz_type", bizType);
        map.put("tab", String.valueOf(tab));
        mUrlParams.put("content", new Gson().toJson(map));
        mUrlParams.put("share_type", "choosephoto");
        mUrlParams.put("share_scene", "rate_list");
        mUrlParams.put("share_source", String.valueOf(shareSource));
    }
}
