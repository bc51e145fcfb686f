/*
 * Builds the request for the product list that a coupon applies to. The constructor fixes the API
 * method, api type 0 and page 1; chained setters or applyFilter then add URL parameters.
 * ProductListFilter collects the same parameters from a router Bundle for applyFilter to copy.
 */
package com.valsaro.beishop.mine.coupon.request;

import android.os.Bundle;
import android.text.TextUtils;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.beishop.mine.coupon.model.CouponPdtList;

/**
 * 适用宝贝列表的请求
 */
public class CouponProductListRequest extends BaseApiRequest<CouponPdtList> {

    public CouponProductListRequest() {
        setApiMethod("beidian.coupon.item.list");
        setApiType(0);
        setPage(1);
    }

    /**
     * Each setter writes one URL key and returns this, so calls chain.
     */
    public CouponProductListRequest setActivityId(String activityId) {
        mUrlParams.put("activity_id", activityId);
        return this;
    }

    public CouponProductListRequest setFromSource(String fromSource) {
        mUrlParams.put("from_source", fromSource);
        return this;
    }

    public CouponProductListRequest setCouponType(String couponType) {
        mUrlParams.put("coupon_type", couponType);
        return this;
    }

    public CouponProductListRequest setIid(String iid) {
        mUrlParams.put("iid", iid);
        return this;
    }

    public CouponProductListRequest setCouponId(String couponId) {
        mUrlParams.put("coupon_id", couponId);
        return this;
    }

    public CouponProductListRequest setSort(String sort) {
        mUrlParams.put("sort", sort);
        return this;
    }

    public CouponProductListRequest setPage(int page) {
        mUrlParams.put("page", page);
        return this;
    }

    /**
     * filter must be non-null, because its fields are read directly. Only non-empty strings are
     * copied, so a key set earlier by a setter survives an empty filter field: after
     * setCouponId("7"), a filter with couponId "" leaves coupon_id at 7. page is always written,
     * so moving to the next page means raising filter.page and applying the filter again.
     */
    public CouponProductListRequest applyFilter(ProductListFilter filter) {
        if (!TextUtils.isEmpty(filter.activityId)) {
            mUrlParams.put("activity_id", filter.activityId);
        }
        if (!TextUtils.isEmpty(filter.fromSource)) {
            mUrlParams.put("from_source", filter.fromSource);
        }

        if (!TextUtils.isEmpty(filter.couponType)) {
            mUrlParams.put("coupon_type", filter.couponType);
        }

        if (!TextUtils.isEmpty(filter.iid)) {
            mUrlParams.put("iid", filter.iid);
        }
        if (!TextUtils.isEmpty(filter.couponId)) {
            mUrlParams.put("coupon_id", filter.couponId);
        }
        if (!TextUtils.isEmpty(filter.sort)) {
            mUrlParams.put("sort", filter.sort);
        }

        mUrlParams.put("page", filter.page);
        return this;
    }

    public static class ProductListFilter {
        public int page;
        public String sort;
        public String couponId;
        public String iid;
        public String couponType;
        public String fromSource;
        public String activityId;

        /**
         * Private, so fromBundle is the only way to create a filter.
         */
        private ProductListFilter() {
        }

        public static ProductListFilter fromBundle(Bundle b) {
            ProductListFilter f = new ProductListFilter();
            f.activityId = HBRouter.getString(b, "activity_id");
            f.couponId = HBRouter.getString(b, "coupon_id");
            // sort is the only key given a default, "hot", for when the Bundle lacks it;
            // fromBundle always starts at page 1.
            f.sort = HBRouter.getString(b, "sort", "hot");
            f.iid = HBRouter.getString(b, "iid");
            f.couponType = HBRouter.getString(b, "coupon_type");
            f.fromSource = HBRouter.getString(b, "from_source");
            f.page = 1;
            return f;
        }
    }

}
