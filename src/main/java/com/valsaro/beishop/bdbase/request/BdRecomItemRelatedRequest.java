/*
 * Builds a request for related item recommendations, sending iid, page and scene_id as URL
 * parameters. The chainable setters can be called in any order.
 */
package com.valsaro.beishop.bdbase.request;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.bdbase.model.RecomListRequsetModel;

public class BdRecomItemRelatedRequest extends BaseApiRequest<RecomListRequsetModel> {

    public static final String APP_ITEM_RELATED = "app_item_related";

    public BdRecomItemRelatedRequest() {
        setApiMethod("beidian.recom.item.related");
        setApiType(0);
        // Because of this line, a request built without setPage asks for page 1.
        setPage(1);
    }

    public BdRecomItemRelatedRequest setIid(int iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public BdRecomItemRelatedRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * 推荐场景id
     */
    public BdRecomItemRelatedRequest setSceneId(String scene) {
        // The scene string is sent exactly as given.
        mUrlParams.put("scene_id", scene);
        return this;
    }
}
