package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.CommonData;

/**
 * The answer of adding or updating an address: data is the address id (decimal text), and the
 * shipping and identity card state the server worked out for it.
 */
public class AddressUpdateData extends CommonData {
    @SerializedName("shipping_type")
    public int mShippingType;

    @SerializedName("card_status")
    public int mCardStatus;

    @SerializedName("card_number")
    public String mCardNumber;

    @SerializedName("authorized")
    public int mAuthorized;
}
