package com.valsaro.beishop.store.api;

import com.valsaro.beishop.store.product.request.ShopOwnCommonResultModel;
import com.valsaro.beishop.store.product.request.ShopOwnProductOffShelf;
import com.valsaro.beishop.store.product.request.ShopOwnProductOnShelf;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.Callback;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.ApiBlockChecker;
import com.valsaro.minebex.net.ApiRequestListener;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.JsonUtils;

/**
 * 商品上下架: type 1 puts the product iid on the shelf, type 2 takes it off. A successful answer
 * reaches the callback as JSON; a failed request or an answer without success reaches onError.
 */
public class ProductUpDownAction extends AbstractAction<ProductUpDownAction.Params> {

    public static final class Params extends MineBexBaseModel {
        public int type;
        public int iid;
    }

    @Override
    public void action(Params params, final Callback callback) {
        BaseApiRequest<ShopOwnCommonResultModel> request = params.type == 2
                ? new ShopOwnProductOffShelf(params.iid) : new ShopOwnProductOnShelf(params.iid);
        request.setRequestListener(new ApiRequestListener<ShopOwnCommonResultModel>() {
            @Override
            public void onSuccess(ShopOwnCommonResultModel model) {
                if (callback == null) {
                    return;
                }
                if (model != null && Boolean.TRUE.equals(model.getSuccess())) {
                    callback.onSuccess(ProductUpDownAction.this, JsonUtils.toJson(model));
                } else {
                    callback.onError(ProductUpDownAction.this,
                            new IllegalStateException(model == null ? null : model.getMessage()));
                }
            }

            @Override
            public void onError(Exception e) {
                if (callback != null) {
                    callback.onError(ProductUpDownAction.this, e);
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
