package com.valsaro.beishop.bdbase.sharenew.model.postertemplate;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The sharing user on a poster.
 */
public class PtUserInfo extends MineBexBaseModel {
    @SerializedName("avatar")
    public String avatar;

    @SerializedName("nick_name")
    public String nickName;
}
