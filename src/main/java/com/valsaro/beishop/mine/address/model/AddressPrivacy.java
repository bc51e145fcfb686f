package com.valsaro.beishop.mine.address.model;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * The privacy note shown on the address edit page: its text, the parts of it to colour, and
 * where a tap on it leads.
 */
public class AddressPrivacy extends MineBexBaseModel {

    @SerializedName("address_privacy_info")
    public AddressPrivacyInfo addressPrivacyInfo;

    public static class AddressPrivacyInfo {
        @SerializedName("address_privacy_text")
        public String addressPrivacyText;

        @SerializedName("highlight")
        public List<String> highlight;

        @SerializedName("target")
        public String target;
    }
}
