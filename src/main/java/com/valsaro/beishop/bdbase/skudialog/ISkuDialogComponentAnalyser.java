package com.valsaro.beishop.bdbase.skudialog;

import java.util.HashMap;

/**
 * Names the click events the SKU dialog sends for its add-to-cart and buy-now buttons, and the
 * values sent with them, for the page that opened it.
 */
public interface ISkuDialogComponentAnalyser {

    String getAddCartEventName();

    String getBuyNowEventName();

    HashMap<String, Object> getEventParams();
}
