package com.valsaro.minebex.model;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to adding a product to the cart.
 */
public class AddCartResult extends CommonData {
}
