/*
 * Gson model of a line of text with optional icon, color and target, whose click behaviour comes
 * entirely from its raw action object.
 */
package com.valsaro.minebex.order.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;

public class PostTextData extends MineBexBaseModel {

    @Expose
    public String icon;

    @Expose
    public String text;

    @Expose
    @SerializedName("text_color")
    public String textColor;

    @Expose
    public String target;

    public JsonObject action;

    public ClickEvent getClickAction() {
        // No type pre-check here: the result is whatever ClickEventFactory returns for this
        // action, null action included.
        return ClickEventFactory.create(action);
    }
}
