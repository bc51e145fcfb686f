package com.valsaro.minebex.cart.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The cart list answered by the old trade GetCartRequest; no caller reads its fields.
 */
public class CartItemList extends MineBexBaseModel {
}
