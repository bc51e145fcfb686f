package com.valsaro.minebex.pay.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * What the "no invoice" notice shows: title, subtitle, description and main content, taken from
 * the tapped cell's action parameters.
 */
public class BdNoInvoiceDialogInfo extends MineBexBaseModel {
    public String mTitle;
    public String mSubTitle;
    public String mDesc;
    public String mMainContent;
}
