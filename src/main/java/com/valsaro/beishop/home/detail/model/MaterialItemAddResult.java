package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.CommonData;

/**
 * Answer of publishing or editing a material: whether it worked and the message to show.
 */
public class MaterialItemAddResult extends CommonData {
}
