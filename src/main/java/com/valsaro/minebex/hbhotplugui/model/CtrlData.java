package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEvent;
import com.valsaro.minebex.hbhotplugui.clickevent.ClickEventFactory;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A control of a cell (button, checkbox, link): the text it shows and the action a tap on it runs.
 * The action's event is built anew from the JSON on each call; null when there is no action.
 */
public class CtrlData extends MineBexBaseModel {

    @SerializedName("text")
    public String text;

    @SerializedName("action")
    public JsonObject action;

    public ClickEvent getClickEvent() {
        return action == null ? null : ClickEventFactory.create(action);
    }

    public ClickEvent getEvent() {
        return getClickEvent();
    }

    public ClickEvent getAction() {
        return getClickEvent();
    }
}
