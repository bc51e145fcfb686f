/*
 * Callback the adapter uses to map a list item to its page object.
 */
package com.valsaro.minebex.analyse.superclass;

public interface Item2PageGetter {
    public Object getPage(Object item);
}
