package com.valsaro.minebex.scroll;

import com.valsaro.minebex.scroll.model.ScrollTopModel;

/**
 * A page host whose list a page can scroll back to the top.
 */
public interface IContextScroll {

    void listScrollToTop(ScrollTopModel scrollTop);
}
