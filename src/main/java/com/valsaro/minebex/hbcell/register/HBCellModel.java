package com.valsaro.minebex.hbcell.register;

/**
 * A list item that names the provider (by its registered key) whose cell shows it.
 */
public interface HBCellModel {
    String getCellKey();
}
