/*
 * Empty class whose type alone serves as the event; it carries no data.
 */
package com.valsaro.minebex.wrappers

class ScrollToTopEvent
