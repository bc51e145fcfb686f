package com.valsaro.minebex.trade.pay;

import com.valsaro.minebex.pay.model.PayWayDescModel;
import com.valsaro.minebex.utils.PayConfig;

import java.util.HashMap;

/**
 * Looks up the server's description of a pay method in the current pay config.
 */
public class PayDescHelper {
    private PayDescHelper() {
    }

    /**
     * "" when the config holds no description for payWay.
     */
    public static String findPayDesc(String payWay) {
        HashMap<String, PayWayDescModel> models = PayConfig.getInstance().getPayWayModels();
        if (models == null || payWay == null) {
            return "";
        }
        PayWayDescModel model = models.get(payWay);
        return model == null || model.desc == null ? "" : model.desc;
    }
}
