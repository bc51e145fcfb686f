/*
 * Read-only search item contract: display text, underlying value and selection state.
 */
package com.valsaro.minebex.interfaces;

public interface SearchInputCommonModel {
    String getText();
    String getValue();
    boolean isSelected();
}
