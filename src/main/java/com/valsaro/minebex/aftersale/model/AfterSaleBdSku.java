package com.valsaro.minebex.aftersale.model;

import com.valsaro.beishop.home.detail.request.BdSku;

/**
 * The sku data of an item offered for exchange in an after-sale; same shape and stock logic as
 * the product page's BdSku.
 */
public class AfterSaleBdSku extends BdSku {
}
