package com.valsaro.beishop.bdbase.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The user's badges: the number of items in the cart and of unread messages. Posted on the
 * EventBus whenever it is fetched.
 */
public class BdMessageBadge extends MineBexBaseModel {

    @SerializedName("cart_number")
    public int mCartNumber;

    @SerializedName("unread_count")
    public Integer mUnreadCount;

    /** Unread chat messages, counted on the device by the IM service. */
    public transient int mImMessageCount;
}
