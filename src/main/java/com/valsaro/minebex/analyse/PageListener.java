package com.valsaro.minebex.analyse;

/** A page listener a screen returns from getPageListener(); it hears its own page's start and stop. */
public interface PageListener extends PageLifeCycleListener {
}
