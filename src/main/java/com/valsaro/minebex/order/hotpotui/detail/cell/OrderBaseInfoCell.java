package com.valsaro.minebex.order.hotpotui.detail.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order cell "OrderBaseInfoCell": each getter reads one named entry of the cell's fields.
 */
public class OrderBaseInfoCell extends ItemCell<Object> {

    public OrderBaseInfoCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getRow1Text() {
        return getStringValueFromFields("row1_text");
    }

    public String getRow2Text() {
        return getStringValueFromFields("row2_text");
    }

    public String getRow3Text() {
        return getStringValueFromFields("row3_text");
    }

    public String getRow3LeftText() {
        return getStringValueFromFields("row3_left_text");
    }

    public String getRow4Text() {
        return getStringValueFromFields("row4_text");
    }

    public String getOidText() {
        return getStringValueFromFields("oid_text");
    }

    public String getPayTypeText() {
        return getStringValueFromFields("pay_type_text");
    }

    public String getTradeSnapshotText() {
        return getStringValueFromFields("trade_snapshot_text");
    }

    public String getTradeSnapshotTarget() {
        return getStringValueFromFields("trade_snapshot_target");
    }
}
