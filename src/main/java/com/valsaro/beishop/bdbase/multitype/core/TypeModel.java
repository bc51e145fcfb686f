package com.valsaro.beishop.bdbase.multitype.core;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * An item of a MultiTypeAdapter list. Its type names the item provider that shows it.
 */
public class TypeModel extends MineBexBaseModel {

    @SerializedName("type")
    public String type;

    /**
     * Derives the type from the item's own data, for items whose provider is named by another
     * field. By default the type stays as parsed.
     */
    public void setType() {
        // the parsed type is the provider's name
    }
}
