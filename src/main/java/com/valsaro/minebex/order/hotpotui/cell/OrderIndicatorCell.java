package com.valsaro.minebex.order.hotpotui.cell;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valsaro.minebex.hbhotplugui.cell.ItemCell;
import com.valsaro.minebex.order.model.OrderIndicatorData;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of order tabs; each entry of the "tab" array is one OrderIndicatorData.
 */
public class OrderIndicatorCell extends ItemCell<Object> {

    public OrderIndicatorCell(JsonObject jsonObject) {
        super(jsonObject);
    }

    /**
     * Never null: a missing array gives an empty list, and entries that are not objects are
     * skipped.
     */
    public List<OrderIndicatorData> getTab() {
        List<OrderIndicatorData> tabs = new ArrayList<>();
        JsonArray array = getJsonArrayFromFields("tab");
        if (array != null) {
            Gson gson = new Gson();
            for (JsonElement element : array) {
                if (element.isJsonObject()) {
                    tabs.add(gson.fromJson(element, OrderIndicatorData.class));
                }
            }
        }
        return tabs;
    }
}
