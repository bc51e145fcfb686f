/*
 * Holds a template's numeric id and name, which Gson fills from the tpl_id and tpl_name JSON keys.
 */
package com.valsaro.minebex.c2c.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateInfo {
    @Expose
    @SerializedName("tpl_id")
    public int tplId;
    @Expose
    @SerializedName("tpl_name")
    public String tplName;
}
