/*
 * Defines an empty class with no fields and only a no-argument constructor.
 */
package com.valsaro.beishop.discovery.detail.support;

public class Placeholder {

    public Placeholder() {
    }
}
