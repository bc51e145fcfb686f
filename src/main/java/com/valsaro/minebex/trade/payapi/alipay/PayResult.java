package com.valsaro.minebex.trade.payapi.alipay;

import java.util.Map;

/**
 * Alipay's payV2 answer, read from its map: "resultStatus" (9000 paid, 8000 being processed, any
 * other value or none: not paid) and "result", the signed result text.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
