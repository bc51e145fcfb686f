/*
 * A selectable image: an id, its URL and whether it is checked.
 */
package com.valsaro.beishop.fanli.bean;

import com.valsaro.minebex.model.MineBexBaseModel;

public class ShareImgModel extends MineBexBaseModel {
    public int id;

    public String url;

    public boolean isCheck;
}
