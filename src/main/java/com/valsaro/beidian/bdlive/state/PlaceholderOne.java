/*
 * Declares an empty class in the state package with no members.
 */
package com.valsaro.beidian.bdlive.state;

public class PlaceholderOne {}
