package com.valsaro.beishop.home.detail.state;

/**
 * Posted when the user has published a new or edited material, so the material screens refresh.
 */
public class MaterialPublishedEvent {}
