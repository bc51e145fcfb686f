package com.valsaro.minebex.model;

/**
 * Posted when the user's address list changed, so screens that show addresses reload them.
 */
public class AddressEvent {

    /**
     * Whether the change was saved.
     */
    public final boolean success;
    /**
     * What changed (e.g. 2: an address was saved).
     */
    public final int type;

    public AddressEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }
}
