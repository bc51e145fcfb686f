package com.valsaro.minebex.hbautumn.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * A page answer that carries templates: {"templates": {"name": {"html", "css", "js"}}}.
 * Page models add their data fields to it.
 */
public class AutumnModel extends MineBexBaseModel {

    @Expose
    @SerializedName("templates")
    public JsonObject templates;
}
