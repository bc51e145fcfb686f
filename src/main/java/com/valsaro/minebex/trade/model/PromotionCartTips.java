package com.valsaro.minebex.trade.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to the cart promotion notice request (GetPromotionNoticeRequest); no caller reads its fields.
 */
public class PromotionCartTips extends MineBexBaseModel {
}
