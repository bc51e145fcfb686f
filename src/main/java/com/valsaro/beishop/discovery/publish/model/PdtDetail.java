/*
 * Response for a product lookup: the CommonData fields plus an item_info object that Gson fills
 * with the product id, image, title and integer price.
 */
package com.valsaro.beishop.discovery.publish.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.model.CommonData;

public class PdtDetail extends CommonData{

    @SerializedName("item_info")
    public ItemInfo itemInfo;

    public static class ItemInfo extends MineBexBaseModel{
        public int iid;
        public String img;
        public String title;
        public int price;
    }

}
