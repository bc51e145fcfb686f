/*
 * Empty class with no fields, methods or state of its own.
 */
package com.valsaro.beishop.home.detail.state;

public class DetailMarker {}
