/*
 * Builds the POST request that submits a new after-sale application, with CommonData as the
 * result. The caller chains setters after construction; each stores at most one entity parameter
 * and returns this, so only the fields that apply to the chosen refund type and operation need to
 * be set. Only the id is encrypted. Every other value, including type codes and amounts, is passed
 * through unchecked.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.utils.SecurityUtils;

import java.util.List;

/**
 * 申请售后
 */
public class ApplyAfterSaleRequest extends BaseApiRequest<CommonData> {

    public ApplyAfterSaleRequest() {
        setApiMethod("beidian.refund.order.apply");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * On an encryption failure the stack trace is printed and "id" is left unset while the chain
     * continues, so the request can still be sent without it.
     */
    public ApplyAfterSaleRequest setId(String id) {
        try {
            mEntityParams.put("id", SecurityUtils.encrypt(id));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    public ApplyAfterSaleRequest setOid(String oid) {
        mEntityParams.put("oid", oid);
        return this;
    }

    public ApplyAfterSaleRequest setReason(int reason) {
        mEntityParams.put("reason", reason);
        return this;
    }

    public ApplyAfterSaleRequest setNum(int num) {
        mEntityParams.put("num", num);
        return this;
    }

    /**
     * Joins the list the same way as the edit request, so ["x", "y"] becomes "x;y". A null or
     * empty list adds no "imgs" key at all.
     */
    public ApplyAfterSaleRequest setImgs(List<String> imgUrlList) {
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

    public ApplyAfterSaleRequest setDesc(String desc) {
        mEntityParams.put("desc", desc);
        return this;
    }

    /**
     * 合作方申请售后时确定的退款金额，单位：分
     */
    public ApplyAfterSaleRequest setRefund(int refund) {
        // No conversion happens here, so an amount of 12.50 must already arrive as 1250.
        mEntityParams.put("refund", refund);
        return this;
    }

    /**
     * 1 商品退款
     * 2 商品退货退款/换货
     */
    public ApplyAfterSaleRequest setRefundType(int refundType) {
        mEntityParams.put("refund_type", refundType);
        return this;
    }

    /**
     * 淘宝相应售后订单类型，如果对应1，则需要传值:**
     * 0 仅退款
     * 1 退货退款
     */
    public ApplyAfterSaleRequest setTemaiRefundType(int temaiRefundType) {
        mEntityParams.put("temai_refund_type", temaiRefundType);
        return this;
    }

    /**
     * 1、 退货
     * 2、 换货
     */
    public ApplyAfterSaleRequest setOpType(int opType) {
        mEntityParams.put("op_type", opType);
        return this;
    }

    /**
     * 订单item id
     */
    public ApplyAfterSaleRequest setOrid(int orid) {
        mEntityParams.put("orid", orid);
        return this;
    }

    /**
     * 标记是否上门回收
     */
    public ApplyAfterSaleRequest setHomeDelivery(boolean isHomeDelivery) {
        // The flag is stored as a boolean, not as a "Y"/"N" string like the from_source parameter
        // of the refund list request.
        mEntityParams.put("is_home_delivery", isHomeDelivery);
        return this;
    }

    /**
     * 产品当前状况
     * 1 未收到货
     * 2 已收到货
     * 3 已使用
     * 4 生鲜（赔偿损坏、短重拒收）
     */
    public ApplyAfterSaleRequest setProductStatus(int productStatus) {
        mEntityParams.put("product_status", productStatus);
        return this;
    }

    /**
     * 生鲜赔偿比例
     *
     * @param rotRate (5,10,15,20,25,30,35,40,45,50,55,60,65,70,75,80,85,90,95)
     */
    public ApplyAfterSaleRequest setRotRate(int rotRate) {
        // The value is stored as given; nothing here limits it to the listed multiples of 5.
        mEntityParams.put("rot_rate", rotRate);
        return this;
    }

    /**
     * 商品佣金
     */
    public ApplyAfterSaleRequest setCommissionFee(int commissionFee) {
        mEntityParams.put("commission_fee", commissionFee);
        return this;
    }

    public ApplyAfterSaleRequest setIid(int iid) {
        mEntityParams.put("iid", iid);
        return this;
    }

    public ApplyAfterSaleRequest setSkuId(int skuId) {
        mEntityParams.put("sku_id", skuId);
        return this;
    }

    /**
     * The SKU description arrives as a prepared string; this class neither builds nor checks its
     * format.
     */
    public ApplyAfterSaleRequest setExchangeSkuInfo(String skuInfo) {
        mEntityParams.put("exchange_sku_info", skuInfo);
        return this;
    }
}
