/*
 * One title and description row of PdtGuaranteeInfo.contentList; it implements IServiceExt, as
 * ServiceExtBean does.
 */
package com.valsaro.beishop.home.detail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.beishop.home.detail.model.IServiceExt;

public class PdtGuaranteeItem extends MineBexBaseModel implements IServiceExt {

    @SerializedName("title")
    public String mTitle;

    @SerializedName("desc")
    public String mDesc;

}
