package com.valsaro.minebex.net;

/**
 * An error the API answered with: err_code names it, err_msg (or message) says it to the user.
 */
public class ApiError extends Exception {

    public String err_code;
    public String err_msg;
    public String message;

    public ApiError(String msg) {
        super(msg);
    }
}
