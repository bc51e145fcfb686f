/*
 * One register popup menu entry, pairing a title with an Ads target.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.model.MineBexBaseModel;

public class RegisterPopupMenu extends MineBexBaseModel {
    @Expose
    public String title;

    @Expose
    public Ads target;

    public RegisterPopupMenu(){}

}
