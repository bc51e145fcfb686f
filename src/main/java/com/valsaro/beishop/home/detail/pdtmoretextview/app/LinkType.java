package com.valsaro.beishop.home.detail.pdtmoretextview.app;

/**
 * The kinds of link in an expandable text: a web address found in the text, or a link the text
 * defines itself as "[text](target)".
 */
public enum LinkType {
    LINK_TYPE,
    SELF
}
