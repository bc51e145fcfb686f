package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 购物车顶部通知条；mTitle is HTML.
 */
public class CartTopCell extends ItemCell<Object> {
    public String mTitle;

    public CartTopCell(JsonObject jsonObject) {
        super(jsonObject);
        mTitle = getHtmlStringValueFromFields("title", "rich_text");
    }
}
