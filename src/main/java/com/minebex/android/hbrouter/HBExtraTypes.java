package com.minebex.android.hbrouter;

import java.util.Map;

/**
 * Per-route description of the extras: the transfer map renames a url parameter (key) to the extra
 * name the target screen reads (value). A route without transfer entries passes parameters as named.
 */
public class HBExtraTypes {

    private Map<String, String> transfer;

    public void setTransfer(Map<String, String> transfer) {
        this.transfer = transfer;
    }

    /** The extra name for the url parameter {@code name}. */
    public String transfer(String name) {
        if (transfer != null) {
            String to = transfer.get(name);
            if (to != null && to.length() > 0) {
                return to;
            }
        }
        return name;
    }
}
