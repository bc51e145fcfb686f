package com.valsaro.minebex.aftersale.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The "subsidy_info" object of a refund detail. No screen reads its members yet, so it declares
 * none; Gson fills nothing and the presence of the object is all a reader can test.
 */
public class SubsidyInfoData extends MineBexBaseModel {
}
