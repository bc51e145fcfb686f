package com.valsaro.minebex.cart.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 海淘商品的提示（限额、清关等），显示在海淘商品组之后。
 */
public class CartOverseaWarningCell extends ItemCell<Object> {
    public String mTitle;

    public CartOverseaWarningCell(JsonObject jsonObject) {
        super(jsonObject);
        mTitle = getStringValueFromFields("title");
    }
}
