package com.valsaro.minebex.trade.model;

import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * The answer to changing or deleting a cart product (UpdProductRequest, DelProductRequest); no caller reads its fields.
 */
public class UpdateProductModle extends MineBexBaseModel {
}
