package com.valsaro.beishop.home.detail.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * Base of the entries of a product's material and comment timeline (materials, material circles
 * and posts).
 */
public class BaseTimeLineModel extends MineBexBaseModel {
}
