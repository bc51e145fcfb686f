package com.valsaro.beishop.store.home.util;

/**
 * Declares no members, so instances carry no state.
 */
public class EmptyStub {
}
