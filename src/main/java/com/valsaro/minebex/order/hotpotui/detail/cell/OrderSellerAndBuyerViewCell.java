package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderSellerAndBuyerViewCell": each getter reads one named entry of the cell's fields.
 */
public class OrderSellerAndBuyerViewCell extends ItemCell<Object> {

    public OrderSellerAndBuyerViewCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getBuyerNick() {
        return getStringValueFromFields("buyer_nick");
    }

    public String getBuyerDescribe() {
        return getStringValueFromFields("buyer_describe");
    }

    public String getBuyerAvatar() {
        return getStringValueFromFields("buyer_avatar");
    }

    public String getAgentSellerNick() {
        return getStringValueFromFields("agent_seller_nick");
    }

    public String getAgentSellerDescribe() {
        return getStringValueFromFields("agent_seller_describe");
    }

    public String getAgentSellerAvatar() {
        return getStringValueFromFields("agent_seller_avatar");
    }
}
