package com.valsaro.beishop.store.home.util;

/**
 * Posted when a today-mission button of jump type 2 is tapped: the store home then shares the shop.
 */
public class ShareShopEvent {
}
