/*
 * Builds the item rating list request and overrides getRestUrl to put the parameters into a fixed
 * path in a set order. The setters fill mUrlParams, and getRestUrl reads product_id, iid, page,
 * page_size and type back when the URL is built, plus tag_id when setUseTagId(true) was called. So
 * set them all before the URL is built; an unset key formats as null under String.format.
 */
package com.valsaro.beishop.home.detail.request;

import com.valsaro.beishop.bdbase.BdBaseRequest;
import com.valsaro.beishop.home.detail.model.RatingList;

public class GetRatingRequest extends BdBaseRequest<RatingList> {
    /**
     * Picks between the five-segment and six-segment URL forms in getRestUrl. It is false by
     * default, so tag_id is left out.
     */
    private boolean useTagId = false;

    /**
     * setPage and setPageSize run here, so a request built without them still asks for page 1 with
     * 20 entries. Calling those setters again sets new values.
     */
    public GetRatingRequest() {
        setApiMethod("beidian.item.rate.get");
        setPage(1);
        setPageSize(20);
        setApiType(1);
    }

    @Override
    protected String getRestUrl() {
        // With the tag id, product 10, iid 20, page 1, size 20, type 0 and tag 5 give
        // .../item/rate/10-20-1-20-0-5.html.
        if (useTagId) {
            return String.format("%s/item/rate/%d-%d-%d-%d-%d-%d.html", "http://api.shop.example",
                    mUrlParams.get("product_id"), mUrlParams.get("iid"),
                    mUrlParams.get("page"), mUrlParams.get("page_size"),
                    mUrlParams.get("type"), mUrlParams.get("tag_id"));
        }
        // Without the tag id, the same values give .../item/rate/10-20-1-20-0.html, and any tag_id
        // that was set is ignored.
        return String.format("%s/item/rate/%d-%d-%d-%d-%d.html", "http://api.shop.example",
                mUrlParams.get("product_id"), mUrlParams.get("iid"),
                mUrlParams.get("page"), mUrlParams.get("page_size"),
                mUrlParams.get("type"));
    }

    /**
     * 是否在请求地址中带上标签ID
     */
    public GetRatingRequest setUseTagId(boolean useTagId) {
        this.useTagId = useTagId;
        return this;
    }

    public GetRatingRequest setProductId(int productId) {
        mUrlParams.put("product_id", productId);
        return this;
    }

    public GetRatingRequest setIid(int iId) {
        mUrlParams.put("iid", iId);
        return this;
    }

    public GetRatingRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetRatingRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetRatingRequest setTagId(int tagId) {
        mUrlParams.put("tag_id", tagId);
        return this;
    }

    public GetRatingRequest setType(int type) {
        mUrlParams.put("type", type);
        return this;
    }
}
