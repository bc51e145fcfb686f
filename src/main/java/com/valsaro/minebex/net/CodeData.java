package com.valsaro.minebex.net;

import com.google.gson.annotations.SerializedName;

/**
 * The body of an error answer: its code, message and the data that tells the app what to do.
 */
public class CodeData {

    @SerializedName("err_code")
    public String mErrorCode;

    @SerializedName("err_msg")
    public String mErrorMsg;

    @SerializedName("data")
    public ErrorData mErrorData;

    public static class ErrorData {
        /**
         * Where the app should go to resolve the error.
         */
        @SerializedName("target")
        public String mTarget;
    }
}
