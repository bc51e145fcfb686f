/*
 * Generic callback that takes any number of arguments and returns an array of results.
 */
package com.valsaro.minebex.trade.utils;

public interface ClosureMethod {

    Object[] invoke(Object... args);
}
