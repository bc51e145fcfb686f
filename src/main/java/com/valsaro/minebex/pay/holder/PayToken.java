package com.valsaro.minebex.pay.holder;

/**
 * Holds one token string, stored as given (null included); there is no setter, so the value stays
 * the one passed in.
 */
public class PayToken {

    private String token;

    public PayToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
