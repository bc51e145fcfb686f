/*
 * An empty class that declares no fields, methods or explicit supertype.
 */
package com.valsaro.beishop.discovery.vip;

public class TopImageInfoBean {
}
