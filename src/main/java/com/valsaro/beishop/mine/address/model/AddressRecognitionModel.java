package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.Address;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The address the server made out of pasted free text (name, phone and address).
 */
public class AddressRecognitionModel extends MineBexBaseModel {
    @SerializedName("success")
    public boolean success;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public Address data;
}
