package com.valsaro.minebex.hbhotplugui.model;

import com.google.gson.JsonArray;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A page sent as hot-plug cells: "groups" is the array of cell objects, parsed by
 * CommonModelParser.
 */
public class CommonModel extends MineBexBaseModel {

    @Expose
    @SerializedName("groups")
    public JsonArray mGroups;
}
