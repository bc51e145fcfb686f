package com.valsaro.minebex.pay.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * What the combined red-packet tip dialog shows: title, main content and bottom title, taken
 * from the tapped cell's action parameters.
 */
public class BdRedCompileTipDialogInfo extends MineBexBaseModel {
    public String mTitle;
    public String mMainContent;
    public String mBottomTitle;
}
