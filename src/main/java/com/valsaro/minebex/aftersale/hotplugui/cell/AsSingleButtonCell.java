package com.valsaro.minebex.aftersale.hotplugui.cell;

import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.valsaro.minebex.aftersale.hotplugui.AsItemCell;
import com.valsaro.minebex.aftersale.model.ShipmentPayModel;
import com.valsaro.minebex.aftersale.model.SendBackWaysModel;

/**
 * After-sale detail cell "AsSingleButtonCell": each getter reads one named entry of the cell's fields.
 */
public class AsSingleButtonCell extends AsItemCell {

    public AsSingleButtonCell(JsonObject element) {
        super(element);
    }

    public String getTitle() {
        return getStringValueFromFields("title");
    }

    public String getBackColor() {
        return getStringValueFromFields("back_color");
    }

    public String getAction() {
        return getStringValueFromFields("action");
    }

    public String getDataByKey(String key) {
        return getStringValueFromFields(key);
    }

    public ShipmentPayModel getPayInfo() {
        JsonObject payInfo = getJsonObjectFromFields("pay_info");
        return payInfo == null ? null : new Gson().fromJson(payInfo, ShipmentPayModel.class);
    }

    public SendBackWaysModel getSendBackWaysInfo() {
        JsonObject waysInfo = getJsonObjectFromFields("send_back_ways_info");
        return waysInfo == null ? null : new Gson().fromJson(waysInfo, SendBackWaysModel.class);
    }
}
