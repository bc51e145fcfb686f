package com.valsaro.minebex.analyse;

/** A part of a page (a list adapter) whose items belong to pages of their own. */
public interface PageComponent {
    /** The page name of the item at the position. */
    String getItemPageName(int position);

    /** The page object an item belongs to. */
    Object getPage(Object item);
}
