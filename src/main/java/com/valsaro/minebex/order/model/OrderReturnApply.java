package com.valsaro.minebex.order.model;

import com.valsaro.minebex.model.CommonData;

/**
 * The answer of OrderReturnApplyRequest: success and the message to show.
 */
public class OrderReturnApply extends CommonData {
}
