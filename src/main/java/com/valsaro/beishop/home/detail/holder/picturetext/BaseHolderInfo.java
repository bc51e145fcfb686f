package com.valsaro.beishop.home.detail.holder.picturetext;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Base of the values the picture-text holders parse from their JSON entry; each holder's info
 * adds the fields of its own entry type.
 */
public class BaseHolderInfo extends MineBexBaseModel {
}
