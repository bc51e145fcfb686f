package com.valsaro.beishop.home.detail.state;

/**
 * Posted to have the product page open its share dialog.
 */
public class ShowShareDialogEvent {}
