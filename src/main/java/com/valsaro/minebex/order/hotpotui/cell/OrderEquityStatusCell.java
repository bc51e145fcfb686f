package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;

/**
 * Order equity status cell: a tip line and a status text that may carry a click action.
 */
public class OrderEquityStatusCell extends ItemCell<Object> {

    public OrderEquityStatusCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    public String getTipText() {
        return getStringValueFromFields("tip_text");
    }

    public String getTipTextColor() {
        return getStringValueFromFields("tip_text_color");
    }

    public String getStatusText() {
        return getStringValueFromFields("status_text");
    }

    public String getStatusTextColor() {
        return getStringValueFromFields("status_text_color");
    }

    public String getArrowImage() {
        return getStringValueFromFields("arrow_image");
    }

    /**
     * The action of the status text; null when the cell has none.
     */
    public ClickEvent getStatusClickEvent() {
        JsonObject action = getJsonObjectFromFields("status_action");
        return action == null ? null : ClickEventFactory.create(action);
    }
}
