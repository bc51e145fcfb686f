/*
 * Reads seller, brand, item and source values from a click event's named parameters. With a null
 * event, every field keeps its default of 0 or null.
 */
package com.valsaro.minebex.cart.params;

import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;

public class CartRequestParams {

    public int sellerUid;

    public int brandId;

    public String iid;

    public int fromSource;

    public CartRequestParams(ClickEvent event) {
        if (event != null) {
            this.sellerUid = event.getParameterInt("seller_uid");
            this.brandId = event.getParameterInt("brand_id");
            this.iid = event.getParameterString("iid");
            this.fromSource = event.getParameterInt("from_source");
        }
    }
}
