package com.valsaro.beishop.home.detail.pdtmoretextview.app;

/**
 * Whether an expandable text shows all its lines or is folded.
 */
public enum StatusType {
    STATUS_EXPAND,
    STATUS_CONTRACT
}
