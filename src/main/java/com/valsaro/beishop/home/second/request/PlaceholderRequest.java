/*
 * Declares an empty class in the request package with no fields or methods.
 */
package com.valsaro.beishop.home.second.request;

public class PlaceholderRequest {
}
