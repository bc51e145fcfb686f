/*
 * Builds a GET request for the "beifanli.share.detail" API, and every parameter goes into
 * mUrlParams. Callers chain the setters, each of which returns this, before sending. The string
 * setters for platformSource, taobaoCode, clickUrl and coupon skip null or empty values, so those
 * keys are left out. itemId and the three integer amounts are always put, including zero.
 */
package com.valsaro.beishop.fanli.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.beishop.fanli.bean.PdtShareModel;

public class PdtShareGetRequest extends BaseApiRequest<PdtShareModel> {

    public PdtShareGetRequest() {
        setRequestType(NetRequest.RequestType.GET);
        setApiMethod("beifanli.share.detail");
    }

    /**
     * Because an empty value is skipped rather than put, setPlatformSource("a") followed by
     * setPlatformSource("") still leaves "a" in the parameters.
     */
    public PdtShareGetRequest setPlatformSource(String platformSource) {
        if (!TextUtils.isEmpty(platformSource)) {
            mUrlParams.put("platformSource", platformSource);
        }
        return this;
    }

    public PdtShareGetRequest setItemId(String itemId) {
        mUrlParams.put("itemId", itemId);
        return this;
    }

    public PdtShareGetRequest setTaobaoCode(String taobaoCode) {
        if (!TextUtils.isEmpty(taobaoCode)) {
            mUrlParams.put("taobaoCode", taobaoCode);
        }
        return this;
    }

    public PdtShareGetRequest setClickUrl(String clickUrl) {
        if (!TextUtils.isEmpty(clickUrl)) {
            mUrlParams.put("clickUrl", clickUrl);
        }
        return this;
    }

    public PdtShareGetRequest setShareProfit(int shareProfit) {
        mUrlParams.put("shareProfit", shareProfit);
        return this;
    }

    public PdtShareGetRequest setItemPrice(int itemPrice) {
        mUrlParams.put("itemPrice", itemPrice);
        return this;
    }

    public PdtShareGetRequest setItemDiscountPrice(int itemDiscountPrice) {
        mUrlParams.put("itemDiscountPrice", itemDiscountPrice);
        return this;
    }

    public PdtShareGetRequest setCoupon(String coupon) {
        if (!TextUtils.isEmpty(coupon)) {
            mUrlParams.put("coupon", coupon);
        }
        return this;
    }
}
