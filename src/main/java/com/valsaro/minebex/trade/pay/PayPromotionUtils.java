package com.valsaro.minebex.trade.pay;

import com.valsaro.minebex.pay.model.PayWayDescModel;
import com.valsaro.minebex.utils.PayConfig;

import java.util.HashMap;

/**
 * Looks up the promotion text the server's pay method description carries.
 */
public class PayPromotionUtils {
    private PayPromotionUtils() {
    }

    /**
     * "" when the config holds no promotion text for payWay.
     */
    public static String findPayPromotion(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();
        if (models == null || payWay == null) {
            return "";
        }
        PayWayDescModel model = models.get(payWay);
        return model == null || model.promotionText == null ? "" : model.promotionText;
    }
}
