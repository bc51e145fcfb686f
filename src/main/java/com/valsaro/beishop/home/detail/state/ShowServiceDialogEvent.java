package com.valsaro.beishop.home.detail.state;

/**
 * Posted when the service row is tapped, to have the product page open its service dialog.
 */
public class ShowServiceDialogEvent {}
