package com.valsaro.minebex.api;

import com.valsaro.beishop.home.detail.model.BeiShopAddCartResult;
import com.valsaro.beishop.home.detail.request.AddProductCartRequest;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.utils.JsonUtils;

/**
 * 加入购物车: sends AddProductCartRequest with the sku, quantity and item of the url and hands the
 * answer to the callback as JSON (success, message, cart_id). A failed request reaches onError.
 */
public class RequestAddCartAction extends AbstractAction<RequestAddCartAction.Params> {

    public static final class Params extends MineBexBaseModel {
        public int skuId;
        public int num;
        public int iid;
        public boolean payDirect;
        public Integer payDirectType;
        public Integer purchaseType;
        public boolean isCheck;
    }

    @Override
    public void action(Params params, final Callback callback) {
        AddProductCartRequest request = new AddProductCartRequest();
        request.setSkuId(params.skuId).setNum(params.num).setIid(params.iid);
        if (params.payDirect) {
            request.payDirect();
            if (params.payDirectType != null) {
                request.setPayDirectType(params.payDirectType);
            }
        }
        if (params.purchaseType != null) {
            request.setPurchaseType(params.purchaseType);
        }
        if (params.isCheck) {
            request.setCheckShipping(true);
        }
        request.setRequestListener(new ApiRequestListener<BeiShopAddCartResult>() {
            @Override
            public void onSuccess(BeiShopAddCartResult result) {
                if (callback != null) {
                    callback.onSuccess(RequestAddCartAction.this, JsonUtils.toJson(result));
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(RequestAddCartAction.this, e);
                }
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
        ApiBlockChecker.sendRequest(request);
    }
}
