package com.valsaro.beishop.home.detail.model;

/**
 * Asks the product page to show the material guide.
 */
public class ShowMaterialGuide {
}
