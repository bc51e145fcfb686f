/*
 * Gson model of the register popup: a title, a description and a list of RegisterPopupMenu
 * entries, each with its own title and Ads target.
 */
package com.valsaro.beishop.mine.account.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 注册浮层
 */
public class RegisterPopup extends MineBexBaseModel{
    @Expose
    public String title;
    @Expose
    public String desc;
    @Expose
    public List<RegisterPopupMenu> menus;

    public RegisterPopup(){}
}
