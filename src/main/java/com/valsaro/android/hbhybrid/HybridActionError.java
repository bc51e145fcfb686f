package com.valsaro.android.hbhybrid;

/**
 * Error handed back to the page as {code, message}.
 */
public class HybridActionError {

    public static final int CODE_FAILED = 1;
    public static final int CODE_INVALID_PARAM = 2;
    public static final int CODE_ACCESS_DENIED = 3;
    public static final int CODE_USER_DENIED = 4;
    public static final int CODE_USER_NOT_LOGIN = 5;

    public final int code;
    public final String message;

    public HybridActionError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static HybridActionError getFailedError() {
        return new HybridActionError(CODE_FAILED, "failed");
    }

    public static HybridActionError getInvalidParamError() {
        return new HybridActionError(CODE_INVALID_PARAM, "invalid param");
    }

    /** A parameter is missing or malformed; the message names it. */
    public static HybridActionError getInvalidParamError(String param) {
        return new HybridActionError(CODE_INVALID_PARAM, "invalid param: " + param);
    }

    /** The page's host is not on the whitelist. */
    public static HybridActionError getAccessDeniedError() {
        return new HybridActionError(CODE_ACCESS_DENIED, "access denied");
    }

    /** The user turned the request down, e.g. refused a permission. */
    public static HybridActionError getUserDeniedError() {
        return new HybridActionError(CODE_USER_DENIED, "user denied");
    }

    public static HybridActionError getUserNotLoginError() {
        return new HybridActionError(CODE_USER_NOT_LOGIN, "user not login");
    }

    @Override
    public String toString() {
        return "HybridActionError{code=" + code + ", message=" + message + "}";
    }
}
