package com.valsaro.minebex.hbhotplugui.clickevent;

import com.google.gson.JsonObject;

/**
 * A "sku" action: the tapped product's iid, sku_id, cart_id, num (and moment_id) for the page to
 * open its SKU chooser. The holder that shows the product handles it; EventCenter does not.
 */
public class SkuClickEvent extends ClickEvent {

    public SkuClickEvent(JsonObject json) {
        super(json);
    }

    @Override
    public boolean isValid() {
        return true;
    }
}
