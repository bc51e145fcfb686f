package com.valsaro.minebex.trade.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to the trade shipping check (CheckTradeShippingRequest); no caller reads its fields.
 */
public class CheckShippingData extends MineBexBaseModel {
}
