/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.valsaro.beishop.home.home;

public class HomeTabPlaceholder {
}
