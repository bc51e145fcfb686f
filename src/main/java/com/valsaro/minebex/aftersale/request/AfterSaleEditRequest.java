/*
 * Builds the POST request that edits an existing after-sale order identified by rid, with
 * CommonData as the result. Each setter adds at most one entity parameter and returns this, so
 * calls can be chained in any order before sending, and fields that are never set are simply
 * absent from the request.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

import java.util.List;

/**
 * 售后单编辑请求
 */
public class AfterSaleEditRequest extends BaseApiRequest<CommonData> {
    public AfterSaleEditRequest() {
        setApiMethod("beidian.refund.order.edit");
        setRequestType(NetRequest.RequestType.POST);
    }

    public AfterSaleEditRequest setRid(String rid) {
        mEntityParams.put("rid", rid);
        return this;
    }

    public AfterSaleEditRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public AfterSaleEditRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    /**
     * Joins the URLs with ";" and drops the trailing separator, so ["a.jpg", "b.jpg"] becomes
     * "a.jpg;b.jpg" and a single URL gets no separator at all. A null or empty list leaves "imgs"
     * unset, which also keeps deleteCharAt from running on an empty builder. A null element is
     * appended as the text "null".
     */
    public AfterSaleEditRequest setImgs(List<String> imgUrlList) {
        if (imgUrlList != null && !imgUrlList.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (String url : imgUrlList) {
                sb.append(url);
                sb.append(";");
            }
            sb.deleteCharAt(sb.length() - 1);
            mEntityParams.put("imgs", sb.toString());
        }
        return this;
    }

    public AfterSaleEditRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    public AfterSaleEditRequest setRefundType(int refundType) {
        mEntityParams.put("refund_type", refundType);
        return this;
    }

    // 届时以合作方申请售后返回的数据为准
    public AfterSaleEditRequest setRefund(int refund) {
        mEntityParams.put("refund", refund);
        return this;
    }

    /**
     * 产品当前状况
     * 1 未收到货
     * 2 已收到货
     * 3 已使用
     */
    public AfterSaleEditRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }

    /**
     * 商品佣金
     */
    public AfterSaleEditRequest setCommissionFee(int commissionFee) {
        mEntityParams.put("commission_fee", commissionFee);
        return this;
    }

}
