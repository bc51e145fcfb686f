/*
 * Contract for a selectable filter entry: id, title, selection flag.
 */
package com.valsaro.beishop.home.search.module;

public interface ISearchFilterItem {
    int getId();

    String getTitle();

    void setSelected(boolean selected);

    boolean getSelected();
}
