package com.valsaro.minebex.utils.remind;

/** A reminder request that could not be made; code 1: no event was given. */
public class RemindException extends Exception {

    public RemindException(int code) {
        super("remind error " + code);
    }
}
