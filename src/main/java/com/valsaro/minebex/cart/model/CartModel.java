package com.valsaro.minebex.cart.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The cart page as the cart list API answers it: groups of cells (one array per shop or
 * promotion bundle), the header tips and the footer cell as raw JSON for the hot-plug parser,
 * the cart counts and the price-reduction toast.
 */
public class CartModel extends CommonData {

    /**
     * Each element is an array of cell objects forming one group.
     */
    @SerializedName("groups")
    public JsonArray mGroups = new JsonArray();

    @SerializedName("headers")
    public JsonArray mHeaders;

    @SerializedName("footer")
    public JsonObject mFooter;

    @SerializedName("valid_cart_count")
    public int mValidCartCount;

    @SerializedName("invalid_cart_count")
    public int mInvalidCartCount;

    @SerializedName("pre_cart_count")
    public int mPreCartCount;

    /**
     * The item ids of the whole cart, comma separated, for the recommendations below it.
     */
    @SerializedName("total_item_ids")
    public String mTotalItemIds;

    @SerializedName("page_track_data")
    public String mPageTrackData = "";

    /**
     * "WAIT:n" asks the page to refresh again after n seconds.
     */
    @SerializedName("block_refresh")
    public String block_refresh;

    @SerializedName("toast")
    public PriceReduceToast toast;

    /**
     * The toast telling the price of cart items went down; shown for duration seconds.
     */
    public static class PriceReduceToast extends MineBexBaseModel {
        @SerializedName("title")
        public String title;

        @SerializedName("duration")
        public int duration;

        @SerializedName("sale_ids")
        public String sale_ids;
    }
}
