package com.valsaro.beishop.mine.coupon.adapter;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The promotion tip of the cart promotion list (key "promotion_tip").
 */
public class CartPromotionTipModel extends MineBexBaseModel {
}
