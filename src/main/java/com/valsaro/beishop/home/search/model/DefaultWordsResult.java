package com.valsaro.beishop.home.search.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Response of the default search words request. Nothing reads its content.
 */
public class DefaultWordsResult extends MineBexBaseModel {
}
