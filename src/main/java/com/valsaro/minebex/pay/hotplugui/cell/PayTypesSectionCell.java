package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * 支付方式区：其支付方式列表由页面的支付配置给出，cell 只标明它在页面中的位置。
 */
public class PayTypesSectionCell extends ItemCell<Object> {

    public PayTypesSectionCell(JsonObject data) {
        super(data);
    }
}
