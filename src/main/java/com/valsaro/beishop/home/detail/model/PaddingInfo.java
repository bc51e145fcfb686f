package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Marks a spacing row between the groups of the comment and material feed; the row draws the
 * gap of its own layout.
 */
public class PaddingInfo extends MineBexBaseModel {
}
