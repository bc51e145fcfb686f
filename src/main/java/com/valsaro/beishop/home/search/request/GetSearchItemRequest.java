/*
 * Builds the paged search result request for a SearchItemList. Each setter writes one query
 * parameter into mUrlParams and returns this so calls chain, except setBrandFilter, which returns
 * nothing. Unlike the other search requests here, the constructor sets an API type rather than a
 * GET request type.
 */
package com.valsaro.beishop.home.search.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.home.search.model.SearchItemList;

public class GetSearchItemRequest extends BaseApiRequest<SearchItemList> {

    public GetSearchItemRequest() {
        setApiMethod("beidian.search.item.list");
        setApiType(0);
    }

    /**
     * page and page_size are stored as int values, while setGenderAge stores its number in String
     * form.
     */
    public GetSearchItemRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    public GetSearchItemRequest setPageSize(int pageSize) {
        mUrlParams.put("page_size", pageSize);
        return this;
    }

    public GetSearchItemRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public GetSearchItemRequest setKeyword(String keyword) {
        mUrlParams.put("keyword", keyword);
        return this;
    }

    public GetSearchItemRequest setCatIds(String catIds) {
        mUrlParams.put("cat_ids", catIds);
        return this;
    }

    public GetSearchItemRequest setOption(String option) {
        mUrlParams.put("option", option);
        return this;
    }

    public GetSearchItemRequest setTarget(String target) {
        mUrlParams.put("target", target);
        return this;
    }

    public GetSearchItemRequest setLimitChannels(String limitChannels) {
        mUrlParams.put("limit_channels", limitChannels);
        return this;
    }

    public GetSearchItemRequest setGenderAge(int value) {
        mUrlParams.put("gender_age", String.valueOf(value));
        return this;
    }

    public GetSearchItemRequest setIids(String value) {
        // An empty or null id list is skipped, so this call leaves any iids value set by an
        // earlier call untouched.
        if (TextUtils.isEmpty(value)) {
            return this;
        }
        mUrlParams.put("iids", value);
        return this;
    }

    public GetSearchItemRequest setExtraData(String extra_data) {
        if (!TextUtils.isEmpty(extra_data)) {
            mUrlParams.put("extra_data", extra_data);
        }
        return this;
    }

    public GetSearchItemRequest setFilterActivities(String value) {
        mUrlParams.put("filter_activities", value);
        return this;
    }

    public GetSearchItemRequest setPropVids(String value) {
        mUrlParams.put("prop_vids", value);
        return this;
    }

    public GetSearchItemRequest setPriceMin(long min) {
        // The value is multiplied by 100 before it is stored, so setPriceMin(25) sends a price_min
        // of 2500; the product stays a long.
        mUrlParams.put("price_min", 100 * min);
        return this;
    }

    public GetSearchItemRequest setPriceMax(long max) {
        // Scaled by 100 like price_min, so 199 becomes 19900.
        mUrlParams.put("price_max", 100 * max);
        return this;
    }

    public GetSearchItemRequest setWelfares(String value) {
        mUrlParams.put("welfares", value);
        return this;
    }

    /**
     * Uses the same rule as the other brand filters: only non-empty arguments are added. It
     * returns void, so it must be called as its own statement rather than chained.
     */
    public void setBrandFilter(String name, String sellerId, String brandId, String sourceType) {
        if (!TextUtils.isEmpty(name)) {
            mUrlParams.put("brand_name", name);
        }
        if (!TextUtils.isEmpty(sellerId)) {
            mUrlParams.put("seller_uid", sellerId);
        }
        if (!TextUtils.isEmpty(brandId)) {
            mUrlParams.put("brand_id", brandId);
        }
        if (!TextUtils.isEmpty(sourceType)) {
            mUrlParams.put("source_type", sourceType);
        }
    }
}
