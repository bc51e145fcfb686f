package com.valsaro.beishop.store.home.util;

/**
 * Posted on every click on a product of the store home's YanXuan list.
 */
public class YanXuanItemClickEvent {
}
