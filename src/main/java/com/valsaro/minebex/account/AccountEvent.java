package com.valsaro.minebex.account;

/**
 * Posted on the EventBus by AccountManager whenever the sign-in state or the user changes.
 */
public class AccountEvent {

    /**
     * Whether a user is signed in after the change.
     */
    public final boolean login;

    public AccountEvent(boolean login) {
        this.login = login;
    }
}
