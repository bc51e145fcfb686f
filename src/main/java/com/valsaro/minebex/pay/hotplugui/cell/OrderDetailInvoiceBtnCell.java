package com.valsaro.minebex.pay.hotplugui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.hbhotplugui.util.JsonUtils;
import com.valsaro.minebex.order.model.OrderButtonData;

/**
 * 订单详情的发票行：左侧说明（整型色值），右侧按钮（如下载发票）。
 */
public class OrderDetailInvoiceBtnCell extends ItemCell<Object> {

    public OrderDetailInvoiceBtnCell(JsonObject data) {
        super(data);
    }

    public String getLeftText() {
        return getStringValueFromFields("left_text");
    }

    public int getLeftTextColor() {
        return getIntValueFromFields("left_text_color");
    }

    /**
     * The button on the right; null when the cell has none.
     */
    public OrderButtonData getRightText() {
        return JsonUtils.fromJson3(getJsonObjectFromFields("right_text"), OrderButtonData.class);
    }
}
