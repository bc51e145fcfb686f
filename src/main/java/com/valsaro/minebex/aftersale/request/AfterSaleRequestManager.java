/*
 * Builds and sends the after-sale network requests: refund detail, refund reasons, item SKUs,
 * submitting, editing and cancelling a refund, confirming a return shipment and cancelling home
 * delivery. Each method fills a new request object through its chained setters, attaches the
 * caller's listener and passes it to executeRequest, which hands it to ApiBlockChecker. Most
 * request kinds are held in a field so the manager can react when a call arrives while the
 * previous request of that kind is still open. Detail, cancel, confirm-ship and home-delivery
 * calls finish the old request and send a new one. Reason, SKU and apply calls drop the new call
 * instead. Edit requests are not held at all.
 */
package com.valsaro.minebex.aftersale.request;

import com.valsaro.minebex.aftersale.activity.AfterSaleDetailPresenter;
import com.valsaro.minebex.aftersale.model.AfterSaleBdSku;
import com.valsaro.minebex.aftersale.model.RefundReasonListModel;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;

import java.util.ArrayList;

public class AfterSaleRequestManager {
    private GetRefundDetailRequest mRefundDetailRequest;// 获取退款详情数据
    private GetRefundReasonRequestV2 mRefundReasonsRequest;// 获取退款原因数据
    /**
     * Shared by applyAfterSale and applyAfterSaleLegacy, so an open submission from either method
     * blocks both.
     */
    private ApplyAfterSaleRequest mApplyAfterSaleRequest;
    private CancelOrderRefundRequest mCancelOrderRefundRequest;
    private RefundConfimShipRequest mRefundConfimShipRequest;
    private CancelHomeDeliveryRequest mCancelHomeDeliveryRequest;
    private AfterSaleGetItemSKURequest mRequest;

    public void loadRefundDetail(int rid, int oiid, AfterSaleDetailPresenter.DetailListener listener) {
        // The newest detail load wins: an unfinished earlier request is finished before its
        // replacement is built, so only the latest call's data is loaded.
        if (mRefundDetailRequest != null && !mRefundDetailRequest.isFinished) {
            mRefundDetailRequest.finish();
        }
        // The loading state is shown before the request is sent, so the listener's response
        // handling is expected to clear it.
        listener.showLoading();
        mRefundDetailRequest = new GetRefundDetailRequest();
        mRefundDetailRequest.setId(rid);
        mRefundDetailRequest.setOiid(oiid);
        mRefundDetailRequest.setRequestListener(listener);
        executeRequest(mRefundDetailRequest);
    }

    /**
     * 发送请求
     */
    protected void executeRequest(BaseApiRequest request) {
        // Every request in this class goes out through this one method, so a subclass can override
        // it to change how all of them are sent.
        ApiBlockChecker.sendRequest(request);
    }

    /**
     * 获取退款原因数据
     */
    public void loadRefundReasons(String refundMode, String oid, ApiRequestListener<RefundReasonListModel> apiRequestListener) {
        // While a reasons request is open, the new call is silently dropped, and its listener
        // never receives a response.
        if (mRefundReasonsRequest != null && !mRefundReasonsRequest.isFinished) {
            return;
        }
        mRefundReasonsRequest = new GetRefundReasonRequestV2().setId(refundMode).setOid(oid);
        mRefundReasonsRequest.setRequestListener(apiRequestListener);
        executeRequest(mRefundReasonsRequest);
    }

    /**
     * itemSKU信息
     */
    public void loadItemSkus(int iid, ApiRequestListener<AfterSaleBdSku> listener) {
        // Same drop-while-open rule as the reasons load, so a second SKU load for a different iid
        // is ignored until the first finishes.
        if (mRequest != null && !mRequest.isFinished) {
            return;
        }
        mRequest = new AfterSaleGetItemSKURequest().setIid(iid);
        mRequest.setRequestListener(listener);
        executeRequest(mRequest);
    }

    /**
     * 申请退款信息提交
     */
    public void applyAfterSale(String refundMode, String oid, int reason, int num, String desc, ArrayList<String> imgs, String source,
                               int neiHanBao, boolean isQuanQiuGou, int refund, int commissionFee, int productStatus, int rotRate, int iid, int skuId, String skuInfo, final ApiRequestListener<CommonData> listener) {
        if (null != mApplyAfterSaleRequest && !mApplyAfterSaleRequest.isFinished) {
            return;
        }
        mApplyAfterSaleRequest = new ApplyAfterSaleRequest();
        mApplyAfterSaleRequest.setId(refundMode).setOid(oid).setReason(reason).setNum(num).setImgs(imgs)
                .setDesc(desc).setRefund(refund)
                .setCommissionFee(commissionFee)
                .setProductStatus(productStatus).setHomeDelivery(isQuanQiuGou)
                .setRotRate(rotRate)
                .setIid(iid)
                .setSkuId(skuId)
                .setExchangeSkuInfo(skuInfo);
        // Writing "c2c".equals(source) keeps a null source from throwing; null or any other value
        // routes the refund type to setTemaiRefundType.
        if ("c2c".equals(source)) {
            mApplyAfterSaleRequest.setRefundType(neiHanBao);
        } else {
            mApplyAfterSaleRequest.setTemaiRefundType(neiHanBao);
        }
        mApplyAfterSaleRequest.setRequestListener(listener);
        executeRequest(mApplyAfterSaleRequest);
    }

    /**
     * 申请退款信息提交
     */
    public void applyAfterSaleLegacy(String refundMode, String oid, int reason, int num, String desc, ArrayList<String> imgs, int opType, int orid, String source, int neiHanBao, int iid, int skuId, String skuInfo, final ApiRequestListener<CommonData> listener) {
        // Same guard and routing as applyAfterSale, but this form sends opType and orid instead of
        // the refund amount, commission, product status, rot rate and home-delivery flag.
        if (null != mApplyAfterSaleRequest && !mApplyAfterSaleRequest.isFinished) {
            return;
        }
        mApplyAfterSaleRequest = new ApplyAfterSaleRequest();
        mApplyAfterSaleRequest.setId(refundMode).setOid(oid).setReason(reason).setNum(num).setImgs(imgs).setDesc(desc)
                .setOpType(opType).setOrid(orid)
                .setIid(iid).setSkuId(skuId).setExchangeSkuInfo(skuInfo);
        if ("c2c".equals(source)) {
            mApplyAfterSaleRequest.setRefundType(neiHanBao);
        } else {
            mApplyAfterSaleRequest.setTemaiRefundType(neiHanBao);
        }
        mApplyAfterSaleRequest.setRequestListener(listener);
        executeRequest(mApplyAfterSaleRequest);
    }

    /**
     * No field or open-request check here, so each call sends its own request, and the refund type
     * always goes through setRefundType whatever the order source.
     */
    public void editAfterSale(String rid, int reason, int num, String describe, ArrayList<String> imgs, int neiHanBao, final ApiRequestListener<CommonData> listener, int productStatus, int refund, int commissionFee) {
        AfterSaleEditRequest afterSaleEditRequest = new AfterSaleEditRequest();
        afterSaleEditRequest.setRid(rid).setReason(reason).setNum(num).setImgs(imgs).setDesc(describe).setProductStatus(productStatus).setRefund(refund).setCommissionFee(commissionFee);
        afterSaleEditRequest.setRefundType(neiHanBao);
        afterSaleEditRequest.setRequestListener(listener);
        executeRequest(afterSaleEditRequest);
    }

    /**
     * 取消退款申请
     */
    public void cancelOrderRefund(int rid, final ApiRequestListener<CommonData> listener) {
        // Any earlier cancel request is finished whether or not it has already completed, and then
        // a fresh one is sent; confirmRefundShip and cancelHomeDelivery follow the same pattern.
        if (mCancelOrderRefundRequest != null) {
            mCancelOrderRefundRequest.finish();
        }
        mCancelOrderRefundRequest = new CancelOrderRefundRequest();
        mCancelOrderRefundRequest.setId(rid);
        mCancelOrderRefundRequest.setRequestListener(listener);
        executeRequest(mCancelOrderRefundRequest);
    }

    /**
     * 确认已退货
     */
    public void confirmRefundShip(int rid, final ApiRequestListener<CommonData> listener) {
        if (mRefundConfimShipRequest != null) {
            mRefundConfimShipRequest.finish();
        }
        mRefundConfimShipRequest = new RefundConfimShipRequest();
        mRefundConfimShipRequest.setId(rid);
        mRefundConfimShipRequest.setRequestListener(listener);
        executeRequest(mRefundConfimShipRequest);
    }

    /**
     * 取消上门收货
     */
    public void cancelHomeDelivery(int rid, final ApiRequestListener<CommonData> listener) {
        if (mCancelHomeDeliveryRequest != null) {
            mCancelHomeDeliveryRequest.finish();
        }
        mCancelHomeDeliveryRequest = new CancelHomeDeliveryRequest();
        mCancelHomeDeliveryRequest.setId(rid);
        mCancelHomeDeliveryRequest.setRequestListener(listener);
        executeRequest(mCancelHomeDeliveryRequest);
    }
}
