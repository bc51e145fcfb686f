package com.valsaro.minebex.bizview.model;

import com.google.gson.JsonObject;

/**
 * A card rendered by a template: its data, the template name and a stable item id.
 */
public class AutumnItemModel {

    /** The card data the template is rendered with. */
    public JsonObject data;

    /** Template name, "<box identifier>-<card name>". */
    public String mAdTemplateName;

    /** Item id, derived from the template name. */
    public int mAdId;
}
