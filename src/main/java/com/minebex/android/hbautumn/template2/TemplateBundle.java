/*
 * Gson-mapped holder that keeps the "templates" member of a template JSON document as a raw
 * JsonObject.
 */
package com.minebex.android.hbautumn.template2;

import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TemplateBundle {

    @Expose
    @SerializedName("templates")
    public JsonObject templates;

}
