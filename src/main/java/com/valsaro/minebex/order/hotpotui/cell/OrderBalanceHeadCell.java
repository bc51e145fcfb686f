package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderBalanceHeadCell": each getter reads one named entry of the cell's fields.
 */
public class OrderBalanceHeadCell extends ItemCell<Object> {

    public OrderBalanceHeadCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getWihtdrawMoney() {
        return getStringValueFromFields("wihtdraw_money");
    }

    public String getCanUseMoney() {
        return getStringValueFromFields("can_use_money");
    }

    public String getCanUsetitle() {
        return getStringValueFromFields("can_usetitle");
    }

    public String getCanUseTag() {
        return getStringValueFromFields("can_use_tag");
    }

    public String getWithIncome() {
        return getStringValueFromFields("with_income");
    }

    public String getWithIncomeTitle() {
        return getStringValueFromFields("with_income_title");
    }

    public String getCanUseTarget() {
        return getStringValueFromFields("can_use_target");
    }
}
