package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The visitor poster: the sharing user, a text and the QR link.
 */
public class PtVisitorShareInfo extends MineBexBaseModel {
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("desc")
    public String desc;

    @SerializedName("link")
    public String link;
}
