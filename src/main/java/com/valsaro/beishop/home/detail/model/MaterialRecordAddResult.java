package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.CommonData;

/**
 * Answer of recording a material's save or share: whether it was recorded.
 */
public class MaterialRecordAddResult extends CommonData {
}
